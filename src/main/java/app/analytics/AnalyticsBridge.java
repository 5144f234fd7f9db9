package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.v2_2;

import g3.EventListener;

import java.util.List;
import java.util.Map;

/**
 * Passes each call unchanged to the service given at construction. It adds no checks, defaults or
 * state of its own.
 */
public class AnalyticsBridge {
    private final v2_2 service;

    public AnalyticsBridge(v2_2 service) {
        this.service = service;
    }

    public void logEvent(String origin, String name, Bundle bundle) {
        service.D(origin, name, bundle);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return service.x(origin, name);
    }

    public int getMaxUserProperties(String origin) {
        return service.m(origin);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean global) {
        return service.y(origin, name, global);
    }

    public void setUserProperty(String origin, String name, Bundle bundle) {
        service.G(origin, name, bundle);
    }

    public void registerListener(AnalyticsListener listener) {
        service.b(listener);
    }

    public void setConditionalUserProperty(Bundle bundle) { service.c(bundle); }

    public final void setDataCollectionEnabled(boolean z) {
        service.e(z);
    }

    /**
     * Listener type that registerListener accepts. It declares nothing beyond EventListener.
     */
    public interface AnalyticsListener extends EventListener { }
}
