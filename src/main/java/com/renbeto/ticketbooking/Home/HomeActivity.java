/*
 * Start screen shown before sign-in, offering login, sign-up and a search field, and recording in
 * the shared "Ticket" preferences which path the user took. Tapping login stores LoginStatus
 * "Home", starts a background GCM registration through getRegId and opens the login screen.
 * Sign-up opens its screen directly. Tapping the search field stores SearchStatus "noLogin" and
 * opens the pre-login search screen, whose row adapter reads that flag. Login and sign-up finish
 * this activity, while search leaves it on the back stack.
 */
package com.renbeto.ticketbooking.Home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Login.Beforeloginsearch;
import com.renbeto.ticketbooking.Login.LoginActivity;
import com.renbeto.ticketbooking.Login.SignUpActivity;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
    Button btnLogin, btnSignup;
    EditText edtSearch;

    String strSearch;
    /**
     * One editor, opened in onCreate and reused by every click handler; each put is followed by
     * commit so the value is written before the next screen starts.
     */
    SharedPreferences.Editor editor;
    GoogleCloudMessaging gcm;
    /**
     * Filled on the background thread by getRegId; in this class it is only logged.
     */
    String regid;
    String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        btnLogin = (Button) findViewById(R.id.btnHomeLogin);
        btnSignup = (Button) findViewById(R.id.btnHomeSignup);
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        edtSearch = (EditText) findViewById(R.id.edtHomeSearch);
        // Capitalises the first letter of the login label and keeps the rest, so "login" becomes
        // "Login"; the trimmed label must be non-empty, since substring(0, 1) on an empty string
        // throws.
        String cap = btnLogin.getText().toString().trim().substring(0, 1).toUpperCase() + btnLogin.getText().toString().trim().substring(1);
        btnLogin.setText(cap);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Marks the entry point as "Home"; the search result adapter writes "Search" to
                // the same key when the user picks an event before logging in.
                editor.putString("LoginStatus", "Home");
                editor.commit();
                // Registration runs asynchronously and is not awaited, so its outcome only reaches
                // the log.
                getRegId();
                Intent intLogin = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intLogin);
                // Finishing removes the start screen, so Back from the login screen does not
                // return here.
                finish();
            }
        });
        btnSignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intSignup = new Intent(HomeActivity.this, SignUpActivity.class);
                startActivity(intSignup);
                finish();
            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text is kept in this field only and is not put in the intent; the
                // search screen has its own field and searches on what is typed there.
                strSearch = edtSearch.getText().toString().trim();

                Intent intSearch = new Intent(HomeActivity.this, Beforeloginsearch.class);
                // With SearchStatus "noLogin", a tap on a result row in Beforeadpter shows a login
                // prompt instead of opening the event details.
                editor.putString("SearchStatus", "noLogin");
                editor.commit();
                startActivity(intSearch);
            }
        });
    }


    /**
     * Gets a GCM registration ID off the main thread, because register blocks on the network. The
     * GoogleCloudMessaging instance is created on the first call and kept in gcm. An IOException
     * becomes an "Error :" message instead of propagating, and onPostExecute logs whichever
     * message resulted.
     */
    public void getRegId() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging
                                .getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + regid;
                    Log.i("GCM", msg);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i("msgmsg", msg);
            }
        }.execute(null, null, null);
    }


    /**
     * Posts the fixed pair search=search to serverUrl + "eventview". The progress dialog is shown
     * in onPreExecute and closed in onPostExecute through Utility's static progressDialog and
     * animrotate fields.
     */
    class Search extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(HomeActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "eventview");
            Log.i("Url", Config.serverUrl + "eventview");
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("search", "search"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                Log.i("ArrayValue", nameValuePairs + "");
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);

                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                // Any failure here, whether a network error, a body that is not JSON or a missing
                // events key, goes to the catch below, which only prints the trace, so no screen
                // opens.
                JSONObject json = new JSONObject(responseServer);

                JSONArray jsonArr = json.getJSONArray("events");
                Log.i("Count", jsonArr.length() + "");

                // Reached only after the events array has parsed; its length is only logged, and
                // the array is not passed on.
                Intent intSearch = new Intent(HomeActivity.this, Beforeloginsearch.class);
                startActivity(intSearch);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread whether or not the request succeeded, because the catch lets
            // doInBackground return null in every case.
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();


        }
    }


}
