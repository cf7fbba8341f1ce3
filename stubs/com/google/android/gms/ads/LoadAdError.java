package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: the error of an ad that could not be loaded. */
public class LoadAdError extends AdError {
}
