// Stand-in for GCM's GoogleCloudMessaging (not served): registering gives an id made once for this install.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();
    private static final String registrationId = UUID.randomUUID().toString();

    public static GoogleCloudMessaging getInstance(Context context) {
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        return registrationId;
    }
}
