/*
 * Lists people search results as rows, each showing a person's name and a photo loaded through
 * Glide. Tapping a row reads "SearchStatus" from the "Ticket" shared preferences when the tap
 * happens. If it is "Login", the row stores the person's user id and a "peopleserch" login status,
 * then opens the customer profile. If it is "noLogin", a dialog appears whose OK button stores the
 * same values and opens the login screen. Any other status, including a missing one, leaves the
 * tap with no effect.
 */
package com.renbeto.ticketbooking.Login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Events.Customer_Profile;
import com.renbeto.ticketbooking.Model.Searchpeople;
import com.renbeto.ticketbooking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BeforepeopleAdpter extends BaseAdapter {
private List<Searchpeople> searchpeoples;
SharedPreferences prefs;
 Context con;
Beforeloginsearch activity=null;


public BeforepeopleAdpter(Context con,  Beforeloginsearch activity,

												List<Searchpeople> searchpeoples) {
this.con = con;
this.searchpeoples = searchpeoples;


}

@Override
public int getCount() {
return searchpeoples.size();
}

@Override
public Object getItem(int location) {
return null;
}

@Override
public long getItemId(int position) {
return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
View v = convertView;
// The editor and prefs are fetched from the same "Ticket" file on each bind, and the click handler
// reads prefs only when tapped.
final SharedPreferences.Editor editor = con.getSharedPreferences("Ticket", con.MODE_PRIVATE).edit();
prefs = con.getSharedPreferences("Ticket", con.MODE_PRIVATE);
		ViewHolder holder = null;

// Only freshly inflated rows run findViewById; recycled rows reuse the holder kept in the view's
// tag.
if (convertView == null) {
	holder = new ViewHolder();
LayoutInflater vi = (LayoutInflater) con
.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
v = vi.inflate(R.layout.notification_row, parent, false);
holder.imgpeoplePhoto = (ImageView)v.findViewById(R.id.imgNotification);
holder.txtPeopletName = (TextView) v.findViewById(R.id.txtNotMsg);
	v.setTag(holder);
}
else{
	holder=(ViewHolder)v.getTag();
}

final Searchpeople  people = searchpeoples.get(position);
	holder.txtPeopletName.setText(people.getAddPeopleName());

// A half-size thumbnail shows while loading, and a failed load falls back to the noimage drawable.
Glide.with(con).load(people.getAddLPeopleImage())
		.thumbnail(0.5f)
		.error(R.drawable.noimage)
		.crossFade()
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(holder.imgpeoplePhoto);

v.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View arg0) {

	if ("Login".equals(prefs.getString("SearchStatus",null))) {

		Intent intent = new Intent(con, Customer_Profile.class);
		// commit() writes synchronously, so the id and status are saved before the profile
		// activity starts.
		editor.putString("LoginIduser",
				people.getAddPepopleUserId());
		editor.putString("LoginStatus", "peopleserch");
		editor.commit();
		con.startActivity(intent);

// Not logged in: ask the user to log in before opening the profile
	} else if("noLogin".equals(prefs.getString("SearchStatus",null))) {

		// setCancelable(true) lets back or an outside tap close the dialog as well as Cancel.
		final Dialog dialog = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.loginview);

		Button btnSubmit = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Stores the same id and status as the logged-in branch, then dismisses the dialog
				// before starting login.
				Intent in = new Intent(con, LoginActivity.class);
				editor.putString("LoginIduser",people.getAddPepopleUserId());
				editor.putString("LoginStatus", "peopleserch");
				editor.commit();
				dialog.dismiss();
				con.startActivity(in);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}


}
});
return v;
}

	class ViewHolder {
		TextView txtPeopletName = null;
		ImageView imgpeoplePhoto = null;
		TextView txtPeopleUserid = null;
	}

}
