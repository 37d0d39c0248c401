// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.config.DatabaseDefinition): one SQLite database file on the device, written from this project's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, String name) {
        // The version is fixed at 1 and onUpgrade is empty; DBFlow uses the declared version and
        // runs its migrations.
        helper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created by their adapters when first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        return wrapper;
    }
}
