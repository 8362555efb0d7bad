/*
 * Shows the logged-in user's "following" list: the user id saved in the "Ticket" preferences is
 * posted to the followingdetail endpoint, and each returned entry's first name and avatar go into
 * a list of FollowingModel rows. The Following task parses the response off the UI thread into
 * following_list, then attaches FollowingAdapter to the ListView on the UI thread. The adapter
 * keeps the same list reference, so it always reflects what the task last parsed. Both the back
 * button and any row click store "profile" under EventPageSteges and open EventActivity.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class FollowingUser extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * name and image are overwritten for every JSON entry while parsing, so after the loop they
     * hold the last entry's values.
     */
    String strUserId,name,image;
    FollowingAdapter adapter;
    ListView following;
    ImageView back;
    SharedPreferences.Editor editor;
    /**
     * Shared between the background task, which fills it, and FollowingAdapter, which holds the
     * same reference and reads it when drawing rows.
     */
    List<FollowingModel> following_list=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        following=(ListView)findViewById(R.id.following);
        // This is the same "Ticket" file the editor below writes to.
        prefs= getSharedPreferences("Ticket", MODE_PRIVATE);
        back=(ImageView)findViewById(R.id.imgMenu);
        // Null when no LoginUserId was stored; whatever is read here is sent as the user_id form
        // field.
        strUserId=prefs.getString("LoginUserId",null);
       // Built before any data exists and wrapping the still-empty list; it is only attached to
       // the ListView once the task has parsed the response.
       adapter=new FollowingAdapter(FollowingUser.this,following_list);

        editor=getSharedPreferences("Ticket",MODE_PRIVATE).edit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the value is stored before EventActivity is
                // started.
                editor.putString("EventPageSteges","profile");
                editor.commit();
                startActivity(new Intent(FollowingUser.this,EventActivity.class));
            }
        });
        // Started once per onCreate; rows appear only after the task posts the adapter to the UI
        // thread.
        new Following().execute();
        following.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same preference and destination are used for every row; position and id are
                // ignored.
                editor.putString("EventPageSteges","profile");
                editor.commit();
                startActivity(new Intent(FollowingUser.this,EventActivity.class));

            }
        });
    }
    /**
     * Does the network call and JSON parsing in doInBackground; onPreExecute and onPostExecute
     * only call their superclass and return nothing.
     */
    class Following extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "followingdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                // Sends user_id as an application/x-www-form-urlencoded POST body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                InputStream inputStream = httpEntity.getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.d("response", "Homeshow -----" + responseServer);
                JSONObject jobj_main = new JSONObject(responseServer);
                // optJSONArray returns null when "following" is missing or not an array; length()
                // then throws, the inner catch logs it, and the list stays empty after the clear
                // below.
                JSONArray jarrDetils = jobj_main.optJSONArray("following");
                try {
                    // Clearing first keeps a repeated run from appending duplicates to the rows
                    // already shown.
                    following_list.clear();
                    for(int i=0;i<jarrDetils.length();i++) {
                        JSONObject getjson = (JSONObject) jarrDetils.get(i);
                        // getString throws if an entry lacks first_name or avatar, which ends the
                        // loop. Entries parsed before it stay in the list, but the adapter is
                        // never attached.
                        name=getjson.getString("first_name");
                        image=getjson.getString("avatar");
                        Log.e("name,image", name + "==" + image);

                        FollowingModel following = new FollowingModel();

                        following.setName(name);
                        following.setImage(image);

                        following_list.add(following);

                    }
                    // The ListView may only be touched on the UI thread. Here `following` is the
                    // ListView field, because the loop's FollowingModel variable of the same name
                    // is out of scope.
                    FollowingUser.this.runOnUiThread(new Runnable() {
                        public void run() {
                            following.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // The result is unused; all output goes through following_list and the UI-thread
            // runnable.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reads rows straight from the list it was given, so getCount and getItem change whenever
     * following_list is refilled.
     */
    public class FollowingAdapter extends BaseAdapter {

        FollowingUser activity;
        private List<FollowingModel> userItems;

        public FollowingAdapter(FollowingUser activity, List<FollowingModel> list) {
            this.activity = activity;
            this.userItems = list;
        }

        @Override
        public int getCount() {
            return userItems.size();
        }

        @Override
        public Object getItem(int location) {
            return userItems.get(location);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled convertView already carries its ViewHolder as a tag, which avoids
            // repeating findViewById for every row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                // Inflating with a null parent means the row root's layout_* attributes from the
                // XML are not applied.
                convertView = inflater.inflate(R.layout.adapter_following, null);
                holder = new ViewHolder();
                holder.image = (CircleImageView) convertView.findViewById(R.id.imgUser_profile);
                holder.name = (TextView) convertView.findViewById(R.id.txt_user_name);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView
                        .getTag();
            }
            FollowingModel follow = userItems.get(position);
            String getimage = follow.getImage();
            String getname =follow.getName();

            Log.e("getname",getimage+"==="+getname);
            // Glide first shows a half-resolution thumbnail, then the avatar resized to 200x200
            // and center-cropped, with a crossfade. It shows R.drawable.noimage if loading fails.
            // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
            Glide.with(FollowingUser.this).load(getimage).thumbnail(0.5f).error(R.drawable.noimage).override(200,200).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            holder.name.setText(getname);


            return convertView;
        }
        class ViewHolder  {

            CircleImageView image;
            TextView name;
        }
    }
}
