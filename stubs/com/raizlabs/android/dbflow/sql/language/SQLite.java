// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.SQLite): entry of the query builder, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select("*");
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
