/*
 * Keeps four app preferences in memory and moves them to and from one private SharedPreferences
 * file. Initialize must run before SaveSettings, since it sets the context that SaveSettings
 * reopens the file with; it reads each value with a fallback, so a fresh install gets a loop count
 * of 5. SaveSettings writes all four values in one synchronous commit, while the setters change
 * memory only.
 */
package com.cynerio;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings 
{
	private SharedPreferences mPrefs = null;
	private boolean benabled = false;
	private boolean bapprated = false;
	private boolean bsohviewed = false;
	private int iloopcount = 21;
	/**
	 * Static, so the context set by Initialize is shared by every Settings instance.
	 */
	private static Context mContext = null;
	
	public Settings()
	{
		
	}
	
	public void Initialize(Context context)
    {
		mContext = context;
        //Loading the configuration
		mPrefs = mContext.getSharedPreferences("songs_om_bell.db", Context.MODE_PRIVATE);
        
        //Loading App Settings
        benabled = mPrefs.getBoolean("benabled", false);
        bapprated = mPrefs.getBoolean("bapprated", false);
        bsohviewed = mPrefs.getBoolean("bsohviewed", false);
        iloopcount = mPrefs.getInt("iloopcount", 5);
    }

	public void SaveSettings()
	{
		//Opening the mPrefs for updating values
		mPrefs = mContext.getSharedPreferences("songs_om_bell.db", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mPrefs.edit();
    	
    	//Saving the important values
    	editor.putBoolean("benabled", benabled);
    	editor.putBoolean("bapprated", bapprated);
    	editor.putBoolean("bsohviewed", bsohviewed);
    	editor.putInt("iloopcount", iloopcount);
        editor.commit();
	}
	
	//Getter And Setters
	public void setEnabled(boolean val)
	{
		benabled = val;
	}
	
	public void setAppRated(boolean val)
	{
		bapprated = val;
	}
	
	public void setSOHAppVisited(boolean val)
	{
		bsohviewed = val;
	}
	
	public void setLoopCount(int val)
	{
		iloopcount = val;
	}
	
	public boolean getEnabled()
	{
		return benabled;
	}
	
	public boolean getAppRated()
	{
		return bapprated;
	}
	
	public boolean getSOHAppVisited()
	{
		return bsohviewed;
	}
	
	public int getLoopCount()
	{
		return iloopcount;
	}
}
