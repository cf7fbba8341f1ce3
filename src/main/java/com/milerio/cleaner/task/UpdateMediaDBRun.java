package com.milerio.cleaner.task;

import android.media.MediaScannerConnection;

import com.milerio.cleaner.App;
import com.milerio.cleaner.base.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the photos and videos under shared storage to the media scanner, so that the media store
 * that the photo and video screens read is current.
 */
public class UpdateMediaDBRun implements Runnable {
    @Override
    public void run() {
        List<String> paths = new ArrayList<>();
        collect(new File(Constants.MEMORY_DIR), paths);
        MediaScannerConnection.scanFile(App.getContext(), paths.toArray(new String[0]), null, null);
    }

    private void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|webp|bmp|mp4|3gp|mkv|webm)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
