// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.property.Property): a typed column that builds conditions on it, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String columnName;

    /**
     * The table argument is ignored here; DBFlow keeps it with the column.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    /** column = value, the value bound as a parameter. */
    public Operator<T> eq(T value) {
        return new Operator<>(columnName, value);
    }
}
