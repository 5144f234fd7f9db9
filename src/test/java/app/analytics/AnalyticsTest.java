/*
 * Robolectric tests of analytics. Opening screens from the navigation drawer must log one named
 * event each. AnalyticsBridge over a MeasurementService must store user properties and pass logged
 * events to listeners only while collection is on. Each bridge test builds its own service, so
 * their state does not mix.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingScreensLogsTheirEvents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Setup may already have logged events, so only names logged after this count are
        // compared.
        int before = analytics.getLoggedEventNames().size();
        NavigationView nav = activity.findViewById(R.id.nvView);

        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Idling the main looper runs the queued navigation, so each screen is shown and has
        // logged before the next action.
        ShadowLooper.idleMainLooper();
        nav.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        ShadowLooper.idleMainLooper();

        List<String> events = analytics.getLoggedEventNames();
        assertEquals(Arrays.asList("settings_screen", "premium_screen"), events.subList(before, events.size()));
    }

    @Test
    public void bridgeRoundTripsAUserProperty() {
        AnalyticsBridge bridge = new AnalyticsBridge(new MeasurementService());
        Bundle plan = new Bundle();
        plan.putString("value", "plus");
        bridge.setUserProperty("app", "plan", plan);

        // The result is looked up by property name and gives back the Bundle set above. A name
        // never set, such as unit, yields an empty result.
        Bundle read = (Bundle) bridge.getUserProperties("app", "plan", false).get("plan");
        assertEquals("plus", read.getString("value"));
        assertTrue(bridge.getUserProperties("app", "unit", false).isEmpty());
    }

    @Test
    public void loggedEventReachesListenersOnlyWhileCollecting() {
        AnalyticsBridge bridge = new AnalyticsBridge(new MeasurementService());
        List<String> heard = new ArrayList<>();
        bridge.registerListener((origin, name, params, time) -> heard.add(origin + "/" + name + "/" + params.getInt("kg")));
        Bundle params = new Bundle();
        params.putInt("kg", 70);

        bridge.logEvent("app", "record_added", params);
        // Turning collection off after the first event must stop the second from reaching the
        // listener, so heard holds only app/record_added/70.
        bridge.setDataCollectionEnabled(false);
        bridge.logEvent("app", "record_updated", params);

        assertEquals(Arrays.asList("app/record_added/70"), heard);
    }
}
