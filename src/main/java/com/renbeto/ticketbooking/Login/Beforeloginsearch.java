/*
 * Pre-login search screen that shows events and people matching the typed text in two lists. Each
 * edit of the search field cancels a running Search task and starts a new one, which posts the
 * text to the server's eventview endpoint. The task parses the JSON response off the main thread
 * and hands the new lists to fresh adapters on the main thread. The Event and People buttons
 * switch which list is visible, using the strEventarr and strPeoplearr flags set by the last
 * parsed response. Both lists share txtNo for their empty messages.
 */
package com.renbeto.ticketbooking.Login;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.Model.SearchEvent;
import com.renbeto.ticketbooking.Model.Searchpeople;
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

public class Beforeloginsearch extends AppCompatActivity {


    ListView eventsearch, peoplesearch;
    /**
     * strEventarr and strPeoplearr hold the strings "true" or "false". They start as "false", so
     * the buttons show the empty message until a search returns.
     */
    String strCount, strSearch, strEventarr = "false", strPeoplearr = "false";
    Beforeadpter addLAdpter;
    BeforepeopleAdpter addLAdpter1;
    ArrayList<String> addLEventId = new ArrayList<>();
    ArrayList<String> addLEventDate = new ArrayList<>();
    ArrayList<String> addLEventAddress = new ArrayList<>();
    ArrayList<String> addLEvenStartTime = new ArrayList<>();
    ArrayList<String> addLEventEndTime = new ArrayList<>();
    ArrayList<Bitmap> addLEventUrl = new ArrayList<>();
    ArrayList<String> addLEvenName = new ArrayList<>();
    ArrayList<String> addLEventUrlString = new ArrayList<>();
    ArrayList<String> addPeopleName = new ArrayList<>();
    ArrayList<String> addLPeopleImage = new ArrayList<>();

    ArrayList<String> addPepopleUserId = new ArrayList<>();

