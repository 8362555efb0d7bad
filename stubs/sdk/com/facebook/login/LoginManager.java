// Stand-in for the Facebook SDK's LoginManager: logging in signs in the one local account below
// (tests may set its fields) and reports success to the registered callback on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;

/**
 * Unlike the SDK, no login screen opens: logging in sets the current token at once and posts
 * onSuccess, and it never calls cancel or error.
 */
public class LoginManager {
    public static String id = "1000";
    public static String email = "local.user@example.com";
    public static String first_name = "Local";
    public static String last_name = "User";
    public static String gender = "unspecified";
    public static String birthday = "01/01/1990";
    public static String name = "Local User";

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The callbackManager argument is ignored here, while the SDK routes login results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = new AccessToken(new HashSet<String>(permissions));
        AccessToken.setCurrentAccessToken(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
