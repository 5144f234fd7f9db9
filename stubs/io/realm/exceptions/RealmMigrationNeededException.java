// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException (not served here).
package io.realm.exceptions;

/**
 * Thrown when a stored table does not match the model class. The path names the Realm; only the
 * message is kept.
 */
public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message);
    }
}
