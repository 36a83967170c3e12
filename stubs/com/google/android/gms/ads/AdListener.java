// Stand-in for the Google Mobile Ads library's listener base class, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {
}
