/*
 * Scans a QR code with the ZXing IntentIntegrator, looks up the booking it names on the server's
 * "qrcodedetail" endpoint, and passes the result to ScanDetails. The button starts the scanner,
 * and onActivityResult keeps the text before the first comma as Qrcode and, when connected, runs
 * QRDetail. QRDetail posts user_id and qrcode and copies the fields of the "data" array into the
 * activity's string fields. On the UI thread it then writes them to the "Ticket" preferences and
 * starts ScanDetails, which reads them back under the same keys.
 */
package com.renbeto.ticketbooking.Barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScanQr extends Activity {

    Button btnScan;
    SharedPreferences prefs;
    private IntentIntegrator qrScan;
    SharedPreferences.Editor editor;
    /**
     * Qrcode is set in onActivityResult before QRDetail starts; the remaining strings are filled
     * by QRDetail from the response.
     */
    String Qrcode, strEventName, strEventDate, strEventTime, strSVal, strVval, strTotal, strUserId, strEventloc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
        qrScan = new IntentIntegrator(this);
        btnScan = (Button) findViewById(R.id.btnScan);
        // The editor writes to the same "Ticket" file that ScanDetails reads.
        editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
        strUserId = prefs.getString("LoginUserId", null);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrScan.initiateScan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A null content means the scanner returned no text; the user sees a toast and no
            // request is sent.
            if (result.getContents() == null) {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else {

                if (result != null) {
                    // scanned content is "<qrcode>,<details>"
                    String[] separated = result.getContents().split(",");
                    Qrcode = separated[0];
                    // A scan without a comma is the code alone; "abc,x" gives Qrcode "abc".
                    String details = separated.length > 1 ? separated[1] : "";
                    Log.i("Samplesample", Qrcode);
                    // With no connection only the alert is shown, and the scanned Qrcode stays set
                    // until the next scan.
                    if (Utility.hasConnection(ScanQr.this))
                    {
                        new QRDetail().execute();
                    }
                    else
                    {
                        Utility.alert(getResources().getString(R.string.noNetwork), ScanQr.this);
                    }

                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Runs the lookup on a background thread and shows the progress dialog from onPreExecute until
     * onPostExecute.
     */
    class QRDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.dialogbox(ScanQr.this);

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.serverUrl + "qrcodedetail");
            Log.i("Url", Config.serverUrl + "qrcodedetail");
            HttpResponse response = null;
            String responseServer;
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
                // qrcode is the text before the first comma of the last scan.
                nameValuePairs.add(new BasicNameValuePair("qrcode", Qrcode));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.i("ArrayValue", "" + nameValuePairs);
                response = httpclient.execute(httppost);
                InputStream inputStream = null;
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                responseServer = InputStreamToStringExample
                        .getStringFromInputStream(inputStream);

                Log.i("response::::::::", responseServer);

                JSONObject json = new JSONObject(responseServer);

                JSONArray jarr = json.getJSONArray("data");

                // If "data" holds several entries, each pass overwrites the same fields, so the
                // last entry's values are the ones stored.
                for (int i = 0; i < jarr.length(); i++) {

                    JSONObject jobjArrDetails = jarr.getJSONObject(i);
                    strEventName = jobjArrDetails.getString("event_name");
                    strEventDate = jobjArrDetails.getString("date");
                    // With s_time "10:00" and e_time "12:00" this gives "10:00To12:00", with no
                    // spaces around "To".
                    strEventTime = jobjArrDetails.getString("s_time") + "To" + jobjArrDetails.getString("e_time");
                    strEventloc = jobjArrDetails.getString("location");
                    strSVal = jobjArrDetails.getString("n_stand");
                    strVval = jobjArrDetails.getString("n_vip");
                    strTotal = jobjArrDetails.getString("t_amt");
                }


                // An empty "data" array means no booking has this code: nothing is stored or shown.
                ScanQr.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (jarr.length() == 0) {
                                Toast.makeText(ScanQr.this, "Result Not Found", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intent = new Intent(ScanQr.this, ScanDetails.class);
                            editor.putString("ScanEventName", strEventName);
                            editor.putString("ScanEventDate", strEventDate);
                            editor.putString("ScanEventTime", strEventTime);
                            editor.putString("ScanEventLoc", strEventloc);
                            editor.putString("ScanEvenSNo", strSVal);
                            editor.putString("ScanEventVNo", strVval);
                            editor.putString("ScanEventTotal", strTotal);
                            // commit writes the values before startActivity, so ScanDetails shows
                            // this scan rather than the previous one.
                            editor.commit();
                            startActivity(intent);


                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Closes the dialog opened by Utility.dialogbox in onPreExecute.
            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
        }
    }
}
