/*
 * Shows one event's details, fetched from the server by the id in the launching intent, and lets
 * the user mark attend or maybe, buy tickets, chat with the poster or open the poster's profile.
 * onCreate binds the views, starts AllEventDetails and wires the click handlers. AllEventDetails
 * posts to eventdetail, writes the parsed values into the activity's fields on the background
 * thread, then applies them to the views, images and map on the UI thread. The buy, chat and
 * profile handlers copy those fields into the "Ticket" SharedPreferences before starting the next
 * screen, so they rely on the fetch having finished. AttenMaybe posts the chosen response and
 * refreshes the two counts.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeto.ticketbooking.Chat.Chatplatform;
import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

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

/**
 * Detail screen for a single event; nearly all state lives in plain fields that the background
 * tasks fill and the click handlers read.
 */
public class AllEventDetail extends FragmentActivity {
    /**
     * Filled from the first fetch's detail array; each stays null until AllEventDetails has parsed
     * a successful response.
     */
    String strAdd1, strAdd2, strCity, strState, strCounty, strPincode, strDate, strOrgName, strOrgMail, strOrgPhone, strOrgAdd;
    String strDesc, strEventName, strEventId, strAttMay, strAtten, strMaybe, strAllEventid, strUrl;
    Button btnBuy, btnAtten, btnMaybe;
    TextView txtEventName, txtEvenDate, txtTime, txtDesc, txtAddress;
    TextView txtOrgNameView, txtOrgMailView, txtOrgPhonelView, txtOrgAddView, txtAtten, txtMaybe, txtAtten1, txtMaybe1, txt_posted_person;
    ImageView imgEvent, imgBack, imgChat;
    ScrollView mainScrollView;
    ImageView user_image;
    Button view_profile;
    String strVprice, strcurrencytype, strSPrice;
    String str_profile, str_username;

