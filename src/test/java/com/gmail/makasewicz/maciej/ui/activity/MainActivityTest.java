/*
 * Drives MainActivity under Robolectric and checks its start screen, its navigation drawer entries
 * and the toolbar's drawer toggle. Each test builds a fresh activity through setup() and then acts
 * on it. content() idles the main looper so pending fragment transactions land before the
 * flContent fragment is read. navigationButton() finds the toggle as the toolbar's ImageButton
 * child, and settle() steps the drawer animation in simulated time so its open or closed state can
 * be asserted.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;

import app.ui.PremiumFragment;
import app.ui.SettingsFragment;
import app.ui.WeightFragment;

import com.gmail.makasewicz.maciej.R;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment content(MainActivity activity) {
        // Fragment replacement is committed asynchronously, so without idling the looper
        // findFragmentById could still return the previous screen.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child is taken because Toolbar holds its navigation icon in such a
        // button; with none, the test fails with an AssertionError.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    // Runs the drawer's slide animation to its end.
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 20 ms cover 800 ms of simulated time. computeScroll after each step lets the
        // drawer advance its slide.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsToolbarDrawerAndWeightScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(content(activity) instanceof WeightFragment);
        assertEquals(activity.getString(R.string.weight), activity.getTitle().toString());
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.no_data_info).isShown());
    }

    @Test
    public void drawerItemsShowTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nvView);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The item is triggered as a tap would trigger it, so the activity's navigation listener
        // swaps the content fragment and the title.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertTrue(content(activity) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.action_settings), activity.getTitle().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_premium, 0);
        assertTrue(content(activity) instanceof PremiumFragment);
        assertEquals(activity.getString(R.string.action_premium), activity.getTitle().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_weight, 0);
        assertTrue(content(activity) instanceof WeightFragment);
        assertEquals(activity.getString(R.string.weight), activity.getTitle().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // About opens as a separate activity, not a fragment, so it is checked through the
        // recorded start intent, and the drawer must still end closed.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void toolbarToggleOpensAndClosesTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        navigationButton(toolbar).performClick();
        settle(drawer);
        // settle() runs first because the drawer reports itself open only once the slide has
        // finished.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        navigationButton(toolbar).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
