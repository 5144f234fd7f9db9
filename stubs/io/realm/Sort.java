// Stand-in for Realm's io.realm.Sort (not served here): the two sort orders this app uses.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
