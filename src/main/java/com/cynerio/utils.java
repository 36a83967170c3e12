package com.cynerio;

import android.app.Activity;
import android.view.View;

public class utils 
{
	 /**
	  * Called after setContentView, so the activity's views already exist.
	  */
	 public static void AddAdView(Activity activity)
	 {
	 }
	 
	 public static void AddAdView(View view, Activity activity)
	 {
	 }
}
