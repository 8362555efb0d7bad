// Stand-in for Google Places' PlaceAutocomplete (not served): the picker intent, and the picked place
// (or the error) read back from the extras of the result intent, under the EXTRA_ keys below.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Nothing is shown to the user: the picked place is rebuilt from plain string and double extras,
 * and building the intent never throws either Play services exception.
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = 2;

    public static final String EXTRA_NAME = "place.name";
    public static final String EXTRA_ADDRESS = "place.address";
    public static final String EXTRA_LATITUDE = "place.latitude";
    public static final String EXTRA_LONGITUDE = "place.longitude";
    public static final String EXTRA_STATUS_MESSAGE = "place.statusMessage";

    public static class IntentBuilder {
        /**
         * The mode is ignored.
         */
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra(EXTRA_NAME);
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        // A missing coordinate reads as 0, so an intent without extras gives the point 0,0 with a
        // null name and address.
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
