// Stand-in for Realm's io.realm.Realm (not served here): in-memory, only the members this app calls.
package io.realm;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

import realmsupport.ColumnInfoBase;

/**
 * A handle on the in-memory store of one configuration path. Stores live for the whole process
 * until deleteRealm drops one. Objects handed out are the generated proxies, made through
 * DefaultRealmModuleMediator.
 */
public final class Realm extends BaseRealm {

    private static final Map<String, ImplicitTransaction> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final ColumnIndices schema;

    private Realm(RealmConfiguration configuration, ImplicitTransaction transaction) {
        super(configuration, transaction);
        Map<Class<? extends RealmObject>, ColumnInfoBase> columnInfos = new HashMap<>();
        for (Class<? extends RealmObject> clazz : DefaultRealmModuleMediator.MODEL_CLASSES) {
            DefaultRealmModuleMediator.initTable(clazz, transaction);
            columnInfos.put(clazz, DefaultRealmModuleMediator.validateTable(clazz, transaction));
        }
        schema = new ColumnIndices(columnInfos);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException(
                    "No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * A new instance each call; all instances on the same path share its store.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        ImplicitTransaction transaction = STORES.get(configuration.getPath());
        if (transaction == null) {
            transaction = new ImplicitTransaction(configuration.getPath());
            STORES.put(configuration.getPath(), transaction);
        }
        return new Realm(configuration, transaction);
    }

    /**
     * Drops the store of this configuration's path, so the next getInstance starts empty.
     * Instances opened before keep the dropped data. Returns true: nothing can fail in memory.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        STORES.remove(configuration.getPath());
        return true;
    }

    /**
     * For a class with a primary key this is createObject(clazz, ""): the key defaults to the
     * empty string and must not exist yet.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        checkIfInTransaction();
        Table table = getTable(clazz);
        if (table.getPrimaryKey() >= 0) {
            return createObject(clazz, "");
        }
        return newObject(clazz, table.getUncheckedRow(table.addEmptyRow()));
    }

    /**
     * Creates a row with the given (String) primary key. Throws IllegalArgumentException when
     * a row with that key exists already, or for null on a non-nullable key.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        checkIfInTransaction();
        Table table = getTable(clazz);
        long keyColumn = table.getPrimaryKey();
        if (keyColumn < 0) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        String key = (String) primaryKeyValue;
        if (key == null && !table.isColumnNullable(keyColumn)) {
            throw new IllegalArgumentException("Primary key value must not be null.");
        }
        if (table.findFirstString(keyColumn, key) != -1) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        Row row = table.getUncheckedRow(table.addEmptyRow());
        row.setString(keyColumn, key);
        return newObject(clazz, row);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        return transaction.getTable(DefaultRealmModuleMediator.getTableName(clazz));
    }

    <E extends RealmObject> E newObject(Class<E> clazz, Row row) {
        return DefaultRealmModuleMediator.newInstance(clazz, this, row);
    }
}
