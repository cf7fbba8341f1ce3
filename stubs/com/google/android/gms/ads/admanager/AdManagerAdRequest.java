package com.google.android.gms.ads.admanager;

/** Stand-in for the Google Mobile Ads SDK: an ad request holds nothing. */
public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
