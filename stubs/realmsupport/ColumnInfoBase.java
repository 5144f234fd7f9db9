// Stand-in for Realm's internal ColumnInfo (not served here): base of the proxies' column indices.
package realmsupport;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;

import java.util.Map;

public abstract class ColumnInfoBase {

    private Map<String, Long> indicesMap;

    /**
     * Index of the named column, or RealmMigrationNeededException when the table lacks it.
     */
    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        long index = table.getColumnIndex(columnName);
        if (index == -1) {
            throw new RealmMigrationNeededException(realmPath,
                    "Field '" + columnName + "' not found for type " + className);
        }
        return index;
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }
}
