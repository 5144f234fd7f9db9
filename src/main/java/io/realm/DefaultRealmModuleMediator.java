/*
 * Dispatches Realm's per-class schema work to the generated proxy of Weight or Settings: table
 * name, table creation, table validation and the building of managed objects. Each method compares
 * the class by identity against the two model classes and throws IllegalArgumentException for any
 * other class. newInstance reads column info from realm.schema, so the schema must already hold
 * that info for the class before objects are built.
 */
package io.realm;

import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import realmsupport.ColumnInfoBase;

/**
 * Links Realm to the generated proxies of the app's model classes, Weight and Settings. It lives
 * in io.realm because the proxy constructors are package-private.
 */
final class DefaultRealmModuleMediator {

    /**
     * An unmodifiable list in the order Weight then Settings; adding a model class means extending
     * this list and every branch below.
     */
    static final List<Class<? extends RealmObject>> MODEL_CLASSES =
            Collections.unmodifiableList(Arrays.<Class<? extends RealmObject>>asList(Weight.class, Settings.class));

    private DefaultRealmModuleMediator() {
    }

    static String getTableName(Class<? extends RealmObject> clazz) {
        // Identity comparison rather than isAssignableFrom: a subclass of Weight or Settings falls
        // through to the exception.
        if (clazz == Weight.class) {
            return WeightRealmProxy.getTableName();
        }
        if (clazz == Settings.class) {
            return SettingsRealmProxy.getTableName();
        }
        throw notInSchema(clazz);
    }

    static Table initTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        if (clazz == Weight.class) {
            return WeightRealmProxy.initTable(transaction);
        }
        if (clazz == Settings.class) {
            return SettingsRealmProxy.initTable(transaction);
        }
        throw notInSchema(clazz);
    }

    static ColumnInfoBase validateTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        if (clazz == Weight.class) {
            return WeightRealmProxy.validateTable(transaction);
        }
        if (clazz == Settings.class) {
            return SettingsRealmProxy.validateTable(transaction);
        }
        throw notInSchema(clazz);
    }

    /**
     * A managed proxy on the given row, using the column info the Realm resolved on opening.
     */
    static <E extends RealmObject> E newInstance(Class<E> clazz, Realm realm, Row row) {
        // Column info is taken from the Realm and not rebuilt, so each proxy reuses the column
        // indices resolved for that Realm.
        ColumnInfoBase columnInfo = realm.schema.getColumnInfo(clazz);
        RealmObject object;
        if (clazz == Weight.class) {
            object = new WeightRealmProxy(columnInfo);
        } else if (clazz == Settings.class) {
            object = new SettingsRealmProxy(columnInfo);
        } else {
            throw notInSchema(clazz);
        }
        // The proxy is attached to the given Realm and row before it is returned.
        object.realm = realm;
        object.row = row;
        // Class.cast returns the result as E without an unchecked cast.
        return clazz.cast(object);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw notInSchema(clazz) and
     * the compiler sees that each method ends there.
     */
    private static IllegalArgumentException notInSchema(Class<?> clazz) {
        return new IllegalArgumentException(clazz.getName() + " is not part of the schema for this Realm.");
    }
}
