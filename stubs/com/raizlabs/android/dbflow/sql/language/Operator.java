package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow: a condition as SQL, with the value that its parameter takes, if any. */
public class Operator {
    final String mSql;
    final String mValue;

    public Operator(String sql, String value) {
        mSql = sql;
        mValue = value;
    }
}
