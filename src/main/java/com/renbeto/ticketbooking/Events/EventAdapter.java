/*
 * Shows a list of events, one row per index of several parallel string lists. getCount uses the
 * size of the id list, so every other list must hold at least that many entries. getView reuses
 * recycled rows through a ViewHolder kept as the row's tag. It then fills the texts, loads the
 * photo with Glide and sets a click listener that opens AllEventDetail with that row's event id.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

public class EventAdapter extends BaseAdapter
{
	/**
	 * All of these lists are read at the same position to build one row. The constructor keeps the
	 * caller's lists by reference.
	 */
	ArrayList<String> allEventId, allEvenName,allEventUrl,allEventDate, allEvenStartTime, allEventEndTime, allEventAddress,allUserid,allapproval;
	Context con;

	public EventAdapter(Context con, ArrayList<String> allEventId,
			ArrayList<String> allEvenName, ArrayList<String> allEventUrl,
			ArrayList<String> allEventDate,
			ArrayList<String> allEvenStartTime,
			ArrayList<String> allEventEndTime,
			ArrayList<String> allEventAddress,
			ArrayList<String> allUserid,
			ArrayList<String> allapproval)
	{
		this.con = con;
		this.allEventId = allEventId;
		this.allEvenName = allEvenName;
		this.allEventDate = allEventDate;
		this.allEvenStartTime = allEvenStartTime;
		this.allEventEndTime = allEventEndTime;
		this.allEventAddress = allEventAddress;
		this.allEventUrl = allEventUrl;
		this.allUserid = allUserid;
		this.allapproval = allapproval;
	}

	@Override
	public int getCount()
	{
		return allEventId.size();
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		/* Layout inflater to reference the custom layout */
		View v = convertView;
		LayoutInflater in = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// Only a new row is inflated and searched with findViewById. Passing parent with false
		// gives the row the parent's layout params without adding it to the parent, which the list
		// view does itself.
		if (convertView == null)
		{
			holder = new ViewHolder();

			v = in.inflate(R.layout.event_row, parent, false);
			holder.imgEventPhoto = (ImageView) v.findViewById(R.id.imgEventPhoto);
			holder.txtEventName = (TextView) v.findViewById(R.id.txtEventName);
			holder.txtEventDate = (TextView) v.findViewById(R.id.txtEventDate);
			holder.txtEventTime = (TextView) v.findViewById(R.id.txtEventTime);
			holder.txtEventLocation = (TextView) v.findViewById(R.id.txtEventLocation);
			// The marquee scroll only runs while the text view is selected and on a single line,
			// so all three calls are needed.
			holder.txtEventLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.txtEventLocation.setSelected(true);
			holder.txtEventLocation.setSingleLine(true);

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups on
			// the next bind.
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		holder.txtEventName.setText(allEvenName.get(position));
		// A half-size thumbnail shows first, and noimage is shown if the load fails.
		// DiskCacheStrategy.ALL keeps both the source and the resized image on disk. A new load
		// into a reused ImageView replaces the earlier request for that view.
		Glide.with(con).load(allEventUrl.get(position))
				.thumbnail(0.5f)
				.error(R.drawable.noimage)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.imgEventPhoto);
		holder.txtEventDate.setText(allEventDate.get(position));
		// Example: a start of "10:00" and an end of "12:00" show as "10:00 To 12:00".
		holder.txtEventTime.setText(allEvenStartTime.get(position) + " To "+ allEventEndTime.get(position));
		holder.txtEventLocation.setText(allEventAddress.get(position));

		/**
		 * Click Listener method
		 * */
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The listener is set again on every bind, so a recycled row opens the event at
				// its current position. The id is passed under the key allEventid.
				Intent intView = new Intent(con.getApplicationContext(), AllEventDetail.class);
				intView.putExtra("allEventid",allEventId.get(position));
				con.startActivity(intView);
			}
		});

		return v;
	}

	/**
	 * View Holder Class
	 */
	class ViewHolder
	{
		TextView txtEventName = null;
		ImageView imgEventPhoto = null;
		TextView txtEventDate = null;
		TextView txtEventTime = null;
		TextView txtEventLocation = null;
	}

}
