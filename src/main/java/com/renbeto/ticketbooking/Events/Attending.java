/*
 * Fetches and lists the people who answered "attend" or "maybe" for one event. onCreate reads the
 * heading, event id and all-event id from the launching intent. It then sets the title, wires the
 * back button and starts chatHistory. chatHistory clears the shared name, image and user-id lists
 * and posts event_id and type to the attendmaybedetail endpoint. It fills the lists from the
 * "detail" JSON array and hands them to Attending_Adapter on the UI thread. The progress dialog
 * shown in onPreExecute is dismissed in onPostExecute.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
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

/**
 * Lists attendees of one event, either "attend" or "maybe", from the extras "heading", "eventid"
 * and "allEventid".
 */
public class Attending extends AppCompatActivity
{
    /**
     * Filled by chatHistory with an Attending_Adapter built over chatUserid, chatImage and
     * chatName.
     */
    ListView lstMainChat;

    SharedPreferences prefs;
    /**
     * Parallel lists indexed by attendee position; chatHistory fills only chatName, chatImage and
     * chatUserid, and only clears the others.
     */
    ArrayList<String> chatName = new ArrayList<String>();
    ArrayList<String> chatImage = new ArrayList<String>();
    ArrayList<String> chatUserid = new ArrayList<String>();
    ArrayList<String> chatEventId = new ArrayList<String>();
    ArrayList<String> chatOwnerid = new ArrayList<String>();
    ArrayList<String> chatMessage = new ArrayList<String>();
    ArrayList<String> chatCount = new ArrayList<String>();
    ArrayList<String> chatDate = new ArrayList<String>();
    String strChatUserid, strSeeverTime,alleventid;
   /**
    * heading picks both the title and the type sent to the server; any value other than "attend"
    * is treated as "maybe".
    */
   String heading,eventid;
    TextView textView;
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attending);
        // Opens the same "Ticket" preferences file, in private mode, that Attending_Adapter opens.
        prefs = getSharedPreferences("Ticket",MODE_PRIVATE);
        lstMainChat=(ListView)findViewById(R.id.lstMainChat);


        imgBack = (ImageView) findViewById(R.id.imgMenu);
        textView=(TextView)findViewById(R.id.heading);
        Intent iin= getIntent();
        Bundle b = iin.getExtras();



        if(b!=null)
        {
            heading =(String) b.get("heading");
            eventid=(String)b.get("eventid");
            alleventid =(String)b.get("allEventid");
            // "attend" gives the title "Attending"; any other heading gives "Maybe".
            if(heading.equals("attend")) {
                textView.setText("Attending");
            }else{
                textView.setText("Maybe");
            }


        }
        // Back opens AllEventDetail with alleventid under the key "allEventid".
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Attending.this, AllEventDetail.class);
                i.putExtra("allEventid",alleventid);
                startActivity(i);
            }
        });



        // Started last, after heading and eventid are read, because doInBackground uses both.
        new chatHistory().execute();
    }
    /**
     * Runs the network fetch off the UI thread and posts the resulting adapter back to it.
     */
    class chatHistory extends AsyncTask<String,Void,String>
    {

        protected void onPreExecute()
        {
            super.onPreExecute();
            // Utility shows the dialog here; onPostExecute later closes it through
            // Utility.progressDialog and Utility.animrotate.
            Utility.dialogbox(Attending.this);
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Cleared first so that a later run starts from empty lists instead of appending to
            // earlier results.
            chatCount.clear();
            chatEventId.clear();
            chatUserid.clear();
            chatImage.clear();
            chatName.clear();
            chatMessage.clear();
            chatOwnerid.clear();
            chatDate.clear();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl+"attendmaybedetail");
            try
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("event_id",eventid));
                if(heading.equals("attend")) {
                    nameValuePairs.add(new BasicNameValuePair("type", "attend"));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("type", "maybe"));
                }
                // Sends the pairs as a form-encoded body, for example event_id plus type=attend.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", "" + nameValuePairs);
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                // Expects an object whose "detail" array holds objects with first_name, avatar and
                // user_id. A missing key throws a JSONException, which is caught below before
                // runOnUiThread is reached, so no adapter is set.
                JSONObject jobj = new JSONObject(responseServer);
                JSONArray jobjArr = jobj.getJSONArray("detail");
                for (int i = 0; i < jobjArr.length(); i++)
                {
                    JSONObject jobjArrDetails = jobjArr.getJSONObject(i);
                    chatName.add(jobjArrDetails.getString("first_name"));
                    chatImage.add(jobjArrDetails.getString("avatar"));
                    chatUserid.add(jobjArrDetails.getString("user_id"));

                }
                // ListView.setAdapter must run on the UI thread, so it is posted there from the
                // background thread.
                runOnUiThread(new Runnable()
                {
                    public void run() {

                        try {
                            // The adapter keeps references to these same lists, so reversing them
                            // after construction still changes what it shows. Server order A, B, C
                            // is listed as C, B, A. All three lists are reversed together, so
                            // index i still pairs one name, image and id.
                            Attending_Adapter adapter = new Attending_Adapter(Attending.this, chatUserid, chatImage, chatName);
                            Collections.reverse(chatName);
                            Collections.reverse(chatImage);
                            Collections.reverse(chatUserid);
                            lstMainChat.setAdapter(adapter);
                        }catch (Exception ee){
                            Log.i("Response",""+ee);
                        }
                    }
                });


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute only closes the dialog.
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs after both success and failure, because doInBackground catches every exception.
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }
    }

}
