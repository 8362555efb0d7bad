/*
 * Shows another user's profile to the logged-in user. From this screen the user can follow or
 * unfollow that user, open a chat with them, or list whom they follow and who follows them.
 * onCreate reads the shown user's id from the "Ticket" preferences and, when a connection exists,
 * runs UserProfile_Customer; that task posts both ids to profileview and fills the name, avatar,
 * counts and follow button. The follow button's text, "Follow" or "UnFollow", is the only follow
 * state kept, and it picks the task a click runs. Each of the five AsyncTask classes posts a form
 * to Config.serverUrl plus an endpoint, parses JSON in the background and updates views through
 * runOnUiThread, with a call to Utility.dialogbox before and Utility.dialogbox1 after.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Chat.Chatplatform;
import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner tasks read and write this activity's fields directly. Those fields are the hand-off
 * between background parsing and the runnables that update views.
 */
public class Customer_Profile extends AppCompatActivity{

    Context context = Customer_Profile.this;
    ImageView profile_photo,back;
    TextView txt_user_name;
    TextView txt_photo_count;
    Button btnLogout,btn_SendMessage;
    Button btnfollow;
    TextView txt_follow,txt_follower,txt_pro_Following,title_bar;
    ListView listView;
    /**
     * Replaced rather than updated on every list load, and null until the first Customer_follow or
     * Customer_follower load finishes.
     */
    FollowingAdapter adapter;
    LinearLayout linearLayout;

    static final String TAG_Track_User_name = "first_name";
    static final String TAG_Photo = "avatar";

