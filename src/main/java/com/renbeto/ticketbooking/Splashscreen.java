/*
 * Shows a splash layout for three seconds, then opens a screen chosen by the "Status" value in the
 * "Ticket" preferences, after starting Crashlytics reporting through Fabric. "true" opens
 * EventActivity after storing "all" under "EventPageSteges"; "false", a missing value and any
 * other value open HomeActivity. Every branch finishes the splash, so back does not return to it.
 */
package com.renbeto.ticketbooking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.renbeto.ticketbooking.Events.EventActivity;
import com.renbeto.ticketbooking.Home.HomeActivity;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Splashscreen extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String StrStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splashscreen);
        /**
         * getting the value from the sharedpreference;
         */
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        // The "" default keeps StrStatus non-null, so a launch with no stored Status reaches the
        // last branch instead of failing on equals.
        StrStatus = prefs.getString("Status", "");
        Log.i("STATUS", StrStatus);

/**
 * navigating depending on the value read from the sharedpreferences
 */
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (StrStatus.equals("false")) {
                    Log.i("STATUSf", StrStatus);
                    Intent intSplash = new Intent(Splashscreen.this, HomeActivity.class);
                    Splashscreen.this.startActivity(intSplash);
                    Splashscreen.this.finish();
                } else if (StrStatus.equals("true")) {
                    Log.i("STATUSt", StrStatus);
                    Intent intSplash = new Intent(Splashscreen.this, EventActivity.class);
                    // Committed before startActivity, so the stored "all" is in place when
                    // EventActivity opens.
                    editor.putString("EventPageSteges", "all");
                    editor.commit();
                    Splashscreen.this.startActivity(intSplash);
                    Splashscreen.this.finish();

                } else {
                    Log.i("STATUSNO", StrStatus);
                    Intent intSplash = new Intent(Splashscreen.this, HomeActivity.class);
                    Splashscreen.this.startActivity(intSplash);
                    Splashscreen.this.finish();
                }

            }
        }, 3000);
    }
}
