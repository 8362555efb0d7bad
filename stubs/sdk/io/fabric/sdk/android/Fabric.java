// Stand-in for Fabric's crash-reporting start-up (the service is not served): with() does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
