package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow: the columns of a query, all of them when none is named. */
public class Select {
    private final String mColumns;

    public Select(Property<?>... properties) {
        List<String> columns = new ArrayList<>();
        for (Property<?> property : properties) {
            columns.add(property.toString());
        }
        mColumns = columns.isEmpty() ? "*" : String.join(", ", columns);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + mColumns + " FROM " + table.getSimpleName(), table);
    }
}
