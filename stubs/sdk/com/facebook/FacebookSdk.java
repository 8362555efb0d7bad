// Stand-in for the Facebook SDK's start-up call (the real SDK only talks to Facebook's servers): nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
