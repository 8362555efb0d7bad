// Stand-in for the PayPal SDK's PaymentConfirmation: the outcome state of a payment and the payment
// itself. The stand-in SDK never makes one (no payment is ever made); only test code may build one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentConfirmation implements Parcelable {
    private final String state;
    private final PayPalPayment payment;

    public PaymentConfirmation(String state, PayPalPayment payment) {
        this.state = state;
        this.payment = payment;
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    public JSONObject toJSONObject() {
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("state", state);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("response", new JSONObject(response));
        json.put("response_type", "payment");
        return new JSONObject(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        payment.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString(), PayPalPayment.CREATOR.createFromParcel(in));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
