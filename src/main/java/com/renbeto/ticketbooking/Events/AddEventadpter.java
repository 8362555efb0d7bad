/*
 * Binds parallel string lists to rows of a list view, where entry i of each list describes one
 * event and the row count is the size of the name list. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, then fills name, image, date, time range and address for the
 * position. Clicking a row writes "EventBack" = "2" to the "Ticket" preferences and opens
 * AddEventDetails with that row's id as the "addEventid" extra.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbeto.ticketbooking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AddEventadpter extends BaseAdapter {
	Context con;
	ArrayList<String> addEventId;
	/**
	 * Parallel lists read by row position; the adapter stores the caller's references, so edits to
	 * them show after notifyDataSetChanged.
	 */
	ArrayList<String> addEvenName, addEventDate, addEvenStartTime,
			addEventEndTime, addEventAddress, addEventUrl, addEventApproval;

	public AddEventadpter(Context con, ArrayList<String> addEventId,
			ArrayList<String> addEvenName, ArrayList<String> addEventDate,
			ArrayList<String> addEvenStartTime,
			ArrayList<String> addEventEndTime,
			ArrayList<String> addEventAddress, ArrayList<String> addEventUrl,
			ArrayList<String> addEventApproval) {
		super();
		this.con = con;
		this.addEventId = addEventId;
		this.addEvenName = addEvenName;
		this.addEventDate = addEventDate;
		this.addEvenStartTime = addEvenStartTime;
		this.addEventEndTime = addEventEndTime;
		this.addEventAddress = addEventAddress;
		this.addEventUrl = addEventUrl;
		this.addEventApproval = addEventApproval;
	}

	@Override
	public int getCount() {
		// Only the name list sets the count, so the id and URL lists, read outside the try below,
		// must be at least as long or binding throws IndexOutOfBoundsException.
		return addEvenName.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View v = convertView;
		final SharedPreferences prefs = con
				.getSharedPreferences("Ticket", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		LayoutInflater in = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate and look up child views only for a fresh row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {

			holder = new ViewHolder();
			v = in.inflate(R.layout.event_row, parent, false);

			holder.imgEventPhoto = (ImageView) v
					.findViewById(R.id.imgEventPhoto);
			holder.txtEventName = (TextView) v.findViewById(R.id.txtEventName);
			holder.txtEventDate = (TextView) v.findViewById(R.id.txtEventDate);
			holder.txtEventTime = (TextView) v.findViewById(R.id.txtEventTime);
			holder.txtEventLocation = (TextView) v
					.findViewById(R.id.txtEventLocation);
			// A marquee scrolls only when the TextView is single-line and selected, hence these
			// three calls together.
			holder.txtEventLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.txtEventLocation.setSelected(true);
			holder.txtEventLocation.setSingleLine(true);
			holder.txtEventState = (TextView) v
					.findViewById(R.id.txtEventState);
			holder.linearState = (LinearLayout) v
					.findViewById(R.id.linearState);

			holder.linearState.setVisibility(View.VISIBLE);
			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.txtEventName.setText(addEvenName.get(position));
		// Glide shows a half-size thumbnail first, then the full image, caching both on disk.
		Glide.with(con)
				.load(addEventUrl.get(position))
				.thumbnail(0.5f)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.imgEventPhoto);
		// A missing date, time or address entry is swallowed, leaving the row with name and image;
		// for example, "10:00" and "12:00" display as "10:00 To 12:00".
		try {

			holder.txtEventDate.setText(addEventDate.get(position));
			holder.txtEventTime.setText(addEvenStartTime.get(position) + " To "
					+ addEventEndTime.get(position));
			holder.txtEventLocation.setText(addEventAddress.get(position));
		} catch (Exception e) {
			e.getMessage();
		}
		// The listener is set on every bind so a recycled row opens its current position's id.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// commit writes synchronously, so the flag is stored before the details screen
				// starts.
				editor.putString("EventBack", "2");
				editor.commit();

				Intent intView = new Intent(con
						.getApplicationContext(), AddEventDetails.class);
				intView.putExtra("addEventid", addEventId.get(position));
				con.startActivity(intView);

			}
		});

		return v;
	}

	class ViewHolder {
		TextView txtEventName = null;
		ImageView imgEventPhoto = null;
		TextView txtEventDate = null;
		TextView txtEventTime = null;
		TextView txtEventLocation = null;
		LinearLayout linearState = null;
		TextView txtEventState = null;

	}

}
