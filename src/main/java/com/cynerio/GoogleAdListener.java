/*
 * An AdListener with no overrides, so every ad callback keeps base behavior.
 */
package com.cynerio;

import com.google.android.gms.ads.AdListener;

public class GoogleAdListener extends AdListener
{
}
