// Stand-in for Realm's io.realm.RealmFieldType (not served here): only the column types this app uses.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    FLOAT,
    DATE
}
