/*
 * Supplies rows for a menu list from two parallel arrays: label strings and drawable resource ids.
 * getView inflates slidrow only when no recycled view is offered, keeps its icon and text views in
 * a ViewHolder, and fills them for the requested position.
 */
package com.renbeto.ticketbooking.Slidmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.R;

public class SlidmenuAdpter extends BaseAdapter {
    Context con;
    String[] arrMenuName;
    Integer[] arrMenuPhoto;



    /**
     * The parameter order is photos then names; arrMenuPhoto must be at least as long as
     * arrMenuName, whose length sets the row count.
     */
    public SlidmenuAdpter(Context con, Integer[]arrMenuPhoto, String[]arrMenuName) {
        this.con = con;
        this.arrMenuPhoto = arrMenuPhoto;
        this.arrMenuName = arrMenuName;
    }

    @Override
    public int getCount() {
        return arrMenuName.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            holder = new ViewHolder();
            v = in.inflate(R.layout.slidrow, parent, false);
            holder.imgMenuPhoto = (ImageView) v.findViewById(R.id.imgSlidicon);
            holder.txtMenuName = (TextView) v.findViewById(R.id.txtslidText);
            // Marquee scrolling only runs on a selected single-line view, hence setSelected(true)
            // and setSingleLine(true); this is done once at inflation because recycled rows keep
            // these settings.
            holder.txtMenuName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtMenuName.setSelected(true);
            holder.txtMenuName.setSingleLine(true);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();

        }
        holder.txtMenuName.setText(arrMenuName[position]);
        // The values are resource ids, so each bind loads the drawable from the app's resources.
        holder.imgMenuPhoto.setImageResource(arrMenuPhoto[position]);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    class ViewHolder {
        TextView txtMenuName = null;
        ImageView imgMenuPhoto = null;
    }
}
