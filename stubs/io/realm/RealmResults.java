// Stand-in for Realm's io.realm.RealmResults (not served here): in-memory, only the members this app calls.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Live like Realm's: the query runs again on every access, so rows added, changed or deleted
 * since are reflected. Each get returns a new proxy on the row.
 */
public final class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<RealmQuery.Condition> conditions;
    private final long sortColumn;
    private final Sort sort;

    RealmResults(Realm realm, Class<E> clazz, Table table, List<RealmQuery.Condition> conditions,
            long sortColumn, Sort sort) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.conditions = conditions;
        this.sortColumn = sortColumn;
        this.sort = sort;
    }

    @Override
    public E get(int location) {
        return realm.newObject(clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Throws IndexOutOfBoundsException when empty, as last does.
     */
    public E first() {
        return get(0);
    }

    public E last() {
        List<Row> rows = rows();
        return realm.newObject(clazz, rows.get(rows.size() - 1));
    }

    /**
     * Deletes every matching row from the Realm. Must run inside a write transaction.
     */
    @Override
    public void clear() {
        realm.checkIfValid();
        realm.checkIfInTransaction();
        for (Row row : rows()) {
            table.remove(row.getIndex());
        }
    }

    List<Row> rows() {
        realm.checkIfValid();
        List<Row> rows = new ArrayList<>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getUncheckedRow(i);
            if (matches(row)) {
                rows.add(row);
            }
        }
        if (sort != null) {
            Comparator<Row> ascending = (a, b) -> compare(a, b, sortColumn);
            Collections.sort(rows, sort == Sort.ASCENDING ? ascending : Collections.reverseOrder(ascending));
        }
        return rows;
    }

    private boolean matches(Row row) {
        for (RealmQuery.Condition condition : conditions) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }

    private int compare(Row a, Row b, long column) {
        boolean aNull = a.isNull(column);
        boolean bNull = b.isNull(column);
        if (aNull || bNull) {
            return aNull == bNull ? 0 : (aNull ? -1 : 1);
        }
        switch (table.getColumnType(column)) {
            case INTEGER:
                return Long.compare(a.getLong(column), b.getLong(column));
            case FLOAT:
                return Float.compare(a.getFloat(column), b.getFloat(column));
            case BOOLEAN:
                return Boolean.compare(a.getBoolean(column), b.getBoolean(column));
            case DATE:
                return a.getDate(column).compareTo(b.getDate(column));
            default:
                return a.getString(column).compareTo(b.getString(column));
        }
    }
}
