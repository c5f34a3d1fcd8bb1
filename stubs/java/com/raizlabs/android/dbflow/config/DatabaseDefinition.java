// Stand-in for DBFlow 4's DatabaseDefinition (not served): one SQLite database file and the tables it holds.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDefinition {

    private final Class<?> databaseClass;

    private final String name;

    private final int version;

    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();

    private DatabaseWrapper database;

    public DatabaseDefinition(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.add(modelAdapter);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters;
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return databaseClass;
    }

    /**
     * Opens the file "NAME.db" on first use; a new file gets every table's creation query.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            database = new DatabaseWrapper(new SQLiteOpenHelper(FlowManager.getContext(), name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> modelAdapter : modelAdapters) {
                        db.execSQL(modelAdapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            }.getWritableDatabase());
        }
        return database;
    }

    public Transaction beginTransactionAsync(ITransaction transaction) {
        return new Transaction(transaction, this);
    }
}
