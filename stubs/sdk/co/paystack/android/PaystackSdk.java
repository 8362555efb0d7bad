// Stand-in for the Paystack SDK's PaystackSdk (billing; answers unpaid): every card charge is declined,
// reported to onError on the main thread with a transaction referenced by the charge's access code.
package co.paystack.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.paystack.android.model.Charge;

public final class PaystackSdk {
    public static void setPublicKey(String publicKey) {
    }

    public static void initialize(Context context) {
    }

    public static void chargeCard(Activity activity, Charge charge, final Paystack.TransactionCallback callback) {
        final Transaction transaction = new Transaction(charge.getAccessCode());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("The charge was declined"), transaction);
            }
        });
    }
}
