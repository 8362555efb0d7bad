/*
 * Fetches and lists the notifications for the user id stored under LoginUserId. onCreate reads
 * that id and starts the Notification task, which posts it to the server's mynotification endpoint
 * on a worker thread. The task parses the JSON reply into three parallel lists and hands them to a
 * Notification_Adpter on the UI thread. The lists are activity fields shared by the background
 * task, the UI runnable and the adapter, which keeps references to them rather than copies.
 * Utility.dialogbox is called before the request and Utility.dialogbox1 after it, whatever the
 * outcome.
 */
package com.renbeto.ticketbooking.Mynotification;

import android.app.Activity;
import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class MainNotification extends Activity {
    ListView istNotification;
    SharedPreferences prefs;
    ImageView imgBack;
    /**
     * NotMessage, NotId and Notimage are appended together for each JSON entry, so one index
     * refers to the same notification in all three; the adapter relies on that alignment.
     */
    ArrayList<String> NotMessage = new ArrayList<String>();
    ArrayList<String> Notimage = new ArrayList<String>();
    String strUserId;
    ArrayList<String> NotId = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_notification);

        istNotification = (ListView) findViewById(R.id.istNotification);
        prefs = getSharedPreferences("Ticket", Context.MODE_PRIVATE);
        // Null when nothing has been saved under LoginUserId.
        strUserId = prefs.getString("LoginUserId", null);
        imgBack = (ImageView) findViewById(R.id.imgLoginBack);
        // The id is passed as the task argument, but doInBackground reads the strUserId field,
        // which holds the same value.
        new Notification().execute(strUserId);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens EventActivity with a plain intent instead of calling finish().
                Intent intentBack = new Intent(MainNotification.this, EventActivity.class);
                startActivity(intentBack);
            }
        });

    }

    /**
     * Runs the request off the main thread; its String result is always null, so onPostExecute
     * only serves to call dialogbox1.
     */
    class Notification extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(MainNotification.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "mynotification");
            Log.i("Url", Config.serverUrl + "mynotification");

            try {
                NotMessage.clear();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Sent as a URL-encoded form body with the single field user_id.
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", "" + nameValuePairs);

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample obj = new InputStreamToStringExample();
                String responseServer = obj.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject jobj = new JSONObject(responseServer);
                // A reply whose id is anything but "1" leaves the list without an adapter, so
                // nothing is shown; a reply with no id makes getString throw into the catch below.
                if (jobj.getString("id").equals("1")) {
                    JSONArray jarr = jobj.getJSONArray("notify");

                    // Each entry needs my_note, f_id and my_image; a missing key throws partway
                    // through, leaving earlier entries in the lists with no adapter set.
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jobjArrDetails = jarr.getJSONObject(i);
                        Log.i("jarrjarr", jobjArrDetails.getString("my_note"));
                        NotMessage.add(jobjArrDetails.getString("my_note"));
                        NotId.add(jobjArrDetails.getString("f_id"));
                        Notimage.add(jobjArrDetails.getString("my_image"));

                    }
                    // The adapter is attached through runOnUiThread because views may only be
                    // touched on the main thread.
                    MainNotification.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Notification_Adpter addAdpter = new Notification_Adpter(MainNotification.this, NotMessage,NotId, Notimage);
                                istNotification.setAdapter(addAdpter);
                            } catch (Exception ee) {
                                Log.i("Response", ee + "");
                            }
                        }
                    });


                }
            } catch (Exception e) {
                // Network, HTTP and JSON failures are only printed; the task returns normally, so
                // onPostExecute still runs.
                e.printStackTrace();
            }


            return null;

        }

        /**
         * Runs on the UI thread after doInBackground on every path, since no exception escapes it.
         */
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
           Utility.dialogbox1();
        }
    }
}
