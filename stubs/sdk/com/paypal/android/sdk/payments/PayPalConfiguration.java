// Stand-in for the PayPal SDK's PayPalConfiguration (billing; the stand-in never takes a payment):
// the merchant settings handed to PayPalService.
package com.paypal.android.sdk.payments;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Setters store their values unchecked, and each one returns this so that calls can be chained.
 */
public final class PayPalConfiguration implements Parcelable {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    private static final String correlationId = UUID.randomUUID().toString();

    private String environment;
    private String clientId;
    private String merchantName;
    private Uri merchantPrivacyPolicyUri;
    private Uri merchantUserAgreementUri;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        this.merchantPrivacyPolicyUri = uri;
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        this.merchantUserAgreementUri = uri;
        return this;
    }

    /**
     * The context is ignored; the id is a random UUID made when the class loads, so it changes
     * with each new process.
     */
    public static String getApplicationCorrelationId(Context context) {
        return correlationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: environment, client id, merchant name, then both
        // URIs as strings, with null written and read back as null.
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeString(merchantName);
        dest.writeString(merchantPrivacyPolicyUri == null ? null : merchantPrivacyPolicyUri.toString());
        dest.writeString(merchantUserAgreementUri == null ? null : merchantUserAgreementUri.toString());
    }

    public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            PayPalConfiguration config = new PayPalConfiguration().environment(in.readString())
                    .clientId(in.readString()).merchantName(in.readString());
            String privacy = in.readString();
            String agreement = in.readString();
            return config.merchantPrivacyPolicyUri(privacy == null ? null : Uri.parse(privacy))
                    .merchantUserAgreementUri(agreement == null ? null : Uri.parse(agreement));
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
