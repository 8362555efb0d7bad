/*
 * Renders the messages of one conversation. Each row is inflated fresh, using the right-hand
 * layout when the message's user id equals the stored LoginUserId and the left-hand one otherwise,
 * and its text is unescaped before display. Only the user-id, owner-id and message lists are set;
 * the other list fields stay null.
 */
package com.renbeto.ticketbooking.Chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbeto.ticketbooking.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class chat_Adpter extends BaseAdapter {
    Context con;
    ArrayList<String> arrmsgName;
    ArrayList<String> arrmsgUserId;
    ArrayList<String> arrmsgOwnerid;
    ArrayList<String> arrmsgImage;
    ArrayList<String> arrmsgEventId;
    ArrayList<String> arrmsgMessage;
    ArrayList<String> arrmsgDate;
    SharedPreferences prefs;

    public chat_Adpter(Context context, ArrayList<String> arrmsgUserId, ArrayList<String> arrmsgOwnerid, ArrayList<String> arrmsgMessage) {

        this.con = context;
        this.arrmsgUserId = arrmsgUserId;
        this.arrmsgOwnerid = arrmsgOwnerid;
        this.arrmsgMessage = arrmsgMessage;
    }

    @Override
    public int getCount() {
        // The user-id list must be at least as long as this, since getView reads it by the same
        // position.
        return arrmsgMessage.size() ;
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

        // If no login is stored, getString returns null, equals then fails and every row goes on
        // the left.
        prefs=con.getSharedPreferences("Ticket",Context.MODE_PRIVATE);

        // This must not be null, because equals is called on it below.
        String userid = arrmsgUserId.get(position);
        Log.i("Userid",userid);

        Log.i("UseriCurrent", "" + prefs.getString("LoginUserId", null));

        LayoutInflater in = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every row is inflated again; this keeps the left/right choice
        // correct without having to check which layout a recycled view has.
        ViewHolder holder = new ViewHolder();

        final View  v;

        // Own messages on the right, others on the left
        if(userid.equals(prefs.getString("LoginUserId",null)))
        {
            v = in.inflate(R.layout.rightchatrow, parent, false);
        }
        else
        {
           v = in.inflate(R.layout.leftchatrow, parent, false);
        }
        holder.txtChatMessage=(TextView)v.findViewById(R.id.txtMessage);

          v.setTag(holder);

        String fromServerUnicodeDecoded = StringEscapeUtils.unescapeJava(arrmsgMessage.get(position));
        holder.txtChatMessage.setText(fromServerUnicodeDecoded);


        return v;
    }


    /**
     * Encodes to ISO-8859-1 bytes, then decodes those bytes as UTF-8. This repairs text whose
     * UTF-8 bytes were read as Latin-1; for example, "Ã©" becomes é. It returns null only when a
     * charset is unsupported.
     */
    public static String convertToUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }


    class ViewHolder {
        TextView txtUserName = null;
        TextView txtChatDate = null;
        TextView txtChatMessage=null;
    }
}
