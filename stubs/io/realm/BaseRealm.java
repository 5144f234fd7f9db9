// Stand-in for Realm's io.realm.BaseRealm (not served here): open/close and write transactions.
package io.realm;

import io.realm.internal.ImplicitTransaction;

import java.io.Closeable;

/**
 * One open handle on a store. There is no rollback: writes land in the rows as they are made,
 * and commitTransaction only ends the transaction.
 */
public abstract class BaseRealm implements Closeable {

    final RealmConfiguration configuration;
    final ImplicitTransaction transaction;
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration, ImplicitTransaction transaction) {
        this.configuration = configuration;
        this.transaction = transaction;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Throws IllegalStateException once this instance is closed.
     */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * Throws IllegalStateException while another transaction is open on the same store.
     */
    public void beginTransaction() {
        checkIfValid();
        transaction.promoteToWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        transaction.commitAndContinueAsRead();
        inTransaction = false;
    }

    /**
     * Closing inside a transaction ends it; its writes stay.
     */
    @Override
    public void close() {
        if (inTransaction) {
            transaction.commitAndContinueAsRead();
            inTransaction = false;
        }
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    void checkIfInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }
}
