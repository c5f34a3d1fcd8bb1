// Stand-in for DBFlow 4's DatabaseHolder (not served): maps database classes and tables to their definitions.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no type converters or lookup by name, which DBFlow's holder also has.
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected void putDatabase(DatabaseDefinition database) {
        databases.put(database.getAssociatedDatabaseClassFile(), database);
        for (ModelAdapter<?> adapter : database.getModelAdapters()) {
            modelAdapters.put(adapter.getModelClass(), adapter);
        }
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return databases.values();
    }
}
