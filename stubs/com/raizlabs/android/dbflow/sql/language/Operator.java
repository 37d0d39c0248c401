// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.Operator): one "column = value" condition, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    public String columnName() {
        return columnName;
    }

    public T value() {
        return value;
    }
}
