/*
 * Unlike DBFlow, which fills models through generated adapters and writes values into the SQL
 * text, this stub binds values as parameters. It fills models by reflection, matching columns to
 * field names, and reads int fields as ints and every other field as a string.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow: runs the query on the app's SQLite database, values bound as parameters,
 * and sets each column of a row on the model's field of the same name.
 */
public class From<T> {
    private final StringBuilder mSql;
    private final Class<T> mTable;
    private final List<String> mValues = new ArrayList<>();

    From(String sql, Class<T> table) {
        mSql = new StringBuilder(sql);
        mTable = table;
    }

    From<T> append(String keyword, Operator condition) {
        mSql.append(keyword).append(condition.mSql);
        if (condition.mValue != null) {
            mValues.add(condition.mValue);
        }
        return this;
    }

    public Join<T> join(Class<?> table, Join.JoinType type) {
        mSql.append(' ').append(type.name()).append(" JOIN ").append(table.getSimpleName());
        return new Join<>(this);
    }

    public From<T> where(Operator condition) {
        return append(" WHERE ", condition);
    }

    public List<T> queryList() {
        return queryCustomList(mTable);
    }

    public <Q> List<Q> queryCustomList(Class<Q> model) {
        List<Q> rows = new ArrayList<>();
        try (Cursor cursor = FlowManager.getDatabase().rawQuery(mSql.toString(), mValues.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                Q row = model.getDeclaredConstructor().newInstance();
                for (Field field : model.getDeclaredFields()) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(column));
                    } else {
                        field.set(row, cursor.getString(column));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
