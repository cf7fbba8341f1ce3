/*
 * Names stay unquoted here, while DBFlow wraps them in backticks.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/** Stand-in for DBFlow: a column of a model's table, named alone or with its table. */
public class Property<T> {
    private final String mTable;
    private final String mName;
    private final boolean mWithTable;

    public Property(Class<?> table, String name) {
        this(table.getSimpleName(), name, false);
    }

    private Property(String table, String name, boolean withTable) {
        mTable = table;
        mName = name;
        mWithTable = withTable;
    }

    public Property<T> withTable() {
        return new Property<>(mTable, mName, true);
    }

    public Operator eq(Property<?> property) {
        return new Operator(this + " = " + property, null);
    }

    public Operator like(String value) {
        return new Operator(this + " LIKE ?", value);
    }

    @Override
    public String toString() {
        return mWithTable ? mTable + "." + mName : mName;
    }
}
