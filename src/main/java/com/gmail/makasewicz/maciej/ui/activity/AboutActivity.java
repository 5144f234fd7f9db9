/*
 * Shows the static About screen with the app toolbar as its action bar, and logs a screen view to
 * analytics each time the screen starts.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsLogger;

import com.gmail.makasewicz.maciej.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(AboutActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen from another one logs another view.
        AnalyticsLogger.getInstance().logScreenView(analytics);
    }
}
