/*
 * List adapter for the pre-login search results. Each row shows one SearchEvent's name, image,
 * date, time range and address. A tap on a row acts according to the SearchStatus flag in the
 * shared "Ticket" preferences. With "Login", the event id is saved and the detail screen opens.
 * With "noLogin", a translucent dialog asks the user to log in, and confirming saves the event id
 * and LoginStatus "Search" before the login screen opens. Beforeloginsearch builds a new adapter
 * for each finished search from the list it parsed.
 */
package com.renbeto.ticketbooking.Login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Events.AllEventDetail;
import com.renbeto.ticketbooking.Model.SearchEvent;
import com.renbeto.ticketbooking.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class Beforeadpter extends BaseAdapter {

    /**
     * Used for inflation, preferences, Glide and startActivity; Beforeloginsearch passes itself
     * here.
     */
    Context con;
    Beforeloginsearch activity;

    SharedPreferences prefs;
    /**
     * The row data, held by reference; getCount and getView read it directly.
     */
    private List<SearchEvent> searchEvents;

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        TextView txtEventName = null;
        ImageView imgEventPhoto = null;
        TextView txtEventDate = null;
        TextView txtEventTime = null;
        TextView txtEventLocation = null;


    }

    public Beforeadpter(Context context, Beforeloginsearch activity, List<SearchEvent> saveEvents) {
        con = context;
        this.activity = activity;
        this.searchEvents = saveEvents;


    }

    @Override
    public int getCount() {
        return searchEvents.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position, so callers cannot get row data through these
        // methods; each row reads searchEvents directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;
        // The editor and prefs are fetched again each time a row is bound; the click handlers
        // below capture them.
        final SharedPreferences.Editor editor = con.getSharedPreferences("Ticket", Context.MODE_PRIVATE).edit();
        prefs = con.getSharedPreferences(
                "Ticket", Context.MODE_PRIVATE);

        final ViewHolder holder;
        LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no row to recycle, so event_row is inflated and the
        // holder is filled once. The marquee on the location text only scrolls when the view is
        // selected and single-line.
        if (convertView == null) {
            holder = new ViewHolder();
            v = in.inflate(R.layout.event_row, parent, false);
            holder.imgEventPhoto = (ImageView) v.findViewById(R.id.imgEventPhoto);
            holder.txtEventName = (TextView) v.findViewById(R.id.txtEventName);
            holder.txtEventDate = (TextView) v.findViewById(R.id.txtEventDate);
            holder.txtEventTime = (TextView) v.findViewById(R.id.txtEventTime);
            holder.txtEventLocation = (TextView) v.findViewById(R.id.txtEventLocation);
            holder.txtEventLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtEventLocation.setSelected(true);
            holder.txtEventLocation.setSingleLine(true);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        SearchEvent m = searchEvents.get(position);
        // Declared final so the click listeners can capture it; it is the same object as m.
        final SearchEvent m1 = searchEvents.get(position);
        holder.txtEventName.setText(m.getAddLEvenName());

        Glide.with(con).load(m.getAddLEventUrl()).thumbnail(0.5f).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgEventPhoto);
        holder.txtEventDate.setText(m.getAddLEventDate());
        // Time reads as start, "To", end, so "10:00" and "12:00" give "10:00 To 12:00".
        holder.txtEventTime.setText(m.getAddLEvenStartTime() + " " + "To" + " " + m.getAddLEventEndTime());
        holder.txtEventLocation.setText(m.getAddLEventAddress());

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null default, SearchStatus must be stored before a row is tapped;
                // HomeActivity writes "noLogin" before it opens the search screen. Any other value
                // makes the tap do nothing.
                if (prefs.getString("SearchStatus", null).equals("Login")) {
                    editor.putString("LoginStatus", "Search");
                    editor.putString("SearchEventId", m1.getAddLEventId());
                    editor.commit();
                    Intent intent = new Intent(con.getApplicationContext(), AllEventDetail.class);
                    intent.putExtra("allEventid", m1.getAddLEventId());
                    (con).startActivity(intent);
                } else if (prefs.getString("SearchStatus", null).equals("noLogin")) {
                    final Dialog dialog = new Dialog(con, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.loginview);
                    Button btnSubmit = (Button) dialog.findViewById(R.id.btnOk);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // LoginStatus "Search" together with SearchEventId records which event
                            // the user picked before being sent to log in.
                            editor.putString("LoginStatus", "Search");
                            editor.putString("SearchEventId", m1.getAddLEventId());
                            editor.commit();
                            dialog.dismiss();
                            Intent intent = new Intent(con.getApplicationContext(), LoginActivity.class);
                            (con).startActivity(intent);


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
}
