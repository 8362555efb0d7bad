// Stand-in for Google Sign-In's GoogleSignInApi: the sign-in intent carries the one local account below
// (tests may set its fields); a result intent carrying it gives success, any other gives failure.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static String displayName = "Local User";
    public static String email = "local.user@example.com";
    public static String photoUrl = null;

    private static final String EXTRA_DISPLAY_NAME = "signin.displayName";
    private static final String EXTRA_EMAIL = "signin.email";
    private static final String EXTRA_PHOTO_URL = "signin.photoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_EMAIL)) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL), photo == null ? null : Uri.parse(photo)));
    }
}