    LinearLayout FragmetLayer;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private GoogleMap googleMap;
    String strStarttime, strEndTime;
    /**
     * StrLat and strLang keep the server's raw coordinate strings; latitude and longitude are
     * parsed from them and drive the map marker.
     */
    String strUserId, StrLat, strLang;
    double latitude, longitude;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_event_detail);
        mainScrollView = (ScrollView) findViewById(R.id.linearEvent);
        // Both prefs and editor point at the same private "Ticket" file, so values the editor
        // commits here can be read back through prefs.
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        this.editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        txtEventName = (TextView) findViewById(R.id.Header);
        // The marquee only scrolls while the view is selected and single-line, which is why the
        // next two calls follow.
        txtEventName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtEventName.setSelected(true);
        txtEventName.setSingleLine(true);
        txtEvenDate = (TextView) findViewById(R.id.txtAddEventDate);
        txtTime = (TextView) findViewById(R.id.txtAddEventTime);
        txtAtten = (TextView) findViewById(R.id.txtAttenNo);
        txtMaybe = (TextView) findViewById(R.id.txtMaybeNo);
        txtAtten1 = (TextView) findViewById(R.id.txtAtten);
        txtMaybe1 = (TextView) findViewById(R.id.txtmaybe);
        txtDesc = (TextView) findViewById(R.id.txtAddDesc);
        txtAddress = (TextView) findViewById(R.id.txtEventLocation);

        txtOrgNameView = (TextView) findViewById(R.id.txtOrgNameView);
        txtOrgMailView = (TextView) findViewById(R.id.txtOrgMailView);
        txtOrgPhonelView = (TextView) findViewById(R.id.txtOrgPhonelView);
        txtOrgAddView = (TextView) findViewById(R.id.txtOrgAddView);
        imgEvent = (ImageView) findViewById(R.id.imgEventimage);
        imgBack = (ImageView) findViewById(R.id.imgLoginBack);
        imgChat = (ImageView) findViewById(R.id.imgChat);

        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnAtten = (Button) findViewById(R.id.btnAtten);
        btnMaybe = (Button) findViewById(R.id.btnMaybe);
        view_profile = (Button) findViewById(R.id.btn_view_profile);
        txt_posted_person = (TextView) findViewById(R.id.txt_posted_by);
        user_image = (ImageView) findViewById(R.id.img_posted_person);
        // The launching intent must carry extras with "allEventid"; without any extras,
        // getExtras() returns null and onCreate fails here.
        strAllEventid = getIntent().getExtras().getString("allEventid");
        // The fetch starts before the listeners below are attached, and it fills the fields they
        // read; a click before it finishes sees null values.
        new AllEventDetails().execute(strAllEventid);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllEventDetail.this, EventActivity.class);
                // The flag is committed before EventActivity starts; onBackPressed writes the same
                // value.
                editor.putString("EventPageSteges", "all");
                editor.commit();
                startActivity(intent);
            }
        });
        btnAtten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AttenMaybe reads strAttMay as its "type" parameter, so it has to be set before
                // execute is called.
                strAttMay = "attend";
                new AttenMaybe().execute();
            }
        });
        btnMaybe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAttMay = "maybe";
                new AttenMaybe().execute();
            }
        });
        //////////////////////////////////////BUY OUT/////////////////////////////////////////////////////////
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the fetched event into the shared preferences for Event_pre_cal; if the
                // fetch has not finished, Java string concatenation stores "null" text in the
                // joined values.
                editor.putString("PayTITLE", strEventName);
                editor.putString("PayVIPprice", strVprice);
                editor.putString("PaySdtprice", strSPrice);
                editor.putString("PayCurrencyType", strcurrencytype);
                editor.putString("PayEventDate", strDate);
                // For example, starttime "10:00" and endtime "12:00" are stored as "10:00 To
                // 12:00".
                editor.putString("PayEventTime", strStarttime + " To " + strEndTime);

                editor.putString("PayEventAdd", strAdd1 + strAdd2 + strCity + strState + strCounty + strPincode);
                // Two ids are passed on: strEventId is the "id" from the detail response, and
                // strAllEventid is the id this screen was opened with.
                editor.putString("payEventid", strEventId);
                editor.putString("payallEventid", strAllEventid);
                editor.commit();
                Intent intent = new Intent(AllEventDetail.this, Event_pre_cal.class);
                startActivity(intent);
            }
        });
        txtMaybe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("heading", "maybe");
                // The maybe count and its label both open Attending with heading "maybe".
                Intent i1 = new Intent(AllEventDetail.this, Attending.class);

                i1.putExtra("heading", "maybe");
                i1.putExtra("eventid", strEventId);
                i1.putExtra("allEventid", strAllEventid);
                startActivity(i1);
            }
        });
        // The attend count and its label (txtAtten1, below) both open Attending with heading
        // "attend" and the same two ids.
        txtAtten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("heading", "attend");
                Intent i1 = new Intent(AllEventDetail.this, Attending.class);
                i1.putExtra("heading", "attend");
                i1.putExtra("eventid", strEventId);
                i1.putExtra("allEventid", strAllEventid);
                startActivity(i1);
            }
        });
        txtMaybe1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("heading", "maybe");
                Intent i1 = new Intent(AllEventDetail.this, Attending.class);
                i1.putExtra("heading", "maybe");
                i1.putExtra("eventid", strEventId);
                i1.putExtra("allEventid", strAllEventid);
                startActivity(i1);
            }
        });
        txtAtten1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("heading", "attend");
                Intent i1 = new Intent(AllEventDetail.this, Attending.class);
                i1.putExtra("heading", "attend");
                i1.putExtra("eventid", strEventId);
                i1.putExtra("allEventid", strAllEventid);
                startActivity(i1);
            }
        });
        imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllEventDetail.this, Chatplatform.class);
                // Hands the poster's user_id, avatar and username to Chatplatform through the
                // shared preferences.
                editor.putString("ChatUserid", strUserId);
                editor.putString("ChatUserImage", str_profile);
                editor.putString("ChatName", str_username);
                editor.commit();
                startActivity(intent);
            }
        });
        view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AllEventDetail.this, Customer_Profile.class);
                // Stores the poster's id, not the signed-in user's id, under LoginIduser before
                // opening Customer_Profile.
                editor.putString("LoginIduser", strUserId);
                editor.commit();
                startActivity(i);
            }
        });

    }

    public void attending(View view) {

    }

    public void maybe(View view) {

    }


    /**
     * Loads the event shown on this screen; it runs once, from onCreate.
     */
    class AllEventDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with Utility.dialogbox1 in onPostExecute. That still runs when the request
            // fails, because doInBackground catches every exception and returns null.
            Utility.dialogbox(AllEventDetail.this);
        }

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "eventdetail");
            Log.i("Url", Config.serverUrl + "eventdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Sends the field strAllEventid rather than param[0]; onCreate passes the same
                // value to execute.
                nameValuePairs.add(new BasicNameValuePair("id", strAllEventid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                JSONObject json = new JSONObject(responseServer);
                // The status, "maybe" and "attend" keys are read before the status is checked; if
                // any is missing, a JSONException skips straight to the outer catch and nothing is
                // displayed.
                final String strIdStatus = json.getString("id");

                strMaybe = json.getString("maybe");
                strAtten = json.getString("attend");
                Log.i("id", strIdStatus);

                // Only a status of exactly "1" fills the fields and updates the UI; any other
                // status leaves the screen unchanged.
                if (strIdStatus.equals("1")) {
                    JSONArray jsonArr = json.getJSONArray("detail");
                    // Each element overwrites the same fields, so with several elements the last
                    // one is what gets shown.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jobjArrDetails = jsonArr.getJSONObject(i);
                        str_profile = jobjArrDetails.getString("avatar");
                        str_username = jobjArrDetails.getString("username");
                        strEventId = jobjArrDetails.getString("id");
                        strUserId = jobjArrDetails.getString("user_id");
                        strUrl = jobjArrDetails.getString("image");
                        strEventName = jobjArrDetails.getString("name");
                        strDesc = jobjArrDetails.getString("desc");
                        // getDouble accepts a number or a numeric string; latitude and longitude
                        // are parsed again from the string copies further down.
                        latitude = jobjArrDetails.getDouble("lat");
                        longitude = jobjArrDetails.getDouble("lng");

                        strAdd1 = jobjArrDetails.getString("address1");
                        strAdd2 = jobjArrDetails.getString("address2");
                        strCity = jobjArrDetails.getString("city");
                        strState = jobjArrDetails.getString("state");
                        strCounty = jobjArrDetails.getString("country");
                        strPincode = jobjArrDetails.getString("country_pin");
                        strDate = jobjArrDetails.getString("date");
                        strStarttime = jobjArrDetails.getString("starttime");
                        strEndTime = jobjArrDetails.getString("endtime");
                        strSPrice = jobjArrDetails.getString("s_price");
                        strcurrencytype = jobjArrDetails.getString("currency_id");
                        strVprice = jobjArrDetails.getString("v_price");
                        StrLat = jobjArrDetails.getString("lat");
                        strLang = jobjArrDetails.getString("lng");

                        strOrgName = jobjArrDetails.getString("org_name");
                        strOrgMail = jobjArrDetails.getString("org_email");
                        strOrgPhone = jobjArrDetails.getString("org_phone");
                        strOrgAdd = jobjArrDetails.getString("org_address");
                        latitude = Double.parseDouble(StrLat);
                        longitude = Double.parseDouble(strLang);
                        Log.i("Service", StrLat + strLang);
                    }
                    // Views may only be changed on the main thread, so every view update is posted
                    // there after parsing ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latitude = Double.parseDouble(StrLat);
                                longitude = Double.parseDouble(strLang);
                                // If no LoginUserId is stored, strReceivedId is null and equals
                                // throws; the catch below logs it, and none of the later text,
                                // images or map are set.
                                String strReceivedId = prefs.getString("LoginUserId", null);
                                Log.i("Pre", strReceivedId + strUserId);
                                // When the signed-in user posted this event, the chat button and
                                // the poster's image, name and profile button are hidden.
                                if (strReceivedId.equals(strUserId)) {
                                    imgChat.setVisibility(View.GONE);
                                    user_image.setVisibility(View.GONE);
                                    txt_posted_person.setVisibility(View.GONE);
                                    view_profile.setVisibility(View.GONE);

                                } else {
                                    imgChat.setVisibility(View.VISIBLE);
                                    user_image.setVisibility(View.VISIBLE);
                                    txt_posted_person.setVisibility(View.VISIBLE);
                                    view_profile.setVisibility(View.VISIBLE);
                                }
                                txtEventName.setText(strEventName);
                                txtEvenDate.setText(strDate);
                                txtDesc.setText(strDesc);
                                txtAddress.setText(strAdd1 + strAdd2 + strCity + strState + strCounty + strPincode);
                                txtEvenDate.setText(strDate);
                                txtTime.setText(strStarttime + " To " + strEndTime);
                                txtMaybe.setText(strMaybe);
                                txtAtten.setText(strAtten);
                                txtOrgNameView.setText(strOrgName);
                                txtOrgMailView.setText(strOrgMail);
                                txtOrgPhonelView.setText(strOrgPhone);
                                txtOrgAddView.setText(strOrgAdd);
                                txt_posted_person.setText("Posted by " + str_username);
                                // Loads the event image with a half-size thumbnail first, falls
                                // back to the noimage drawable on error, and caches both source
                                // and result on disk.
                                Glide.with(AllEventDetail.this)
                                        .load(strUrl)
                                        .thumbnail(0.5f)
                                        .error(R.drawable.noimage)
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgEvent);
                                // Loads the poster's avatar resized to 200 by 200 and
                                // center-cropped, with the same thumbnail, fallback and caching as
                                // the event image.
                                Glide.with(AllEventDetail.this)
                                        .load(str_profile)
                                        .thumbnail(0.5f)
                                        .error(R.drawable.noimage)
                                        .override(200, 200)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(user_image);

                                // Called last, so latitude and longitude already hold the values
                                // parsed just above.
                                initilizeMap();
                            } catch (Exception ee) {
                                Log.i("Response", "" + ee);
                            }

                        }
                    });

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.dialogbox1();
        }
    }

    /**
     * Records the user's attend or maybe choice for the event shown on this screen.
     */
    class AttenMaybe extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(AllEventDetail.this);
        }

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "attendmaybe");
            Log.i("Url", Config.serverUrl + "attendmaybe");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // event_id comes from the detail fetch, so this request depends on AllEventDetails
                // having completed; the type comes from strAttMay.
                nameValuePairs.add(new BasicNameValuePair("user_id", prefs.getString("LoginUserId", null)));
                nameValuePairs.add(new BasicNameValuePair("event_id", strEventId));
                nameValuePairs.add(new BasicNameValuePair("type", strAttMay));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", nameValuePairs + "");
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                final String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.i("response::::::::", responseServer);
                // The response is made final so the UI-thread Runnable can read it.
                final JSONObject json = new JSONObject(responseServer);
                AllEventDetail.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The counts must be integers in this response, unlike the first
                            // fetch, which reads them with getString; a missing or non-numeric
                            // value is logged and the labels keep their old text.
                            strMaybe = json.getInt("maybe") + "";
                            strAtten = json.getInt("attend") + "";
                            Log.i("maybe", "" + json.getInt("maybe") + json.getInt("attend"));

                            txtMaybe.setText(strMaybe);
                            txtAtten.setText(strAtten);
                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }

                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.dialogbox1();
        }
    }

    /**
     * Sets up the map only while googleMap is still null, so later calls leave the first marker
     * and camera position unchanged.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            // Looks up the MapFragment with id map in the layout and asks for its GoogleMap;
            // getMap() may return null, which the next check handles.
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(
                    R.id.map)).getMap();

            // check if map is created successfully or not
            if (googleMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
                // Returning here leaves googleMap null, so a later call would try to obtain the
                // map again.
                return;
            }

            // A single marker at the event's coordinates; an unparsed 0.0, 0.0 pair would place it
            // at that point.
            MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));


            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(new LatLng(latitude,
                            longitude));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);

            // The camera first jumps to the event without animation, then animates to zoom level
            // 8.
            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);

            googleMap.addMarker(marker);

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    Log.i("Sample", "TOUCH");
                    // Turns off the scroll view's vertical fading edge on the first map tap; the
                    // map's own handling of the tap is not affected.
                    mainScrollView.setVerticalFadingEdgeEnabled(false);

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, then EventActivity is started with the
        // "all" flag, the same as the back image does.
        super.onBackPressed();
        Intent intent = new Intent(AllEventDetail.this, EventActivity.class);
        editor.putString("EventPageSteges", "all");
        editor.commit();
        startActivity(intent);
    }

}
