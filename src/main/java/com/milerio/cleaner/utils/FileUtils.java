package com.milerio.cleaner.utils;

import java.io.File;

public class FileUtils {
    /**
     * The bytes of the files under a folder, or of the file itself; 0 when it does not exist.
     */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with all that it holds.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
