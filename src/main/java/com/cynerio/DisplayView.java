/*
 * Wires the play button, bell button and repetition spinner to two lazily created MediaPlayer
 * instances. ProcessDisplay must run after the layout is set, because it looks up the views before
 * attaching listeners. The play listener and the spinner share mCount, the plays left in the
 * current run, which the completion callback counts down; the spinner also saves its choice in
 * Settings. DestroyMediaPlayers releases whichever players exist.
 */
package com.cynerio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

public class DisplayView 
{
	private Activity mActivity = null;
	private Settings mSettings = null;

	//Views
	private ImageView mPlayView = null;
	private ImageView mBellView = null;
	private Spinner   mRepetations = null;
	
	private MediaPlayer mp = null;
	private MediaPlayer bellMP = null;
	
	/**
	 * Plays left in the current run; reset from Settings when a new player starts and overwritten
	 * by each spinner choice.
	 */
	private int mCount = 0;
	
	public DisplayView()
	{
		
	}
	
	public void ProcessDisplay(Activity activity, Settings settings)
    {
		mActivity = activity;
		mSettings = settings;
		
		//Play view
        mPlayView = mActivity.findViewById(R.id.playview);
        mPlayView.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View view) 
			{
				try
				{
					// A click while playing pauses; a null player starts a new run, and a non-null
					// one resumes the paused run without resetting mCount.
					if(mp != null && mp.isPlaying())
					{
						mp.pause();
					}
					else
					{
						if(mp == null)
						{
							mp = MediaPlayer.create(mActivity, R.raw.song);
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
							{
								@Override
								public void onCompletion(MediaPlayer player) 
								{
									// With a loop count of 3, mCount goes 2, 1, 0 after each end,
									// so the song plays three times; at 0 the player is released
									// and nulled so the next click begins a fresh run.
									mCount = mCount - 1;

									if(mCount > 0)
									{
										mp.seekTo(0);
										mp.start();
									}
									else
									{
										mp.stop();
										mp.release();
										mp = null;
										
										//Updating Play UI
							        	mPlayView.setImageResource(R.drawable.play);
									}
								}
							});

				            mp.setVolume(1.0f, 1.0f);
				            mp.setLooping(false);				        
				            mp.start();
				            
				            mCount = mSettings.getLoopCount();
						}
						else
						{
							mp.start();
						}
					}
				}
				catch(Exception e)
				{
					Log.e("Caught Exception", e.getMessage());
				}

				//Setting the appropriate image
				if(mp == null || !mp.isPlaying())
					mPlayView.setImageResource(R.drawable.play);
				else
					mPlayView.setImageResource(R.drawable.pause);
			}
		});
        
        //Bell View
        mBellView = mActivity.findViewById(R.id.bellview);
        mBellView.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View view) 
			{
				try
				{
					// A click during playback restarts the bell from the beginning instead of
					// pausing, and the completion callback releases the player so the next ring
					// builds a new one.
					if(bellMP != null && bellMP.isPlaying())
					{
						bellMP.seekTo(0);
						bellMP.start();
					}
					else
					{
						if(bellMP == null)
						{
							bellMP = MediaPlayer.create(mActivity, R.raw.bell);
							bellMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
							{
								@Override
								public void onCompletion(MediaPlayer player) 
								{
									bellMP.stop();
									bellMP.release();
									bellMP = null;
								}
							});

							bellMP.setVolume(1.0f, 1.0f);
							bellMP.setLooping(false);
							bellMP.start();
						}
						else
							bellMP.start();
					}
				}
				catch(Exception e)
				{
					Log.e("Caught Exception", e.getMessage());
				}
			}
		});
		
		mRepetations = mActivity.findViewById(R.id.repetations);
		// Shows the saved count before the listener is set, so the selection that the spinner
		// reports at its first layout is the saved one and does not overwrite it.
		int savedCount = mSettings.getLoopCount();
		for(int i = 0; i < mRepetations.getCount(); i++)
		{
			String digits = mRepetations.getItemAtPosition(i).toString().replaceAll("\\D+", "");
			if(digits.equals(String.valueOf(savedCount)) || (digits.length() == 0 && savedCount == Constants.INFINITE))
				mRepetations.setSelection(i, false);
		}
		mRepetations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View selectedView, int position, long id) 
			{
				String item = adapter.getItemAtPosition(position).toString();

				// Keeps only the digits, so an item such as "7 times" gives 7; an item with no
				// digits fails to parse and, like 0, sets Constants.INFINITE.
				item = item.replaceAll("\\D+", "");
				
				try
				{
					int counts = Integer.parseInt(item);

					if(counts != 0)
						mCount = counts;
					else
						mCount = Constants.INFINITE;
				}
				catch(Exception e)
				{
					mCount = Constants.INFINITE;
				}
				
				//Storing the user settings
				mSettings.setLoopCount(mCount);
				mSettings.SaveSettings();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapter) 
			{
				
			}
		});
    }
	
	public void DestroyMediaPlayers()
	{
		// Nulling the fields after release lets a later click build new players.
		if(mp != null)
		{
			if(mp.isPlaying())
				mp.stop();
			mp.release();
			mp = null;
		}

		if(bellMP != null)
		{
			if(bellMP.isPlaying())
				bellMP.stop();
			bellMP.release();
			bellMP = null;
		}
	}
}
