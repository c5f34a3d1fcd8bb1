// Stand-in for DBFlow 4's FlowManager (not served): loads the app's GeneratedDatabaseHolder and opens its databases.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static Context context;

    private static DatabaseHolder holder;

    /**
     * Loads the holder the app declares and creates its tables; a second call with the same
     * context keeps what is open.
     */
    public static synchronized void init(FlowConfig config) {
        if (holder != null && context == config.getContext()) {
            return;
        }
        context = config.getContext();
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GeneratedDatabaseHolder in the app", e);
        }
        for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
            database.getWritableDatabase();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.getDatabase(databaseClass);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return holder.getModelAdapter(table);
    }
}
