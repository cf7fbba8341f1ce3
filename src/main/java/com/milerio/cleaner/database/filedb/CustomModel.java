package com.milerio.cleaner.database.filedb;

/**
 * A row of the residue query: a known folder with its package and app name.
 */
public class CustomModel {
    String path;
    String package_name;
    String name;

    public String getPath() {
        return path;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getName() {
        return name;
    }
}
