/*
 * Validates the sign-up form on each tap and starts the Signup task only when every field passes
 * and the device is online. The task posts the three fields to "signup" and keeps the reply's "id"
 * and "message" in activity fields. onPostExecute reads those fields on the UI thread. Success
 * stores a LoginStatus and opens LoginActivity. Failure shows the server's message. Both the back
 * arrow and system back lead to a new HomeActivity.
 */
package com.renbeto.ticketbooking.Login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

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
import org.json.JSONObject;

/**
 * Registers a new account through "signup". On success ("id" "1") the login screen opens as if
 * started from Home; otherwise the server's message is shown.
 */
public class SignUpActivity extends AppCompatActivity {

    EditText edtName, edtEmail, edtPassword;
    Button btnSignup;
    ImageView imgBack;
    /**
     * The three input strings are captured on the click and read by the task's background thread.
     * strResponse and strMessage are written there and read in onPostExecute.
     */
    String strName, strEmail, strPassword, strResponse, strMessage;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Only the editor is kept. Its writes go to the "Ticket" preferences that the other
        // screens read.
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();

        edtName = (EditText) findViewById(R.id.edtSignupName);
        edtEmail = (EditText) findViewById(R.id.edtSignupMail);
        edtPassword = (EditText) findViewById(R.id.edtSignupPassword);
        btnSignup = (Button) findViewById(R.id.btnSignup);
        imgBack = (ImageView) findViewById(R.id.imgLoginBack);

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strName = edtName.getText().toString().trim();
                strEmail = edtEmail.getText().toString().trim();
                strPassword = edtPassword.getText().toString().trim();
                // The checks run in order and stop at the first failure, so each tap shows one
                // error. For example, an empty name together with a bad email marks only the name.
                if (strName.length() == 0) {
                    edtName.setError("Please enter your name");
                } else if (strEmail.length() == 0) {
                    edtEmail.setError("Please enter your Email Id");
                } else if (!Utility.emailValidator(strEmail)) {
                    edtEmail.setError("Invallid Email Id");
                } else if (strPassword.length() == 0) {
                    edtPassword.setError("Please enter the password");
                } else if (strPassword.length() < 6) {
                    // The length is counted after trimming and any characters count. "abcdef"
                    // passes, while "  abc12  " trims to 5 characters and is rejected.
                    edtPassword.setError("Password should be minmum 6 digits");
                } else {
                    if (Utility.hasConnection(SignUpActivity.this)) {
                        new Signup().execute();
                    } else {
                        Utility.alert(getResources().getString(R.string.noNetwork), SignUpActivity.this);
                    }
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same path as system back, so both open Home and close this
                // screen.
                onBackPressed();
            }
        });
    }

    /** Home finished itself when it opened this screen, so back opens it again. */
    @Override
    public void onBackPressed() {
        Intent intBack = new Intent(SignUpActivity.this, HomeActivity.class);
        startActivity(intBack);
        finish();
    }

    class Signup extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(SignUpActivity.this);
            // Cleared so the previous attempt's answer cannot decide this one. If this request
            // fails, both stay null and onPostExecute only closes the dialog.
            strResponse = null;
            strMessage = null;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "signup");
            Log.i("Url", Config.serverUrl + "signup");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("first_name", strName));
                nameValuePairs.add(new BasicNameValuePair("email", strEmail));
                nameValuePairs.add(new BasicNameValuePair("password", strPassword));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                // The expected reply is an object with an "id" and a "message".
                strResponse = json.getString("id");
                // "id" is read first, so a reply that has "id" but no "message" still sets
                // strResponse before the exception.
                strMessage = json.getString("message");
            } catch (Exception e) {
                // Network errors, replies that aren't JSON and missing keys are only logged.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
            // Putting the constant first handles a null strResponse. Any other value, such as "0",
            // counts as failure.
            if ("1".equals(strResponse)) {
                // The value is committed synchronously before the login screen starts, so it is
                // already saved when that screen opens.
                editor.putString("LoginStatus", "Home");
                editor.commit();
                Intent intLogin = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intLogin);
                // Finishing here keeps the sign-up form from staying under the login screen.
                finish();
            } else if (strMessage != null) {
                Utility.alert(strMessage, SignUpActivity.this);
            }
        }
    }
}
