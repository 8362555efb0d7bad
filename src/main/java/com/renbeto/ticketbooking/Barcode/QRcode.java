/*
 * Fetches the logged-in user's event list from the server's "myeventdetail" endpoint and shows it
 * in a list, or an alert when there is none. onCreate reads the user id stored under "LoginUserId"
 * in the "Ticket" preferences and starts MyeventService only when Utility.hasConnection reports a
 * connection. The task clears and refills four parallel lists from the JSON "upcoming" array and
 * records in strQrArr whether it had entries. It then posts a UI runnable that builds an
 * Upcoming_Adpter or shows the alert. The back image opens EventActivity.
 */
package com.renbeto.ticketbooking.Barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Events.Upcoming_Adpter;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class QRcode extends Activity {

    ListView lstQRCODE;
    ImageView imgBack;
    /**
     * Holds "false" after a response whose "upcoming" array had entries and "true" after an empty
     * one; the UI step builds the list only for "false".
     */
    String strQrArr;
    String strstatus;
    SharedPreferences prefs;
    String struserId;
    /**
     * The four lists run in parallel: index i in each holds the image, name, first_name and id of
     * the i-th "upcoming" entry, and QrImage, QrName and QrId are the ones handed to the adapter.
     */
    ArrayList<String> QrName = new ArrayList<String>();
    ArrayList<String> QrUsername = new ArrayList<String>();
    ArrayList<String> QrImage = new ArrayList<String>();
    ArrayList<String> QrId = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        struserId = prefs.getString("LoginUserId", null);

        lstQRCODE = (ListView) findViewById(R.id.lstQRCODE);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        // This string is passed unchanged to Upcoming_Adpter along with the lists.
        strstatus = "QR";
        // Without a connection no request is made, so the list stays empty and only the no-network
        // alert appears.
        if (Utility.hasConnection(QRcode.this))

        {

            new MyeventService().execute();

        } else {
            Utility.alert(getResources().getString(R.string.noNetwork), QRcode.this);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("SampleSample", "INCOMING");
                // A new EventActivity is started rather than this activity being finished.
                Intent intentback = new Intent(QRcode.this, EventActivity.class);
                startActivity(intentback);
            }
        });

    }

    /**
     * The UI work happens through runOnUiThread inside doInBackground, and the returned value is
     * always null.
     */
    class MyeventService extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Utility.dialogbox shows the progress dialog that onPostExecute later closes through
            // Utility.progressDialog and Utility.animrotate.
            Utility.dialogbox(QRcode.this);

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "myeventdetail");
            Log.i("Url", Config.serverUrl + "myeventdetail");
            HttpResponse response = null;
            String responseServer;
            try {
                // Clearing first keeps a second run of the task from appending duplicates to the
                // lists already shown.
                QrName.clear();
                QrUsername.clear();
                QrImage.clear();
                QrId.clear();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // user_id is the value read in onCreate, which is null when no login id was
                // stored.
                nameValuePairs.add(new BasicNameValuePair("user_id", struserId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", "" + nameValuePairs);
                response = httpclient.execute(httppost);
                InputStream inputStream = null;
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                responseServer = InputStreamToStringExample
                        .getStringFromInputStream(inputStream);

                Log.i("response::::::::", responseServer);


                JSONObject json = new JSONObject(responseServer);

                // Any id other than "1" leaves strQrArr unchanged, so on a first run it is null
                // and the UI step says no events were found.
                if (json.getString("id").equals("1")) {
                    JSONArray jarrUp = json.getJSONArray("upcoming");

                    // For "upcoming": [{...},{...}] the loop appends two entries to each list and
                    // strQrArr becomes "false"; for "upcoming": [] nothing is added and it becomes
                    // "true".
                    if (jarrUp.length() != 0) {
                        strQrArr = "false";
                        for (int i = 0; i < jarrUp.length(); i++) {

                            JSONObject jobjArrDetails = jarrUp.getJSONObject(i);
                            QrImage.add(jobjArrDetails.getString("image"));
                            QrName.add(jobjArrDetails.getString("name"));
                            QrUsername.add(jobjArrDetails.getString("first_name"));
                            QrId.add(jobjArrDetails.getString("id"));
                            Log.i("QrStatus", "" + QrId);

                        }

                    } else {
                        strQrArr = "true";
                    }
                }
                // The adapter must be set on the UI thread, so this runnable is posted from the
                // worker thread.
                QRcode.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if ("false".equals(strQrArr)) {
                                Upcoming_Adpter adapter = new Upcoming_Adpter(QRcode.this, QrImage, QrName, QrId, strstatus);
                                lstQRCODE.setAdapter(adapter);
                            }
                            else
                            {
                                Utility.alert("No events found", QRcode.this);
                            }
                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }
    }
}
