/*
 * Checks the messages of the Play services exceptions. AvailabilityException words its message by
 * whether any queried API result offers a resolution, and StatusException joins the status code
 * and message.
 */
package app.playservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesExceptionTest {

    /**
     * Makes an ApiKey whose API carries the given name, which the availability message prints
     * before each result.
     */
    private static ApiKey<Api.ApiOptions.NoOptions> key(String name) {
        Api<Api.ApiOptions.NoOptions> api = new Api<>(name,
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() { },
                new Api.ClientKey<Api.Client>());
        return ApiKey.getSharedApiKey(api, Api.ApiOptions.NO_OPTIONS, null);
    }

    @Test
    public void availabilityMessageSaysWhetherAnyApiCanBeResolved() {
        ArrayMap<ApiKey<?>, ConnectionResult> results = new ArrayMap<>();
        results.put(key("Wearable.API"), new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        String none = new AvailabilityException(results).getMessage();
        // With a single result that has no resolution, the message opens with None of the queried
        // APIs are available, followed by the API name.
        assertTrue(none, none.startsWith("None of the queried APIs are available. Wearable.API: "));

        Context context = RuntimeEnvironment.getApplication();
        PendingIntent fix = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Adding a result that carries a PendingIntent changes the wording to Some of the queried
        // APIs are unavailable. The two entries are then joined by a semicolon and a space.
        results.put(key("Fitness.API"), new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, fix));
        String some = new AvailabilityException(results).getMessage();
        assertTrue(some, some.startsWith("Some of the queried APIs are unavailable. "));
        assertTrue(some, some.contains("; "));
    }

    @Test
    public void statusMessageIsCodeThenMessage() {
        // The message is the status code, a colon and a space, then the status message.
        assertEquals("8: internal error", new StatusException(new Status(8, "internal error")).getMessage());
    }
}
