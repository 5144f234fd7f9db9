/*
 * Wraps a MeasurementService and forwards each analytics call to it unchanged. The calls cover
 * events, user properties, conditional user properties, data-collection switching and listener
 * registration. The bridge keeps no state beyond the service reference and adds no checks, so
 * argument handling, threading and failures are whatever the service does. The nested listener
 * type adds no methods to EventListener, so listeners registered here reach the service as plain
 * EventListeners.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.EventListener;
import com.google.android.gms.internal.measurement.MeasurementService;

import java.util.List;
import java.util.Map;

public class AnalyticsBridge {
    private final MeasurementService service;

    public AnalyticsBridge(MeasurementService service) {
        this.service = service;
    }

    public void logEvent(String origin, String name, Bundle bundle) {
        service.logEvent(origin, name, bundle);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return service.getConditionalUserProperties(origin, name);
    }

    public int getMaxUserProperties(String origin) {
        return service.getMaxUserProperties(origin);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean global) {
        return service.getUserProperties(origin, name, global);
    }

    public void setUserProperty(String origin, String name, Bundle bundle) {
        service.setUserProperty(origin, name, bundle);
    }

    public void registerListener(AnalyticsListener listener) {
        service.registerListener(listener);
    }

    public void setConditionalUserProperty(Bundle bundle) { service.setConditionalUserProperty(bundle); }

    public final void setDataCollectionEnabled(boolean enabled) {
        service.setDataCollectionEnabled(enabled);
    }

    public interface AnalyticsListener extends EventListener { }
}
