/*
 * Inserts a banner AdView into the ad_container group under a given view and loads a default ad
 * request; the Activity overload searches the whole window.
 */
package com.cynerio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class utils 
{
	 public static void AddAdView(Activity activity)
	 {
		 AddAdView(activity.getWindow().getDecorView(), activity);
	 }
	 
	 public static void AddAdView(View view, Activity activity)
	 {
		 AdView adView = new AdView(activity);
		 adView.setAdListener(new GoogleAdListener());
		 ((ViewGroup)view.findViewById(R.id.ad_container)).addView(adView);
		 adView.loadAd(new AdRequest.Builder().build());
	 }
}
