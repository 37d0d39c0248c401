// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.From): the table of a query, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class From<T> {
    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(OperatorGroup conditions) {
        String sql = "SELECT " + select.columns + " FROM " + FlowManager.getModelAdapter(table).getTableName();
        String clause = conditions.getQuery();
        return new Where<>(clause.isEmpty() ? sql : sql + " WHERE " + clause, conditions.getArgs(), select.columns.startsWith("COUNT"));
    }
}
