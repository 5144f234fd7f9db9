/*
 * The main screen, which wires up a toolbar, a navigation drawer and a content frame that starts
 * with the weight fragment. In onCreate, library and Realm setup run before the views are bound,
 * the toolbar becomes the action bar before the drawer toggle is built, and the activity then
 * subscribes to the app event bus and starts Startup. Navigation clicks go to DataManager with the
 * drawer layout. The event subscription is disposed in onDestroy, and drawer toggle state is
 * synced in onPostCreate and on configuration changes.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.billing.BillingManager;
import app.core.DataManager;
import app.core.RealmMigrator;
import app.events.EventBus;
import app.startup.Startup;
import app.ui.WeightFragment;

import com.gmail.makasewicz.maciej.R;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import io.reactivex.disposables.CompositeDisposable;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private BillingManager appComponent;
    private CompositeDisposable subscription;

    private void initServices() {
        DataManager.configureLibrary(this);
    }

    private void initStorage() {
        Realm.setDefaultConfiguration(RealmMigrator.getConfiguration(this));
        // Passing false for readAgain means the XML defaults are written only once and do not
        // overwrite values the user has already changed.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    }

    private void setupDrawerToggle() {
        // The toggle takes the toolbar, so bindViews and setupToolbar must run first, or the
        // toolbar here is null.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private void showWeightFragment() {
        // onCreate runs again after the activity is recreated, so this replaces any restored
        // fragment in flContent with a fresh WeightFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new WeightFragment()).commit();
        setTitle(R.string.weight);
    }

    private void prepareContext(Context appContext) {
    }

    private void ensureReady() {
    }

    private void setupNavigationView() {
        NavigationView nav = findViewById(R.id.nvView);
        // A null tint list leaves menu icons in their own colours instead of a single tint.
        nav.setItemIconTintList(null);
        nav.setNavigationItemSelectedListener(item -> MainActivity.this.onNavigationItemSelected(item));
    }

    private void initAppComponent() {
        appComponent = BillingManager.getInstance(getApplicationContext());
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Returning true marks the tapped item as the selected item in the navigation view.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        DataManager.navigateTo(this, menuItem, drawerLayout);
        return true;
    }

    private void onEventReceived(Object o) {
        ensureReady();
    }

    /**
     * The disposable is kept so onDestroy can end the subscription; otherwise events could still
     * reach a destroyed activity.
     */
    private void subscribeToEvents() {
        subscription = new CompositeDisposable();
        subscription.add(EventBus.getInstance().subscribe(o -> MainActivity.this.onEventReceived(o)));
    }

    /**
     * Returns null until onCreate has run initAppComponent.
     */
    public BillingManager getAppComponent() {
        return appComponent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initServices();
        initStorage();
        bindViews();
        setupToolbar();
        setupDrawerToggle();
        setupNavigationView();
        showWeightFragment();
        prepareContext(getApplicationContext());
        initAppComponent();
        ensureReady();
        subscribeToEvents();
        Startup.getInstance().start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the click, so the home or hamburger button opens the
        // drawer before other handling.
        return ((drawerToggle.onOptionsItemSelected(item)) || (super.onOptionsItemSelected(item)));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle icon match whether the drawer was left open or
        // closed.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
