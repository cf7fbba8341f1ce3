/*
 * Typed column handles for DBFlow queries on the known-app table's id and name columns.
 */
package com.milerio.cleaner.database.filedb;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class AppModel_Table {
    public static final Property<Integer> id = new Property<>(AppModel.class, "id");
    public static final Property<String> name = new Property<>(AppModel.class, "name");
}
