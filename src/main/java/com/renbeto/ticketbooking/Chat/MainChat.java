/*
 * Shows the logged-in user's list of conversations. Each time the screen resumes, it reads the
 * stored login id and, when a connection exists, runs chatHistory. That task posts the id to the
 * server's chat endpoint and fills the parallel lists from the JSON reply. It then binds a
 * Mainchat_Adapter on the UI thread, handing it the reply's server_time so rows can show message
 * ages. The back image opens EventActivity.
 */
package com.renbeto.ticketbooking.Chat;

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
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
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

public class MainChat extends Activity {
    ListView lstMainChat;
    ImageView imgBack;
    SharedPreferences prefs;
    String strChatUserid;
    /**
     * Parallel lists: index i in every list belongs to the same conversation. They are passed to
     * the adapter by reference, so reordering them changes what the list shows; each load makes
     * new ones.
     */
    ArrayList<String> chatName = new ArrayList<String>();
    ArrayList<String> chatImage = new ArrayList<String>();
    ArrayList<String> chatUserid = new ArrayList<String>();
    ArrayList<String> chatEventId = new ArrayList<String>();
    ArrayList<String> chatOwnerid = new ArrayList<String>();
    ArrayList<String> chatMessage = new ArrayList<String>();
    ArrayList<String> chatCount = new ArrayList<String>();
    ArrayList<String> chatDate = new ArrayList<String>();
    String strSeeverTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);
        prefs=getSharedPreferences("Ticket",MODE_PRIVATE);
        lstMainChat=(ListView)findViewById(R.id.lstMainChat);
        imgBack=(ImageView)findViewById(R.id.imgMenu);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intentBack = new Intent(MainChat.this, EventActivity.class);
                    startActivity(intentBack);



            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, not once in onCreate, so a login made while this screen was away
        // is used; it is null when nothing is stored.
        strChatUserid=prefs.getString("LoginUserId",null);

        // Without a connection, only an alert is shown and the list keeps whatever adapter it had.
        if(Utility.hasConnection(MainChat.this)) {
            new chatHistory().execute();
        }else {
            Utility.alert(getResources().getString(R.string.noNetwork),MainChat.this);
        }
    }

    class chatHistory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The matching teardown, dismissing Utility.progressDialog and cancelling
            // Utility.animrotate, happens in onPostExecute.
            Utility.dialogbox(MainChat.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // New lists, so that a reload replaces the earlier rows instead of appending to them,
            // and the lists the shown adapter holds are not changed on this thread.
            chatCount = new ArrayList<String>();
            chatEventId = new ArrayList<String>();
            chatUserid = new ArrayList<String>();
            chatImage = new ArrayList<String>();
            chatName = new ArrayList<String>();
            chatMessage = new ArrayList<String>();
            chatOwnerid = new ArrayList<String>();
            chatDate = new ArrayList<String>();
            HttpClient httpclient = new DefaultHttpClient();
            // A form-encoded POST whose only field is user_id.
            HttpPost httppost = new HttpPost(Config.serverUrl + "chat");
            Log.i("Url", Config.serverUrl + "chat");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strChatUserid));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", "" + nameValuePairs);
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                // The reply must be a JSON object with a server_time string and a message array. A
                // missing key or a non-JSON body throws into the catch below, so no new adapter is
                // set and the previous rows stay on screen.
                final JSONObject json = new JSONObject(responseServer);
                Log.i("server_time",json.getString("server_time"));
                strSeeverTime=json.getString("server_time");

                JSONArray jobjArr=json.getJSONArray("message");
                // Walks the array from last to first; the reverse calls below turn the lists back
                // into server order. For example, server order A,B,C is stored as C,B,A, then
                // becomes A,B,C again. Note that the "online" value is what goes into chatOwnerid.
                for (int i = jobjArr.length()-1; i >=0; i--) {
                    JSONObject jobjArrDetails=jobjArr.getJSONObject(i);
                    chatName.add(jobjArrDetails.getString("name"));
                    chatImage.add(jobjArrDetails.getString("avatar"));
                    chatUserid.add(jobjArrDetails.getString("user_id"));
                    chatOwnerid.add(jobjArrDetails.getString("online"));
                    chatMessage.add(jobjArrDetails.getString("msg"));
                    chatCount.add(jobjArrDetails.getString("msg_count"));
                    chatDate.add(jobjArrDetails.getString("msg_time"));
                }
                // Views may only be touched on the UI thread. The adapter is built before the
                // reversals, but it keeps the same list references, so it sees the reversed order.
                // chatEventId is never filled here, so reversing it does nothing.
                runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            Mainchat_Adapter adapter = new Mainchat_Adapter(MainChat.this,chatCount,chatUserid,chatImage,chatName,chatMessage,chatOwnerid,chatDate,strSeeverTime);
                            Collections.reverse(chatName);
                            Collections.reverse(chatImage);
                            Collections.reverse(chatUserid);
                            Collections.reverse(chatEventId);
                            Collections.reverse(chatOwnerid);
                            Collections.reverse(chatMessage);
                            Collections.reverse(chatCount);
                            Collections.reverse(chatDate);
                            lstMainChat.setAdapter(adapter);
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


            // The result is always null; onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Called on the UI thread after doInBackground returns, whether or not the request
            // succeeded.
            Utility.progressDialog.dismiss();
        Utility.animrotate.cancel();
        }
    }
}
