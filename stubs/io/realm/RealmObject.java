// Stand-in for Realm's io.realm.RealmObject (not served here): base of the models, only the members this app calls.
package io.realm;

import io.realm.internal.Row;

/**
 * An object made with new keeps its values in plain fields and has no row. A managed object is a
 * generated proxy whose realm and row are set by the Realm that made it.
 */
public abstract class RealmObject {

    protected Row row;
    protected BaseRealm realm;

    public RealmObject() {
    }

    /**
     * True for a managed object whose row still exists and whose Realm is open.
     */
    public boolean isValid() {
        return row != null && row.isAttached() && !realm.isClosed();
    }

    /**
     * Deletes this object's row. Must run inside a write transaction.
     */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. "
                    + "Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        realm.checkIfInTransaction();
        row.getTable().remove(row.getIndex());
    }
}
