// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.config.FlowManager): opens the app's SQLite database and hands out the model adapters, written from this project's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The sources keep DBFlow's generated adapters (e.g. City -> CityAdapter next to it) but not the
 * generated database class that listed them, so a model's adapter is found by that name on first
 * use, and its table is created then (each adapter's creation query is IF NOT EXISTS).
 */
public final class FlowManager {
    static final String DATABASE_NAME = "AppDatabase";

    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init(Context) was not called");
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            if (database == null) database = new DatabaseDefinition(getContext(), DATABASE_NAME);
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "Adapter")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter for " + modelClass.getName(), e);
            }
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
