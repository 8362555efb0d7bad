/*
 * Shows one event's details and, on a second tab, the users who joined it, using the event id
 * passed in the "addEventid" intent extra. onCreate stores that id in the static
 * Utility.strEventid, which both background tasks post to the server instead of their execute
 * argument. ViewVisible checks which panel is visible and only starts the details fetch while the
 * details panel shows; EventDetails posts to "eventdetail", keeps each field both in this activity
 * and in the "Ticket" preferences, downloads the image and fills the views on the UI thread.
 * Eventprofile posts to "eventjoiner" and fills the joiner list. The edit and back buttons commit
 * a preference flag before starting the next activity.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddEventDetails extends Activity {
	Button btnEventview, btnUserView;
	ImageView imgBack, imgEvent;
	ScrollView scrollEventView;
	TextView txtEvenDate, txtEventTime, txtEevetDesc, txtEventAddress,
			txtEventTotalTik, txtStandTik, txtVIPTik, txtEventStandPrice,
			txtEventVIPPrice, txtOrgNameView, txtOrgMailView,
			txtOrgPhonelView, txtOrgAddView;
	FloatingActionButton floatEditEvent;
	ListView listUserProfile;
	Bitmap myBitmap = null;
	String strAddress, strAddress2, strDesc, strS_price, strV_price,
			strS_Count, strV_Count, strTotalcount, strStartTime, strEndtime,strEventid,
			strCity, strState, strCountry, strPin,strImage,strDate,strOrgName,strOrgMail,strOrgAdd,strOrgPhone,strIdStatus,strName,strEventId;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ArrayList<String> UserName = new ArrayList<String>();
	ArrayList<String> UserUrl = new ArrayList<String>();
	ArrayList<String> Userid = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_event_details);
		
		// The policy permits everything on the UI thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		prefs = this.getSharedPreferences("Ticket", MODE_PRIVATE);
		btnEventview = (Button) findViewById(R.id.btnEventDetail);
		imgBack = (ImageView) findViewById(R.id.imgLoginBack);
		btnUserView = (Button) findViewById(R.id.btnUserDetail);
		imgEvent = (ImageView) findViewById(R.id.imgEventimage);
		txtEvenDate = (TextView) findViewById(R.id.txtAddEventDate);
		txtEventTime = (TextView) findViewById(R.id.txtAddEventTime);
		txtEevetDesc = (TextView) findViewById(R.id.txtAddDesc);
		txtEventAddress = (TextView) findViewById(R.id.txtEventLocation);
		txtEventTotalTik = (TextView) findViewById(R.id.txtaddTotal);
		txtStandTik = (TextView) findViewById(R.id.txtAddStandardTic);
		txtVIPTik = (TextView) findViewById(R.id.txtAddVIPTic);
		txtEventStandPrice = (TextView) findViewById(R.id.txtAddStanPrice);
		txtEventVIPPrice = (TextView) findViewById(R.id.txtAddVipPrice);
		listUserProfile = (ListView) findViewById(R.id.listUserDetail);
		scrollEventView = (ScrollView) findViewById(R.id.linearEvent);
		floatEditEvent = (FloatingActionButton) findViewById(R.id.floatEditEvent);
		txtOrgNameView = (TextView) findViewById(R.id.txtOrgNameView);
		txtOrgMailView = (TextView) findViewById(R.id.txtOrgMailView);
		txtOrgPhonelView = (TextView) findViewById(R.id.txtOrgPhonelView);
		txtOrgAddView = (TextView) findViewById(R.id.txtOrgAddView);
		editor = this.getSharedPreferences("Ticket", MODE_PRIVATE).edit();
		// The activity must be started with extras holding "addEventid"; with no extras Bundle at
		// all, getExtras() returns null and this call throws. The id goes into a static field, so
		// it stays visible to the tasks and to other screens reading Utility.strEventid.
		Utility.strEventid = getIntent().getExtras().getString("addEventid");
		// Which fetch runs on first display depends on the panel visibility set in the layout,
		// since ViewVisible branches only on visibility.
		ViewVisible();
		btnEventview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The panels are switched before ViewVisible because it decides from visibility;
				// each tap re-runs the details fetch, so the view refreshes every time the tab is
				// chosen.
				scrollEventView.setVisibility(View.VISIBLE);
				listUserProfile.setVisibility(View.GONE);
				ViewVisible();
			}
		});
		btnUserView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Making the list visible first makes ViewVisible hide the edit button and skip
				// the details fetch. The joiner fetch below has no connection check, unlike the
				// details fetch.
				scrollEventView.setVisibility(View.GONE);
				listUserProfile.setVisibility(View.VISIBLE);
				ViewVisible();
				new Eventprofile().execute(Utility.strEventid);
			}
		});
		floatEditEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// commit() writes synchronously, so the flag is stored before AddEventActivity
				// starts.
				editor.putString("AddDetailFlow", "addeventflow");
				editor.commit();
				Intent intEdit = new Intent(AddEventDetails.this,
						AddEventActivity.class);
				startActivity(intEdit);
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intBack = new Intent(AddEventDetails.this,
						EventActivity.class);
				// Committed before startActivity so EventActivity can read "add" when it opens.
				editor.putString("EventPageSteges", "add");
				editor.commit();
				startActivity(intBack);
			}
		});
	}

	/**
	 * Shows the edit button and fetches details only while the details panel is visible, and hides
	 * the button while the joiner list is visible; if neither is visible nothing changes.
	 */
	private void ViewVisible() {
		if (scrollEventView.getVisibility() == View.VISIBLE) {
			floatEditEvent.setVisibility(View.VISIBLE);
			if (Utility.hasConnection(AddEventDetails.this)) {
				new EventDetails().execute(Utility.strEventid);
			} else {
				// With no connection the fetch is skipped and the views keep whatever they last
				// showed.
				Utility.alert(getResources().getString(R.string.noNetwork),
						AddEventDetails.this);
			}

		} else if (listUserProfile.getVisibility() == View.VISIBLE) {
			floatEditEvent.setVisibility(View.GONE);

		}
	}

	/**
	 * Loads one event's details, saves them to preferences for later screens, and shows them.
	 */
	class EventDetails extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Config.serverUrl + "eventdetail");
			Log.i("Url", Config.serverUrl + "eventdetail");
			try {
				// add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Posts the static id rather than params[0]; callers pass the same value, so both
				// agree.
				nameValuePairs.add(new BasicNameValuePair("id", Utility.strEventid));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				HttpResponse response = httpclient.execute(httppost);

				InputStream inputStream = response.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);

				JSONObject json = new JSONObject(responseServer);
				// This local shadows the strIdStatus field; any status other than "1" leaves the
				// screen and preferences unchanged.
				String strIdStatus = json.getString("id");
				if (strIdStatus.equals("1")) {
					JSONArray mainetsArray = json.getJSONArray("detail");
					// If the array holds several entries, each overwrites the same fields and
					// preference keys, so the last entry wins. With an empty array the fields keep
					// earlier values, which are null on first load.
					for (int j = 0; j < mainetsArray.length(); j++) {
						JSONObject jobjArrDetails = mainetsArray.getJSONObject(j);
						strEventId = jobjArrDetails.getString("id");
						Log.i("strid", jobjArrDetails.getString("id"));
						strName = jobjArrDetails.getString("name");
						strImage = jobjArrDetails.getString("image");
						strDesc = jobjArrDetails.getString("desc");
						strAddress = jobjArrDetails.getString("address1");
						strDate = jobjArrDetails.getString("date");
						strS_price = jobjArrDetails.getString("s_price");
						strV_price = jobjArrDetails.getString("v_price");
						strS_Count = jobjArrDetails.getString("s_count");
						strV_Count = jobjArrDetails.getString("v_count");
						strTotalcount = jobjArrDetails.getString("tt_count");
						strStartTime = jobjArrDetails.getString("starttime");
						strEndtime = jobjArrDetails.getString("endtime");
						strAddress2 = jobjArrDetails.getString("address2");
						strCity = jobjArrDetails.getString("city");
						strState = jobjArrDetails.getString("state");
						strCountry = jobjArrDetails.getString("country");
						strPin = jobjArrDetails.getString("country_pin");
						strOrgName = jobjArrDetails.getString("org_name");
						strOrgMail = jobjArrDetails.getString("org_email");
						strOrgPhone = jobjArrDetails.getString("org_phone");
						strOrgAdd = jobjArrDetails.getString("org_address");
						Log.i("strid", jobjArrDetails.getString("id"));
						Log.i("strid", jobjArrDetails.getString("name"));
						Log.i("strImage", jobjArrDetails.getString("image"));
						Log.i("strDesc", jobjArrDetails.getString("desc"));
						Log.i("strid", jobjArrDetails.getString("address1"));
						editor.putString("AddDetailEventId", jobjArrDetails.getString("id"));
						editor.putString("AddDetailEventName",jobjArrDetails.getString("name"));
						editor.putString("AddDetailEventDesc",jobjArrDetails.getString("desc"));
						editor.putString("AddDetailEventAddr",jobjArrDetails.getString("address1"));
						// An empty second address line is stored as the marker "EMPTY" instead of
						// an empty string.
						if (strAddress2.equals("")) {
							editor.putString("AddDetailEventAddr2", "EMPTY");
						} else {
							editor.putString("AddDetailEventAddr2",jobjArrDetails.getString("address2"));
						}
						editor.putString("AddDetailEventCity",jobjArrDetails.getString("city"));
						editor.putString("AddDetailEventState",jobjArrDetails.getString("state"));
						editor.putString("AddDetailEventcountry",jobjArrDetails.getString("country"));
						editor.putString("AddDetailEventpincode",jobjArrDetails.getString("country_pin"));
						editor.putString("AddDetailEventImage",jobjArrDetails.getString("image"));
						editor.putString("AddDetailEventDate",jobjArrDetails.getString("date"));
						editor.putString("AddDetailEventStartTime",jobjArrDetails.getString("starttime"));
						editor.putString("AddDetailEventEndTime",jobjArrDetails.getString("endtime"));
						editor.putString("AddDetailEventTotalTic",jobjArrDetails.getString("tt_count"));
						editor.putString("AddDetailEventStandTic",jobjArrDetails.getString("s_count"));
						editor.putString("AddDetailEventVip",jobjArrDetails.getString("v_count"));
						editor.putString("AddDetailEventStandPrice",jobjArrDetails.getString("s_price"));
						editor.putString("AddDetailEventVipPrice", jobjArrDetails.getString("v_price"));
						editor.putString("AddDetailOrgName",jobjArrDetails.getString("org_name"));
						editor.putString("AddDetailOrgMail",jobjArrDetails.getString("org_email"));
						editor.putString("AddDetailOrgPhone",jobjArrDetails.getString("org_phone"));
						editor.putString("AddDetailOrgAdd",jobjArrDetails.getString("org_address"));
						// Committed once per entry, on this background thread, so the UI thread is
						// not blocked by the disk write.
						editor.commit();
					}
					// A failed image download is only logged; myBitmap then keeps its previous
					// value, null on first load, and the image view is set to that.
					try {
						URL url = new URL(strImage);
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setDoInput(true);
						connection.connect();
						InputStream input = connection.getInputStream();
						myBitmap = BitmapFactory.decodeStream(input);
						input.close();
						connection.disconnect();
					} catch (IOException e) {
						Log.i("BitmapExeption", e.toString());
					}
					// Views may only be changed on the UI thread; the runnable reads the fields
					// filled above, which are already set when it is posted.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {

									txtEevetDesc.setText(strDesc);
									txtEvenDate.setText(strDate);
									// With an empty second line the parts are joined by single
									// spaces, e.g. address "A", city "B", state "C", country "D",
									// pin "E" gives "A B C D E"; otherwise the second line is
									// inserted after the first.
									if (strAddress2.equals("")) {
										txtEventAddress.setText(strAddress
												+ " " + strCity + " "
												+ strState + " " + strCountry
												+ " " + strPin);
									} else {
										txtEventAddress.setText(strAddress
												+ " " + strAddress2 + " "
												+ strCity + " " + strState
												+ " " + strCountry + " "
												+ strPin);
									}
									// For example start "10:00" and end "12:00" show as "10:00 To
									// 12:00".
									txtEventTime.setText(strStartTime
											+ " To " + strEndtime);
									txtEventTotalTik.setText(strTotalcount);
									txtStandTik.setText(strS_Count);
									txtVIPTik.setText(strV_Count);
									txtEventStandPrice.setText(strS_price);
									txtEventVIPPrice.setText(strV_price);
									txtOrgNameView.setText(strOrgName);
									txtOrgMailView.setText(strOrgMail);
									txtOrgAddView.setText(strOrgAdd);
									txtOrgPhonelView.setText(strOrgPhone);
									imgEvent.setImageBitmap(myBitmap);
							}catch (Exception ee) {
								Log.i("Response", "" + ee);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is unused; all UI work was posted from doInBackground.
			return null;
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			
		}

	}

	/**
	 * Loads the users who joined the event and shows them through UserEventAdapter.
	 */
	class Eventprofile extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Each load fills new lists; the adapter on show keeps the ones it was given.
			UserName = new ArrayList<String>();
			UserUrl = new ArrayList<String>();
			Userid = new ArrayList<String>();
			// The runnable below uses these finals, so it always binds the lists filled by this
			// run even if a later run has replaced the fields.
			final ArrayList<String> names = UserName, urls = UserUrl, ids = Userid;
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Config.serverUrl + "eventjoiner");
			Log.i("Url", Config.serverUrl + "eventjoiner");
			try {
				// add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("event_id", Utility.strEventid));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				HttpResponse response = httpclient.execute(httppost);

				// Response
				InputStream inputStream = response.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);

				JSONObject json = new JSONObject(responseServer);
				// Unlike EventDetails, the status goes into the field because the runnable reads
				// it after this method continues.
				strIdStatus = json.getString("id");
				Log.i("id", strIdStatus);
				if (strIdStatus.equals("1")) {
					JSONArray mainetsArray = json.getJSONArray("detail");
					// The three lists grow together, so index i in each refers to the same joiner;
					// a missing "user_id" throws after the name and avatar of that entry were
					// added, leaving the lists of unequal length.
					for (int j = 0; j < mainetsArray.length(); j++) {
						JSONObject jobjArrDetails = mainetsArray.getJSONObject(j);
						Log.i("Name", jobjArrDetails.getString("username"));
						Log.i("avatar", jobjArrDetails.getString("avatar"));
						UserName.add(jobjArrDetails.getString("username"));
						UserUrl.add(jobjArrDetails.getString("avatar"));
						Userid.add(jobjArrDetails.getString("user_id"));
					}
				}
				// Posted for any parsed status: "3" shows a notice and leaves the current adapter,
				// while every other status, including failures, sets an adapter, which is empty
				// unless status was "1".
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (strIdStatus.equals("3")) {
								Log.i("id", "3");
								Utility.alert("To 'They'll soon be here'",AddEventDetails.this);
							} else {
								Log.i("id", "1");
								UserEventAdapter adpter = new UserEventAdapter(
										AddEventDetails.this, names,
										urls, ids);
								listUserProfile.setAdapter(adpter);
							}
						} catch (Exception ee) {
							Log.i("Response", "" + ee);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String aVoid) {
			// Nothing happens here; the list was updated by the runnable posted from
			// doInBackground.
			super.onPostExecute(aVoid);
			
		}
	}
}
