package com.milerio.cleaner.utils;

import java.io.File;

/**
 * The size of the folder at a path.
 */
public class DirectorySizeDetector {
    private final String mPath;

    public DirectorySizeDetector(String path) {
        mPath = path;
    }

    public long getSize() {
        return FileUtils.getFolderSize(new File(mPath));
    }
}
