/*
 * Builds a ticket order for one event from the standard and VIP prices, currency code, title and
 * event id stored in the "Ticket" preferences. The display strings and the per-ticket service
 * charge are set up once in onCreate. After that, each plus or minus click re-reads both count
 * fields, changes one of them, and recomputes the total as the ticket prices plus the charge per
 * ticket. The fields shared by all handlers hold the last computed values. Buy works them out
 * again from the count fields and writes the counts and total back to preferences for Event_post_cal.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;

public class Event_pre_cal extends Activity{

    TextView txtPreHeader,txtStdAmount,txtVIPAmount,txtTotal,servicecharges;
    EditText edtstd,edtVIP;
    Button btnSdtPlus,btnStdLess,btnVIPPlus,btnVIPLess,btnBuy,btnCancel;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    ImageView imgPreBack;

    /**
     * Raw price and currency strings read from preferences; the price strings are also shown as
     * they are in the standard and VIP labels.
     */
    String strSPrice,strVPrice,strcurrencytype;
    /**
     * Whole-number unit prices parsed once in onCreate and reused by every click handler.
     */
    int intSPrice,intVprice;
    /**
     * Last counts read from the edit fields and the last ticket-only sum; intTotal is also what
     * Buy checks for an empty order.
     */
    int intStd,intVip,intTotal,intCharge;
    /**
     * Double copies used so the fractional service charge can be added to the integer ticket sum;
     * dFinal is the figure shown and later stored.
     */
    double doublestd,doubleVip,dTotalAmt,dChargeamt,dFinal,intTotalamt ;
    String currencysign;
    /**
     * Whole-unit part of the per-ticket charge, joined with ".50" for currency codes 1 to 4.
     */
    int intchargeAmt = 2;
    /**
     * Per-ticket service charge kept as a string and parsed with Double.parseDouble on every
     * recalculation, so it must stay a valid decimal.
     */
    String serviceCharge = "2.50";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_pre_cal);

        // Both the reader and the editor point at the same private "Ticket" file that earlier
        // screens filled with the Pay* keys.
        prefs=getSharedPreferences("Ticket", Activity.MODE_PRIVATE);
        editor=getSharedPreferences("Ticket", Activity.MODE_PRIVATE).edit();

        txtPreHeader = (TextView) findViewById(R.id.txtPreHeader);
        txtStdAmount = (TextView) findViewById(R.id.txtStdAmount);
        txtVIPAmount = (TextView) findViewById(R.id.txtVIPAmount);
        servicecharges = (TextView) findViewById(R.id.servicecharges);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        edtstd = (EditText) findViewById(R.id.edtstd);
        edtVIP = (EditText) findViewById(R.id.edtVIP);
        btnSdtPlus = (Button) findViewById(R.id.btnSdtPlus);
        btnStdLess = (Button) findViewById(R.id.btnStdLess);
        btnVIPPlus = (Button) findViewById(R.id.btnVIPPlus);
        btnVIPLess = (Button) findViewById(R.id.btnVIPLess);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        strSPrice = prefs.getString("PaySdtprice",null);
        strVPrice = prefs.getString("PayVIPprice",null);
        strcurrencytype = prefs.getString("PayCurrencyType",null);
        // The prices must be whole-number strings, because Integer.parseInt throws on a decimal
        // such as "10.5".
        intSPrice = Integer.parseInt(strSPrice);
        intVprice = Integer.parseInt(strVPrice);

        btnStdLess.setClickable(true);
        btnVIPLess.setClickable(true);

        //currency sign and service charge per ticket
        if( strcurrencytype.equals("1")){
             currencysign= "$";
            Log.i("Answer",""+currencysign );
            // String concatenation gives "2" + ".50" = "2.50" per ticket; codes 2 to 4 below build
            // the same value.
            serviceCharge = intchargeAmt + ".50";

        }else if(strcurrencytype.equals("2")){
             currencysign = "£";
            Log.i("Answer",""+currencysign );
            serviceCharge = intchargeAmt + ".50";

        }else if(strcurrencytype.equals("3")){
             currencysign = "€";
            Log.i("Answer",""+currencysign );
            serviceCharge = intchargeAmt + ".50";

        }else if(strcurrencytype.equals("4")){
            currencysign = "¥";
            Log.i("Answer",""+currencysign );
            serviceCharge = intchargeAmt + ".50";

        }else{
             currencysign = "₦";
            Log.i("Answer",""+currencysign );
            // Any currency code other than 1 to 4, including an unknown one, gets the "₦" sign and
            // a charge of 250.00 per ticket.
            serviceCharge = "250.00";
        }
        // The total starts as the sign plus "0"; onResume sets both counts to "0", so the first
        // click starts from zero.
        txtTotal.setText(currencysign + "0");
        servicecharges.setText("Admin charges " + currencysign +" "+ serviceCharge + " for service charge");
        txtStdAmount.setText("Standard : " + currencysign + " " + strSPrice);
        txtVIPAmount.setText("VIP : "  + currencysign + " " + strVPrice);
        txtPreHeader.setText(prefs.getString("PayTITLE", null));

        imgPreBack = (ImageView) findViewById(R.id.imgPreBack);
        //plus
        btnSdtPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnStdLess.setClickable(true);
                // Both counts come from the edit fields rather than the int fields, so a number
                // typed by hand is picked up too; a blank or non-numeric field counts as 0.
                intStd = count(edtstd);
                intVip = count(edtVIP);

                // The count is written to the field first and then parsed back, so the field text
                // and intStd always match.
                edtstd.setText(String.valueOf(intStd+1));
                intStd = Integer.parseInt(edtstd.getText().toString());

                // For example, standard price 10, VIP price 25, 2 standard and 1 VIP give 10*2 +
                // 25*1 = 45.
                intTotal = intSPrice * intStd + intVprice * intVip;
                Log.i("Answer",""+intTotal );

                doublestd = intStd;
                doubleVip = intVip;
                dTotalAmt = intTotal;
                // The charge is applied to every ticket whatever its type: with 3 tickets at
                // "2.50" this is 3 * 2.5 = 7.5.
                dChargeamt = (doublestd + doubleVip) * Double.parseDouble(serviceCharge);
                Log.i("Double",""+dChargeamt );

                // Continuing the example, 7.5 + 45 = 52.5, which String.valueOf shows as "$52.5",
                // with no rounding or fixed decimal places.
                dFinal = dChargeamt + dTotalAmt;
                Log.i("Final",""+dFinal );
                txtTotal.setText(currencysign+String.valueOf(dFinal));
            }
        });

        imgPreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Event_pre_cal.this,AllEventDetail.class);
                intent.putExtra("allEventid", prefs.getString("payallEventid", null));
                startActivity(intent);

            }
        });

        //Minus
        btnStdLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnStdLess.setClickable(true);
                intStd = count(edtstd);
                intVip = count(edtVIP);
                // A count of zero stays at zero, so it never goes negative, and the minus button
                // is marked non-clickable until the plus handler sets it clickable again.
                if(intStd == 0){
                    btnStdLess.setClickable(false);
                    edtstd.setText(String.valueOf(intStd));
                }else{
                    edtstd.setText(String.valueOf(intStd-1));
                }


                intStd = Integer.parseInt(edtstd.getText().toString());

                intTotal = intSPrice * intStd + intVprice * intVip;
                Log.i("Answer",""+intTotal );

                doublestd = intStd;
                doubleVip = intVip;
                dTotalAmt = intTotal;
                dChargeamt = (doublestd + doubleVip) * Double.parseDouble(serviceCharge);
                Log.i("Double",""+dChargeamt );

                dFinal = dChargeamt + dTotalAmt;
                Log.i("Final",""+dFinal );
                txtTotal.setText(currencysign+String.valueOf(dFinal));


            }
        });

        btnVIPPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnVIPLess.setClickable(true);
                intVip = count(edtVIP);
                intStd = count(edtstd);

                edtVIP.setText(String.valueOf(intVip+1));
                intVip = Integer.parseInt(edtVIP.getText().toString());

                intTotal = intSPrice * intStd + intVprice * intVip;
                Log.i("Answer",""+intTotal );

                doublestd = intStd;
                doubleVip = intVip;
                dTotalAmt = intTotal;
                dChargeamt = (doublestd + doubleVip) * Double.parseDouble(serviceCharge);
                Log.i("Double",""+dChargeamt );

                dFinal = dChargeamt + dTotalAmt;
                Log.i("Final",""+dFinal );
                txtTotal.setText(currencysign+String.valueOf(dFinal));
            }
        });

        btnVIPLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnVIPLess.setClickable(true);
                intVip = count(edtVIP);
                intStd = count(edtstd);
                // Same floor rule as the standard minus button: the VIP count stops at zero and
                // its minus button is disabled until VIP plus re-enables it.
                if(intVip == 0){
                    btnVIPLess.setClickable(false);
                    edtVIP.setText(String.valueOf(intVip));
                }else{
                    edtVIP.setText(String.valueOf(intVip-1));
                }

                intVip = Integer.parseInt(edtVIP.getText().toString());

                intTotal = intSPrice * intStd + intVprice * intVip;
                Log.i("Answer",""+intTotal );

                doublestd = intStd;
                doubleVip = intVip;
                dTotalAmt = intTotal;
                dChargeamt = (doublestd + doubleVip) * Double.parseDouble(serviceCharge);
                Log.i("Double",""+dChargeamt );

                dFinal = dChargeamt + dTotalAmt;
                Log.i("Final",""+dFinal );
                txtTotal.setText(currencysign+String.valueOf(dFinal));
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts typed or set in the fields give the total stored below.
                intStd = count(edtstd);
                intVip = count(edtVIP);
                intTotal = intSPrice * intStd + intVprice * intVip;
                dFinal = (intStd + intVip) * Double.parseDouble(serviceCharge) + intTotal;
                // intTotal excludes the service charge, so an order with no tickets is caught here
                // even though the charge code is set.
                if (intTotal == 0){
                    Utility.alert("Please select the Tickets",Event_pre_cal.this);
                }else {
                    Intent intent = new Intent(Event_pre_cal.this, Event_post_cal.class);
                    // The counts are saved as text and the total as the string form of dFinal,
                    // under keys that the next screen reads.
                    editor.putString("PaySNOtic", String.valueOf(intStd));
                    editor.putString("PayVNOtic", String.valueOf(intVip));
                    editor.putString("PayTotamt", String.valueOf(dFinal));
                    // commit writes to disk synchronously, so the values are stored before
                    // Event_post_cal starts.
                    editor.commit();
                    startActivity(intent);
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Event_pre_cal.this,AllEventDetail.class);
                intent.putExtra("allEventid", prefs.getString("payallEventid", null));
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two count fields and the total shown are reset here; Buy works the total out
        // again from the fields.
        edtstd.setText("0");
        edtVIP.setText("0");
        txtTotal.setText(currencysign + "0");
    }

    /** The count in a field; a blank field, or one that is no number, counts as 0. */
    private int count(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then AllEventDetail is opened again with the event id
        // saved under "payallEventid".
        super.onBackPressed();
        Intent intent=new Intent(Event_pre_cal.this,AllEventDetail.class);
        intent.putExtra("allEventid", prefs.getString("payallEventid", null));
        startActivity(intent);

    }
}
