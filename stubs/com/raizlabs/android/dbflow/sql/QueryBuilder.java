// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.QueryBuilder): SQL name quoting, written from this project's callers.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Wraps a name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) return name;
        return "`" + name.replace("`", "") + "`";
    }
}
