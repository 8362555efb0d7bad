/*
 * Binds notification rows to a ListView from three parallel string lists: message text, an id and
 * an image address. Each row shows its message and loads its image with Glide. Tapping a row
 * writes that row's id to the "Ticket" preferences under LoginIduser and then opens
 * Customer_Profile.
 */
package com.renbeto.ticketbooking.Mynotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class Notification_Adpter extends BaseAdapter {

    SharedPreferences.Editor editor;
    Context con;
    ArrayList<String> arrnotMessage;
    ArrayList<String> arrnotimage;
    ArrayList<String> arrnotid ;

    /**
     * Stores the caller's lists by reference, so later changes to them show through; each must
     * hold at least getCount() entries.
     */
    public Notification_Adpter(Context con, ArrayList<String> NotMessage,ArrayList<String> not_id, ArrayList<String> Notimage) {
        this.con = con;
        this.arrnotMessage = NotMessage;
        this.arrnotid = not_id;
        this.arrnotimage = Notimage;
    }

    @Override
    public int getCount() {
        // The row count comes from the message list alone.
        return arrnotMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        editor = con.getSharedPreferences("Ticket", Context.MODE_PRIVATE).edit();
        LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and looks up child views only for new rows; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {

            holder = new ViewHolder();
            v = in.inflate(R.layout.notification_row, parent, false);
            holder.txtNoteMsg = (TextView) v.findViewById(R.id.txtNotMsg);
            holder.imgPhoto = (ImageView) v.findViewById(R.id.imgNotification);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();

        }
        holder.txtNoteMsg.setText(arrnotMessage.get(position));
        // thumbnail(0.5f) first shows a half-size version, and DiskCacheStrategy.ALL caches both
        // the source and the resized image.
        Glide.with(con).load(arrnotimage.get(position)).thumbnail(0.5f).crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgPhoto);
        // The listener is replaced on every bind, so a recycled row opens the entry for its
        // current position, not an earlier one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(con, Customer_Profile.class);
                editor.putString("LoginIduser", arrnotid.get(position));
                // commit() writes synchronously, so the id is stored before Customer_Profile
                // starts.
                editor.commit();
                con.startActivity(i);

            }
        });

        return v;
    }

    class ViewHolder {
        TextView txtNoteMsg = null;
        ImageView imgPhoto = null;
    }
}
