// Stand-in for Realm's io.realm.internal.ColumnIndices (not served here): column info per model class.
package io.realm;

import java.util.Map;

import realmsupport.ColumnInfoBase;

final class ColumnIndices {

    private final Map<Class<? extends RealmObject>, ColumnInfoBase> columnInfos;

    ColumnIndices(Map<Class<? extends RealmObject>, ColumnInfoBase> columnInfos) {
        this.columnInfos = columnInfos;
    }

    ColumnInfoBase getColumnInfo(Class<? extends RealmObject> clazz) {
        ColumnInfoBase info = columnInfos.get(clazz);
        if (info == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return info;
    }
}
