package com.milerio.proxyplugin;

import android.content.Context;

/** Stand-in for the proxy plug-in, which is not served here: init and onDestroy do nothing. */
public class zhihouSDK {
    public static void init(Context context) {
    }

    public static void onDestroy() {
    }
}