    /**
     * Opens the same "Ticket" file that editor writes to, so a value committed by one click
     * handler is visible to later reads here.
     */
    SharedPreferences prefs;
    /**
     * strUserName and strURl are set only by the profile load and later handed to the chat screen.
     * If that load fails they stay null.
     */
    String strUserName,strURl,str_user_name, str_first_name,str_user_id;
    String str_email, str_phone;
    String str_id,str_avator;
    String str_message,strfollowing,strfollwing;
    /**
     * Id of the profile on show, read once in onCreate. Depending on the endpoint, the tasks send
     * it as u_id, to_id or user_id.
     */
    String user_detail;
    /**
     * Counts are kept as the strings getString returns and are shown unchanged. A JSON number 3
     * arrives as "3".
     */
    String count,following,follower,stramount;
    Boolean isFollowing;
    JSONObject jobj;
    SharedPreferences.Editor editor;
    Dialog dialog;
    /**
     * Shared by Customer_follow and Customer_follower, each of which replaces it with a new list
     * on every load.
     */
    List<FollowingModel> following_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer__profile);

        // One editor is created here and reused by each click handler and by onBackPressed. Every
        // use ends with commit, which writes synchronously on the UI thread.
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();

        profile_photo = (ImageView) findViewById(R.id.imgUser_profile);
        txt_user_name = (TextView) findViewById(R.id.txtUser_Name);
        txt_photo_count = (TextView) findViewById(R.id.txtPhoto_Values);
        txt_follow = (TextView) findViewById(R.id.txtFollowing_Value);
        btnfollow = (Button) findViewById(R.id.btn_follow);
        txt_follower = (TextView) findViewById(R.id.txtFollower_Value);
        back = (ImageView) findViewById(R.id.imgLoginBack);
        listView=(ListView)findViewById(R.id.listAdd);
        title_bar=(TextView)findViewById(R.id.txt_title);
        btn_SendMessage = (Button) findViewById(R.id.btn_SendMessage);
        linearLayout = (LinearLayout) findViewById(R.id.relative_profile);

        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        // Null when the key is absent, in which case every task sends a null value for the shown
        // user's id.
        user_detail = prefs.getString("LoginIduser", null);

        // Without a connection only an alert is shown and no retry follows. The profile fields
        // stay null and the views keep their layout values.
        if (Utility.hasConnection(this)) {
            new UserProfile_Customer().execute(user_detail);
        } else {
            Utility.alert(getResources().getString(R.string.noNetwork),
                    this);
        }

        // Before opening EventActivity it stores "all" under EventPageSteges. The preference is
        // committed first so the next screen can read it at once.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Homeintent = new Intent(Customer_Profile.this, EventActivity.class);
                editor.putString("EventPageSteges", "all");
                editor.commit();
                startActivity(Homeintent);
            }
        });

        // Switches the screen into list mode: the list is shown and the profile block is hidden
        // with INVISIBLE, so it still keeps its space. Nothing in this class turns the profile
        // block visible again.
        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listView.setVisibility(View.VISIBLE);
                title_bar.setText("Follow");
                linearLayout.setVisibility(View.INVISIBLE);

                new Customer_follow().execute();
            }
        });

        // Same switch as the following count, but the title reads "Follower" and the follower list
        // is loaded into the same ListView.
        txt_follower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listView.setVisibility(View.VISIBLE);
                title_bar.setText("Follower");
                linearLayout.setVisibility(View.INVISIBLE);

                new Customer_follower().execute();
            }
        });

        btnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text is the follow state. The profile load sets it from
                // isfollowing, and each follow or unfollow reply sets it again.
                String strBtnText = btnfollow.getText().toString().trim();

                // The match is exact and case-sensitive after trimming. Any other text, such as
                // whatever the layout shows before the profile load ends, makes the click do
                // nothing.
                if(strBtnText.equals("Follow")) {

                    new follow().execute();

                } else if(strBtnText.equals("UnFollow")) {

                    new unfollow().execute();
                    Log.i("strBtnText", strBtnText);
                }
            }
        });

        // Passes the shown user's id, avatar URL and name to the chat screen through preferences
        // rather than Intent extras. If the profile never loaded, putString with null removes
        // those keys instead of storing a value.
        btn_SendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Customer_Profile.this,Chatplatform.class);
                editor.putString("ChatUserid",user_detail);
                editor.putString("ChatUserImage",strURl);
                editor.putString("ChatName",strUserName);
                editor.commit();
                startActivity(intent);

            }
        });

    }

    /**
     * The superclass call finishes this activity first; then, as with the back arrow,
     * EventActivity is started with EventPageSteges set to "all".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent Homeintent = new Intent(Customer_Profile.this, EventActivity.class);
        editor.putString("EventPageSteges", "all");
        editor.commit();
        startActivity(Homeintent);
    }

    /**
     * Posts u_id as the shown user and f_id as the id stored under LoginUserId. The reply must
     * hold "following" and "follower" values, which replace the displayed counts.
     */
    class unfollow extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Customer_Profile.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Each request builds its own client and post, so nothing is shared between tasks
            // running at once.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "unfollow");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("u_id",user_detail));
                nameValuePairs.add(new BasicNameValuePair("f_id", prefs.getString("LoginUserId", null)));

                httppost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));

                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());

                // Network errors, a non-JSON body and a reply that is not a JSON object all land
                // in the outer catch, and the button and counts then stay as they were.
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

                final String responseServer = inputStreamToStringExample
                        .getStringFromInputStream(inputStream);
                Log.i("responsefollow -----", responseServer);
                JSONObject jsonRootObject = new JSONObject(responseServer);

                // Views may only be touched on the UI thread, so the parsed reply is applied from
                // a runnable posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A response without the "following" key throws a JSONException,
                            // which is caught here, so neither count nor the button text changes.
                            following = jsonRootObject.getString("following");
                            follower = jsonRootObject.getString("follower");

                            // The button changes only after both counts have parsed. For a reply
                            // {"following":3,"follower":10} the button reads "Follow" and the two
                            // counts show "3" and "10".
                            btnfollow.setText("Follow");
                            txt_follow.setText(following);
                            txt_follower.setText(follower);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused. Because every exception is caught, doInBackground returns
            // normally and onPostExecute still runs.
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            // Runs after both a successful reply and a caught failure, so the call made in
            // onPreExecute always has a matching call here.
            Utility.dialogbox1();

        }
    }

    /**
     * Mirror of unfollow with the same form fields. It posts to the follow endpoint and, on a
     * parsed reply, sets the button to "UnFollow".
     */
    class follow extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Customer_Profile.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "follow");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("u_id",user_detail));
                nameValuePairs.add(new BasicNameValuePair("f_id", prefs.getString("LoginUserId", null)));

                httppost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));

                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

                final String responseServer = inputStreamToStringExample
                        .getStringFromInputStream(inputStream);
                Log.i("responsefollow -----", responseServer);
                JSONObject jsonRootObject = new JSONObject(responseServer);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            following = jsonRootObject.getString("following");
                            follower = jsonRootObject.getString("follower");

                            // The next click on the button will now run unfollow.
                            btnfollow.setText("UnFollow");
                            txt_follow.setText(following);
                            txt_follower.setText(follower);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            Utility.dialogbox1();

        }
    }

    /**
     * Loads the shown profile. It reads user_detail from the field rather than from the execute
     * argument, so the value passed to execute only matches by convention.
     */
    class UserProfile_Customer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Customer_Profile.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "profileview");
            Log.i("Url",Config.serverUrl + "profileview");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // user_id is the logged-in user's id and to_id is the shown user's, which lets the
                // reply say whether the first follows the second.
                nameValuePairs.add(new BasicNameValuePair("user_id", prefs.getString("LoginUserId", null)));
                nameValuePairs.add(new BasicNameValuePair("to_id",user_detail));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                Log.i("ArrayValue",""+nameValuePairs);

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();

                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

                final String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);

                Log.i("response::::::::", responseServer);

                jobj = new JSONObject(responseServer);
                // getJSONArray throws when "profile" is missing or not an array. The outer catch
                // then skips everything below, so no view is filled.
                JSONArray jsonArr = jobj.getJSONArray("profile");

                // Each entry overwrites the same fields, so with two entries the second one's name
                // and avatar are shown. An empty array leaves them null, and setText(null) shows
                // empty text.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jobjArrDetails = jsonArr.getJSONObject(i);
                    Log.i("Name", jobjArrDetails.getString("first_name"));
                    Log.i("avatar", jobjArrDetails.getString("avatar"));
                    Log.i("phone_number", jobjArrDetails.getString("phone_number"));
                    Log.i("email", jobjArrDetails.getString("email"));
                    // Every entry must carry first_name, avatar, phone_number, email and amount.
                    // One missing key throws, and the whole profile is then left unshown.
                    strUserName = jobjArrDetails.getString("first_name");
                    strURl = jobjArrDetails.getString("avatar");
                    stramount = jobjArrDetails.getString("amount");
                }

                // The pro_image array must be present even though its entries are only logged, and
                // each entry needs image and title_name.
                JSONArray jarrproimg = jobj.getJSONArray("pro_image");

                for (int j = 0; j < jarrproimg.length(); j++) {
                    JSONObject jobjArrDetails = jarrproimg.getJSONObject(j);
                    Log.i("Profileirl", jobjArrDetails.getString("image"));
                    Log.i("ProfilName", jobjArrDetails.getString("title_name"));

                }
                count = jobj.getString("count");
                // getString throws if this key is absent, and the outer catch then skips the whole
                // UI update.
                following = jobj.getString("following");
                follower = jobj.getString("follower");
                // getBoolean accepts a JSON boolean or the strings "true" or "false" in any case;
                // any other value throws, and the outer catch then skips the UI update.
                isFollowing = jobj.getBoolean("isfollowing");
                strfollwing = String.valueOf(isFollowing);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            txt_user_name.setText(strUserName);
                            // Glide first shows a half-size thumbnail, scales the image to 200 by
                            // 200 with a center crop, and puts the noimage drawable in place if
                            // loading fails.
                            Glide.with(Customer_Profile.this).load(strURl)
                                    .thumbnail(0.5f)
                                    .error(R.drawable.noimage)
                                    .override(200, 200)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(profile_photo);
                            txt_photo_count.setText(count);
                            txt_follow.setText(following);
                            txt_follower.setText(follower);

                            // Only "false" shows "Follow". isfollowing true gives "UnFollow", so
                            // the next click unfollows.
                            if(strfollwing.equalsIgnoreCase("false")){
                                btnfollow.setText("Follow");
                            }else{
                                btnfollow.setText("UnFollow");
                            }

                        } catch (Exception ee) {

                            // A failure while setting views is logged only. Views set before the
                            // failing call keep their new values.
                            Log.i("Response",""+ee);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result1) {

            super.onPostExecute(result1);
            Utility.dialogbox1();

        }

    }

    /**
     * Posts the shown user's id to followingdetail and expects a "following" array of objects,
     * each with first_name and avatar.
     */
    class Customer_follow extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Customer_Profile.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "followingdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("user_id", user_detail));

                httppost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));

                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

                final String responseServer = inputStreamToStringExample
                        .getStringFromInputStream(inputStream);
                Log.d("response", "Homeshow -----" + responseServer);

                JSONObject jsonRootObject = new JSONObject(responseServer);
                // optJSONArray returns null when the key is missing or not an array. length() then
                // throws NullPointerException, the inner catch takes it, and the list keeps its
                // previous adapter.
                final JSONArray jsonArray1 = jsonRootObject
                        .optJSONArray("following");

                try {
                    String name;
                    String image;
                    FollowingModel md;


                    // Each load fills a new list here on the background thread; the adapter on
                    // show keeps its own until the new adapter is set on the UI thread.
                    following_list = new ArrayList<>();
                    final List<FollowingModel> shown = following_list;
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        // An element that is not a JSON object fails this cast and is handled like
                        // any parse error, by the inner catch.
                        JSONObject getjson = (JSONObject) jsonArray1.get(i);
                        // One entry without first_name or avatar ends the whole load. Rows parsed
                        // before it are dropped, because no adapter is built over them.
                        name=getjson.getString("first_name");
                        image=getjson.getString("avatar");
                        Log.e("name,image",""+name+"=="+image);
                        md = new FollowingModel();
                        md.setName(name);
                        md.setImage(image);
                        following_list.add(md);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is built each time over that load's list, so the
                            // rows always reflect the most recent load.
                            adapter = new FollowingAdapter(Customer_Profile.this, shown);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result1) {

            super.onPostExecute(result1);
            Utility.dialogbox1();
        }
    }

    /**
     * Same as Customer_follow, but it posts to followerdetail and reads the "follower" array. It
     * shares following_list and adapter, so whichever list loaded last is the one shown.
     */
    class Customer_follower extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(Customer_Profile.this);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "followerdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("user_id", user_detail));

                httppost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs));

                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

                final String responseServer = inputStreamToStringExample
                        .getStringFromInputStream(inputStream);
                Log.d("response", "Homeshow -----" + responseServer);

                JSONObject jsonRootObject = new JSONObject(responseServer);
                // For {"follower":[{"first_name":"x","avatar":"y"}]} the list gets one row showing
                // "x" with the image loaded from "y".
                final JSONArray jsonArray1 = jsonRootObject
                        .optJSONArray("follower");

                try {
                    String name;
                    String image;
                    FollowingModel md;


                    // A new list per load means the adapter on show never sees its list change
                    // from this background thread.
                    following_list = new ArrayList<>();
                    final List<FollowingModel> shown = following_list;
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        JSONObject getjson = (JSONObject) jsonArray1.get(i);
                        name=getjson.getString("first_name");
                        image=getjson.getString("avatar");
                        Log.e("name,image",""+name+"=="+image);
                        md = new FollowingModel();
                        md.setName(name);
                        md.setImage(image);
                        following_list.add(md);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new FollowingAdapter(Customer_Profile.this, shown);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    });

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result1) {

            super.onPostExecute(result1);
            Utility.dialogbox1();
        }
    }

    /**
     * Shows a name and avatar for each FollowingModel. It holds the caller's list directly, so
     * changes to that list show after notifyDataSetChanged.
     */
    public class FollowingAdapter extends BaseAdapter {
        Customer_Profile activity;
        private List<FollowingModel> userItems;

        public FollowingAdapter(Customer_Profile activity, List<FollowingModel> following_list) {
            this.activity = activity;
            this.userItems = following_list;
        }
        @Override
        public int getCount() {
            // The tasks always pass a non-null list, so an empty reply array gives zero rows
            // rather than an error.
            return userItems.size();
        }

        @Override
        public Object getItem(int location) {
            return userItems.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id names a different row after the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // A recycled row already carries its ViewHolder as a tag, so only new rows pay for
            // inflation and view lookups.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.follower_adapter, null);

                viewholder = new ViewHolder();
                viewholder.image = (CircleImageView) convertView.findViewById(R.id.imgUser_profile);
                viewholder.name = (TextView) convertView.findViewById(R.id.txt_user_name);
                convertView.setTag(viewholder);
            }
            else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // Each row is read fresh from the list on every call, so a recycled view always shows
            // the current position's data.
            FollowingModel model = userItems.get(position);
            final String url = model.getImage();
            String username = model.getName();

            Log.e("getname",""+url+"==="+username);

            // Glide replaces any earlier request on the same ImageView. A recycled row therefore
            // does not later show the avatar it held before.
            Glide.with(Customer_Profile.this)
                    .load(url)
                    .thumbnail(0.5f)
                    .error(R.drawable.noimage)
                    .override(200, 200)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewholder.image);

            viewholder.name.setText(username);


            return convertView;


        }
        /**
         * Holds the two child views of a row so they are looked up once, when the row is inflated.
         */
        class ViewHolder {
            CircleImageView image;
            TextView name;
        }
    }
}
