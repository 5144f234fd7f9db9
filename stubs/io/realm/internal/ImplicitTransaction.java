// Stand-in for Realm's io.realm.internal.ImplicitTransaction (not served here): one in-memory store.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * All tables of one Realm path, plus whether a write transaction is open on them. Every Realm
 * instance opened on the same path shares one of these.
 */
public final class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<>();
    private boolean inWriteTransaction;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * The named table, created empty when absent.
     */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * Opens the write transaction. Only one can be open per store.
     */
    public void promoteToWrite() {
        if (inWriteTransaction) {
            throw new IllegalStateException("A write transaction is already open on " + path
                    + ". Nested transactions are not allowed.");
        }
        inWriteTransaction = true;
    }

    /**
     * Ends the write transaction. Writes go straight to the rows, so there is nothing to flush.
     */
    public void commitAndContinueAsRead() {
        inWriteTransaction = false;
    }

    boolean isInWriteTransaction() {
        return inWriteTransaction;
    }
}
