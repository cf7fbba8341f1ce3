package com.milerio.cleaner.database.filedb;

/**
 * A folder on shared storage that a known app writes (res/raw/filedb.sql): id, app_id,
 * package_name, path.
 */
public class PackageModel {
}
