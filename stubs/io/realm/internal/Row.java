// Stand-in for Realm's io.realm.internal.Row (not served here): one in-memory record of a Table.
package io.realm.internal;

import java.util.Date;
import java.util.List;

/**
 * One record. The object stays tied to its record while other rows are added or deleted; once its
 * own record is deleted it is detached and every read or write throws IllegalStateException.
 * A null cell reads as 0, 0f, false or null from the typed getters.
 */
public final class Row {

    private final Table table;
    final List<Object> cells;
    private long index;
    private boolean attached = true;

    Row(Table table, long index, List<Object> cells) {
        this.table = table;
        this.index = index;
        this.cells = cells;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        checkAttached();
        return index;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isNull(long columnIndex) {
        return get(columnIndex) == null;
    }

    /**
     * Throws IllegalArgumentException when the column is not nullable.
     */
    public void setNull(long columnIndex) {
        if (!table.isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException(
                    "Field '" + table.getColumnName(columnIndex) + "' is not nullable.");
        }
        set(columnIndex, null);
    }

    public long getLong(long columnIndex) {
        Long value = (Long) get(columnIndex);
        return value == null ? 0 : value;
    }

    public void setLong(long columnIndex, long value) {
        set(columnIndex, value);
    }

    public float getFloat(long columnIndex) {
        Float value = (Float) get(columnIndex);
        return value == null ? 0f : value;
    }

    public void setFloat(long columnIndex, float value) {
        set(columnIndex, value);
    }

    public String getString(long columnIndex) {
        return (String) get(columnIndex);
    }

    public void setString(long columnIndex, String value) {
        if (value == null) {
            setNull(columnIndex);
        } else {
            set(columnIndex, value);
        }
    }

    /**
     * Dates are stored as a copy, so changing the Date passed in or handed out leaves the cell
     * alone.
     */
    public Date getDate(long columnIndex) {
        Date value = (Date) get(columnIndex);
        return value == null ? null : new Date(value.getTime());
    }

    public void setDate(long columnIndex, Date value) {
        if (value == null) {
            setNull(columnIndex);
        } else {
            set(columnIndex, new Date(value.getTime()));
        }
    }

    public boolean getBoolean(long columnIndex) {
        Boolean value = (Boolean) get(columnIndex);
        return value != null && value;
    }

    public void setBoolean(long columnIndex, boolean value) {
        set(columnIndex, value);
    }

    void setIndex(long index) {
        this.index = index;
    }

    void detach() {
        attached = false;
    }

    private Object get(long columnIndex) {
        checkAttached();
        return cells.get((int) columnIndex);
    }

    private void set(long columnIndex, Object value) {
        checkAttached();
        table.checkWritable();
        cells.set((int) columnIndex, value);
    }

    private void checkAttached() {
        if (!attached) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
    }
}
