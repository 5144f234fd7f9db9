// Stand-in for the measurement SDK's event listener interface (the service is not served here).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
