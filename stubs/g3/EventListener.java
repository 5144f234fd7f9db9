// Stand-in for the measurement SDK's event listener interface (scrambled name g3.EventListener; the service is not served here).
package g3;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
