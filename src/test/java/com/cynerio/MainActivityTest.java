/*
 * Drives MainActivity on a simulated main looper and checks song and bell playback, the repetition
 * spinner, the back-button rating and other-apps dialogs, and banner placement. Before each test,
 * start() makes every MediaPlayer report one-second media and records created players in creation
 * order, so tests can pick them by index. The helpers tap views, pick spinner items, read image
 * resources and advance the clock. Time moves only when idle is called, so each playback assertion
 * depends on the exact idle spans between taps.
 */
package com.cynerio;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled by the create listener in creation order. Index 0 is the first player the activity
     * builds in a test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // The host tells Robolectric's MediaPlayer that every sound lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // Registered before the activity is built, so players created during setup are captured
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views can report isShown as true.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsMainScreen() {
        assertTrue(activity.findViewById(R.id.playview).isShown());
        assertTrue(activity.findViewById(R.id.bellview).isShown());
        Spinner spinner = activity.findViewById(R.id.repetations);
        assertEquals(7, spinner.getCount());
        assertEquals("1 time", spinner.getItemAtPosition(0));
    }

    @Test
    public void songPausesResumesAndPlaysItsCount() {
        // Three repetitions of the 1000 ms sound give 3000 ms of playback. 1500 ms before the
        // pause plus 1500 ms after resuming is the remaining span asserted below.
        choose("3 times");
        tap(R.id.playview);
        assertEquals(R.raw.song, shadowOf(players.get(0)).getSourceResId());
        assertEquals(R.drawable.pause, image(R.id.playview));
        idle(1500);
        tap(R.id.playview);
        assertEquals(R.drawable.play, image(R.id.playview));
        // Time spent paused must not count toward playback, so the song still needs its last 1500
        // ms after resuming.
        idle(5000);
        tap(R.id.playview);
        assertEquals(R.drawable.pause, image(R.id.playview));
        assertSongEndsAfter(1500);
        // A finished song player is released, so the next tap has to create a second player.
        assertEquals(State.END, shadowOf(players.get(0)).getState());

        tap(R.id.playview);
        assertEquals(2, players.size());
        assertSongEndsAfter(3000);
    }

    @Test
    public void bellRestartsWhileRingingAndIsReleasedAfter() {
        tap(R.id.bellview);
        MediaPlayer bell = players.get(0);
        assertEquals(R.raw.bell, shadowOf(bell).getSourceResId());
        idle(600);
        tap(R.id.bellview);
        // A tap 600 ms into the ring seeks the same player back to zero. The following 1000 ms,
        // one full sound length, then lets it end and be released.
        assertEquals(0, shadowOf(bell).getPendingSeek());
        assertTrue(bell.isPlaying());
        idle(1000);
        assertEquals(State.END, shadowOf(bell).getState());
        tap(R.id.bellview);
        // Once the first bell player is released, ringing again uses a newly created player.
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void spinnerChoiceIsSavedAndUsedBySongPlaying() {
        tap(R.id.playview);
        choose("3 times");
        assertEquals(3, prefs().getInt("iloopcount", 0));
        // The song started before the choice was made, yet it runs 3 × 1000 ms, so a new count
        // applies to a song already playing.
        assertSongEndsAfter(3000);

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        // Runs callbacks posted during the new activity's setup before the stored count and the
        // restored selection are read.
        idle(0);
        assertEquals(3, prefs().getInt("iloopcount", 0));
        assertEquals("3 times", ((Spinner) again.findViewById(R.id.repetations)).getSelectedItem());
    }

    @Test
    public void zeroOrNoDigitsMeansEndless() {
        Spinner spinner = activity.findViewById(R.id.repetations);
        // Replaces the items with custom labels. "0 times" parses to zero and "Endless" has no
        // digits, and both must be stored as INFINITE.
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                new String[] {"7 times", "0 times", "Endless"}));
        idle(0);
        choose("0 times");
        assertEquals(Constants.INFINITE, prefs().getInt("iloopcount", 0));
        // Choosing a finite count first changes the stored value, so the next check proves that
        // "Endless" itself maps to INFINITE.
        choose("7 times");
        choose("Endless");
        assertEquals(Constants.INFINITE, prefs().getInt("iloopcount", 0));
    }

    @Test
    public void backPromptsForRatingUntilRated() {
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate the app!", shadowOf(prompt).getTitle());
        // Cancelling the prompt neither finishes the activity nor records a rating. The prompt
        // still leads on to the other-apps dialog.
        prompt.cancel();
        idle(0);
        assertFalse(activity.isFinishing());
        assertNotNull(shadowOf(otherApps()).getView());
        assertFalse(prefs().getBoolean("bapprated", false));
    }

    @Test
    public void ratingOpensStoreAndIsRemembered() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        // Rating opens the store page for this package and finishes the activity.
        assertEquals("market://details?id=com.cynerio", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        again.onBackPressed();
        // Once rated, pressing back shows a dialog whose view holds the "likeus" view.
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewWithTag("likeus"));
    }

    @Test
    public void otherAppsOpenTheirPages() {
        AlertDialog apps = otherApps();
        View view = shadowOf(apps).getView();
        view.findViewWithTag("likeus").performClick();
        assertEquals("https://www.facebook.com/ExampleAppStudio", shadowOf(activity).getNextStartedActivity().getDataString());
        // The first child of the dialog view holds the app entries. The loop skips its last child
        // and passes each entry's tag as the failure message.
        ViewGroup list = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            list.getChildAt(i).performClick();
            assertNotNull(list.getChildAt(i).getTag().toString(), shadowOf(activity).getNextStartedActivity());
        }
        View unknown = new View(activity);
        unknown.setTag("unknown");
        // A tag that downloadUrl does not recognise starts no activity.
        activity.downloadUrl(unknown);
        assertNull(shadowOf(activity).getNextStartedActivity());

        apps.cancel();
        idle(0);
        assertFalse(activity.isFinishing());
        otherApps().getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("http://www.appstudio.example/apps.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // The previous activity is finishing. otherApps() reads this field, so it must point at
        // the fresh activity.
        activity = Robolectric.setupActivity(MainActivity.class);
        otherApps().getButton(BUTTON_NEUTRAL).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReleasesBothPlayers() {
        tap(R.id.playview);
        tap(R.id.playview);
        tap(R.id.bellview);
        // The paused song player (index 0) and the bell player (index 1) must both be released on
        // destroy.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void bannersAreAddedToMainScreenAndOtherApps() {
        ViewGroup main = activity.findViewById(R.id.ad_container);
        assertTrue(main.getChildAt(0) instanceof AdView);
        ViewGroup dialog = shadowOf(otherApps()).getView().findViewById(R.id.ad_container);
        assertTrue(dialog.getChildAt(0) instanceof AdView);
    }

    /**
     * Back shows the rating prompt, and its neutral button replaces it with the other-apps dialog,
     * which is then the latest dialog.
     */
    private AlertDialog otherApps() {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick();
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Checks a 100 ms window on either side of the end. For 3000 ms it idles 2900 ms and expects
     * pause, then 200 more and expects play.
     */
    private void assertSongEndsAfter(long millis) {
        idle(millis - 100);
        assertEquals(R.drawable.pause, image(R.id.playview));
        idle(200);
        assertEquals(R.drawable.play, image(R.id.playview));
    }

    /**
     * With no matching item the selection is left unchanged, and with duplicates the last match
     * wins. idle(0) delivers the selection callback that the spinner posts.
     */
    private void choose(String choice) {
        Spinner spinner = activity.findViewById(R.id.repetations);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(choice))
                spinner.setSelection(i);
        idle(0);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private int image(int id) {
        // Compares resource IDs, because the shadow records which resource each drawable was
        // created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due within the span,
        // including player completion callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private android.content.SharedPreferences prefs() {
        return activity.getSharedPreferences("songs_om_bell.db", Context.MODE_PRIVATE);
    }
}
