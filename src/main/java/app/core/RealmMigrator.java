package app.core;

import android.content.Context;

import io.realm.RealmConfiguration;

/**
 * The Realm file that holds the app's Weight and Settings rows.
 */
public final class RealmMigrator {

    public static final long SCHEMA_VERSION = 1;

    public static RealmConfiguration getConfiguration(Context context) {
        return new RealmConfiguration.Builder(context)
                .name("weighttracker.realm")
                .schemaVersion(SCHEMA_VERSION)
                .build();
    }
}
