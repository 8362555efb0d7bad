/*
 * Shows the order summary for an event booking read from the "Ticket" shared preferences. It
 * converts the total by a stored rate for the chosen currency, rounds it, and then takes payment.
 * Buy sends naira payments to the Paystack screen and all others to the PayPal SDK's
 * PaymentActivity. PayPalService is started in onCreate and stopped in onDestroy. When PayPal
 * returns an approved confirmation, onActivityResult runs PaypalService, an AsyncTask that posts
 * the booking to the server's "paypal" endpoint and then returns to EventActivity. The back image,
 * the back button and the system back key all open Event_pre_cal.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Event_post_cal extends Activity
{
	private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
	// note that these credentials will differ between live & sandbox environments.
	private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

	/**
	 * These codes tell the two PayPal results apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;

	/**
	 * This configuration is shared by the class and handed to PayPalService through the start
	 * intent in onCreate.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT)
	.clientId(CONFIG_CLIENT_ID)
	.merchantName("Example Merchant")
	.merchantPrivacyPolicyUri(Uri.parse("https://developer.paypal.com"))
	.merchantUserAgreementUri(Uri.parse("https://developer.paypal.com"));

	TextView txtEventName,txtEventDate,txtEventTime,txtEventLocation,txtSprice,txtVprice,txtSNo,txtVNo,txtTotal;
	Button btnBack,btnBuy;
	ImageView imgBack;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String strEventName, strEventDate, strEventTime, strEventAdd;
	String strSAmount, strVamount, strSNo, strVNo,strTotAmount;
	String strTotal, strEventId, strUserId,strcurrencytype;
	String currencysign;
	/**
	 * A new payment is built on each Buy tap from the rounded strTotal.
	 */
	PayPalPayment thingToBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_post_cal);

		// Both objects work on the same "Ticket" file. The editor is used only after a booking
		// succeeds, to set EventPageSteges.
		prefs =  getSharedPreferences("Ticket", MODE_PRIVATE);
		editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();

		// Event 
		txtEventName = (TextView) findViewById(R.id.txtEventName);
		txtEventDate = (TextView) findViewById(R.id.txtEventDate);
		txtEventTime = (TextView) findViewById(R.id.txtEventTime);
		txtEventLocation = (TextView) findViewById(R.id.txtEventLocation);

		// Price and Number of Ticket 
		txtSprice = (TextView) findViewById(R.id.txtSprice);
		txtVprice = (TextView) findViewById(R.id.txtVprice);
		txtSNo = (TextView) findViewById(R.id.txtSNo);
		txtVNo = (TextView) findViewById(R.id.txtVNo);

		// Total Amount 
		txtTotal = (TextView) findViewById(R.id.txtTotal);

		// Button
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBuy = (Button) findViewById(R.id.btnBuy);

		txtEventLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txtEventLocation.setSelected(true);
		txtEventLocation.setSingleLine(true);
		txtSNo.setVisibility(View.INVISIBLE);
		txtVNo.setVisibility(View.INVISIBLE);

		// Each getString returns null when its key is absent. strcurrencytype is compared with
		// equals and strTotAmount is parsed further down, so those keys must be present or
		// onCreate throws.
		strEventName = prefs.getString("PayTITLE",null);
		strEventDate = prefs.getString("PayEventDate",null);
		strEventTime = prefs.getString("PayEventTime",null);
		strEventAdd = prefs.getString("PayEventAdd",null);
		strSAmount = prefs.getString("PaySdtprice",null);
		strVamount = prefs.getString("PayVIPprice",null);
		strSNo = prefs.getString("PaySNOtic",null);
		strVNo = prefs.getString("PayVNOtic",null);
		strTotAmount = prefs.getString("PayTotamt",null);
		strEventId = prefs.getString("payEventid",null);
		strcurrencytype = prefs.getString("PayCurrencyType", null);

		// Set Value

		txtEventName.setText(strEventName);
		txtEventDate.setText(strEventDate);
		txtEventTime.setText(strEventTime);
		txtEventLocation.setText(strEventAdd);
		// This text is replaced below once the currency sign is known.
		txtTotal.setText("£"+strTotAmount);

		strTotal = strTotAmount;
		strUserId = prefs.getString("LoginUserId",null);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		Log.i("Userid",strUserId);

		// Start Paypal
		Intent intent = new Intent(this, PayPalService.class);
		// The service started here is stopped in onDestroy.
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
		startService(intent);

		// Maps the type code to a display sign. Any code other than "1" to "4" shows ₦. Example:
		// "3" gives "€".
		if(strcurrencytype.equals("1"))
		{
			currencysign = "$";
			Log.i("Answer",""+currencysign);
		}
		else if(strcurrencytype.equals("2"))
		{
			currencysign = "£";
			Log.i("Answer",""+currencysign);
		}
		else if(strcurrencytype.equals("3"))
		{
			currencysign = "€";
			Log.i("Answer",""+currencysign);
		}
		else if(strcurrencytype.equals("4"))
		{
			currencysign = "¥";
			Log.i("Answer",""+currencysign);
		}
		else
		{
			currencysign = "₦";
			Log.i("Answer",""+currencysign);
		}

		txtTotal.setText(currencysign+" "+strTotAmount);
		strTotal = strTotAmount;
		// Example: with type "1" and a standard price of "20", this shows "Standard: $ 20".
		txtSprice.setText("Standard: " + currencysign+" "+strSAmount);
		txtVprice.setText("VIP: "+  currencysign + " "+strVamount);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Event_post_cal.this,Event_pre_cal.class);
				startActivity(intent);
			}
		});

		// On Click Listener

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Event_post_cal.this,Event_pre_cal.class);
				startActivity(intent);
			}
		});


		// Divides the total by the rate stored under currencyvalue0 for "1", currencyvalue1 for
		// "2", currencyvalue2 for "3", currencyvalue3 for "4", and currencyvalue4 otherwise.
		// Example: a total of "50" and a rate of "1.25" give "40.0". The chosen rate must be
		// present and numeric, otherwise parseDouble throws.
		if(strcurrencytype.equals("1"))//dollar
		{
			Log.i("Answer", String.valueOf(""+ Double.parseDouble(strTotal)));
			Log.i("Answer",""+Double.parseDouble(prefs.getString("currencyvalue0",null)));

			strTotal = String.valueOf( Double.parseDouble(strTotal) / Double.parseDouble(prefs.getString("currencyvalue0",null)));
			Log.i("Answer",""+strTotal);
		}
		else if(strcurrencytype.equals("2"))// £
		{
			Log.i("Answer", String.valueOf(""+ Double.parseDouble(strTotal)));
			Log.i("Answer",""+Double.parseDouble(prefs.getString("currencyvalue0",null)));

			strTotal = String.valueOf(Double.parseDouble(strTotal)/ Double.parseDouble(prefs.getString("currencyvalue1",null)));
			Log.i("Answer",""+strTotal);
		}
		else if(strcurrencytype.equals("3"))//Euro
		{
			Log.i("Answer", String.valueOf(""+ Double.parseDouble(strTotal)));
			Log.i("Answer",""+Double.parseDouble(prefs.getString("currencyvalue0",null)));
			strTotal = String.valueOf( Double.parseDouble(strTotal) / Double.parseDouble(prefs.getString("currencyvalue2",null)));
			Log.i("Answer",""+strTotal);
		}
		else if(strcurrencytype.equals("4"))// Yen
		{
			Log.i("Answer", String.valueOf(""+ Double.parseDouble(strTotal)));
			Log.i("Answer",""+Double.parseDouble(prefs.getString("currencyvalue0",null)));

			strTotal = String.valueOf( Double.parseDouble(strTotal) / Double.parseDouble(prefs.getString("currencyvalue3",null)));
			Log.i("Answer",""+strTotal);
		}
		else
		{
			Log.i("Answer", String.valueOf(""+ Double.parseDouble(strTotal)));
			Log.i("Answer",""+Double.parseDouble(prefs.getString("currencyvalue0",null)));
			strTotal = String.valueOf( Double.parseDouble(strTotal) / Double.parseDouble(prefs.getString("currencyvalue4",null)));
			Log.i("Answer",""+strTotal);
		}
		// Rounded to the decimals of the currency that is paid in: none for yen, and none for naira, whose
		// Paystack request appends ".00"
		strTotal = new BigDecimal(strTotal).setScale(prefs.getString("currency", "£").matches("[¥₦]") ? 0 : 2, RoundingMode.HALF_UP).toPlainString();

		btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The choice between Paystack and PayPal uses the "currency" preference. For ₦,
				// the amount and the booking fields go to Paystack as extras and no result is
				// awaited here.
				if(prefs.getString("currency", "£").equals("₦"))
				{

					Intent intent = new Intent(Event_post_cal.this,Paystack.class);
					intent.putExtra("user_id",strUserId);
					intent.putExtra("amount",strTotal);
					intent.putExtra("event_id",strEventId);
					intent.putExtra("event_name",strEventName);
					intent.putExtra("s_price",strSAmount);
					intent.putExtra("v_price",strVamount);
					intent.putExtra("n_stand",strSNo);
					intent.putExtra("n_vip",strVNo);
					intent.putExtra("location", strEventAdd);
					startActivity(intent);
				}
				else
				{
					// The sign picks the ISO code. Any value other than $, £ or € is sent as JPY.
					// Because strTotal was already rounded, the amount has 0 or 2 decimals.
					if(prefs.getString("currency", "£").equals("$"))
					{
						thingToBuy = new PayPalPayment(new BigDecimal(strTotal), "USD",
								"HeadSet", PayPalPayment.PAYMENT_INTENT_SALE);
					}
					else if(prefs.getString("currency", "£").equals("£"))
					{
						thingToBuy = new PayPalPayment(new BigDecimal(strTotal), "GBP",
								"HeadSet", PayPalPayment.PAYMENT_INTENT_SALE);
					}
					else if(prefs.getString("currency", "£").equals("€"))
					{
						thingToBuy = new PayPalPayment(new BigDecimal(strTotal),"EUR",
								"HeadSet", PayPalPayment.PAYMENT_INTENT_SALE);    
					}
					else
					{
						thingToBuy = new PayPalPayment(new BigDecimal(strTotal), "JPY",
								"HeadSet", PayPalPayment.PAYMENT_INTENT_SALE);
					}
					Intent intent = new Intent(Event_post_cal.this, PaymentActivity.class);

					intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

					// PayPal's answer comes back to onActivityResult under REQUEST_CODE_PAYMENT.
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			}
		});
	}

	/**
	 * Takes a View so it can act as a click handler. The authorization comes back under
	 * REQUEST_CODE_FUTURE_PAYMENT.
	 */
	public void onFuturePaymentPressed(View pressed)
	{
		Intent intent = new Intent(Event_post_cal.this, PayPalFuturePaymentActivity.class);
		startActivityForResult(intent, REQUEST_CODE_FUTURE_PAYMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_PAYMENT)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The confirmation is read only on RESULT_OK, and nothing more happens if it is
				// missing.
				PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				Log.i("con", ""+confirm);
				if (confirm != null)
				{
					try
					{
						System.out.println(confirm.toJSONObject().toString(4));
						System.out.println(confirm.getPayment().toJSONObject().toString(4));

						// The state is read from the "response" object of the confirmation JSON.
						// Only "approved" books the tickets, and any other state is shown in an
						// alert. If that JSON is missing or malformed, the JSONException is
						// printed and no booking is sent.
						String strResponse = confirm.toJSONObject().toString(4);
						JSONObject jres = new JSONObject(strResponse).getJSONObject("response");
						String str=jres.getString("state");
						Log.i("Sample",jres.getString("state"));
						if(str.equals("approved"))
						{
							new PaypalService().execute();
						}
						else
						{
							Utility.alert("EventStetus:"+str, Event_post_cal.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} 
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				// A cancelled or invalid payment is only printed, and the user stays on this
				// screen.
				System.out.println("The user canceled.");
			} 
			else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID)
			{
				System.out.println("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		} 
		else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The authorization code is logged and passed to sendAuthorizationToServer. A
				// toast confirms it was received.
				PayPalAuthorization auth = data.getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
				if (auth != null)
				{
					try
					{
						Log.i("FuturePaymentExample", auth.toJSONObject().toString(4));
						String authorization_code = auth.getAuthorizationCode();
						Log.i("FuturePaymentExample", authorization_code);
						sendAuthorizationToServer(auth);
						Toast.makeText(getApplicationContext(), "Future Payment code received from PayPal",
								Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("FuturePaymentExample", "The user canceled.");
			} else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("FuturePaymentExample","Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
			}
		}
	}

	private void sendAuthorizationToServer(PayPalAuthorization authorization)
	{
	}


	public void onFuturePaymentPurchasePressed(View pressed)
	{
		// The correlation id is only logged and announced with a toast.
		String correlationId = PayPalConfiguration.getApplicationCorrelationId(this);
		Log.i("FuturePaymentExample", "Application Correlation ID: " + correlationId);
		Toast.makeText(getApplicationContext(), "App Correlation ID received from SDK", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy()
	{
		// This stop pairs with the startService call in onCreate. super.onDestroy runs afterward.
		stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}

	/**
	 *  Send a ticket 
	 */
	class PaypalService extends AsyncTask<String, Void, String>
	{
		/**
		 * The dialog opened here is closed in onPostExecute through the shared
		 * Utility.progressDialog and Utility.animrotate fields.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Utility.dialogbox(Event_post_cal.this);
		}
		@Override
		protected String doInBackground(String... params)
		{
			// Posts the booking as form fields. t_amt carries the converted and rounded total, not
			// the displayed amount.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Config.serverUrl + "paypal");
			Log.i("Url",Config.serverUrl+"paypal");
			try
			{
				// Parsing Values
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id",strUserId));
				nameValuePairs.add(new BasicNameValuePair("event_id",strEventId));
				nameValuePairs.add(new BasicNameValuePair("event_name",strEventName));
				nameValuePairs.add(new BasicNameValuePair("s_price",strSAmount));
				nameValuePairs.add(new BasicNameValuePair("v_price",strVamount));
				nameValuePairs.add(new BasicNameValuePair("n_stand",strSNo));
				nameValuePairs.add(new BasicNameValuePair("n_vip",strVNo));
				nameValuePairs.add(new BasicNameValuePair("location", strEventAdd));
				nameValuePairs.add(new BasicNameValuePair("t_amt",strTotal));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue",""+nameValuePairs);

				HttpResponse response = httpclient.execute(httppost);

				InputStream inputStream = response.getEntity().getContent();

				// Parse Elements
				final String responseServer = InputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::",responseServer);
				// The reply must be a JSON object with a "message" key. Otherwise getString
				// throws, the catch block runs, and the failure text is returned.
				JSONObject jsonObject = new JSONObject(responseServer);
				final String message = jsonObject.getString("message");

				// Navigation is posted to the UI thread because doInBackground runs on a worker
				// thread. commit runs before startActivity, so EventActivity can read "all" from
				// the preferences.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							Intent intent = new Intent(Event_post_cal.this,EventActivity.class);
							editor.putString("EventPageSteges","all");
							editor.commit();
							startActivity(intent);

						}
						catch(Exception ee)
						{
							Log.i("Response", ""+ee);
						}
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure here, such as a network error or a reply that is not JSON, returns
				// this text for onPostExecute to show. Returning null means the booking succeeded.
				return "The payment was made, but the tickets could not be booked";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String aVoid)
		{
			super.onPostExecute(aVoid);
			Utility.progressDialog.dismiss();
			Utility.animrotate.cancel();
			// An alert appears only for the failure text. On success the dialog is simply closed.
			if (aVoid != null) Utility.alert(aVoid, Event_post_cal.this);
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and Event_pre_cal is then started as a new
		// screen.
		super.onBackPressed();
		Intent intent = new Intent(Event_post_cal.this,Event_pre_cal.class);
		startActivity(intent);
	}
}
