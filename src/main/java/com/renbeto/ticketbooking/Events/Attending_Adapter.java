/*
 * Binds the parallel user-id, image and name lists to rows of the chatrow layout, one row per user
 * id. Rows are recycled through a ViewHolder stored in the view's tag. Each row shows an avatar
 * loaded with Glide and a first name, with the count view hidden.
 */
package com.renbeto.ticketbooking.Events;

import android.content.Context;
import android.content.SharedPreferences;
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

public class Attending_Adapter extends BaseAdapter
{
    Context con;

    /**
     * All three lists are read with the same position, so they must have equal length. Only the
     * user-id list sets the row count.
     */
    ArrayList<String> arrchatUserid;
    ArrayList<String> arrchatImage;
    ArrayList<String> arrchatName;

    String strServerTime, msgtime;
    SharedPreferences.Editor editor;
    public Attending_Adapter(Context context, ArrayList<String> arrchatUserid, ArrayList<String> arrchatImage, ArrayList<String> arrchatName)
    {
        con= context;
        this.arrchatUserid = arrchatUserid;
        this.arrchatImage = arrchatImage;
        this.arrchatName = arrchatName;
    }

    @Override
    public int getCount()
    {
        // The row count comes from the user-id list; a shorter image or name list would make
        // getView index past its end.
        return arrchatUserid.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ViewHolder holder;

        editor = con.getSharedPreferences("Ticket", con.MODE_PRIVATE).edit();

        LayoutInflater in=(LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and caches child views only when no recycled row is passed in; otherwise the
        // holder is taken back from the tag.
        if(convertView==null)
        {
            holder=new ViewHolder();
            v= in.inflate(R.layout.chatrow,parent,false);
            holder.imgUserPhoto = (ImageView)v.findViewById(R.id.imgChatphoto);
            holder.txtUserName = (TextView)v.findViewById(R.id.txtUserName);
            holder.txtChatDate = (TextView)v.findViewById(R.id.txtStatus);
            holder.txtChatMessage = (TextView)v.findViewById(R.id.txtchatTitle);
            holder.txtChatCount =(TextView)v.findViewById(R.id.txtCount);
            // Hidden once at inflation; recycled rows keep that visibility because nothing here
            // resets it.
            holder.txtChatCount.setVisibility(View.GONE);
            v.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)v.getTag();
        }
        // Shows a half-size thumbnail first, falls back to the noimage drawable on failure, and
        // caches all decoded forms on disk.
        Glide.with(con).load(arrchatImage.get(position)).thumbnail(0.5f).error(R.drawable.noimage)
                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUserPhoto);
        holder.txtUserName.setText(arrchatName.get(position));


        return v;
    }
    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder
    {
        TextView txtUserName = null;
        ImageView imgUserPhoto = null;
        TextView txtChatDate = null;
        TextView txtChatCount = null;
        TextView txtChatMessage = null;
    }
}
