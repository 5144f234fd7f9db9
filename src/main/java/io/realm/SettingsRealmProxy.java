/*
 * Maps the Settings model onto a Realm table named "class_Settings" with six columns: a
 * non-nullable, indexed primary-key string "key" and five nullable value columns. The proxy
 * subclass overrides every accessor so that reads and writes go straight to a backing table row,
 * using column indices held in a SettingsColumnInfo that validateTable builds after checking the
 * stored schema. Static helpers create the table, build or update managed objects from a
 * JSONObject or a JsonReader stream, copy unmanaged objects into a Realm by matching on key, and
 * make unmanaged detached copies. Each accessor calls realm.checkIfValid first, so the inherited
 * realm and row fields must be assigned before any accessor runs.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.gmail.makasewicz.maciej.model.realm.Settings;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import realmjson.JsonUtils;
import realmsupport.ColumnInfoBase;
import realmsupport.RealmProxyObject;
import realmsupport.RealmProxyObject.CacheData;

/**
 * Each instance is bound to one table row through the inherited realm and row fields; the static
 * helpers below assign both directly when they wrap an existing row found by key.
 */
public class SettingsRealmProxy extends Settings
    implements RealmProxyObject {

    /**
     * Lists the columns in the same names and order that initTable adds them; wrapping it as
     * unmodifiable lets getFieldNames hand out this one shared list without callers being able to
     * change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("key");
        fieldNames.add("valueLong");
        fieldNames.add("valueFloat");
        fieldNames.add("valueDate");
        fieldNames.add("valueString");
        fieldNames.add("valueBoolean");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Holds column indices looked up in the actual table, so every getter and setter addresses
     * columns by resolved index rather than by a fixed position.
     */
    private final SettingsColumnInfo columnInfo;

    /**
     * The argument is cast to SettingsColumnInfo, so passing column info built for a different
     * class fails here with a ClassCastException.
     */
    SettingsRealmProxy(ColumnInfoBase columnInfo) {
        this.columnInfo = (SettingsColumnInfo) columnInfo;
    }

    @Override
    public String getKey() {
        // Every accessor runs this check before touching the row, so a realm that Realm reports as
        // unusable fails before any cell is read or written.
        realm.checkIfValid();
        return row.getString(columnInfo.keyIndex);
    }

    @Override
    public void setKey(String value) {
        realm.checkIfValid();
        // The key column is created with nullable set to false, so null is rejected here with an
        // IllegalArgumentException before it reaches the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field key to null.");
        }
        row.setString(columnInfo.keyIndex, value);
    }

    @Override
    public Long getValueLong() {
        realm.checkIfValid();
        // The isNull check comes first because getLong returns a primitive; without it a null cell
        // would come back as 0 instead of null.
        if (row.isNull(columnInfo.valueLongIndex)) {
            return null;
        }
        return row.getLong(columnInfo.valueLongIndex);
    }

    @Override
    public void setValueLong(Long value) {
        realm.checkIfValid();
        // A null argument clears the cell with setNull; any other value is unboxed and stored.
        if (value == null) {
            row.setNull(columnInfo.valueLongIndex);
        } else {
            row.setLong(columnInfo.valueLongIndex, value);
        }
    }

    @Override
    public Float getValueFloat() {
        realm.checkIfValid();
        // Same null handling as valueLong: a null cell is returned as null rather than a primitive
        // 0.0f.
        if (row.isNull(columnInfo.valueFloatIndex)) {
            return null;
        }
        return row.getFloat(columnInfo.valueFloatIndex);
    }

    @Override
    public void setValueFloat(Float value) {
        realm.checkIfValid();
        // Null clears the cell; otherwise the boxed Float is unboxed for setFloat.
        if (value == null) {
            row.setNull(columnInfo.valueFloatIndex);
        } else {
            row.setFloat(columnInfo.valueFloatIndex, value);
        }
    }

    @Override
    public Date getValueDate() {
        realm.checkIfValid();
        // A null date cell returns null rather than calling getDate on an empty cell.
        if (row.isNull(columnInfo.valueDateIndex)) {
            return null;
        }
        return row.getDate(columnInfo.valueDateIndex);
    }

    @Override
    public void setValueDate(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.valueDateIndex);
        } else {
            row.setDate(columnInfo.valueDateIndex, value);
        }
    }

    @Override
    public String getValueString() {
        realm.checkIfValid();
        return row.getString(columnInfo.valueStringIndex);
    }

    @Override
    public void setValueString(String value) {
        realm.checkIfValid();
        // Unlike key, this string column is nullable, so null is stored with setNull instead of
        // being rejected.
        if (value == null) {
            row.setNull(columnInfo.valueStringIndex);
        } else {
            row.setString(columnInfo.valueStringIndex, value);
        }
    }

    @Override
    public Boolean getValueBoolean() {
        realm.checkIfValid();
        // A null boolean cell comes back as null rather than a primitive false.
        if (row.isNull(columnInfo.valueBooleanIndex)) {
            return null;
        }
        return row.getBoolean(columnInfo.valueBooleanIndex);
    }

    @Override
    public void setValueBoolean(Boolean value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.valueBooleanIndex);
        } else {
            row.setBoolean(columnInfo.valueBooleanIndex, value);
        }
    }

    /**
     * Creates and lays out the table only when it is absent; an existing table is returned
     * untouched and its layout is not checked here, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Settings")) {
            Table table = transaction.getTable("class_Settings");
            table.addColumn(RealmFieldType.STRING, "key", false);
            table.addColumn(RealmFieldType.INTEGER, "valueLong", true);
            table.addColumn(RealmFieldType.FLOAT, "valueFloat", true);
            table.addColumn(RealmFieldType.DATE, "valueDate", true);
            table.addColumn(RealmFieldType.STRING, "valueString", true);
            table.addColumn(RealmFieldType.BOOLEAN, "valueBoolean", true);
            // The search index on key is added along with the primary key because validateTable
            // later requires both to be present on that column.
            table.addSearchIndex(table.getColumnIndex("key"));
            table.setPrimaryKey("key");
            return table;
        }
        return transaction.getTable("class_Settings");
    }

    /**
     * Checks the stored table against the expected schema in a fixed order: column count, then for
     * each field its presence, type and nullability, plus primary key and index for key; the first
     * mismatch throws RealmMigrationNeededException carrying the file path, and a full pass
     * returns the resolved column info.
     */
    public static SettingsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_Settings")) {
            Table table = transaction.getTable("class_Settings");
            final long columnCount = table.getColumnCount();
            // The count must be exactly 6, so an extra unknown column fails here just as a missing
            // one would.
            if (columnCount != 6) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + columnCount);
            }
            // Builds a name-to-type map once so each per-field check below is a single lookup
            // instead of a column scan.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Column info is built before the per-field checks because the nullability checks
            // below read column indices from it.
            final SettingsColumnInfo columnInfo = new SettingsColumnInfo(transaction.getPath(), table);

            if (!columnTypes.containsKey("key")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("key") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'key' in existing Realm file.");
            }
            // The key column must not accept nulls, matching the setter that rejects null keys.
            if (table.isColumnNullable(columnInfo.keyIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            // The table's primary key must be exactly the key column; a primary key on any other
            // column, or none at all, fails here.
            if (table.getPrimaryKey() != table.getColumnIndex("key")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'key' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.hasSearchIndex(table.getColumnIndex("key"))) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            if (!columnTypes.containsKey("valueLong")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'valueLong' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("valueLong") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Long' for field 'valueLong' in existing Realm file.");
            }
            // Value columns must be nullable because their accessors use boxed types and store
            // null with setNull.
            if (!table.isColumnNullable(columnInfo.valueLongIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'valueLong' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'valueLong' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("valueFloat")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'valueFloat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("valueFloat") != RealmFieldType.FLOAT) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Float' for field 'valueFloat' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.valueFloatIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'valueFloat' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'valueFloat' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("valueDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'valueDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("valueDate") != RealmFieldType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'valueDate' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.valueDateIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'valueDate' is required. Either set @Required to field 'valueDate' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("valueString")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'valueString' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("valueString") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'valueString' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.valueStringIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'valueString' is required. Either set @Required to field 'valueString' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("valueBoolean")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'valueBoolean' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("valueBoolean") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Boolean' for field 'valueBoolean' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.valueBooleanIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'valueBoolean' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'valueBoolean' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            return columnInfo;
        } else {
            // A Realm file without the table is also reported as needing migration rather than
            // being created here.
            throw new RealmMigrationNeededException(transaction.getPath(), "The Settings class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        return "class_Settings";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, looks for an existing row whose key equals the JSON key and wraps it;
     * otherwise a new object is created. Only fields present in the JSON are written, and a JSON
     * null writes null. For example {"key":"a","valueLong":5} with update true and an existing row
     * "a" changes only valueLong and leaves the other columns as they were.
     */
    public static Settings createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        Settings obj = null;
        if (update) {
            Table table = realm.getTable(Settings.class);
            long pkColumnIndex = table.getPrimaryKey();
            // findFirstString returns -1 when no row matches; the value also stays -1 when the
            // JSON key is null, so no lookup is made in that case.
            long rowIndex = -1;
            if (!json.isNull("key")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("key"));
            }
            if (rowIndex != -1) {
                obj = new SettingsRealmProxy(realm.schema.getColumnInfo(Settings.class));
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        // Three creation paths: a non-null key creates the object with that key, a JSON null key
        // passes null, and a missing key uses the keyless createObject.
        if (obj == null) {
            if (json.has("key")) {
                if (json.isNull("key")) {
                    obj = (Settings) realm.createObject(Settings.class, null);
                } else {
                    obj = (Settings) realm.createObject(Settings.class, json.getString("key"));
                }
            } else {
                obj = (Settings) realm.createObject(Settings.class);
            }
        }
        // The key is written again even on a row that was just found or created with it, because
        // every present field is applied the same way.
        if (json.has("key")) {
            if (json.isNull("key")) {
                obj.setKey(null);
            } else {
                obj.setKey((String) json.getString("key"));
            }
        }
        if (json.has("valueLong")) {
            if (json.isNull("valueLong")) {
                obj.setValueLong(null);
            } else {
                obj.setValueLong((long) json.getLong("valueLong"));
            }
        }
        if (json.has("valueFloat")) {
            if (json.isNull("valueFloat")) {
                obj.setValueFloat(null);
            } else {
                // The value is read as a double and narrowed to float, so precision beyond float
                // range is lost; 0.1 is stored as the nearest float value.
                obj.setValueFloat((float) json.getDouble("valueFloat"));
            }
        }
        if (json.has("valueDate")) {
            if (json.isNull("valueDate")) {
                obj.setValueDate(null);
            } else {
                // A string date is parsed with JsonUtils.stringToDate; any other value is read as
                // milliseconds since the epoch, so 0 becomes the start of the epoch.
                Object timestamp = json.get("valueDate");
                if (timestamp instanceof String) {
                    obj.setValueDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    obj.setValueDate(new Date(json.getLong("valueDate")));
                }
            }
        }
        if (json.has("valueString")) {
            if (json.isNull("valueString")) {
                obj.setValueString(null);
            } else {
                obj.setValueString((String) json.getString("valueString"));
            }
        }
        if (json.has("valueBoolean")) {
            if (json.isNull("valueBoolean")) {
                obj.setValueBoolean(null);
            } else {
                obj.setValueBoolean((boolean) json.getBoolean("valueBoolean"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object before reading anything; there is no primary-key lookup and no
     * update path. Fields may arrive in any order and unknown names are skipped.
     */
    public static Settings createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        Settings obj = (Settings) realm.createObject(Settings.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("key")) {
                // A JSON null must be consumed with skipValue before setting null, otherwise the
                // next nextName call would find the null token still pending.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setKey(null);
                } else {
                    obj.setKey((String) reader.nextString());
                }
            } else if (name.equals("valueLong")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setValueLong(null);
                } else {
                    obj.setValueLong((long) reader.nextLong());
                }
            } else if (name.equals("valueFloat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setValueFloat(null);
                } else {
                    obj.setValueFloat((float) reader.nextDouble());
                }
            } else if (name.equals("valueDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setValueDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Negative timestamps leave the date unchanged
                    if (timestamp > -1) {
                        obj.setValueDate(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as text and parsed with JsonUtils.stringToDate.
                    obj.setValueDate(JsonUtils.stringToDate((String) reader.nextString()));
                }
            } else if (name.equals("valueString")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setValueString(null);
                } else {
                    obj.setValueString((String) reader.nextString());
                }
            } else if (name.equals("valueBoolean")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setValueBoolean(null);
                } else {
                    obj.setValueBoolean((boolean) reader.nextBoolean());
                }
            } else {
                // skipValue consumes the whole value of an unrecognised name, including a nested
                // object or array, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        // Closes the object that beginObject opened; the reader must be positioned at the closing
        // brace by this point.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a realm at the same path is returned unchanged. With update
     * set, the row with the same key is reused and overwritten; if no row matches, the call falls
     * through to copy. For example update true with key "x" absent gives rowIndex -1, canUpdate
     * false, and copy creates a new row "x".
     */
    public static Settings copyOrUpdate(Realm realm, Settings object, boolean update, Map<RealmObject, RealmProxyObject> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        boolean canUpdate = update;
        SettingsRealmProxy realmObject = null;
        if (canUpdate) {
            Table table = realm.getTable(Settings.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key is rejected before the lookup because findFirstString is given the key
            // value directly.
            if (object.getKey() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getKey());
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                realmObject = new SettingsRealmProxy(realm.schema.getColumnInfo(Settings.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source object is cached against its managed counterpart before the fields
                // are written.
                cache.put(object, realmObject);
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with the source key, records the source-to-managed mapping in the cache, and
     * then writes every field, key included, from the source.
     */
    public static Settings copy(Realm realm, Settings newObject, boolean update, Map<RealmObject, RealmProxyObject> cache) {
        Settings realmObject = (Settings) realm.createObject(Settings.class, newObject.getKey());
        cache.put(newObject, (RealmProxyObject) realmObject);
        realmObject.setKey(newObject.getKey());
        realmObject.setValueLong(newObject.getValueLong());
        realmObject.setValueFloat(newObject.getValueFloat());
        realmObject.setValueDate(newObject.getValueDate());
        realmObject.setValueString(newObject.getValueString());
        realmObject.setValueBoolean(newObject.getValueBoolean());
        return realmObject;
    }

    /**
     * The key is not rewritten because the row was located by that key; only the five value
     * columns are overwritten, null values included.
     */
    static Settings update(Realm realm, Settings realmObject, Settings newObject, Map<RealmObject, RealmProxyObject> cache) {
        realmObject.setValueLong(newObject.getValueLong());
        realmObject.setValueFloat(newObject.getValueFloat());
        realmObject.setValueDate(newObject.getValueDate());
        realmObject.setValueString(newObject.getValueString());
        realmObject.setValueBoolean(newObject.getValueBoolean());
        return realmObject;
    }

    /**
     * Builds an unmanaged Settings from a managed one. It returns null past maxDepth or for a null
     * input. The cache keeps the shallowest depth at which each object was reached. For example,
     * an object first copied at depth 3 and later reached at depth 1 reuses the cached copy: its
     * fields are rewritten and minDepth drops to 1. If it is reached again at depth 2, the
     * cached copy is returned as is.
     */
    public static Settings createDetachedCopy(Settings realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Settings unmanagedObject;
        if (cachedObject != null) {
            // A copy made at an equal or shallower depth already covers this visit, so it is
            // returned without touching its fields.
            if (currentDepth >= cachedObject.minDepth) {
                return (Settings) cachedObject.object;
            } else {
                unmanagedObject = (Settings) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // New unmanaged copies are registered at the current depth before their fields are
            // filled.
            unmanagedObject = new Settings();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        // Every field is read through the managed object's getters, so each read goes through the
        // realm validity check.
        unmanagedObject.setKey(realmObject.getKey());
        unmanagedObject.setValueLong(realmObject.getValueLong());
        unmanagedObject.setValueFloat(realmObject.getValueFloat());
        unmanagedObject.setValueDate(realmObject.getValueDate());
        unmanagedObject.setValueString(realmObject.getValueString());
        unmanagedObject.setValueBoolean(realmObject.getValueBoolean());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" for an unusable row; otherwise lists each field in braces with
     * nulls printed as "null", such as key "a" and valueLong 5 with the rest null giving "Settings
     * =
     * [{key:a},{valueLong:5},{valueFloat:null},{valueDate:null},{valueString:null},{valueBoolean:null}]".
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Settings = [");
        stringBuilder.append("{key:");
        stringBuilder.append(getKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valueLong:");
        stringBuilder.append(getValueLong() != null ? getValueLong() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valueFloat:");
        stringBuilder.append(getValueFloat() != null ? getValueFloat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valueDate:");
        stringBuilder.append(getValueDate() != null ? getValueDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valueString:");
        stringBuilder.append(getValueString() != null ? getValueString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{valueBoolean:");
        stringBuilder.append(getValueBoolean() != null ? getValueBoolean() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity, made of realm path, table name and row index, not the field
     * values, so two proxies for the same row hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its high and low halves; an index of 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, realm path, table name and row index;
     * field contents are not compared, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingsRealmProxy aSettings = (SettingsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSettings.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSettings.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aSettings.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds the column index of each Settings field, resolved by name against a given table, and
     * also hands a name-to-index map to the base class.
     */
    static final class SettingsColumnInfo extends ColumnInfoBase {
        public final long keyIndex;
        public final long valueLongIndex;
        public final long valueFloatIndex;
        public final long valueDateIndex;
        public final long valueStringIndex;
        public final long valueBooleanIndex;

        SettingsColumnInfo(String path, Table table) {
            // Sized for the six fields whose indices are stored below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.keyIndex = getValidColumnIndex(path, table, "Settings", "key");
            indicesMap.put("key", this.keyIndex);
            this.valueLongIndex = getValidColumnIndex(path, table, "Settings", "valueLong");
            indicesMap.put("valueLong", this.valueLongIndex);
            this.valueFloatIndex = getValidColumnIndex(path, table, "Settings", "valueFloat");
            indicesMap.put("valueFloat", this.valueFloatIndex);
            this.valueDateIndex = getValidColumnIndex(path, table, "Settings", "valueDate");
            indicesMap.put("valueDate", this.valueDateIndex);
            this.valueStringIndex = getValidColumnIndex(path, table, "Settings", "valueString");
            indicesMap.put("valueString", this.valueStringIndex);
            this.valueBooleanIndex = getValidColumnIndex(path, table, "Settings", "valueBoolean");
            indicesMap.put("valueBoolean", this.valueBooleanIndex);
            // The map is handed over only after all six lookups have finished.
            setIndicesMap(indicesMap);
        }
    }
}
