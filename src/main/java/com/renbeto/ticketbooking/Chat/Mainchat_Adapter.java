/*
 * Binds each conversation to a chatrow view with its avatar through Glide, name, unescaped last
 * message and an age label. The age is server_time minus the row's msg_time, so the device clock
 * plays no part. The lists belong to the caller and are index-aligned; the row count follows the
 * ownerid list. Tapping a row clears MyFirebaseMessagingService.notishow, saves that
 * conversation's ids, name and avatar to the "Ticket" preferences, then starts Chatplatform.
 */
package com.renbeto.ticketbooking.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.MyFirebaseMessagingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringEscapeUtils;

public class Mainchat_Adapter extends BaseAdapter {
    Context con;
    ArrayList<String> arrchatName;
    ArrayList<String> arrchatUserid;
    ArrayList<String> arrchatImage;
    ArrayList<String> arrchatEventId;
    ArrayList<String> arrchatOwnerid;
    ArrayList<String> arrchatMessage;
    ArrayList<String> arrchatCount;
    ArrayList<String> arrchatDate;
    SharedPreferences.Editor editor;
    String strServerTime,msgtime;
    /**
     * Parameters arrive count-first, in a different order from the fields; the lists are stored as
     * references, so the caller's later changes to them show here.
     */
    public Mainchat_Adapter(Context context, ArrayList<String> arrchatCount, ArrayList<String> arrchatUserid, ArrayList<String> arrchatImage, ArrayList<String> arrchatName, ArrayList<String> arrchatMessage, ArrayList<String> arrchatOwnerid, ArrayList<String> arrchatDate,String strServerTime) {

        this.con = context;
        this.arrchatCount=arrchatCount;
        this.arrchatUserid=arrchatUserid;
        this.arrchatImage=arrchatImage;
        this.arrchatName=arrchatName;
        this.arrchatMessage=arrchatMessage;
        this.arrchatOwnerid=arrchatOwnerid;
        this.arrchatDate=arrchatDate;
        this.strServerTime=strServerTime;


    }

    @Override
    public int getCount() {
        // Every other list read in getView must be at least this long, or get throws for the
        // missing index.
        return arrchatOwnerid.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read the lists by position directly, so no item object or id is provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Re-fetched on every bind; all editors target the same "Ticket" file, so the click
        // listener can use whichever is current.
        editor = con.getSharedPreferences("Ticket",Context.MODE_PRIVATE).edit();

        final ViewHolder holder;
        final LayoutInflater in = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Recycled views reuse the ViewHolder kept in the tag instead of looking up their children
        // again.
        if (convertView == null) {
            holder = new ViewHolder();

            v = in.inflate(R.layout.chatrow, parent,
                    false);

            holder.imgUserPhoto = (ImageView) v.findViewById(R.id.imgChatphoto);
            holder.txtUserName = (TextView) v.findViewById(R.id.txtUserName);
            holder.txtChatDate=(TextView)v.findViewById(R.id.txtStatus);
            holder.txtChatMessage=(TextView)v.findViewById(R.id.txtchatTitle);
            holder.txtChatCount=(TextView)v.findViewById(R.id.txtCount);
            // The unread badge starts hidden and nothing here shows it, so the count set below
            // stays invisible.
            holder.txtChatCount.setVisibility(View.GONE);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Falls back to R.drawable.noimage when the avatar URL fails to load.
        Glide.with(con).load(arrchatImage.get(position)).thumbnail(0.5f).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUserPhoto);

        holder.txtUserName.setText(arrchatName.get(position));


        msgtime=arrchatDate.get(position);
            Log.i("Sampler",arrchatDate.get(position));
        // This device time is only logged; it does not feed the age label.
        long time= System.currentTimeMillis();
        Log.i("current",""+time);


        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateTime = dateFormat.format(time);
        Log.i("resultdate",""+currentDateTime);


            String s = arrchatDate.get(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // If either string does not match the pattern, parse throws and the label is not
                // set, so a recycled row can keep the previous row's age.
                Date d1 = format.parse(strServerTime);
                Date d2 = format.parse(msgtime);
                // Example for two times on the same day: server 10:05:30 and message 09:02:10 give
                // diff 3,800,000 ms, so days 0, hours 1, minutes 3 (63 % 60), and the label
                // becomes "1Hours".
                long diff = d1.getTime() - d2.getTime();
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                long diffDays = diff / (24 * 60 * 60 * 1000);
                Log.i("diffDays",""+diffDays);
                Log.i("diffHours",""+diffHours);
                Log.i("diffMinutes",""+diffMinutes);
                Log.i("diffSeconds",""+diffSeconds);
                // Picks the largest non-zero unit, so anything under one minute shows as "Just
                // Now".
                if(diffDays == 0 && diffHours == 0 && diffMinutes == 0){
                    holder.txtChatDate.setText("Just Now");
                }else if(diffDays ==0 && diffHours == 0){
                    holder.txtChatDate.setText(diffMinutes+"mins");
                }
                else if(diffDays ==0)
                {
                    holder.txtChatDate.setText(diffHours+"Hours");
                }
                else {
                    holder.txtChatDate.setText(diffDays + "Days");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(arrchatMessage.get(position));
        holder.txtChatMessage.setText(fromServerUnicodeDecoded);
        holder.txtChatCount.setText(arrchatCount.get(position));

        // A new listener is attached on every bind and captures this position, so a recycled view
        // opens the conversation it now shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFirebaseMessagingService.notishow = false;
                Log.i("ownerid",arrchatOwnerid.get(position));
                Log.i("Chat", arrchatUserid.get(position));

                Intent intView = new Intent(con.getApplicationContext(), Chatplatform.class);

                editor.putString("ownerid", arrchatOwnerid.get(position));
                editor.putString("ChatUserid", arrchatUserid.get(position));
                editor.putString("ChatName",arrchatName.get(position));
                editor.putString("ChatUserImage", arrchatImage.get(position));
                // commit writes synchronously, so the values are on disk before Chatplatform
                // starts and reads them.
                editor.commit();

                con.startActivity(intView);
            }
        });

        return v;
    }



    class ViewHolder {
        TextView txtUserName = null;
        ImageView imgUserPhoto = null;
        TextView txtChatDate = null;
        TextView txtChatCount=null;
        TextView txtChatMessage=null;
    }
}
