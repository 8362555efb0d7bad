/*
 * Collects card details for a ticket purchase, charges the card through the Paystack SDK and then
 * books the tickets on the app server. The flow is a chain of callbacks: validateCardForm builds
 * the shared card, startAFreshCharge asks the initialize endpoint for an access code and
 * reference, and chargeCard hands both to the SDK. After a charge, verifyOnServer checks the
 * reference on the verify endpoint, and a "true" status starts PaypalService, which posts the
 * booking and opens EventActivity. The card, charge, ref, dialog and intent extras are fields
 * shared across these steps, so each step relies on the one before having filled them.
 */
package com.renbeto.ticketbooking.Events;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.exceptions.ExpiredAccessCodeException;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Paystack extends AppCompatActivity {

    /**
     * Number of digits per group in the card number field.
     */
    private static final int GROUP_LEN = 4;
    /**
     * The trailing "?" lets startAFreshCharge append the amount and email query parameters
     * directly.
     */
    String backend_url =  "http://payments.example/projects/paystack/initialize.php?";
    /**
     * verifyOnServer appends "reference=" and the stored ref to this URL.
     */
    String backend_url1 =  "http://payments.example/projects/paystack/verify.php?";
    /**
     * Holds the reference returned with the access code; verifyOnServer reads it after the charge
     * finishes.
     */
    String ref;
    /**
     * Passed to PaystackSdk.setPublicKey in onCreate before any charge is made.
     */
    String paystack_public_key =  "pk_test_YOUR_PUBLIC_KEY" ;
    /**
     * Created on each valid click and closed through dismissDialog on success, on a non-expiry
     * error or when no access code arrives.
     */
    ProgressDialog dialog;
    private TextView email,amount;
    /**
     * Stays null until the first validation; an early return in validateCardForm can leave it only
     * partly filled, which is why onClick also checks isValid.
     */
    Card card;
    EditText mEditCardNum, mEditCVC, mEditExpiryMonth, mEditExpiryYear;
    /**
     * Replaced by startAFreshCharge and filled with the access code and card when the server
     * answers.
     */
    private Charge charge;
    private Transaction transaction;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Intent extras read with toString in several places, so amount, user_id, event_id and the
     * other booking keys must all be present.
     */
    Bundle extras;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystack);
        prefs = getSharedPreferences("Ticket", Context.MODE_PRIVATE);
        editor = getSharedPreferences("Ticket", Context.MODE_PRIVATE).edit();
        Intent i = getIntent();
         extras = i.getExtras();

        email = (TextView) findViewById(R.id.edit_email);
        amount = (TextView) findViewById(R.id.edit_amount);

        // MenuMailid is also sent as the email parameter when fetching the access code.
        email.setText(prefs.getString("MenuMailid",null));
        // The amount extra must be non-null here, because toString is called on it.
        amount.setText("₦ " + extras.get("amount").toString());
        PaystackSdk.setPublicKey(paystack_public_key);

        mEditCardNum = (EditText) findViewById(R.id.edit_card_number);
        mEditCVC = (EditText) findViewById(R.id.edit_cvv);
        mEditExpiryMonth = (EditText) findViewById(R.id.edit_expiry_month);
        mEditExpiryYear = (EditText) findViewById(R.id.edit_expiry_year);



        Button mButtonPerformTransaction =(Button) findViewById(R.id.email_sign_in_button);

        // Must run before chargeCard uses the SDK.
        PaystackSdk.initialize(getApplicationContext());

        // Fills the form from saved "Ticket" preferences only when a saved card number exists; the
        // expiry and CVC fields are filled alongside it.
        if (!(prefs.getString("card", "").equals(""))) {

            mEditCardNum.setText(prefs.getString("card", ""));
            mEditExpiryYear.setText(prefs.getString("year", ""));
            mEditExpiryMonth.setText(prefs.getString("month", ""));
            mEditCVC.setText(prefs.getString("cvv", ""));
        }


        mButtonPerformTransaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Sets field errors and returns early on the first bad field; it never throws, and
                // it leaves card set to the last built object.
                validateCardForm();
                // A card left from an earlier click, or one built by a validation that stopped
                // early, is caught here by isValid, which checks all fields together.
                if (card != null) {
                    if (card.isValid()) {
                        dialog = new ProgressDialog(Paystack.this);
                        dialog.setMessage("Performing transaction... please wait");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        //contact server to get access code and then do the rest
                        try {

                            // Returns as soon as the background request starts; the charge itself
                            // begins later in fetchAccessCodeFromServer.onPostExecute.
                            startAFreshCharge();


                        } catch (Exception e) {

                        }
                    }
                }
            }
        });


        //Groups the card number digits in blocks of 4 while typing
        mEditCardNum.addTextChangedListener(cardWatcher);
        // One watcher class serves both expiry fields and picks its behaviour by the view id.
        mEditExpiryMonth.addTextChangedListener(new ExpiryWatcher(mEditExpiryMonth));
        mEditExpiryYear.addTextChangedListener(new ExpiryWatcher(mEditExpiryYear));


    }

    //******************** C A R D   F O R M   V A L I D A T I O N*******************************
    /*
    This method performs basic form validation, adding an error to each field without valid input.
    It creates Card.Builder object and Card after verifying that user input meets basic requirements.
     */
    private void validateCardForm() {
        // validate card number
        String cardNum = mEditCardNum.getText().toString().trim();
        if (isEmpty(cardNum)) {
            mEditCardNum.setError("Empty card number");
            return;
        } else {
            // The card is built from the number alone, with zero month and year and an empty CVC,
            // so only validNumber is meaningful here; the later steps fill in the other fields.
            card = new Card.Builder(cardNum, 0, 0, "").build();
            boolean validNumber = card.validNumber();

            if (!validNumber) {
                mEditCardNum.setError("Invalid card number");
                return;
            }

        }

        //validate and CVV
        String cvc = mEditCVC.getText().toString().trim();
        if (isEmpty(cvc)) {
            mEditCVC.setError("Empty cvc");
            return;
        } else {
            card.setCvc(cvc);
            //Fails if it is empty or null
            if (!card.validCVC()) {
                mEditCVC.setError("Invalid cvc");
                return;
            }
        }

        //Validate for Expiry month
        //Stays -1 if the field is not a number
        int expMonth = -1;
        String sMonth = mEditExpiryMonth.getText().toString().trim();
        try {
            // parseInt throws on an empty or non-numeric field; the exception is swallowed and
            // expMonth stays -1.
            expMonth = Integer.parseInt(sMonth);
        } catch (Exception e) {
        }

        // Only values below 1 are rejected at this step; months above 12 are clamped by
        // ExpiryWatcher while the user types.
        if (expMonth < 1) {
            mEditExpiryMonth.setError("Invalid month");
            return;
        } else {
            card.setExpiryMonth(expMonth);
        }

        //Validate expiry year
        int expYear = -1;
        String sYear = mEditExpiryYear.getText().toString().trim();
        try {
            expYear = Integer.parseInt(sYear);
        } catch (Exception e) {
        }
        // Any positive number passes this step; whether the year makes sense is left to
        // validExpiryDate.
        if (expYear < 1) {
            mEditExpiryYear.setError("invalid year");
            return;
        } else {
            card.setExpiryYear(expYear);
        }

        //Check expiry date is valid

        if (!card.validExpiryDate()) {
            mEditExpiryMonth.setError("Invalid expiry");
            mEditExpiryYear.setError("Invalid expiry");
        }


    }

    private boolean isEmpty(String s) {
        // Callers trim first, so a field holding only whitespace counts as empty.
        return s == null || s.length() < 1;

    }

    /**
     * Also called from onError when the access code has expired, so a retry reuses the current
     * card and keeps the same progress dialog on screen.
     */
    private void startAFreshCharge() {
        charge = new Charge();

        //get access code from paystack backend server
        new fetchAccessCodeFromServer().execute(backend_url + "amount=" +extras.get("amount").toString() + ".00&email=" + Uri.encode(prefs.getString("MenuMailid", null)));


    }

    /**
     * Method to perform the charging of the card. Called when card variable is valid and
     * access code has been retrieved from your backend
     */
    private void chargeCard() {
        // Cleared so that a value from an earlier attempt is not kept; each callback below stores
        // the transaction it receives.
        transaction = null;
        PaystackSdk.chargeCard(Paystack.this, charge, new co.paystack.android.Paystack.TransactionCallback() {
            @Override
            public void onSuccess(Transaction transaction) {
                // This is called only after transaction is shown successful by paystack payment server(s)
                // This is called on ui thread.
                dismissDialog();
                // onSuccess closes the dialog first, then hands the reference to the server check
                // that decides whether tickets are booked.
                Paystack.this.transaction = transaction;
                Toast.makeText(Paystack.this, transaction.getReference(), Toast.LENGTH_LONG).show();

                // Confirm the transaction status on the backend using its reference
                new verifyOnServer().execute(transaction.getReference());

            }

            @Override
            public void beforeValidate(Transaction transaction) {
                // This is called only before requesting OTP.
                Paystack.this.transaction = transaction;

                // Shows the reference before the OTP step; the progress dialog stays open while
                // the user completes it.
                Toast.makeText(Paystack.this, transaction.getReference(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError(Throwable error, Transaction transaction) {
                // If an access code has expired, simply ask your server for a new one
                // and restart the charge instead of displaying error
                Paystack.this.transaction = transaction;
                // With an expired access code the dialog is left open and a new code is fetched;
                // chargeCard runs again when it arrives.
                if (error instanceof ExpiredAccessCodeException) {
                    // the charge is made once the new access code arrives
                    Paystack.this.startAFreshCharge();
                } else {

                    dismissDialog();

                    // A non-null reference means the server knows about the transaction, so it is
                    // still verified and tickets are booked if the status comes back "true".
                    if (transaction.getReference() != null) {
                        Toast.makeText(Paystack.this, transaction.getReference() + " concluded with error: " + error.getMessage(), Toast.LENGTH_LONG).show();

                        new verifyOnServer().execute(transaction.getReference());
                    } else {

                        Toast.makeText(Paystack.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
    }

    private void dismissDialog() {
        // The guard allows calls before any dialog exists or after it was already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Regroups the card number as the user types, using GROUP_LEN as the group size.
     */
    private TextWatcher cardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String cardField = s.toString();
            // Input shorter than four characters is left exactly as typed.
            if (cardField.length() >= 4) {
                String formatted = Utilss.formatForViewing(cardField, GROUP_LEN);
                if (!cardField.equalsIgnoreCase(formatted)) {
                    // The listener is removed before setText and added back afterwards; otherwise
                    // setText would call afterTextChanged again from inside itself.
                    mEditCardNum.removeTextChangedListener(cardWatcher);
                    mEditCardNum.setText(formatted);
                    // Puts the cursor at the end, because setText would otherwise move it away
                    // from where the user is typing.
                    mEditCardNum.setSelection(formatted.length());
                    mEditCardNum.addTextChangedListener(cardWatcher);
                }
            }
        }
    };


    /**
     * doInBackground fetches the initialize response off the UI thread, and onPostExecute, back on
     * the UI thread, parses it and starts the charge.
     */
    private class fetchAccessCodeFromServer extends AsyncTask<String, Void, String> {

        private String error;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Check that we have a result
            if (result != null) {

                try {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // A missing access_code or reference key throws JSONException, which closes
                    // the dialog without charging.
                    String access_code = jsonRootObject.getString("access_code");
                    ref = jsonRootObject.getString("reference");

                    Log.v("result", result);
                    //Charge card with the access code from the backend
                    charge.setAccessCode(access_code);
                    charge.setCard(card);

                    chargeCard();


                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            } else {

                //No access code, dismiss dialog
                dismissDialog();
            }

        }

        @Override
        protected String doInBackground(String... ac_url) {
            URL url;
            String response = null;
            try {
                // Only the first line of the response is read, so the endpoint must return its
                // whole JSON object on a single line.
                url = new URL(ac_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine = in.readLine();
                in.close();
                response = inputLine;

            } catch (Exception e) {
                error = e.getClass().getSimpleName() + ": " + e.getMessage();
                // A null result makes onPostExecute close the dialog.
                return null;
            }
            return response;
        }
    }

    /**
     * Asks the verify endpoint about the stored reference and starts the booking only when the
     * reply's status is "true".
     */
    private class verifyOnServer extends AsyncTask<String, Void, String> {


        private String error;
        private String reference;

        /**
         * Set in doInBackground and read in onPostExecute; it stays null if the request or the
         * JSON parsing fails.
         */
        String status;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only the exact string "true" continues; a missing status, another value or a network
            // failure ends the flow with no message.
            if ("true".equals(status)) {

                new PaypalService().execute();
            }

        }

        @Override
        protected String doInBackground(String... reference) {
            try {

                HttpClient httpclient = new DefaultHttpClient();

                // Sends a GET request to the verify URL with "reference=" and the ref saved from
                // the initialize reply.
                HttpGet httpPost = new HttpGet(backend_url1 + "reference=" + ref); //YOUR APP SERVER



                HttpResponse response = httpclient
                        .execute(httpPost);

                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample obj = new InputStreamToStringExample();
                String responseServer = obj.getStringFromInputStream(inputStream);
                Log.d("response", "response -----" + responseServer);

                if (responseServer != null) {
                    JSONObject obj2;
                    try {

                        obj2 = new JSONObject(responseServer);
                        status = obj2.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();


            }
            // Always returns null; the result travels through the status field instead.
            return null;
        }
    }

    /**
     * Posts the event and ticket details as a form to Config.serverUrl plus "paypal", then opens
     * EventActivity when the reply parses.
     */
    class PaypalService extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            // onPostExecute later dismisses Utility.progressDialog and cancels Utility.animrotate,
            // so both must be set by the time it runs.
            Utility.dialogbox(Paystack.this);
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // Creating HTTP client
                HttpClient httpclient = new DefaultHttpClient();
                // Creating HTTP Post
                HttpPost httppost = new HttpPost(Config.serverUrl + "paypal");
                Log.i("Url", "" + Config.serverUrl + "paypal");

                // Building post parameters
                // key and value pair
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Each extra is converted with toString, so a missing key throws and lands in the
                // catch below, which returns the booking-failure message.
                nameValuePairs.add(new BasicNameValuePair("user_id", extras.get("user_id").toString()));
                nameValuePairs.add(new BasicNameValuePair("event_id", extras.get("event_id").toString()));
                nameValuePairs.add(new BasicNameValuePair("event_name", extras.get("event_name").toString()));
                nameValuePairs.add(new BasicNameValuePair("s_price", extras.get("s_price").toString()));
                nameValuePairs.add(new BasicNameValuePair("v_price", extras.get("v_price").toString()));
                nameValuePairs.add(new BasicNameValuePair("n_stand", extras.get("n_stand").toString()));
                nameValuePairs.add(new BasicNameValuePair("n_vip", extras.get("n_vip").toString()));
                nameValuePairs.add(new BasicNameValuePair("location", extras.get("location").toString()));
                // t_amt is the same amount extra that was charged and shown on screen.
                nameValuePairs.add(new BasicNameValuePair("t_amt", extras.get("amount").toString()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                Log.i("ArrayValue", "" + nameValuePairs);

                // Making HTTP Request
                HttpResponse response = httpclient.execute(httppost);

                // writing response to log
                InputStream inputStream = response.getEntity().getContent();
                InputStreamToStringExample obj = new InputStreamToStringExample();
                String responseServer = obj.getStringFromInputStream(inputStream);

                Log.i("response::::::::", responseServer);
                JSONObject obj2;

                // Fails if the response has no message
                obj2 = new JSONObject(responseServer);
                obj2.getString("message");


                // Starting an activity touches the UI, so it is posted to the UI thread from this
                // background method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {


                            Intent i = new Intent(Paystack.this, EventActivity.class);


                            // EventPageSteges is saved as "all" with commit, so it is written
                            // before EventActivity starts.
                            editor.putString("EventPageSteges", "all");
                            editor.commit();
                            startActivity(i);


                        } catch (Exception ee) {
                            Log.i("Response", "" + ee);

                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute shows this text to the user in an alert.
                return "The payment was made, but the tickets could not be booked";
            }
            // A null result means the booking succeeded, and onPostExecute shows no alert.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            Utility.progressDialog.dismiss();
            Utility.animrotate.cancel();
            if (result != null) Utility.alert(result, Paystack.this);
        }
    }

    /**
     * Reformats a two-digit expiry month or year as it is typed and moves focus to the next field.
     */
    private class ExpiryWatcher implements TextWatcher {
        private EditText editText;

        public ExpiryWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // An emptied field throws NumberFormatException, which is caught and ignored.
                int number = Integer.parseInt(editable.toString());
                int length = editable.length();

                switch (editText.getId()) {
                    case R.id.edit_expiry_month:
                        // A single digit from 2 to 9 becomes "0" plus that digit, so "5" becomes
                        // "05", while 0 and 1 wait for a second digit; the new text then runs this
                        // method again with length 2, and that moves focus to the year.
                        if (length == 1) {
                            if (number > 1) {
                                setText("0" + number);
                            }
                        } else {
                            // For example, "13" becomes "12"; the re-run sees 12, leaves it
                            // unchanged and moves focus to the year.
                            if (number > 12)
                                setText("12");
                            mEditExpiryYear.requestFocus();
                        }
                        break;

                    case R.id.edit_expiry_year:
                        // The current year is cut to its last two digits, so a four-digit year
                        // ending in 47 gives currentYear 47.
                        String valueStr = Calendar.getInstance().get(Calendar.YEAR) + "";
                        valueStr = valueStr.substring(2);
                        int currentYear = Integer.parseInt(valueStr);
                        if (length == 1) {
                            // With currentYear 47, typing 3 becomes 4 and typing 4 or more stays
                            // as typed.
                            int firstDigit = Integer.parseInt(String.valueOf(currentYear).substring(0, length));
                            if (number < firstDigit) {
                                setText(firstDigit + "");
                            }
                        } else {
                            // Years before the current one are raised to it, so with currentYear
                            // 47, "45" becomes "47"; there is no upper limit.
                            if (number < currentYear)
                                setText(currentYear + "");

                            // Once the year has two digits, focus moves on to the CVC field.
                            mEditCVC.requestFocus();
                        }
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        /**
         * The watcher stays attached, so this setText runs afterTextChanged again; that stops
         * because the replaced value is already within bounds, and the cursor is put at the end.
         */
        private void setText(String s) {
            editText.setText(s);
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }


}
