// Stand-in for DBFlow 4's Transaction (not served): runs an ITransaction on one background queue.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Transaction {

    private static final Executor QUEUE = Executors.newSingleThreadExecutor();

    private final ITransaction transaction;

    private final DatabaseDefinition databaseDefinition;

    public Transaction(ITransaction transaction, DatabaseDefinition databaseDefinition) {
        this.transaction = transaction;
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * Queues the work; it commits as a whole or, when it throws, not at all.
     */
    public void execute() {
        QUEUE.execute(() -> {
            DatabaseWrapper database = databaseDefinition.getWritableDatabase();
            database.beginTransaction();
            try {
                transaction.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        });
    }
}
