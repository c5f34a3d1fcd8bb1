// Stand-in for DBFlow 4's DatabaseDefinition (not served): one SQLite database file and the tables it holds.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
     * Opens the file "NAME.db" on first use; a file not yet made is first copied from the app's asset
     * of the same name where there is one, else made new with every table's creation query.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            copyPrepackagedDatabase(name + ".db");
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

    private static void copyPrepackagedDatabase(String fileName) {
        Context context = FlowManager.getContext();
        File file = context.getDatabasePath(fileName);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(fileName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // No such asset: the helper makes a new file.
        }
    }

    public Transaction beginTransactionAsync(ITransaction transaction) {
        return new Transaction(transaction, this);
    }
}
