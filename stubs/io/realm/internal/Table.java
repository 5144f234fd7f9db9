// Stand-in for Realm's io.realm.internal.Table (not served here): in-memory, only the members this app calls.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Columns and rows of one class. Rows keep insertion order; removing one shifts the later rows
 * down by one index, and each Row object keeps following its own record.
 */
public final class Table {

    private static final long NO_PRIMARY_KEY = -2;

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        boolean searchIndex;

        Column(String name, RealmFieldType type, boolean nullable) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
        }
    }

    private final ImplicitTransaction transaction;
    private final String name;
    private final List<Column> columns = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private long primaryKey = NO_PRIMARY_KEY;

    Table(ImplicitTransaction transaction, String name) {
        this.transaction = transaction;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Appends a column and returns its index. Existing rows get the column's default value.
     */
    public long addColumn(RealmFieldType type, String name, boolean nullable) {
        Column column = new Column(name, type, nullable);
        columns.add(column);
        for (Row row : rows) {
            row.cells.add(defaultValue(column));
        }
        return columns.size() - 1;
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long columnIndex) {
        return column(columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return column(columnIndex).type;
    }

    public boolean isColumnNullable(long columnIndex) {
        return column(columnIndex).nullable;
    }

    /**
     * Index of the named column, or -1 when there is none.
     */
    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public void addSearchIndex(long columnIndex) {
        column(columnIndex).searchIndex = true;
    }

    public boolean hasSearchIndex(long columnIndex) {
        return column(columnIndex).searchIndex;
    }

    /**
     * Makes the named column the primary key; "" or null means no primary key.
     */
    public void setPrimaryKey(String columnName) {
        if (columnName == null || columnName.isEmpty()) {
            primaryKey = NO_PRIMARY_KEY;
            return;
        }
        long index = getColumnIndex(columnName);
        if (index == -1) {
            throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
        }
        primaryKey = index;
    }

    /**
     * Column index of the primary key, or -2 when there is none.
     */
    public long getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Index of the first row whose string cell equals value, or -1.
     */
    public long findFirstString(long columnIndex, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(rows.get(i).cells.get((int) columnIndex), value)) {
                return i;
            }
        }
        return -1;
    }

    public long size() {
        return rows.size();
    }

    public Row getUncheckedRow(long rowIndex) {
        return rows.get((int) rowIndex);
    }

    /**
     * Adds a row of default values (null in nullable columns) and returns its index.
     */
    public long addEmptyRow() {
        checkWritable();
        List<Object> cells = new ArrayList<>(columns.size());
        for (Column column : columns) {
            cells.add(defaultValue(column));
        }
        rows.add(new Row(this, rows.size(), cells));
        return rows.size() - 1;
    }

    /**
     * Deletes a row. Its Row object becomes detached; later rows move down one index.
     */
    public void remove(long rowIndex) {
        checkWritable();
        Row removed = rows.remove((int) rowIndex);
        removed.detach();
        for (int i = (int) rowIndex; i < rows.size(); i++) {
            rows.get(i).setIndex(i);
        }
    }

    void checkWritable() {
        if (!transaction.isInWriteTransaction()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    private Column column(long columnIndex) {
        return columns.get((int) columnIndex);
    }

    private static Object defaultValue(Column column) {
        if (column.nullable) {
            return null;
        }
        switch (column.type) {
            case INTEGER:
                return 0L;
            case FLOAT:
                return 0f;
            case BOOLEAN:
                return false;
            case DATE:
                return new Date(0);
            default:
                return "";
        }
    }
}
