/*
 * Binds the Weight model to a Realm table named class_Weight with three nullable columns: an
 * integer date, a float weight and a string note. Static methods create that table, check an
 * existing one against this shape and return its column indices in WeightColumnInfo. Each proxy
 * instance reads those indices to get and set fields on its row. Other static methods build
 * managed objects from a plain Weight, a JSONObject or a JsonReader, or copy a managed one back
 * into a plain Weight. Equality and hashing use the Realm path, the table name and the row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.gmail.makasewicz.maciej.model.realm.Weight;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import realmsupport.ColumnInfoBase;
import realmsupport.RealmProxyObject;

public class WeightRealmProxy extends Weight
    implements RealmProxyObject {

    /**
     * Holds the column index of each field, looked up by name once per table. The indices are kept
     * both as fields for direct access and as a name-to-index map passed to the base class.
     */
    static final class WeightColumnInfo extends ColumnInfoBase {

        public final long dateIndex;
        public final long weightIndex;
        public final long noteIndex;

        WeightColumnInfo(String path, Table table) {
            HashMap hashMap = new HashMap(3);
            dateIndex = getValidColumnIndex(path, table,"Weight", "date");
            hashMap.put("date", dateIndex);
            weightIndex = getValidColumnIndex(path, table,"Weight", "weight");
            hashMap.put("weight", weightIndex);
            noteIndex = getValidColumnIndex(path, table,"Weight", "note");
            hashMap.put("note", noteIndex);
            setIndicesMap(hashMap);
        }
    }


    /**
     * Field names in column order, wrapped read-only so callers of getFieldNames cannot change the
     * shared list.
     */
    private static final List<String> FIELD_NAMES;

    static {
        ArrayList arrayList = new ArrayList();
        arrayList.add("date");
        arrayList.add("weight");
        arrayList.add("note");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * Set once in the constructor, and every getter and setter reads its column indices from it,
     * so the cast there throws if another ColumnInfoBase subtype is passed.
     */
    private final WeightRealmProxy.WeightColumnInfo columnInfo;



    WeightRealmProxy(ColumnInfoBase columnInfoBase) {
                columnInfo = (WeightRealmProxy.WeightColumnInfo) columnInfoBase;    }

    /**
     * Creates a new row in the target Realm and copies the three fields across. The map entry from
     * source to new object is added before the fields are set.
     */
    public static Weight copy(Realm handle, Weight weight, boolean update, Map<RealmObject, RealmProxyObject> map) {
                Weight weight2 = handle.createObject(Weight.class);
        map.put(weight, (RealmProxyObject) weight2);
                weight2.setDate(weight.getDate());
                weight2.setWeight(weight.getWeight());
                weight2.setNote(weight.getNote());
                return weight2;
           }

    public static Weight copyOrUpdate(Realm handle, Weight weight, boolean update, Map<RealmObject, RealmProxyObject> map) {
                // An object already managed by a Realm at the same path is returned as it is
                BaseRealm objectRealm = weight.realm;
                if (objectRealm != null && objectRealm.getPath().equals(handle.getPath())) {
                    return weight;
        }
        // Unmanaged objects, whose realm is null, and objects from a Realm at another path are
        // copied into a new row.
        return copy(handle, weight, update, map);
           }

    /**
     * Builds an unmanaged Weight from a managed one, using the map to reuse copies already made
     * during the same call. Returns null past maxDepth or for null input.
     */
    public static Weight createDetachedCopy(Weight weight, int currentDepth, int maxDepth, Map<RealmObject, RealmProxyObject.CacheData<RealmObject>> map) {
                Weight weight2;
                if (currentDepth > maxDepth || weight == null) {
                    return null;
        }
                RealmProxyObject.CacheData cacheData = (RealmProxyObject.CacheData) map.get(weight);
                if (cacheData == null) {
                    weight2 = new Weight();
            map.put(weight, new RealmProxyObject.CacheData<>(currentDepth, weight2));
        } else if (currentDepth >= cacheData.minDepth) {
            return (Weight) cacheData.object;
        } else {
                        weight2 = (Weight) cacheData.object;
            cacheData.minDepth = currentDepth;
                }
                weight2.setDate(weight.getDate());
                weight2.setWeight(weight.getWeight());
                weight2.setNote(weight.getNote());
                return weight2;
           }

    /**
     * Always creates a new row. A key absent from the JSON leaves that field at its new-row value,
     * while an explicit JSON null sets the field to null.
     */
    public static Weight createOrUpdateUsingJsonObject(Realm handle, JSONObject jsonObject, boolean update)
            throws JSONException {
                Weight weight = handle.createObject(Weight.class);
                if (jsonObject.has("date")) {
                    if (jsonObject.isNull("date")) {
                        weight.setDate(null);
                    } else {
                        weight.setDate(jsonObject.getLong("date"));
            }
        }
                if (jsonObject.has("weight")) {
                    if (jsonObject.isNull("weight")) {
                        weight.setWeight(null);
                    } else {
                        // The double is narrowed to float, so precision beyond float is lost; for
                        // example, 72.123456789 is stored as about 72.12346.
                        weight.setWeight((float) jsonObject.getDouble("weight"));
            }
        }
                if (jsonObject.has("note")) {
                    if (jsonObject.isNull("note")) {
                        weight.setNote(null);
                    } else {
                        weight.setNote(jsonObject.getString("note"));
            }
        }
                return weight;
           }

    /**
     * Reads one JSON object token by token into a new row. Every value must be consumed or skipped
     * so that the reader is positioned at the next name.
     */
    public static Weight createUsingJsonStream(Realm handle, JsonReader jsonReader) throws IOException {
                Weight weight = handle.createObject(Weight.class);
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    if (nextName.equals("date")) {
                        if (jsonReader.peek() == JsonToken.NULL) {
                            // The null token is skipped so that it is consumed before the field is
                            // set.
                            jsonReader.skipValue();
                            weight.setDate(null);
            } else {
                            weight.setDate(jsonReader.nextLong());
                            continue;
                        }
                    } else if (nextName.equals("weight")) {
                        if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            weight.setWeight(null);
            } else {
                            weight.setWeight((float) jsonReader.nextDouble());
                            continue;
                        }
                    } else if (!nextName.equals("note")) {
                    // Values under names other than the three fields are skipped.
                    jsonReader.skipValue();
                } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue();
                        weight.setNote(null);
            } else {
                        weight.setNote(jsonReader.nextString());
                    }
                }
                jsonReader.endObject();
                return weight;
           }

    public static List<String> getFieldNames() {
                return FIELD_NAMES;
           }

    public static String getTableName() {
                return "class_Weight";
           }

    /**
     * Creates the table and its three nullable columns only when the table is absent. An existing
     * table is returned without any check of its columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
                if (!transaction.hasTable("class_Weight")) {
                    Table table = transaction.getTable("class_Weight");
            table.addColumn(RealmFieldType.INTEGER, "date", true);
            table.addColumn(RealmFieldType.FLOAT, "weight", true);
            table.addColumn(RealmFieldType.STRING, "note", true);
                    table.setPrimaryKey("");
                    return table;
        }
                return transaction.getTable("class_Weight");
           }

    /**
     * Checks the stored table against the expected schema and throws RealmMigrationNeededException
     * at the first mismatch. Column indices are returned only when every check passes.
     */
    public static WeightRealmProxy.WeightColumnInfo validateTable(ImplicitTransaction transaction) {
                if (!transaction.hasTable("class_Weight")) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "The Weight class is missing from the schema for this Realm.");
        }
                Table table = transaction.getTable("class_Weight");
                long columnCount = table.getColumnCount();
                // The column count is checked first, so the loop below can read exactly columns 0
                // to 2.
                if (columnCount != 3) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
                HashMap hashMap = new HashMap();
                for (long j = 0; j < 3; j++) {
                    hashMap.put(table.getColumnName(j), table.getColumnType(j));
        }
                WeightRealmProxy.WeightColumnInfo columnInfo = new WeightRealmProxy.WeightColumnInfo(transaction.getPath(), table);
                // Each field is checked in turn for presence, then type, then nullability. The
                // last branch returns columnInfo only when the note column is nullable.
                if (!hashMap.containsKey("date")) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (hashMap.get("date") != RealmFieldType.INTEGER) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Long' for field 'date' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.dateIndex)) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field 'date' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'date' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        } else if (!hashMap.containsKey("weight")) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'weight' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (hashMap.get("weight") != RealmFieldType.FLOAT) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Float' for field 'weight' in existing Realm file.");
        } else if (!table.isColumnNullable(columnInfo.weightIndex)) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field 'weight' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'weight' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        } else if (!hashMap.containsKey("note")) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'note' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        } else if (hashMap.get("note") != RealmFieldType.STRING) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'note' in existing Realm file.");
        } else if (table.isColumnNullable(columnInfo.noteIndex)) {
                    return columnInfo;
        } else {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field 'note' is required. Either set @Required to field 'note' or migrate using io.realm.internal.Table.convertColumnToNullable().");
           }
           }

    @Override
    public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
        }
                // The classes must match exactly, so a plain Weight never equals a proxy, even
                // when its values are the same.
                if (obj == null || getClass() != obj.getClass()) {
                    return false;
        }
                WeightRealmProxy weightRealmProxy = (WeightRealmProxy) obj;
                String path = this.realm.getPath();
                String otherPath = weightRealmProxy.realm.getPath();
                if (path != null) {
                    if (!path.equals(otherPath)) {
                        return false;
            }
        } else if (otherPath != null) {
                    return false;
        }
                String tableName = this.row.getTable().getName();
                String otherTableName = weightRealmProxy.row.getTable().getName();
                if (tableName != null) {
                    if (!tableName.equals(otherTableName)) {
                        return false;
            }
        } else if (otherTableName != null) {
                    return false;
        }
                // Two proxies are equal when they point to the same row index, in a table of the
                // same name, in a Realm at the same path. Field values are not compared.
                return this.row.getIndex() == weightRealmProxy.row.getIndex();
           }

    @Override
    public Long getDate() {
                // Validity is checked before every row read.
                this.realm.checkIfValid();
                if (this.row.isNull(this.columnInfo.dateIndex)) {
                    return null;
        }
                return this.row.getLong(this.columnInfo.dateIndex);
           }

    @Override
    public String getNote() {
                this.realm.checkIfValid();
                return this.row.getString(this.columnInfo.noteIndex);
           }

    @Override
    public Float getWeight() {
                this.realm.checkIfValid();
                if (this.row.isNull(this.columnInfo.weightIndex)) {
                    return null;
        }
                return this.row.getFloat(this.columnInfo.weightIndex);
           }

    @Override
    public int hashCode() {
                String path = this.realm.getPath();
                String tableName = this.row.getTable().getName();
                long rowIndex = this.row.getIndex();
                // Combines the path, table name and row index, as equals does, so equal proxies
                // get the same hash, and a null counts as 0. Example: with a null path and table
                // name and row index 5, the result is (0 + 527*31)*31 + 5 = 506452.
                return (((((tableName != null ? tableName.hashCode() : 0) + (((path != null ? path.hashCode() : 0) + 527) * 31)) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32)))));
           }

    @Override
    public void setDate(Long value) {
                this.realm.checkIfValid();
                // A null value clears the cell instead of storing a value. initTable creates this
                // column as nullable.
                if (value == null) {
                    this.row.setNull(this.columnInfo.dateIndex);
        } else {
                    this.row.setLong(this.columnInfo.dateIndex, value);
        }
           }

    @Override
    public void setNote(String value) {
                this.realm.checkIfValid();
                if (value == null) {
                    this.row.setNull(this.columnInfo.noteIndex);
        } else {
                    this.row.setString(this.columnInfo.noteIndex, value);
        }
           }

    @Override
    public void setWeight(Float value) {
                this.realm.checkIfValid();
                if (value == null) {
                    this.row.setNull(this.columnInfo.weightIndex);
        } else {
                    this.row.setFloat(this.columnInfo.weightIndex, value);
        }
           }


    @Override
    public String toString() {
                // No getter is called on an invalid object.
                if (!isValid()) {
                    return "Invalid object";
        }
                StringBuilder sb = new StringBuilder("Weight = [");
                sb.append("{date:");
                // A null field prints as the word null.
                sb.append(getDate() != null ? getDate() : "null");
                sb.append("}");
                sb.append(",");
                sb.append("{weight:");
                sb.append(getWeight() != null ? getWeight() : "null");
                sb.append("}");
                sb.append(",");
                sb.append("{note:");
                sb.append(getNote() != null ? getNote() : "null");
                sb.append("}");
        sb.append("]");
                return sb.toString();
           }
}
