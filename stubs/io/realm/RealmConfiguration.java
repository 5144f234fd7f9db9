// Stand-in for Realm's io.realm.RealmConfiguration (not served here): names an in-memory store.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Only the path matters: Realms opened on configurations with the same path share one store.
 */
public final class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static final class Builder {

        private final File directory;
        private String name = "default.realm";

        /**
         * The context only gives the directory (its files dir); with null the path is just the
         * name.
         */
        public Builder(Context context) {
            this.directory = context == null ? null : context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Accepted for the callers; the in-memory store has no versions.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(
                    directory == null ? name : new File(directory, name).getAbsolutePath());
        }
    }
}
