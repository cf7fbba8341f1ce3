package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow: a join, whose condition continues the query. */
public class Join<T> {
    public enum JoinType {
        INNER
    }

    private final From<T> mFrom;

    Join(From<T> from) {
        mFrom = from;
    }

    public From<T> on(Operator condition) {
        return mFrom.append(" ON ", condition);
    }
}
