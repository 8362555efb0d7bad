/*
 * Shows the followers of the logged-in user. A background task POSTs the stored user id to the
 * "followerdetail" endpoint and turns the "follower" JSON array into FollowingModel objects. These
 * go into following_list, the same list instance the adapter reads, and the adapter is then
 * attached on the UI thread. Each row loads the avatar with Glide and shows the first name.
 * Tapping back or any row stores "profile" under "EventPageSteges" and opens EventActivity.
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

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Followers extends AppCompatActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FollowingAdapter adapter;
    ListView following;
    ImageView back;
    /**
     * name and image are reused as scratch values for each parsed follower, so after loading they
     * hold only the last entry.
     */
    String strUserId,name,image;
    /**
     * Owned by the activity and handed to the adapter by reference, so changes made by the task
     * are what the adapter displays.
     */
    List<FollowingModel> following_list=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        following=(ListView)findViewById(R.id.following);
        prefs=getSharedPreferences("Ticket", MODE_PRIVATE);
        editor=getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        back=(ImageView)findViewById(R.id.imgMenu);

        strUserId=prefs.getString("LoginUserId",null);
        // The adapter is created over the empty list here, but it is only attached to the ListView
        // after the download finishes.
        adapter=new FollowingAdapter(Followers.this,following_list);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("EventPageSteges","profile");
                editor.commit();
                Intent intent=new Intent(Followers.this,EventActivity.class);
                startActivity(intent);

            }
        });

        // The task is started once per onCreate; a new activity instance fetches the list again.
        new Follower().execute();
        following.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is not used: every row leads to the same profile page in
                // EventActivity.
                editor.putString("EventPageSteges","profile");
                editor.commit();
                Intent intent=new Intent(Followers.this,EventActivity.class);
                startActivity(intent);

            }
        });



    }

    class Follower extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Does all the network I/O and JSON parsing off the main thread and returns null, so
         * onPostExecute receives nothing to use.
         */
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "followerdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id",strUserId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.e("mainToPost", "mainToPost" + nameValuePairs.toString());
                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
                final String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
                Log.d("response", "Homeshow -----" + responseServer);


                // A body that is not a JSON object throws here; the outer catch only logs it, so
                // the list stays empty and the adapter is never attached.
                JSONObject jsonObject = new JSONObject(responseServer);
                // optJSONArray returns null when the key is missing. The loop's length() call then
                // throws, and the inner catch leaves the list cleared with no adapter set.
                JSONArray followerArray = jsonObject.optJSONArray("follower");


                try {
                    // The list is cleared before refilling so a repeated run does not duplicate
                    // rows. The list is changed on the background thread, and the adapter is only
                    // told about it afterwards.
                    following_list.clear();
                    for (int i = 0; i < followerArray.length(); i++) {
                        JSONObject getjson = (JSONObject) followerArray.get(i);
                        // getString throws if a follower has no "first_name" or "avatar".
                        // Followers added before that stay in the list, but the adapter is never
                        // attached.
                        name=getjson.getString("first_name");
                        image=getjson.getString("avatar");
                        Log.e("name,image", name + "==" + image);
                        FollowingModel follower_model=new FollowingModel();
                        follower_model.setName(name);
                        follower_model.setImage(image);

                        following_list.add(follower_model);




                    }
                    // Setting the adapter and notifying must run on the UI thread because this
                    // method runs on a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            following.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }
    }


    public class FollowingAdapter extends BaseAdapter {
        private List<FollowingModel> userItems;
        Followers activity;

        /**
         * The adapter keeps the caller's list itself rather than a copy, so getCount and getView
         * reflect every change to following_list.
         */
        public FollowingAdapter(Followers follower_activity, List<FollowingModel> following) {
            this.activity=follower_activity;
            this.userItems = following;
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
            // The position doubles as the id because the list items carry no stable identifier.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are inflated once and recycled. The ViewHolder in the tag saves repeated
            // findViewById lookups when a view is reused.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_follower, null);
                holder = new ViewHolder();

                holder.image =(CircleImageView) view.findViewById(R.id.imgUser_profile);
                holder.name = (TextView) view.findViewById(R.id.txt_user_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            FollowingModel follower_model1 = userItems.get(i);

            String getimage=follower_model1.getImage();
            String getuser_name=follower_model1.getName();
            Log.e("getname", getimage + "===" + getuser_name);

            // Glide loads a half-size thumbnail first, falls back to the noimage drawable on
            // failure, and scales to 200x200 with center cropping. It caches on disk so scrolling
            // back does not refetch.
            Glide.with(Followers.this)
                    .load(getimage)
                    .thumbnail(0.5f)
                    .error(R.drawable.noimage)
                    .override(200, 200)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            holder.name.setText(getuser_name);

            return view;
        }

        class ViewHolder {
            CircleImageView image;
            TextView name;

        }
    }
}
