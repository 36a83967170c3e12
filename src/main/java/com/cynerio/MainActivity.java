/*
 * Hosts the main screen: onCreate loads the saved Settings, sets the layout, adds a banner ad and
 * hands the activity and Settings to DisplayView, which must follow the layout so its view lookups
 * succeed. The back key does not close the activity itself; it shows a rating prompt until the app
 * is marked rated, then a dialog of other apps, and finish() is called only from their buttons.
 * onDestroy releases the media players, and downloadUrl turns a clicked view's tag into a link.
 */
package com.cynerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class MainActivity extends Activity {

	/**
	 * Unusable until Initialize in onCreate gives it a context and loads the stored values.
	 */
	private Settings mSettings = new Settings();
	private Activity mActivity = null;
	private DisplayView mDisplayView = new DisplayView();
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //Setting the Activity
        mActivity = this;

        //Initializing Settings
        mSettings.Initialize(this);
        
        setContentView(R.layout.main);
        
        utils.AddAdView(this);
        
        mDisplayView.ProcessDisplay(mActivity, mSettings);
    }
	
	@Override
    public void onBackPressed() 
	{
       // With no super call, back never finishes the activity by itself; the rating dialog returns
       // on every back press until its positive button marks the app rated.
       if(!mSettings.getAppRated())
       {
	       new AlertDialog.Builder(this)
	       .setMessage("If you liked the app, request you to rate the app in the Google Play and help us popularize the app!\nThanks a lot!\n")
	       .setTitle("Rate the app!")
	       .setPositiveButton("Rate this app!", new DialogInterface.OnClickListener() 
	       {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) 
		        {
		            // Opens this app's own store listing through an ACTION_VIEW intent.
		            String url = "market://details?id=com.cynerio";
		            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            startActivity(intent);
		            
		            //Marking that app is rated!
		            mSettings.setAppRated(true);
		            
		            //Saving settings
		            mSettings.SaveSettings();
		            
		            // The flag is committed before finish(), so later back presses go straight to
		            // ShowOtherApps.
		            dialog.dismiss();
		            
		            //closing the app if clicked
		            finish();
		        }
	       })
	       .setNeutralButton("Later", new DialogInterface.OnClickListener() 
	       {
		        @Override
		        public void onClick(DialogInterface dialog, int whichButton) 
		        {
		            //Close the dialog
		            dialog.dismiss();
		            
		            //Show other apps
		            ShowOtherApps();
		        }
		       }
	       )
	       .setCancelable(true)
	       .setOnCancelListener(new DialogInterface.OnCancelListener() 
	       {
		        // Cancelling by back or an outside touch only dismisses, leaving the activity open
		        // and the app still unrated.
		        @Override
		        public void onCancel(DialogInterface dialog) 
		        {
		        	//Close the dialog
		            dialog.dismiss();
		        }
	       })
	       .show();
       }
       else
       {
    	   //Show the other apps
    	   ShowOtherApps();
       }
    }
	
	/**
	 * Builds the dialog from the all_apps layout and puts a separate ad into that layout's
	 * ad_container before showing it.
	 */
	void ShowOtherApps()
	{
		//Show Bonus Apps
		LayoutInflater li = LayoutInflater.from(this);
        View allAppsView = li.inflate(R.layout.all_apps, null);
        
        utils.AddAdView(allAppsView, this);

        AlertDialog.Builder allAppsDialog = new AlertDialog.Builder(this);
        allAppsDialog.setView(allAppsView);

        
        // Both buttons end the activity; this one first launches a web view intent.
        allAppsDialog.setPositiveButton("Visit our Website!", new DialogInterface.OnClickListener() 
        {
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	            String url = "http://www.appstudio.example/apps.html";
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            startActivity(intent);
	            
	            //Close the Dialog
	            dialog.dismiss();
	            
	            //finishing the activity
	            finish();
	        }
       }
		);
        allAppsDialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() 
        {
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	        	//Close the Dialog
	        	dialog.dismiss();
	        	
	        	//finishing the activity
	            finish();
	        }
	       }
		);
        
        // Cancelling keeps the activity running, so another back press starts the chain again.
        allAppsDialog.setCancelable(true)
       .setOnCancelListener(new DialogInterface.OnCancelListener() 
       {
	        @Override
	        public void onCancel(DialogInterface dialog) 
	        {
	        	//Close the Dialog
	        	dialog.dismiss();
	        }
       });
        
        allAppsDialog.show();
	}
    /**
     * onPause and onResume only call through; nothing here pauses the players, which are released
     * only in onDestroy.
     */
    @Override
    public void onPause() 
    {
    	super.onPause();
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    }
    
    /** Called when the activity is about to be destroyed. */
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        
        // Frees both MediaPlayer instances so they do not outlive the activity.
        mDisplayView.DestroyMediaPlayers();
    }
    
    /**
     * Maps the clicked view's tag to a store or web address and opens it with ACTION_VIEW; an
     * unlisted tag leaves url null and nothing launches. The tags recover_lost_phone and
     * track_my_phone_whatsapp lead to the same store page.
     */
    public void downloadUrl(View view)
    {
    	String url = null;

    	if(view.getTag().equals("likeus"))
    		url = "https://www.facebook.com/ExampleAppStudio";
    	else if(view.getTag().equals("local_cell_tracker"))
    		url = "market://details?id=com.local_cell_tracker_updated";
    	else if(view.getTag().equals("streetlens"))
    		url = "market://details?id=com.trackyapps.street_lens";
    	else if(view.getTag().equals("gcmcallsmstracker"))
    		url = "market://details?id=com.gcm_call_sms_tracker.updated";
    	else if(view.getTag().equals("electric_screen"))
    		url = "market://details?id=com.shreek.electric_screen";
    	else if(view.getTag().equals("track_my_phone"))
    		url = "market://details?id=com.trackmyphone_pro";
    	else if(view.getTag().equals("women_safety"))
    		url = "market://details?id=com.awesome_apps.women_safety";
    	else if(view.getTag().equals("chat_message_tracker"))
    		url = "market://details?id=com.trackerapps.whatsaptracker";
    	else if(view.getTag().equals("auto_reply_to_cm"))
    		url = "market://details?id=com.trackme.autoreplytochatmessages";
    	else if(view.getTag().equals("track_my_phone_whatsapp"))
    		url = "market://details?id=com.trackmyphones.recoverphoneusingchatmessages";
    	else if(view.getTag().equals("chats_recovered"))
    		url = "market://details?id=com.dev4playapps.whatsdeleted";
    	else if(view.getTag().equals("remote_cell_tracker"))
    		url = "market://details?id=com.gcm_celltracker";
    	else if(view.getTag().equals("cell_tracker_green"))
    		url = "market://details?id=com.apps.rct";
    	else if(view.getTag().equals("recover_lost_phone"))
    		url = "market://details?id=com.trackmyphones.recoverphoneusingchatmessages";
    	else if(view.getTag().equals("live_mobile_location"))
    		url = "market://details?id=com.devforplayapp.livemobilelocation";

        if(url != null)
        {	
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
}
