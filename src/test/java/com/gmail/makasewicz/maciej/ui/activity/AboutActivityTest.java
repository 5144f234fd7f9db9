/*
 * Checks that the About and Privacy Policy entries in the settings screen each open their own
 * activity with the right toolbar title. openFromSettings opens the settings fragment from the
 * navigation drawer and clicks the preference. It then builds the target activity from the intent
 * that MainActivity tried to start, because Robolectric only records started activities. The
 * privacy test also checks that the policy page is loaded from a bundled asset that exists and is
 * not empty.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.gmail.makasewicz.maciej.R;
import com.google.android.material.navigation.NavigationView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static <T extends Activity> T openFromSettings(String key, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nvView);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Idling commits the fragment transaction, so the settings fragment can be found in the
        // content frame.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat settings =
                (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        settings.findPreference(key).performClick();
        // The intent captured from the click is used to build the screen, so it receives the same
        // extras the app sends.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void assertToolbarShown(AppCompatActivity activity, int title) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertTrue(toolbar.isShown());
        assertEquals(activity.getString(title), toolbar.getTitle().toString());
    }

    @Test
    public void aboutEntryShowsTheAboutScreen() {
        AboutActivity about = openFromSettings("action_about", AboutActivity.class);

        assertToolbarShown(about, R.string.action_about);
    }

    @Test
    public void privacyEntryLoadsTheBundledPolicy() throws Exception {
        PrivacyPolicyActivity privacy = openFromSettings("action_privacy_policy", PrivacyPolicyActivity.class);

        assertToolbarShown(privacy, R.string.action_privacy_policy);
        WebView page = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = privacy.getAssets().open("privacy_policy.html")) {
            // Reading at least one byte shows the asset exists and is not empty.
            assertTrue(asset.read() != -1);
        }
    }
}
