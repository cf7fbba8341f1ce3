package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which is not served here: an ad error carries nothing. */
public class AdError {
}
