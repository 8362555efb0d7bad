// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the asked fields from the
// stand-in account (LoginManager's static fields), on the main thread like the real callback.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Makes no network call and returns nothing, where the Facebook SDK's executeAsync sends the
     * request to the Graph API and returns a GraphRequestAsyncTask; here the answer is built from
     * LoginManager's fields and posted to the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("No user is signed in"));
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject json = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                json.put(field, accountField(field));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(json, null);
    }

    private static String accountField(String field) {
        switch (field) {
            case "id": return LoginManager.id;
            case "email": return LoginManager.email;
            case "first_name": return LoginManager.first_name;
            case "last_name": return LoginManager.last_name;
            case "gender": return LoginManager.gender;
            case "birthday": return LoginManager.birthday;
            case "name": return LoginManager.name;
            default: return null;
        }
    }
}
