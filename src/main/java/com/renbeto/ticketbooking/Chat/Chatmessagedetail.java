/*
 * Holds one chat message's sender id, recipient id, text and two time strings as public fields
 * with plain getters and setters; three of the setters also log the value they store.
 */
package com.renbeto.ticketbooking.Chat;

import android.util.Log;

public class Chatmessagedetail {


    public String from_id;
    public String msg_time;
    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
        Log.e("userid2",""+from_id);
    }

    public String rec_message;

    public String getRec_message() {
        return rec_message;
    }

    public void setRec_message(String rec_message) {
        this.rec_message = rec_message;
        Log.e("userid3",""+rec_message);
    }

    /**
     * Kept apart from msg_time; neither setter parses or checks its time string.
     */
    public String time;




    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
        Log.e("userid1",""+to_id);
    }

    public String to_id;

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }
}
