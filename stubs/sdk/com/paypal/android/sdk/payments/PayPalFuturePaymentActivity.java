// Stand-in for the PayPal SDK's PayPalFuturePaymentActivity (billing; answers unpaid): it finishes at
// once with RESULT_CANCELED, so no authorization is ever given.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public final class PayPalFuturePaymentActivity extends Activity {
    public static final String EXTRA_RESULT_AUTHORIZATION = "com.paypal.android.sdk.authorization";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
