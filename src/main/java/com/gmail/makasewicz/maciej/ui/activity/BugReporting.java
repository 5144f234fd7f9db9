/*
 * A bug-report screen that sends the user's email and description, plus device details, as a form
 * POST to a collector. Choosing the send menu item calls sendReport, which calls postReport to
 * build a URL-encoded body and queue the request with OkHttp. After the attempt, the screen shows
 * a confirmation and clears both fields. The layout is reached through a view binding created in
 * onCreate.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsLogger;
import app.binding.ActivityBugReportingBinding;

import com.gmail.makasewicz.maciej.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Locale;

import lombok.NonNull;

public class BugReporting extends AppCompatActivity {

    /**
     * The newline is stored already URL-encoded, so it can be joined straight into the encoded
     * form body.
     */
    private final String newline = URLEncoder.encode("\n");
    private FirebaseAnalytics analytics;
    private ActivityBugReportingBinding binding;


    private void showSentMessageAndClear() {
        Toast.makeText(BugReporting.this, getString(R.string.bug_reporting_report_sent_message), Toast.LENGTH_LONG).show();
        binding.emailEditText.getText().clear();
        binding.descriptionEditText.getText().clear();
    }

    /**
     * Each line is a label followed by a value. The values are not URL-encoded here; postReport
     * later turns only their spaces into '+'.
     */
    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Brand: ");
        sb.append(Build.BRAND);
        sb.append(newline);

        sb.append("Model: ");
        sb.append(Build.MODEL);
        sb.append(newline);

        sb.append("SDK: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(newline);

        sb.append("Display: ");
        sb.append(Resources.getSystem().getDisplayMetrics().toString());
        sb.append(newline);

        sb.append("Lang:");
        sb.append(Locale.getDefault().getLanguage());
        sb.append(newline);
        return sb.toString();
    }

    /**
     * The finally block always shows the sent message and clears the fields, even if building the
     * request throws. Because the request is queued asynchronously, network errors never reach
     * this catch; only exceptions raised while building the call are sent to Crashlytics.
     */
    private void sendReport() {
        String senderEmail = binding.emailEditText.getText().toString();
        String comment = binding.descriptionEditText.getText().toString();
        String token = "YOUR_ATL_TOKEN";
        try {
            postReport(senderEmail, comment, token);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            showSentMessageAndClear();
        }
    }

    private void postReport(String senderEmail, String comment, String token) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        OkHttpClient client = new OkHttpClient();
        // The encoded comment comes first, then the device details wrapped in {code:title=device}
        // … {code} markup for the collector.
        String messageBody = URLEncoder.encode(comment) + newline + "{code:title=device}" + buildDeviceInfo() + "{code}";
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // The email and comment are form-encoded, and the device details' spaces become '+'.
        RequestBody body = RequestBody.create(mediaType, String.format("description=%s&atl_token=%s&fullname=appReporter&email=%s", messageBody.replace(" ", "+"), token, URLEncoder.encode(senderEmail)));
        // The "bug_report_url" setting points the report at another collector.
        String collectorUrl = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("bug_report_url", "https://bugtracker.example/rest/collectors/1.0/template/form/COLLECTOR_ID");
        Request request = new Request.Builder()
                .url(collectorUrl)
                .method("POST", body)
                .addHeader("authority", "bugtracker.example")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        // Fire and forget: the result of the request is ignored
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {

            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(this);
        super.onCreate(savedInstanceState);
        binding = ActivityBugReportingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        analytics = FirebaseAnalytics.getInstance(BugReporting.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bug_reporting_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sending happens only when the item's title text is exactly "send_bug_report"; any other
        // item goes straight to the superclass.
        if (item.getTitle().equals("send_bug_report")) {
            sendReport();
        }
        // The superclass result is returned even after sending, so the click is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsLogger.getInstance().logScreenView(analytics);
    }
}
