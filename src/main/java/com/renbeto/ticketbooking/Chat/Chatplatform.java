/*
 * Shows one chat thread between the logged-in user ("LoginUserId") and the partner whose id, name
 * and picture other screens saved in the "Ticket" preferences. When the screen opens, ChatDetail
 * loads the whole history if the device is online. The Send button starts SendMessage; when that
 * task finishes it clears the input and starts a new ChatDetail. The list is therefore always
 * rebuilt from the server's copy, and nothing is added locally. Both tasks share the activity's id
 * and message fields and Utility's static progress dialog. Each task opens that dialog in
 * onPreExecute and closes it in onPostExecute.
 */
package com.renbeto.ticketbooking.Chat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.renbeto.ticketbooking.gcm.MyFirebaseMessagingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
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
 * The conversation with the user saved in prefs "ChatUserid", "ChatName" and "ChatUserImage":
 * messages from "chatdetail" (oldest first), and a field that sends through "sendmessage".
 */
public class Chatplatform extends Activity {

    ListView lstChat;
    ImageView imgBack, imgChatUser;
    TextView txtChatName;
    EditText edtMessage;
    Button btnSend;
    SharedPreferences prefs;
    /**
     * The two ids are read once in onCreate and are null if the preferences lack them. strMessage
     * is set by the click handler before SendMessage starts, and that task's background thread
     * reads it.
     */
    String strUserId, strToId, strMessage;
    /**
     * ChatDetail replaces this list as a whole. It starts empty, so if the first load fails the
     * screen shows an empty list.
     */
    ArrayList<Chatmessagedetail> messageList = new ArrayList<Chatmessagedetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatplatform);
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        strUserId = prefs.getString("LoginUserId", null);
        strToId = prefs.getString("ChatUserid", null);

        lstChat = (ListView) findViewById(R.id.lstChat);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgChatUser = (ImageView) findViewById(R.id.imgChatUser);
        txtChatName = (TextView) findViewById(R.id.txtChatName);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        btnSend = (Button) findViewById(R.id.btnSend);

        txtChatName.setText(prefs.getString("ChatName", null));
        Glide.with(Chatplatform.this).load(prefs.getString("ChatUserImage", null)).thumbnail(0.5f).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgChatUser);

        // When the device is offline, no request is made and the list stays empty until the user
        // sends a message while online.
        if (Utility.hasConnection(Chatplatform.this)) {
            new ChatDetail().execute();
        } else {
            Utility.alert(getResources().getString(R.string.noNetwork), Chatplatform.this);
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces becomes "" and gets the
                // error instead of being sent.
                strMessage = edtMessage.getText().toString().trim();
                if (strMessage.length() == 0) {
                    edtMessage.setError("Please enter a message");
                } else if (Utility.hasConnection(Chatplatform.this)) {
                    // Each tap starts a new task. AsyncTask.execute runs tasks one after another,
                    // so a send and the reload it triggers never overlap with each other.
                    new SendMessage().execute();
                } else {
                    Utility.alert(getResources().getString(R.string.noNetwork), Chatplatform.this);
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Mainchat_Adapter turns notifications off on the way in; they come back on when this closes. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyFirebaseMessagingService.notishow = true;
    }

    /**
     * Posts user_id and to_id to "chatdetail" and turns each entry of the "message" array into a
     * Chatmessagedetail. On the UI thread it then splits them into the parallel lists that
     * chat_Adpter takes.
     */
    class ChatDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in Utility's static fields, and onPostExecute closes whatever
            // dialog those fields hold at that moment.
            Utility.dialogbox(Chatplatform.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "chatdetail");
            Log.i("Url", Config.serverUrl + "chatdetail");
            // Entries are collected in a local list and swapped in only after every entry has
            // parsed. A missing key in, say, entry 3 throws before the swap, so messageList keeps
            // its previous contents.
            ArrayList<Chatmessagedetail> list = new ArrayList<Chatmessagedetail>();
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                nameValuePairs.add(new BasicNameValuePair("to_id", strToId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);

                // The expected reply is an object whose "message" array holds objects with
                // from_id, to_id, rec_message, time and msg_time.
                JSONArray jarrMessage = new JSONObject(responseServer).getJSONArray("message");
                for (int i = 0; i < jarrMessage.length(); i++) {
                    JSONObject jobjMessage = jarrMessage.getJSONObject(i);
                    Chatmessagedetail detail = new Chatmessagedetail();
                    detail.setFrom_id(jobjMessage.getString("from_id"));
                    detail.setTo_id(jobjMessage.getString("to_id"));
                    detail.setRec_message(jobjMessage.getString("rec_message"));
                    detail.setTime(jobjMessage.getString("time"));
                    detail.setMsg_time(jobjMessage.getString("msg_time"));
                    list.add(detail);
                }
                messageList = list;
            } catch (Exception e) {
                // Any failure (network error, a reply that isn't JSON, a missing key) is only
                // logged. onPostExecute then redraws the last history that loaded, or an empty
                // list.
                e.printStackTrace();
            }
            // The result is always null; onPostExecute reads messageList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
            // The three lists are index-aligned, so entry i of each comes from the same message.
            // The two time fields are not passed to the adapter.
            ArrayList<String> senderIds = new ArrayList<String>();
            ArrayList<String> ownerIds = new ArrayList<String>();
            ArrayList<String> messages = new ArrayList<String>();
            for (Chatmessagedetail detail : messageList) {
                senderIds.add(detail.getFrom_id());
                ownerIds.add(detail.getTo_id());
                messages.add(detail.getRec_message());
            }
            lstChat.setAdapter(new chat_Adpter(Chatplatform.this, senderIds, ownerIds, messages));
            // Jumps to the newest message at the bottom. For example, 12 messages select index 11.
            lstChat.setSelection(messages.size() - 1);
        }
    }

    /**
     * Posts the typed text from the own id to the partner's id through "sendmessage". Afterwards
     * it reloads the thread instead of adding the message locally.
     */
    class SendMessage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Chatplatform.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "sendmessage");
            Log.i("Url", Config.serverUrl + "sendmessage");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("from_id", strUserId));
                nameValuePairs.add(new BasicNameValuePair("to_id", strToId));
                // The text is Java-escaped before form encoding, so a line break is sent as a
                // backslash followed by n, and a double quote as a backslash followed by a quote.
                nameValuePairs.add(new BasicNameValuePair("message", StringEscapeUtils.escapeJava(strMessage)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                // The reply is only logged and never checked. onPostExecute runs the same way
                // whether or not the server stored the message.
                Log.i("response::::::::", inputStreamToStringExample.getStringFromInputStream(inputStream));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
            // The input is cleared even when the send failed. The reload that follows shows the
            // message only if the server kept it.
            edtMessage.setText("");
            // The new task opens its own dialog, because this task's dialog has just been closed
            // above.
            new ChatDetail().execute();
        }
    }
}
