/*
 * Returns the platform status-bar height in pixels from system resources, or 0 when that dimension
 * is missing.
 */
package com.milerio.cleaner.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
