// Stand-in for Firebase Analytics (a Google service, not served here): keeps each event in memory and logs it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** One instance for the whole app, whatever the context. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Keeps the name and a copy of the params (null stays null), and logs them. */
    public synchronized void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? null : new Bundle(params));
        Log.i(TAG, "event " + name + " " + params);
    }

    /** The names of the events kept so far, oldest first. */
    public synchronized List<String> getLoggedEventNames() {
        return new ArrayList<>(eventNames);
    }
}
