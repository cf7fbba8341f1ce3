package com.milerio.cleaner.database.filedb;

/**
 * A known app of the known-folders database (res/raw/filedb.sql): id, name.
 */
public class AppModel {
}
