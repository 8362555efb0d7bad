/*
 * Shows the details of the last scanned booking, reading each field from the "Ticket" preferences
 * that ScanQr writes just before it starts this screen. A key that was never written returns null,
 * which a TextView shows as empty text.
 */
package com.renbeto.ticketbooking.Barcode;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.renbeto.ticketbooking.R;

public class ScanDetails extends Activity {

    SharedPreferences prefs;
    TextView txtEventName,txtEventDate,txtEventTime,txtEventLocation,txtSNo,txtVNo,txtTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_details);
        prefs=getSharedPreferences("Ticket",MODE_PRIVATE);
        txtEventName= (TextView) findViewById(R.id.txtEventName);
        txtEventDate= (TextView) findViewById(R.id.txtEventDate);
        txtEventTime= (TextView) findViewById(R.id.txtEventTime);
        txtEventLocation= (TextView) findViewById(R.id.txtEventLocation);
        txtSNo= (TextView) findViewById(R.id.txtSNo);
        txtVNo= (TextView) findViewById(R.id.txtVNo);
        txtTotal= (TextView) findViewById(R.id.txtTotal);

        txtEventName.setText(prefs.getString("ScanEventName",null));
        txtEventDate.setText(prefs.getString("ScanEventDate",null));
        txtEventTime.setText(prefs.getString("ScanEventTime",null));
        txtEventLocation.setText(prefs.getString("ScanEventLoc",null));
        // The key is spelled "ScanEvenSNo", the same as the one ScanQr writes; both places must
        // change together.
        txtSNo.setText(prefs.getString("ScanEvenSNo",null));
        txtVNo.setText(prefs.getString("ScanEventVNo",null));
        txtTotal.setText(prefs.getString("ScanEventTotal",null));

    }
}
