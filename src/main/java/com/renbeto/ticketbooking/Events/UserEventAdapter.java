/*
 * Lists users as rows of name and photo, taken from parallel lists by position. Tapping a name
 * stores that row's user id under "LoginIduser" in the "Ticket" preferences and opens
 * Customer_Profile. Photos load through Glide.
 */
package com.renbeto.ticketbooking.Events;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class UserEventAdapter extends BaseAdapter {
	Context con;
	ArrayList<String> arrUserName;
	ArrayList<String> arrUserUrl;
	ArrayList<String> arrUserid;

	/**
	 * Reassigned on each bind; click listeners use the latest one, all writing to the same
	 * "Ticket" file.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	/**
	 * arrUserName and arrUserUrl must have the same length; arrUserid gives each row's user id.
	 */
	public UserEventAdapter(Context con, ArrayList<String> arrUserName, ArrayList<String> arrUserUrl,ArrayList<String> arrUserid) {
		this.con = con;
		this.arrUserName = arrUserName;
		this.arrUserUrl = arrUserUrl;
		this.arrUserid = arrUserid;
		Log.i("Incomming","Incomming");
		Log.i("arrUserName",""+arrUserName);
		Log.i("arrUserUrl",""+arrUserUrl);

	}

	class ViewHolder {
		TextView txtUserName = null;
		ImageView imgUserPhoto = null;
	}

	@Override
	public int getCount() {
		// Row count comes from the URL list, so arrUserid also needs an entry for each row.
		return arrUserUrl.size();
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
		prefs = con.getSharedPreferences("Ticket",Context.MODE_PRIVATE);
		LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ViewHolder to display the view list
		if (convertView == null) {
			holder = new ViewHolder();
			v = in.inflate(R.layout.notification_row, parent, false);
			holder.imgUserPhoto = (ImageView) v.findViewById(R.id.imgNotification);
			holder.txtUserName = (TextView) v.findViewById(R.id.txtNotMsg);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Reset on every bind because recycled rows keep the previous text.
		holder.txtUserName.setText(arrUserName.get(position));
		// The listener keeps the final position, so each row writes its own user id.
		holder.txtUserName.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(con, Customer_Profile.class);
					editor.putString("LoginIduser", arrUserid.get(position));
					// commit completes before Customer_Profile starts.
					editor.commit();
				con.startActivity(i);
			}
		});

			// Loads a half-size thumbnail first and caches on disk; unlike the image list, no
			// error drawable is set.
			Glide.with(con).load(arrUserUrl.get(position)).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUserPhoto);

		return v;
	}
}
