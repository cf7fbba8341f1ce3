/*
 * Typed column handles for DBFlow queries on the known-folder table, so conditions and joins can
 * name its id, app_id, package_name and path columns.
 */
package com.milerio.cleaner.database.filedb;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PackageModel_Table {
    public static final Property<Integer> id = new Property<>(PackageModel.class, "id");
    public static final Property<Integer> app_id = new Property<>(PackageModel.class, "app_id");
    public static final Property<String> package_name = new Property<>(PackageModel.class, "package_name");
    public static final Property<String> path = new Property<>(PackageModel.class, "path");
}
