/*
 * Shows the privacy policy from an HTML file bundled in the app's assets in a WebView under the
 * app toolbar, and logs a privacy-policy view to analytics each time the screen starts.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsLogger;
import app.binding.ActivityPrivacyPolicyBinding;

import com.gmail.makasewicz.maciej.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Analytics is set in onCreate, so it is ready before onStart logs the view.
        analytics = FirebaseAnalytics.getInstance(this);
        super.onCreate(savedInstanceState);

        ActivityPrivacyPolicyBinding binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        WebView myWebView = binding.webView;
        myWebView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsLogger.getInstance().logPrivacyPolicyView(analytics);
    }
}
