package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** Stand-in for DBFlow: the entry to a query. */
public class SQLite {
    public static Select select(Property<?>... properties) {
        return new Select(properties);
    }
}
