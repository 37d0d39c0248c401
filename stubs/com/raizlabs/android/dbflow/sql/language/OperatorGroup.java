// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.OperatorGroup): conditions joined by AND, values kept apart as parameters, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup {
    private final List<Operator<?>> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Operator<?> operator) {
        operators.add(operator);
        return this;
    }

    String getQuery() {
        StringBuilder sql = new StringBuilder();
        for (Operator<?> o : operators) {
            if (sql.length() > 0) sql.append(" AND ");
            // Values become bound ? parameters here, whereas DBFlow writes them into the SQL text
            // itself.
            sql.append(o.columnName()).append(o.value() == null ? " IS NULL" : "=?");
        }
        return sql.toString();
    }

    String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Operator<?> o : operators) {
            if (o.value() != null) args.add(String.valueOf(o.value()));
        }
        return args.toArray(new String[0]);
    }
}
