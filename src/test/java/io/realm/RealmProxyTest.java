/*
 * Checks the Realm proxy classes for Weight and Settings against a real on-disk Realm under
 * Robolectric. It covers managed field reads and writes, copyOrUpdate, creation from JSON objects
 * and streams, detached copies and schema validation. open() deletes any leftover test.realm,
 * opens it and begins a write transaction, so each test can create objects at once; close() closes
 * the file and deletes it again. The Settings tests rely on key being Settings' primary key, which
 * createObject takes and which updates match on.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import com.gmail.makasewicz.maciej.model.realm.Settings;
import com.gmail.makasewicz.maciej.model.realm.Weight;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmProxyTest {

    private RealmConfiguration config;
    private Realm realm;

    @Before
    public void open() {
        config = new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).name("test.realm").build();
        // Deleting before opening gives each test an empty file, even if an earlier run left one
        // behind.
        Realm.deleteRealm(config);
        realm = Realm.getInstance(config);
        realm.beginTransaction();
    }

    @After
    public void close() {
        // Closing comes first because Realm refuses to delete a file that still has open
        // instances.
        realm.close();
        Realm.deleteRealm(config);
    }

    @Test
    public void managedObjectsWriteAndReadTheirRows() {
        Weight weight = realm.createObject(Weight.class);
        weight.setDate(1000L);
        weight.setWeight(72.5f);
        weight.setNote("morning");
        // Setting the note back to null checks that the nullable string column stores null, which
        // is read back below.
        weight.setNote(null);
        Settings unit = realm.createObject(Settings.class, "unit");
        unit.setValueString("kg");
        unit.setValueBoolean(true);
        // Committing makes the rows visible to the second instance opened on the same config.
        realm.commitTransaction();

        // A separate instance reads the committed data instead of going through the objects just
        // written.
        Realm other = Realm.getInstance(config);
        Weight read = other.where(Weight.class).findFirst();
        assertEquals(Long.valueOf(1000L), read.getDate());
        assertEquals(Float.valueOf(72.5f), read.getWeight());
        assertNull(read.getNote());
        Settings settings = other.where(Settings.class).findFirst();
        assertEquals("unit", settings.getKey());
        assertEquals("kg", settings.getValueString());
        assertEquals(Boolean.TRUE, settings.getValueBoolean());
        // valueLong was never set, so its column reads as null rather than 0.
        assertNull(settings.getValueLong());
        other.close();
    }

    @Test
    public void copyOrUpdateUpdatesTheRowWithTheKeyAndKeepsManagedObjects() {
        Settings existing = realm.createObject(Settings.class, "unit");
        existing.setValueString("kg");
        Settings change = new Settings();
        change.setKey("unit");
        change.setValueString("lb");

        // An unmanaged object whose key matches an existing row updates that row in place and
        // returns the existing managed object, so no second Settings row is added.
        assertEquals(existing, SettingsRealmProxy.copyOrUpdate(realm, change, true, new HashMap<>()));
        assertEquals("lb", existing.getValueString());
        assertEquals(1, realm.allObjects(Settings.class).size());
        // An object already managed by this realm is returned unchanged.
        assertSame(existing, SettingsRealmProxy.copyOrUpdate(realm, existing, true, new HashMap<>()));

        Weight plain = new Weight();
        plain.setWeight(70f);
        // With update false, the plain Weight is copied into a new row and the managed copy is
        // returned.
        Weight managed = WeightRealmProxy.copyOrUpdate(realm, plain, false, new HashMap<>());
        assertTrue(managed.isValid());
        assertEquals(Float.valueOf(70f), realm.where(Weight.class).findFirst().getWeight());
        assertSame(managed, WeightRealmProxy.copyOrUpdate(realm, managed, false, new HashMap<>()));
    }

    @Test
    public void jsonObjectCreatesThenUpdatesByKey() throws Exception {
        // The second JSON object has the same key, so it updates the first row: the explicit null
        // clears valueLong and valueFloat is set, and first and again refer to one row.
        Settings first = SettingsRealmProxy.createOrUpdateUsingJsonObject(realm, new JSONObject(
                "{\"key\":\"since\",\"valueLong\":5,\"valueDate\":\"2016-03-01T10:15:30.250+01:00\"}"), true);
        Settings again = SettingsRealmProxy.createOrUpdateUsingJsonObject(realm, new JSONObject(
                "{\"key\":\"since\",\"valueLong\":null,\"valueFloat\":1.5}"), true);
        Weight weight = WeightRealmProxy.createOrUpdateUsingJsonObject(realm, new JSONObject(
                "{\"date\":7,\"weight\":71.5,\"note\":null}"), false);

        assertEquals(first, again);
        assertEquals(1, realm.allObjects(Settings.class).size());
        assertNull(first.getValueLong());
        assertEquals(Float.valueOf(1.5f), first.getValueFloat());
        // The +01:00 offset is subtracted, so 10:15:30.250 in the string becomes 09:15:30.250 UTC,
        // the instant 1456823730250 ms.
        assertEquals(new Date(1456823730250L), first.getValueDate());
        assertEquals(Long.valueOf(7L), weight.getDate());
        assertEquals(Float.valueOf(71.5f), weight.getWeight());
    }

    @Test
    public void jsonStreamReadsKnownFieldsAndSkipsTheRest() throws Exception {
        // The stream reader skips keys it does not know, including nested values such as extra's
        // array and object, and takes the explicit null for note.
        Weight weight = WeightRealmProxy.createUsingJsonStream(realm, new JsonReader(new StringReader(
                "{\"date\":5,\"extra\":[1,{\"a\":2}],\"weight\":71.5,\"note\":null}")));
        Settings settings = SettingsRealmProxy.createUsingJsonStream(realm, new JsonReader(new StringReader(
                "{\"key\":\"since\",\"valueDate\":\"1234\",\"valueBoolean\":false,\"other\":1}")));

        assertEquals(Long.valueOf(5L), weight.getDate());
        assertEquals(Float.valueOf(71.5f), weight.getWeight());
        assertNull(weight.getNote());
        assertEquals("since", settings.getKey());
        // A valueDate given as a numeric string is read as milliseconds since the epoch, here 1234
        // ms.
        assertEquals(new Date(1234L), settings.getValueDate());
        assertEquals(Boolean.FALSE, settings.getValueBoolean());
    }

    @Test
    public void detachedCopyIsUnmanagedAndNullPastMaxDepth() {
        Weight weight = realm.createObject(Weight.class);
        weight.setWeight(70f);
        Settings settings = realm.createObject(Settings.class, "goal");
        settings.setValueFloat(65f);

        // Depth 0 with a maximum of 0 copies the top-level object. The copy is a plain Weight, not
        // a proxy.
        Weight copy = WeightRealmProxy.createDetachedCopy(weight, 0, 0, new HashMap<>());
        Settings settingsCopy = SettingsRealmProxy.createDetachedCopy(settings, 0, 0, new HashMap<>());
        // Changing the managed row after copying checks that the copy keeps its own values.
        weight.setWeight(71f);

        assertEquals(Weight.class, copy.getClass());
        assertFalse(copy.isValid());
        assertEquals(Float.valueOf(70f), copy.getWeight());
        assertEquals(Settings.class, settingsCopy.getClass());
        assertEquals("goal", settingsCopy.getKey());
        assertEquals(Float.valueOf(65f), settingsCopy.getValueFloat());
        // A current depth above the maximum gives null instead of a copy.
        assertNull(WeightRealmProxy.createDetachedCopy(weight, 1, 0, new HashMap<>()));
        assertNull(SettingsRealmProxy.createDetachedCopy(settings, 1, 0, new HashMap<>()));
    }

    @Test
    public void validateTableRejectsAMissingColumnOrAWrongType() {
        ImplicitTransaction settings = new ImplicitTransaction("settings");
        Table table = settings.getTable("class_Settings");
        // Settings gets only key and valueLong, so four expected columns are missing and
        // validation fails on the column count.
        table.addColumn(RealmFieldType.STRING, "key", false);
        table.addColumn(RealmFieldType.INTEGER, "valueLong", true);
        RealmMigrationNeededException missing = assertThrows(RealmMigrationNeededException.class,
                () -> SettingsRealmProxy.validateTable(settings));
        assertTrue(missing.getMessage(), missing.getMessage().contains("expected 6 but was 2"));

        ImplicitTransaction weights = new ImplicitTransaction("weights");
        Table weight = weights.getTable("class_Weight");
        weight.addColumn(RealmFieldType.INTEGER, "date", true);
        // Weight has three columns here, but weight is a string column where a float is expected,
        // so validation fails on that field's type.
        weight.addColumn(RealmFieldType.STRING, "weight", true);
        weight.addColumn(RealmFieldType.STRING, "note", true);
        RealmMigrationNeededException wrongType = assertThrows(RealmMigrationNeededException.class,
                () -> WeightRealmProxy.validateTable(weights));
        assertTrue(wrongType.getMessage(), wrongType.getMessage().contains("Invalid type 'Float' for field 'weight'"));
    }
}
