// Stand-in for the PayPal SDK's PayPalAuthorization: a future-payment authorization code. The stand-in
// SDK never makes one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only the code: toJSONObject nests it as response.code beside response_type, and the parcel
 * holds that one string, which createFromParcel reads back.
 */
public final class PayPalAuthorization implements Parcelable {
    private final String authorizationCode;

    public PayPalAuthorization(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public JSONObject toJSONObject() {
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("code", authorizationCode);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("response", new JSONObject(response));
        json.put("response_type", "authorization_code");
        return new JSONObject(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
    }

    public static final Parcelable.Creator<PayPalAuthorization> CREATOR = new Parcelable.Creator<PayPalAuthorization>() {
        @Override
        public PayPalAuthorization createFromParcel(Parcel in) {
            return new PayPalAuthorization(in.readString());
        }

        @Override
        public PayPalAuthorization[] newArray(int size) {
            return new PayPalAuthorization[size];
        }
    };
}
