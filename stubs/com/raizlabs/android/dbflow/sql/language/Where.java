// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.Where): a complete query, run with its values bound as parameters, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class Where<T> {
    private final String sql;
    private final String[] args;
    private final boolean count;

    Where(String sql, String[] args, boolean count) {
        this.sql = sql;
        this.args = args;
        this.count = count;
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        // Values reach rawQuery as bound parameters here, unlike DBFlow, which writes them into
        // the SQL text as escaped literals.
        return wrapper.rawQuery(sql, args);
    }

    /** True when the query matches a row (for a count: when the count is above 0). */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() && (!count || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }
}
