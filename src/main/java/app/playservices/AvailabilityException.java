/*
 * Exception that reports which Google Play services APIs failed an availability check, built from
 * a map of API keys to connection results. The message is composed anew on each call. It holds one
 * "name: result" entry per key, joined with semicolons, after a preamble chosen by whether any
 * result has a resolution.
 */
package app.playservices;

import android.text.TextUtils;

import java.util.ArrayList;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.Preconditions;

public class AvailabilityException extends Exception {

    private final ArrayMap<ApiKey<?>, ConnectionResult> availabilityMap;

    public AvailabilityException(ArrayMap<ApiKey<?>, ConnectionResult> availabilityMap) {
        this.availabilityMap = availabilityMap;
    }

    @Override
    public String getMessage() {
        boolean areAllAvailabilityErrors = true;
        ArrayList<String> messages = new ArrayList<>();

        for (ApiKey<?> apiKey : availabilityMap.keySet()) {
            // checkNotNull throws if a key maps to null, so every key must carry a result.
            ConnectionResult connectionResult = Preconditions.checkNotNull(availabilityMap.get(apiKey));
            // If even one of the connection results has a valid resolution it is not limited
            // to only availability errors.
            areAllAvailabilityErrors &= !connectionResult.hasResolution();
            String apiName = apiKey.zaa();
            String message = String.valueOf(connectionResult);
            messages.add(apiName + ": " + message);
        }

        StringBuilder sb = new StringBuilder();
        // With two results, one of them resolvable, the flag turns false and the "Some" preamble
        // is used. With none resolvable, or with an empty map, the flag stays true and the "None"
        // preamble is used.
        String preamble = areAllAvailabilityErrors
                ? "None of the queried APIs are available. "
                : "Some of the queried APIs are unavailable. ";
        sb.append(preamble);
        sb.append(TextUtils.join("; ", messages));
        return sb.toString();
    }
}
