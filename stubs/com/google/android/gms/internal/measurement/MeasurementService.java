// Stand-in for the measurement SDK's internal service (the service is not served here): all in memory.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeasurementService {

    private static final int MAX_USER_PROPERTIES = 25;

    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private final List<Bundle> conditionalUserProperties = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean collectionEnabled = true;

    public MeasurementService() {
    }

    /** Logs an event: kept and told to every listener, unless data collection is off. */
    public void logEvent(String origin, String name, Bundle params) {
        List<EventListener> targets;
        long timestampMillis = System.currentTimeMillis();
        synchronized (this) {
            if (!collectionEnabled) {
                return;
            }
            Bundle event = new Bundle();
            event.putString("origin", origin);
            event.putString("name", name);
            event.putBundle("params", params == null ? null : new Bundle(params));
            event.putLong("timestamp", timestampMillis);
            events.add(event);
            targets = new ArrayList<>(listeners);
        }
        for (EventListener listener : targets) {
            listener.onEvent(origin, name, params, timestampMillis);
        }
    }

    /** The conditional user properties whose "origin" and "name" match; a null or empty argument matches any. */
    public synchronized List<Bundle> getConditionalUserProperties(String origin, String name) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            if (matches(origin, property.getString("origin"))
                    && matches(name, property.getString("name"))) {
                result.add(new Bundle(property));
            }
        }
        return result;
    }

    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || wanted.equals(actual);
    }

    /** The most user properties allowed. */
    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    /** The user properties whose name starts with the given name; all of them for a null or empty name. */
    public synchronized Map<String, Object> getUserProperties(String origin, String name, boolean global) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if (name == null || name.isEmpty() || entry.getKey().startsWith(name)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /** Sets the user property of that name to a copy of the bundle. */
    public synchronized void setUserProperty(String origin, String name, Bundle value) {
        userProperties.put(name, value == null ? null : new Bundle(value));
    }

    public synchronized void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Keeps a copy of a conditional user property. */
    public synchronized void setConditionalUserProperty(Bundle property) {
        conditionalUserProperties.add(new Bundle(property));
    }

    /** While false, logEvent keeps and delivers nothing. */
    public synchronized void setDataCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
