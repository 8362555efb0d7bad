/*
 * Takes the device's position once, in the constructor, from the cached last fix: GPS first, then
 * the network provider. It never asks for a new fix. The getters return the values captured then.
 * canGetLocation reports whether they hold a real fix; if not, they stay 0.0. showSettingsAlert
 * lets the user open the system location settings.
 */
package com.renbeto.ticketbooking.Commonutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * The device's last known location (GPS, else network). Without the location permission or a
 * known fix it cannot get a location.
 */
public class Googlemap {

    Context con;
    /**
     * Stays false when neither provider has a cached fix or the permission is missing. In that
     * case latitude and longitude remain 0.0, so check this flag before using them.
     */
    boolean canGetLocation = false;
    double latitude;
    double longitude;

    public Googlemap(Context con) {
        this.con = con;
        LocationManager locationManager = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                canGetLocation = true;
            }
        } catch (SecurityException e) {
            Log.i("Googlemap", "" + e);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Offers the location settings screen. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(con)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen. Either button also closes the
                        // dialog.
                        con.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
