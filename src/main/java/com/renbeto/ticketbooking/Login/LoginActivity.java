/*
 * Runs the sign-in screen: email and password login, Google and Facebook sign-in, and a
 * forgot-password dialog. Each path posts a form to an endpoint under Config.serverUrl from an
 * AsyncTask. All paths share the "Ticket" SharedPreferences through editor and prefs: the
 * logged-in user id, a "Status" flag that is reset to "false" on create and set to "true" on
 * success, and a "LoginStatus" value that picks the next screen. Google results arrive through
 * onActivityResult and handleSignInResult, and Facebook results through callbackManager and
 * setFacebookData; both fill Email_id and first_name and then start Social_login. After a
 * successful login, Login and Social_login route the user on and queue UserProfile, which caches
 * the menu fields.
 */
package com.renbeto.ticketbooking.Login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate takes
 * this activity as the listener for connection failures it cannot resolve.
 */
public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    EditText edtEmail, edtPassword;
    Button btnLogin;
    /**
     * The background tasks read these fields, not their execute arguments: Login sends strEmail
     * and strPassword, so the click handler must assign them before calling execute. prof_image is
     * filled by RequestData or by the Google photo URL.
     */
    String strEmail, strPassword, strResponse, strStatus, strAccountid, prof_image;
    TextView txtForgotPass;
    ImageView imgBack, imgFacebooklogin;
    EditText edtEmailId;
    /**
     * regid is sent as the "token" form field by Login and Social_login. onCreate takes it from
     * FirebaseInstanceId, and getRegId overwrites it with a GCM registration id when that
     * succeeds.
     */
    String strEmailId, strGroupId, strUrl, regid;
    Dialog forgetDialog;
    /**
     * prefs and editor both open the "Ticket" file, so a value committed through editor can be
     * read back through prefs. LoginUserId is written in a task and then read by UserProfile.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other request
     * code is passed to the Facebook callbackManager.
     */
    private int RC_SIGN_IN = 100;
    private CallbackManager callbackManager;
    private ImageView signInButton, loginButton;

    private String m_name;
    private String l_name, gender, f_name, full_name, email_id;
    /**
     * Email_id and first_name are the two inputs Social_login sends. The Facebook and Google paths
     * both write them, so whichever sign-in finished last supplies the values.
     */
    String Email_id;
    private String facebook_id, profile_image;
    String first_name, last_name, fbUserId, email;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;

    ProfilePictureView profile;
    GoogleCloudMessaging gcm;

    /**
     * Sender id passed to gcm.register in getRegId.
     */
    String PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Facebook SDK before setContentView, so the ProfilePictureView in the
        // layout is inflated after the SDK is set up.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);

        // Clears the static login flag so other screens treat the user as logged out until a login
        // on this screen succeeds.
        Utility.loginStatus = false;

        edtEmail = (EditText) findViewById(R.id.edtLoginMail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // getToken can return null before a token exists; whatever it returns is sent as-is in
        // later requests.
        regid = FirebaseInstanceId.getInstance().getToken();
        imgBack = (ImageView) findViewById(R.id.imgLoginBack);
        txtForgotPass = (TextView) findViewById(R.id.txtForgotPassWord);
        // Each time the screen is created, Status is forced to "false"; only the success branches
        // in Login and Social_login write "true".
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        editor.putString("Status", "false");
        editor.commit();
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);


        // Created once and registered with LoginManager below; onActivityResult forwards
        // non-Google results here so the Facebook callback fires.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (ImageView) findViewById(R.id.imgLoginSignup);
        // requestEmail makes GoogleSignInAccount carry the address that handleSignInResult stores
        // in Email_id.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInButton = (ImageView) findViewById(R.id.imgLoginGoogle);
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(AppIndex.API).build();

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strEmail = edtEmail.getText().toString().trim();
                strPassword = edtPassword.getText().toString().trim();
                if (strEmail.length() == 0) {
                    edtEmail.setError("Please enter your Email Id");
                } else if (strEmail.equalsIgnoreCase("")) {
                    edtEmail.setError("Please enter yor Email Id");
                } else if (!Utility.emailValidator(strEmail)) {
                    edtEmail.setError("Invallid Email Id");
                } else if (strPassword.length() == 0) {
                    edtPassword.setError("Please enter the password");
                } else if (strPassword.equalsIgnoreCase("")) {
                    edtPassword.setError("Please enter the password");
                } else if (strPassword.length() < 6) {
                    edtPassword.setError("Password should be minmum 6 digits");
                } else {
                    // Login is started only when Utility reports a connection; otherwise the user
                    // gets the no-network alert and no request is made.
                    if (Utility.hasConnection(LoginActivity.this)) {
                        new Login().execute(strEmail, strPassword);
                    } else {
                        Utility.alert(getResources().getString(R.string.noNetwork), LoginActivity.this);
                    }

                }
            }
        });

        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and kept in forgetDialog so that
                // Forgotpassword can dismiss it after the server replies.
                forgetDialog = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                forgetDialog.setCancelable(true);
                forgetDialog.setContentView(R.layout.forgetpassword);
                edtEmailId = (EditText) forgetDialog.findViewById(R.id.edtForgetPassword);
                // Caps the forgot-password address at 50 characters.
                edtEmailId.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(50)
                });
                edtEmailId.setSingleLine();
                edtEmail.setSelected(false);
                edtPassword.setSelected(false);
                // Returns false so the touch still reaches the dialog's EditText after focus is
                // cleared from the two main fields.
                edtEmailId.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        edtEmail.clearFocus();
                        edtPassword.clearFocus();
                        return false;
                    }
                });
                Button btnSubmit = (Button) forgetDialog.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) forgetDialog.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same email checks as the login button and sends strEmailId, a
                        // field that Forgotpassword reads instead of its argument.
                        strEmailId = edtEmailId.getText().toString().trim();
                        Log.i("Email id", strEmailId);
                        if (strEmailId.length() == 0) {
                            edtEmailId.setError("Please enter your Email Id");
                        } else if (strEmailId.equalsIgnoreCase("")) {
                            edtEmailId.setError("Please enter your Email Id");
                        } else if (!Utility.emailValidator(strEmailId)) {
                            edtEmailId.setError("Invallid Email Id");
                        } else {
                            if (Utility.hasConnection(LoginActivity.this)) {
                                new Forgotpassword().execute(strEmailId);
                            } else {
                                Utility.alert(getResources().getString(R.string.noNetwork), LoginActivity.this);
                            }

                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgetDialog.dismiss();
                    }
                });
                forgetDialog.show();
            }
        });

        // Opens HomeActivity without finishing this activity, so this screen stays on the back
        // stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intBack = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intBack);
            }
        });

        profile = (ProfilePictureView) findViewById(R.id.picture);
        profile.setVisibility(View.GONE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("HJKDGHJFD", "JHFDHFUDFUDUFGHUDFGDGFJGF");
                // The Facebook result returns through onActivityResult, then callbackManager, then
                // the callback registered below.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email", "user_friends"));
            }
        });

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        Log.d("Success", "Login");
                        System.out.println("Success");

                        Log.e("onSuccess", "--------" + loginResult.getAccessToken());
                        Log.e("Permision", "--------" + loginResult.getRecentlyGrantedPermissions());

                        // Runs one /me request first, and only if it returns no error starts two
                        // more independent /me requests: setFacebookData, which leads to
                        // Social_login, and RequestData, which sets prof_image. Their completion
                        // order is not fixed.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject json,
                                            GraphResponse response) {
                                        if (response.getError() != null) {
                                            System.out.println("ERROR");
                                        } else {
                                            setFacebookData(loginResult);
                                            RequestData();
                                            AccessToken.getCurrentAccessToken().getPermissions();
                                            System.out.println("Success");
                                            response.getJSONObject();

                                        }
                                    }
                                });
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // A Facebook cancel only shows a toast; no server call is made.
                        Toast.makeText(LoginActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(LoginActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("LoginErr", exception.toString());
                    }
                });
    }

    /**
     * Launches the Google account chooser; the result comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Fetches the Facebook profile fields and, once the response arrives, starts Social_login with
     * the email and first name. It shows a toast instead when no email is available.
     */
    private void setFacebookData(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            final GraphResponse response) {

                        try {
                            Log.i("ResponseFace::::", response.toString());
                            JSONObject jsonObject = response.getJSONObject();
                            // The test looks at the whole response text. If it passes, the key
                            // lookups below still throw JSONException for any missing key (for
                            // example a withheld gender), and the catch then skips Social_login.
                            if (response.toString().contains("email")) {
                                Email_id = response.getJSONObject().getString("email");
                                first_name = response.getJSONObject().getString("first_name");
                                last_name = response.getJSONObject().getString("last_name");
                                String gender = response.getJSONObject().getString("gender");
                                String imgUrl = "http://graph.facebook.com/" + fbUserId + "/picture?width=200&height=150";
                                Log.i("first_name", first_name);
                                Log.i("last_name", last_name);
                                Log.i("Emailid", Email_id);
                            }
                            // Social_login starts only with a non-empty address; a Facebook
                            // account that shares no email gets the toast asking for one.
                            if (Email_id != null && !Email_id.isEmpty()) {
                                new Social_login().execute(Email_id, first_name);
                            } else {
                                Toast.makeText(LoginActivity.this, "Please login with facebook using email id", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The Graph API returns only the comma-separated fields named here.
        parameters.putString("fields", "id,email,first_name,last_name,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Requests the picture field for the current access token and stores picture.data.url in
     * prof_image. The null check covers a failed request, where getJSONObject yields no object.
     */
    public void RequestData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        JSONObject json = response.getJSONObject();
                        System.out.println("Json data :" + json);

                        if (json != null && json.has("picture")) {
                            try {
                                prof_image = json.getJSONObject("picture").getJSONObject("data").getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RC_SIGN_IN results are parsed as Google sign-in; everything else goes to Facebook's
        // callbackManager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Left empty, so an unresolved Google API connection failure produces no message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Password login task. onPreExecute shows the shared Utility dialog, doInBackground posts the
     * credentials and acts on the "id" code, and onPostExecute closes the dialog.
     */
    class Login extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(LoginActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "login");
            Log.i("Url", Config.serverUrl + "login");
            String responseServer = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", strEmail));
                nameValuePairs.add(new BasicNameValuePair("password", strPassword));
                nameValuePairs.add(new BasicNameValuePair("device", "android"));
                // Along with the credentials, the request carries a fixed "android" device value
                // and the regid token.
                nameValuePairs.add(new BasicNameValuePair("token", regid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                // A reply that is not JSON throws here; the outer catch only prints it, so the
                // user just sees the dialog close.
                JSONObject json = new JSONObject(responseServer);
                // "id": 3 success, 1 inactive, 2 blocked, 4 wrong credentials
                strResponse = json.getString("id");
                if (strResponse.equals("3")) {
                    Log.i("UserId", json.getString("user_id"));
                    // Commits user_id under LoginUserId, which UserProfile reads back for its
                    // request.
                    editor.putString("LoginUserId", json.getString("user_id"));
                    editor.commit();
                    String restoredText = prefs.getString("LoginUserId", null);
                    Log.i("SASAS", "" + restoredText);
                    // Each user_data entry must have username, avatar, phone_number and email, or
                    // getString throws and the catch skips the navigation below.
                    JSONArray jsonArray = json.getJSONArray("user_data");
                    Log.i("JsonArray", "" + jsonArray);
                    for(int i = 0; i<jsonArray.length(); i++){
                        JSONObject jobjLoginDetails = jsonArray.getJSONObject(i);
                        Log.i("UserName", jobjLoginDetails.getString("username"));
                        Log.i("Url", jobjLoginDetails.getString("avatar"));
                        Log.i("phone_number", jobjLoginDetails.getString("phone_number"));
                        Log.i("email", jobjLoginDetails.getString("email"));
                    }
                    // LoginStatus picks the destination. "Search" opens AllEventDetail with
                    // SearchEventId as allEventid, "Home" opens EventActivity with EventPageSteges
                    // "all", and "peopleserch" opens Customer_Profile. Any other value leaves the
                    // user here, though the profile is still loaded. A null value makes equals
                    // throw, which skips both.
                    strStatus = prefs.getString("LoginStatus", null);
                    Log.i("Login stst", strStatus);
                    if (strStatus.equals("Search")) {
                        Intent intLogin = new Intent(LoginActivity.this, AllEventDetail.class);
                        editor.putString("Status", "true");
                        editor.commit();
                        Utility.loginStatus = true;
                        intLogin.putExtra("allEventid", prefs.getString("SearchEventId", null));
                        startActivity(intLogin);
                        finish();
                    } else if (strStatus.equals("Home")) {
                        Intent intLogin = new Intent(LoginActivity.this, EventActivity.class);
                        editor.putString("Status", "true");
                        editor.commit();
                        Utility.loginStatus = true;
                        editor.putString("Status", "true");
                        editor.commit();
                        editor.putString("EventPageSteges", "all");
                        editor.commit();
                        startActivity(intLogin);
                        finish();
                    } else if (strStatus.equals("peopleserch")) {
                        Intent intent = new Intent(LoginActivity.this, Customer_Profile.class);
                        editor.putString("Status", "true");
                        editor.commit();
                        Utility.loginStatus = true;
                        startActivity(intent);
                        finish();
                    }
                    // Posted to the UI thread so that UserProfile is started from the main thread.
                    // Its argument is ignored because it reads LoginUserId from prefs itself.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new UserProfile().execute(prefs.getString("LoginUserId", null));
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                } else if (strResponse.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utility.alert("Your Account is not active", LoginActivity.this);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                } else if (strResponse.equals("2")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utility.alert("Your Account is BLocked", LoginActivity.this);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                } else if (strResponse.equals("4")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utility.alert("Your Email Id and password combination was incorrect", LoginActivity.this);
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shuts down the client's connection manager whether the request succeeded or
                // threw, releasing its connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the static dialog and animation that Utility.dialogbox set up in
            // onPreExecute, so it depends on that call having run first.
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }

    }

    /**
     * Fetches the logged-in user's profile without any UI and caches its fields under the Menu*
     * keys.
     */
    class UserProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "profileview");
            Log.i("Url", Config.serverUrl + "profileview");
            String responseServer = null;
            try {
                strStatus = prefs.getString("LoginStatus", null);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The user id is taken from prefs, so Login or Social_login must commit
                // LoginUserId before this task runs.
                nameValuePairs.add(new BasicNameValuePair("user_id", prefs.getString("LoginUserId", null)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject jsonObject = new JSONObject(responseServer);
                JSONArray jsonArr = jsonObject.getJSONArray("profile");
                // Each profile entry overwrites the same Menu* keys, so the last entry wins. A
                // missing "amount" or other key throws and leaves the keys already committed in
                // place.
                for(int i=0; i<jsonArr.length(); i++){
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);
                    Log.i("Name", jobjArrDetails.getString("first_name"));
                    Log.i("avatar", jobjArrDetails.getString("avatar"));
                    Log.i("phone_number", jobjArrDetails.getString("phone_number"));
                    Log.i("email", jobjArrDetails.getString("email"));
                    editor.putString("MenuMailid", jobjArrDetails.getString("email"));
                    editor.putString("MenuURl", jobjArrDetails.getString("avatar"));
                    editor.putString("MenuPhone", jobjArrDetails.getString("phone_number"));
                    editor.putString("MenuName", jobjArrDetails.getString("first_name"));
                    editor.putString("MenuAmount", jobjArrDetails.getString("amount"));
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the App Indexing view action for this page; a new but equal action is built for each
     * start and end call.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("SignUp Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object).setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the client before AppIndex start uses it, and onStop ends indexing before
        // disconnecting, so both calls run while the client is connected.
        mGoogleApiClient.connect();
        AppIndex.AppIndexApi.start(mGoogleApiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(mGoogleApiClient, getIndexApiAction());
        mGoogleApiClient.disconnect();
    }

    /**
     * On success, takes the display name as first_name, the account email as Email_id and the
     * photo URL, if present, as prof_image, then starts Social_login. Any exception inside is
     * logged under "Gmail." and Social_login is not started.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.i("login succeed", "login succeed" + result.isSuccess());
        if (result.isSuccess()) {
            try {
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.i("display name:", acct.getDisplayName());
                first_name = acct.getDisplayName();
                Email_id = acct.getEmail();
                Uri photoUrl = acct.getPhotoUrl();
                Log.i("Sammail", Email_id);
                Log.i("display", first_name);
                if (photoUrl != null) {
                    prof_image = photoUrl.toString();
                }
                System.out.println("GoogleSignInAccount: getPhotoUrl: " + prof_image);
                new Social_login().execute(Email_id, first_name);
            } catch (Exception e) {
                Log.i("Gmail.", e.toString());
            }
        } else {
            Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Social sign-in task shared by the Google and Facebook paths. It registers or looks up the
     * account by email, stores the ids, routes by LoginStatus like Login, and then loads the
     * profile.
     */
    class Social_login extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(LoginActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "socialcreate");
            Log.i("Url", Config.serverUrl + "socialcreate");
            String responseServer = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", Email_id));
                nameValuePairs.add(new BasicNameValuePair("first_name", first_name));
                nameValuePairs.add(new BasicNameValuePair("device", "android"));
                nameValuePairs.add(new BasicNameValuePair("token", regid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                // user_id is committed before user_data is parsed, so LoginUserId is kept even if
                // the parsing below fails.
                editor.putString("LoginUserId", json.getString("user_id"));
                editor.commit();
                // getString on an array returns its JSON text. An empty array gives "[]", length
                // 2, so the branch is still taken and only the loop does nothing.
                strResponse = json.getString("user_data");
                JSONArray jsonArray = json.getJSONArray("user_data");
                Log.i("Code", strResponse);
                if (!strResponse.equals("") || strResponse.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobjArrDetails = jsonArray.getJSONObject(i);
                        strAccountid = jobjArrDetails.getString("id");
                        strGroupId = jobjArrDetails.getString("group_id");
                        strUrl = jobjArrDetails.getString("avatar");
                        email = jobjArrDetails.getString("email");
                        Log.i("strAccountid", strAccountid);
                        Log.i("strGroupId", strGroupId);
                        Log.i("strUrl", strUrl);
                        // Each entry overwrites AccountNo, Groupid and url, so with several
                        // entries the last one is kept.
                        editor.putString("AccountNo", jobjArrDetails.getString("id"));
                        editor.putString("Groupid", jobjArrDetails.getString("group_id"));
                        editor.putString("url", jobjArrDetails.getString("avatar"));
                        editor.commit();
                    }
                    strStatus = prefs.getString("LoginStatus", null);
                    Log.i("Login stst", strStatus);
                    if (strStatus.equals("Search")) {
                        // Every success branch clears the Facebook session before leaving, after a
                        // Google sign-in too, so the next Facebook tap asks again.
                        LoginManager.getInstance().logOut();
                        Intent intLogin = new Intent(LoginActivity.this, AllEventDetail.class);
                        Utility.loginStatus = true;
                        editor.putString("Status", "true");
                        editor.commit();
                        intLogin.putExtra("allEventid", prefs.getString("SearchEventId", null));
                        startActivity(intLogin);
                        LoginActivity.this.finish();
                    } else if (strStatus.equals("Home")) {
                        LoginManager.getInstance().logOut();
                        Log.e("mail", email);
                        Intent intLogin = new Intent(LoginActivity.this, EventActivity.class);
                        Utility.loginStatus = true;
                        editor.putString("Status", "true");
                        // The Home branch also stores the returned email as MenuMailid;
                        // UserProfile overwrites it if its own request succeeds.
                        editor.putString("MenuMailid", email);
                        editor.commit();
                        editor.putString("EventPageSteges", "all");
                        editor.commit();
                        startActivity(intLogin);
                        LoginActivity.this.finish();
                    } else if (strStatus.equals("peopleserch")) {
                        LoginManager.getInstance().logOut();
                        Intent intent = new Intent(LoginActivity.this, Customer_Profile.class);
                        Utility.loginStatus = true;
                        editor.putString("Status", "true");
                        editor.commit();
                        startActivity(intent);
                        LoginActivity.this.finish();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new UserProfile().execute(prefs.getString("LoginUserId", null));
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields are emptied each time the activity returns to the foreground, so no typed
        // credentials persist across visits.
        edtPassword.setText("");
        edtEmail.setText("");

    }

    /**
     * Sends strEmailId to the forget-password endpoint and shows the server's "message" text in an
     * alert.
     */
    class Forgotpassword extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(LoginActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "forgetpassword");
            Log.i("Url", Config.serverUrl + "login");
            String responseServer = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("email", strEmailId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                // A reply without "message" throws here, so the dialog is not dismissed and no
                // alert appears.
                final String strMessage = json.getString("message");
                forgetDialog.dismiss();
                // strMessage is final so the UI-thread runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Utility.alert(strMessage, LoginActivity.this);
                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and HomeActivity is then started explicitly.
        super.onBackPressed();
        Intent intBack = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intBack);
    }

    // Get GCM RegId
    public void getRegId() {

        // Registers with GCM on a worker thread and replaces regid with the new id. The returned
        // text, success or error, is only logged in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Creates the GCM instance on first use and reuses it after that.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);


                    msg = "Device registered, registration ID=" + regid;


                    Log.i("GCM", msg);

                } catch (IOException ex) {
                    // If register throws, regid keeps its earlier value and only the error text is
                    // returned.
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
}
