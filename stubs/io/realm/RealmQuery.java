// Stand-in for Realm's io.realm.RealmQuery (not served here): in-memory, only the members this app calls.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Conditions are ANDed. A null cell never matches between or lessThan. equalTo with null
 * matches null cells.
 */
public final class RealmQuery<E extends RealmObject> {

    interface Condition {
        boolean matches(Row row);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        final long column = column(field, RealmFieldType.INTEGER);
        conditions.add(row -> value == null
                ? row.isNull(column)
                : !row.isNull(column) && row.getLong(column) == value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        final long column = column(field, RealmFieldType.STRING);
        conditions.add(row -> Objects.equals(row.getString(column), value));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Float value) {
        final long column = column(field, RealmFieldType.FLOAT);
        conditions.add(row -> value == null
                ? row.isNull(column)
                : !row.isNull(column) && row.getFloat(column) == value);
        return this;
    }

    /**
     * Both ends included.
     */
    public RealmQuery<E> between(String field, long from, long to) {
        final long column = column(field, RealmFieldType.INTEGER);
        conditions.add(row -> !row.isNull(column)
                && row.getLong(column) >= from && row.getLong(column) <= to);
        return this;
    }

    public RealmQuery<E> lessThan(String field, long value) {
        final long column = column(field, RealmFieldType.INTEGER);
        conditions.add(row -> !row.isNull(column) && row.getLong(column) < value);
        return this;
    }

    /**
     * Matches in table (insertion) order.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, table, new ArrayList<>(conditions), -1, null);
    }

    /**
     * Nulls come first in ASCENDING order and last in DESCENDING; equal values keep table order.
     */
    public RealmResults<E> findAllSorted(String field, Sort sort) {
        long column = column(field, null);
        return new RealmResults<>(realm, clazz, table, new ArrayList<>(conditions), column, sort);
    }

    /**
     * The first match in table order, or null.
     */
    public E findFirst() {
        List<Row> rows = findAll().rows();
        return rows.isEmpty() ? null : realm.newObject(clazz, rows.get(0));
    }

    /**
     * Long for an INTEGER field, Float for a FLOAT field; null when no match has a value.
     */
    public Number max(String field) {
        return extreme(field, true);
    }

    public Number min(String field) {
        return extreme(field, false);
    }

    private Number extreme(String field, boolean max) {
        long column = column(field, null);
        RealmFieldType type = table.getColumnType(column);
        if (type != RealmFieldType.INTEGER && type != RealmFieldType.FLOAT) {
            throw new IllegalArgumentException("Field '" + field + "' is not a number.");
        }
        Number best = null;
        for (Row row : findAll().rows()) {
            if (row.isNull(column)) {
                continue;
            }
            if (type == RealmFieldType.INTEGER) {
                long value = row.getLong(column);
                if (best == null || (max ? value > best.longValue() : value < best.longValue())) {
                    best = value;
                }
            } else {
                float value = row.getFloat(column);
                if (best == null || (max ? value > best.floatValue() : value < best.floatValue())) {
                    best = value;
                }
            }
        }
        return best;
    }

    /**
     * The field's column index; IllegalArgumentException when it is absent or, with a type
     * given, of another type.
     */
    private long column(String field, RealmFieldType type) {
        long column = table.getColumnIndex(field);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist.");
        }
        if (type != null && table.getColumnType(column) != type) {
            throw new IllegalArgumentException("Field '" + field + "' is not of type " + type + ".");
        }
        return column;
    }
}