    /**
     * The current result lists, replaced as a whole on the main thread each time a search
     * finishes.
     */
    List<SearchEvent> searchEvents1 = new ArrayList<>();
    List<Searchpeople> searchpeoples1 = new ArrayList<>();
    Button btnEvent, btnPeople;
    SharedPreferences prefs;
    EditText edtSearch;
    LinearLayout linearSearch;
    String strSercharr;
    TextView txtNo;
    Search search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beforeloginsearch);
        eventsearch = (ListView) findViewById(R.id.ListbfrLogin);
        peoplesearch = (ListView) findViewById(R.id.ListbfrLogin1);
        prefs = getSharedPreferences(
                "Ticket", MODE_PRIVATE);
        edtSearch = (EditText) findViewById(R.id.edtHomeSearch);
        strSercharr = prefs.getString("Searcharr", "");
        linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
        btnEvent = (Button) findViewById(R.id.btnEvent);
        btnPeople = (Button) findViewById(R.id.btnPeople);
        txtNo = (TextView) findViewById(R.id.txtNo);
        // A task exists before the first keystroke, so the status check in onTextChanged never
        // sees null. That first instance is PENDING, not RUNNING, so nothing is cancelled on the
        // first edit.
        search = new Search();
        btnEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the last response had no events, shows "No event found" and hides both lists;
                // otherwise shows only the event list.
                if (strEventarr.equals("false")) {
                    txtNo.setText("No event found");
                    txtNo.setVisibility(View.VISIBLE);
                    peoplesearch.setVisibility(View.GONE);
                    eventsearch.setVisibility(View.GONE);
                } else {
                    txtNo.setVisibility(View.GONE);
                    peoplesearch.setVisibility(View.GONE);
                    eventsearch.setVisibility(View.VISIBLE);
                }
            }
        });
        btnPeople.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same logic as the Event button, applied to the people list and strPeoplearr.
                if (strPeoplearr.equals("false")) {
                    txtNo.setText("No people found");
                    txtNo.setVisibility(View.VISIBLE);
                    peoplesearch.setVisibility(View.GONE);
                    eventsearch.setVisibility(View.GONE);
                } else {
                    txtNo.setVisibility(View.GONE);
                    peoplesearch.setVisibility(View.VISIBLE);
                    eventsearch.setVisibility(View.GONE);
                }

            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The button row is shown only while the field has text. Clearing the field hides
                // it but still sends a search, with the empty string as the query.
                if (s.length() > 0) {
                    linearSearch.setVisibility(View.VISIBLE);

                } else {
                    linearSearch.setVisibility(View.GONE);
                }
                if (Utility.hasConnection(Beforeloginsearch.this)) {

                    // strSearch is passed to the task, which sends it; a later keystroke does not
                    // change the query a running task sends.
                    strSearch = s.toString();
                    // Only a RUNNING task is cancelled; a FINISHED one is simply replaced.
                    // cancel(true) also asks for the worker thread to be interrupted.
                    if(search.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        search.cancel(true);
                        Log.i("Search","Search");
                    }
                    // An AsyncTask can be executed only once, so each keystroke needs a new
                    // instance.
                    search = new Search();
                    search.execute(strSearch);
                    Log.i("Search1","Search1");
                } else {
                    // With no connection, only an alert is shown and both lists keep their
                    // previous content.
                    Utility.alert(getResources().getString(R.string.noNetwork), Beforeloginsearch.this);
                }

            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    class Search extends AsyncTask<String, Void, String> {


        /**
         * Loop flag for doInBackground. It is volatile because onCancelled writes it on the main
         * thread while the worker thread reads it.
         */
        private volatile boolean running = true;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
        /**
         * onCancelled runs only after doInBackground returns; a cancelled task shows no results,
         * as the UI update checks isCancelled.
         */
        protected void onCancelled()
        {
            running=false;
        }


        @Override
        protected String doInBackground(String... params) {
            // Sends the request once: the loop ends when the response has parsed or on any error
            while (running) {
                // Each pass uses a new client; the finally block shuts down its connection manager
                // whether the pass succeeded or threw.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Config.serverUrl + "eventview");
                Log.i("Url", Config.serverUrl + "eventview");
                try {

                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    // params[0] is the field text from the keystroke that started this task.
                    nameValuePairs.add(new BasicNameValuePair("search", params[0]));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    Log.i("ArrayValue", nameValuePairs + "");
                    HttpResponse response = httpclient.execute(httppost);


                    InputStream inputStream = response.getEntity().getContent();
                    InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                    String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                    Log.i("response::::::::", responseServer);

                    JSONObject json = new JSONObject(responseServer);
                    // Every key read with getString or getJSONArray must be present. A missing
                    // field throws, and the task ends with the lists as they were.
                    strCount = json.getString("count");
                    // The count is only logged; the flags and lists below come from the arrays
                    // themselves.
                    Log.i("STRCount", strCount);


                    JSONArray jsonArr = json.getJSONArray("events");
                    // An empty events array sets strEventarr to "false", which both the Event
                    // button and the UI update below read as no events.
                    if (jsonArr.length() == 0) {
                        strEventarr = "false";
                    } else {
                        strEventarr = "true";
                    }

                    // The rows are parsed into new lists here. The lists that the adapters on screen
                    // hold are replaced on the main thread, never changed on this one.
                    final List<SearchEvent> searchEvents = new ArrayList<>();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jobjArrDetails = jsonArr.getJSONObject(i);
                        SearchEvent searchEvent = new SearchEvent();
                        searchEvent.setAddLEventId(jobjArrDetails.getString("id"));
                        searchEvent.setAddLEvenName(jobjArrDetails.getString("name"));
                        searchEvent.setAddLEventDate(jobjArrDetails.getString("date"));
                        // The address is six fields joined by single spaces. For example, "12 Main
                        // St", "", "Pune", "MH", "India" and "411001" give "12 Main St  Pune MH
                        // India 411001", with a double space where the field is empty.
                        searchEvent.setAddLEventAddress(jobjArrDetails.getString("address1") + " " + jobjArrDetails.getString("address2") + " " + jobjArrDetails.getString("city") + " " + jobjArrDetails.getString("state") + " " + jobjArrDetails.getString("country") + " " + jobjArrDetails.getString("country_pin"));
                        searchEvent.setAddLEvenStartTime(jobjArrDetails.getString("starttime"));
                        searchEvent.setAddLEventEndTime(jobjArrDetails.getString("endtime"));
                        searchEvent.setAddLEventUrl(jobjArrDetails.getString("image"));

                        searchEvents.add(searchEvent);
                    }
                    // By this point strEventarr already reflects the new response, even if reading
                    // user_details then throws and the lists stay as they were.
                    JSONArray jsonArrr = json.getJSONArray("user_details");
                    if (jsonArrr.length() == 0) {
                        strPeoplearr = "false";
                    } else {
                        strPeoplearr = "true";
                    }

                    final List<Searchpeople> searchpeoples = new ArrayList<>();
                    for (int j = 0; j < jsonArrr.length(); j++) {
                        JSONObject jobjArrDetails = jsonArrr.getJSONObject(j);
                        Searchpeople searchpeople = new Searchpeople();
                        // Only first_name is stored as the person's name.
                        searchpeople.setAddPeopleName(jobjArrDetails.getString("first_name"));
                        searchpeople.setAddLPeopleImage(jobjArrDetails.getString("avatar"));
                        searchpeople.setAddPepopleUserId(jobjArrDetails.getString("user_id"));
                        searchpeoples.add(searchpeople);
                    }
                    // One UI update once both arrays have parsed. Each list gets a new adapter, so an
                    // empty result empties its list and shows its text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A newer keystroke cancelled this task: its results are stale.
                            if (isCancelled()) return;
                            searchEvents1 = searchEvents;
                            searchpeoples1 = searchpeoples;
                            addLAdpter = new Beforeadpter(Beforeloginsearch.this, Beforeloginsearch.this, searchEvents1);
                            eventsearch.setAdapter(addLAdpter);
                            addLAdpter1 = new BeforepeopleAdpter(Beforeloginsearch.this, Beforeloginsearch.this, searchpeoples1);
                            peoplesearch.setAdapter(addLAdpter1);
                            // The event branch runs first and the people branch second, and both
                            // write txtNo. If there are events but no people, the screen ends with
                            // "No People found" showing. If there are no events but some people,
                            // "No event found" stays visible.
                            if (strEventarr.equals("false")) {
                                txtNo.setText("No event found");
                                txtNo.setVisibility(View.VISIBLE);
                            } else {
                                txtNo.setVisibility(View.GONE);

                                // Hides the people list, so a search that finds events shows the
                                // event list rather than the people list.
                                peoplesearch.setVisibility(View.GONE);
                                // The adapter was just created with this list, so this call only
                                // triggers a redraw.
                                addLAdpter.notifyDataSetChanged();


                            }
                            try {
                                if (strPeoplearr.equals("false")) {
                                    txtNo.setText("No People found");
                                    txtNo.setVisibility(View.VISIBLE);
                                } else {
                                    addLAdpter1.notifyDataSetChanged();

                                }
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);

                            }
                        }
                    });
                    // Clearing running after one pass ends the loop; the catch does the same on
                    // failure.
                    running = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    running = false;
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }

            // Results reach the screen only through the runOnUiThread block, so the return value
            // is null and onPostExecute has nothing to do.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);


        }
    }
}
