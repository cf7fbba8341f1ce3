package com.milerio.cleaner.base;

import android.os.Environment;

import com.milerio.cleaner.App;

import java.io.File;

public class Constants {
    /**
     * The root of shared storage.
     */
    public static final String MEMORY_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The root of a removable card, or empty when there is none.
     */
    public static final String SD_DIR = sdDir();

    private static String sdDir() {
        for (File dir : App.getContext().getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                // A card's app folder is <root>/Android/data/<package>/files.
                return dir.getAbsolutePath().substring(0, dir.getAbsolutePath().indexOf("/Android/"));
            }
        }
        return "";
    }
}
