/*
 * Builds list rows from three index-aligned lists: image URLs, names and ids. Row i takes element
 * i of each list. The mode string is fixed when the adapter is created and decides for every row
 * whether a QR image is drawn. Rows are recycled through a ViewHolder kept in each view's tag, so
 * getView must set every field each time.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Context;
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
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;

/**
 * Event rows with image and name. In mode "QR" each row also shows the ticket's QR code, which
 * encodes "<id>,<name>" as ScanQr reads it back.
 */
public class Upcoming_Adpter extends BaseAdapter {
	Context con;
	ArrayList<String> arrImage;
	ArrayList<String> arrName;
	ArrayList<String> arrId;
	String strMode;

	public Upcoming_Adpter(Context con, ArrayList<String> arrImage, ArrayList<String> arrName, ArrayList<String> arrId, String strMode) {
		this.con = con;
		this.arrImage = arrImage;
		this.arrName = arrName;
		this.arrId = arrId;
		this.strMode = strMode;
	}

	@Override
	public int getCount() {
		// The names list alone decides how many rows there are. The image and id lists must be at
		// least as long, because they are read with the same positions.
		return arrName.size();
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects; callers work from the position and their own lists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. Its child views are looked up
		// once and cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = in.inflate(R.layout.upcoming_row, parent, false);
			holder.imgUpcoming = (ImageView) v.findViewById(R.id.imgUpcoming);
			holder.txtUpcomingName = (TextView) v.findViewById(R.id.txtUpcomingName);
			holder.imgQrcode = (ImageView) v.findViewById(R.id.imgQrcode);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Glide.with(con).load(arrImage.get(position)).thumbnail(0.5f).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUpcoming);
		holder.txtUpcomingName.setText(arrName.get(position));

		// The comparison is exact and case-sensitive, so only "QR" shows the code.
		if (strMode.equals("QR")) {
			holder.imgQrcode.setVisibility(View.VISIBLE);
			try {
				// Encodes "<id>,<name>" (for example id "17" and name "Jazz Night" give "17,Jazz
				// Night") into a 300 by 300 pixel bitmap. This happens on every getView call. If
				// encoding fails, the error is only logged and the image is left as it was.
				holder.imgQrcode.setImageBitmap(new BarcodeEncoder().encodeBitmap(
						arrId.get(position) + "," + arrName.get(position), BarcodeFormat.QR_CODE, 300, 300));
			} catch (Exception e) {
				Log.i("QRcode", "" + e);
			}
		} else {
			// Visibility is set in both branches, so a row never depends on the layout's default.
			holder.imgQrcode.setVisibility(View.GONE);
		}
		return v;
	}

	class ViewHolder {
		ImageView imgUpcoming = null;
		TextView txtUpcomingName = null;
		ImageView imgQrcode = null;
	}
}
