package com.milerio.cleaner.database.filedb;

/**
 * A folder that the residue scan leaves alone.
 */
public class WhiteListModel {
    int id;
    String path;

    public String getPath() {
        return path;
    }
}
