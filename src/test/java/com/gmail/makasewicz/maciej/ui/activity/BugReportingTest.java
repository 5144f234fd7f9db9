/*
 * Checks that the bug report form posts its fields to the collector URL held in preferences, and
 * that it always thanks the user and clears the form. openBugReport points that preference at the
 * test's collector and opens the form from settings. send() fills both fields and triggers the
 * toolbar send action. One test runs a local HttpServer that records each request. The other
 * points at a port with nothing listening and expects the same message and cleared fields.
 */
package com.gmail.makasewicz.maciej.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.gmail.makasewicz.maciej.R;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BugReportingTest {

    private static BugReporting openBugReport(String collectorUrl) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The URL is stored before the form opens, so the report goes to the test's local address.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("bug_report_url", collectorUrl).commit();
        NavigationView nav = main.findViewById(R.id.nvView);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat settings =
                (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        settings.findPreference("action_bug_report").performClick();
        return Robolectric.buildActivity(BugReporting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Fills the form and taps the send action; returns the two fields.
    private static EditText[] send(BugReporting activity) {
        EditText email = activity.findViewById(R.id.emailEditText);
        EditText description = activity.findViewById(R.id.descriptionEditText);
        email.setText("user@example.com");
        // The ampersand, plus sign and newline check that form encoding round-trips the text
        // exactly.
        description.setText("Chart is empty & 1+1=2\nafter a restore");
        ShadowLooper.idleMainLooper();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.send_bug_report, 0);
        ShadowLooper.idleMainLooper();
        return new EditText[] {email, description};
    }

    private static void assertSentMessageAndClearedForm(BugReporting activity, EditText[] fields) {
        assertEquals(activity.getString(R.string.bug_reporting_report_sent_message), ShadowToast.getTextOfLatestToast());
        assertEquals("", fields[0].getText().toString());
        assertEquals("", fields[1].getText().toString());
    }

    @Test
    public void reportIsPostedToTheCollector() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch received = new CountDownLatch(1);
        // Each request is recorded as method, Content-Type and body in one string, and is answered
        // with 200 and no body (-1).
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            BugReporting activity = openBugReport("http://127.0.0.1:" + server.getAddress().getPort() + "/form");

            EditText[] fields = send(activity);

            // The handler runs on the server's own thread, so the test waits on the latch for up
            // to 5 seconds.
            assertTrue(received.await(5, TimeUnit.SECONDS));
            assertEquals(1, requests.size());
            // Decoding turns the encoded & and + back into text and '+' into spaces, so the checks
            // read the plain field values.
            String request = URLDecoder.decode(requests.get(0), "UTF-8");
            assertTrue(request, request.startsWith("POST application/x-www-form-urlencoded"));
            assertTrue(request, request.contains(" description=Chart is empty & 1+1=2\nafter a restore"));
            assertTrue(request, request.contains("{code:title=device}"));
            assertTrue(request, request.contains("email=user@example.com"));
            assertSentMessageAndClearedForm(activity, fields);
        } finally {
            // stop(0) shuts the server down at once, in finally so a failed assertion doesn't
            // leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void unreachableCollectorStillThanksAndClears() throws Exception {
        int closedPort;
        // The socket is closed as soon as its port is known, which leaves a local port with
        // nothing listening, so the post fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        BugReporting activity = openBugReport("http://127.0.0.1:" + closedPort + "/form");

        EditText[] fields = send(activity);

        // The thank-you toast and the cleared fields appear even when the post fails.
        assertSentMessageAndClearedForm(activity, fields);
    }
}
