/*
 * Collects the details of a ticketed event in one form and sends them to the server, either to
 * create a new event or to edit an existing one. onCreate reads the shared "Ticket" preferences,
 * and the "AddDetailFlow" value chooses the mode. In update mode it prefills the form from stored
 * values and labels the button UPDATE; otherwise the button reads ADD. Pickers for date, time,
 * image, currency and place write into fields of the activity. The button checks those fields in
 * order and then starts AddEvent or AddEventUpdate, which post form pairs and show the server's
 * "message" before returning to EventActivity.
 */
package com.renbeto.ticketbooking.Events;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The button label is the only mode switch seen at submit time: its text, set in onCreate, decides
 * which task runs.
 */
public class AddEventActivity extends AppCompatActivity {
	static Dialog d;
	/**
	 * These hold the current hour and minute, captured when a time field is tapped, and seed the
	 * time picker dialog.
	 */
	private int mHour;
	private int mMinute;
	TextView textView2, textView3;
	ImageView imgPick;
	EditText edtVip, edtAddress, edtPrice, edtEventVame, edtDesc, edtDate, edtStartTime, edtEndTime, edtAdd1, edtCity, edtCountry, edtState, edtPincode, edtTotalTicket, edtStand, edtVipPrice, edtorgName, edtorgEmail, edtorgPhone, edtorgAddress;
	/**
	 * strFilePath holds the Base64 text of the picked image rather than a path. currency_id starts
	 * at "2", the code the currency pickers give the pound sign, which is also the default label
	 * shown for currency.
	 */
	String strFilePath = "", currency_id = "2";
	/**
	 * Set only when an image is taken or chosen, so it stays null until then.
	 */
	Bitmap bitmap;
	ImageView imgBack;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * The parsed total, standard and VIP ticket counts; intTotalAmt is standard plus VIP and is
	 * checked against intTotal on submit.
	 */
	int intTotal, intStand, intVip, intTotalAmt;
	Button btnAdd;
	/**
	 * The existing event image downloaded in update mode; it counts as an uploaded image in
	 * validation and is compared with bitmap when building the update request.
	 */
	Bitmap myBitmap;
	String strOrgName, strOrgmail, strOrgPhone, strOrgAdd, strLat, strLong;
	/**
	 * strEventid stays null in add mode and is filled from preferences only in update mode, where
	 * it is sent as the "id" pair.
	 */
	String strStatus, strUserId, strEventid = null, strEventName, strPrice, strDesc, strDate, strStartTime, strEndTime, strAdd1, strAdd2, strCity, strCountry, strState, strPincode, strTotalNoTick, strTotalNoStandtick, strTotalNoviptick, strVipPrice, strStandPrice, strAddUrl, strAddress, strAddAddress, strAddStartTime, strAddEndTime;
	/**
	 * Each entry is a label, a period, padding and a symbol; the currency pickers split on the
	 * first period and trim to get the symbol alone.
	 */
	String[] listContent = { "US Dollar.       $", "British Pounds.  \u00A3", "Euro.            \u20AC", "Chinese Yuan.    \u00A5" ,"Nigerian Naira.  \u20A6"};
	ArrayAdapter<String> arrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_event);
		// From Android M on, storage permissions are requested as two separate calls, each with
		// its own request code (1 and 3).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 3);
		}
		// permitAll lifts StrictMode's checks on this thread, which lets the image download below
		// use the network from the main thread without StrictMode stopping it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Both the editor and prefs use the same private "Ticket" file, so what the tasks commit
		// through the editor is visible to the screen they open next.
		editor = getSharedPreferences("Ticket", MODE_PRIVATE).edit();
		imgPick = (ImageView) findViewById(R.id.imgPickimage);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);

		edtEventVame = (EditText) findViewById(R.id.edtAddeventname);
		edtPrice = (EditText) findViewById(R.id.edtAddprice);
		edtDesc = (EditText) findViewById(R.id.edtAddDec);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtStartTime = (EditText) findViewById(R.id.edtStartTime);
		edtEndTime = (EditText) findViewById(R.id.edtToTime);
		edtAdd1 = (EditText) findViewById(R.id.edtAdd1);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtCountry = (EditText) findViewById(R.id.edtCountry);
		edtState = (EditText) findViewById(R.id.edtState);
		edtPincode = (EditText) findViewById(R.id.edtPincode);
		edtTotalTicket = (EditText) findViewById(R.id.edtNoTick);
		edtStand = (EditText) findViewById(R.id.edtStanTick);
		edtVip = (EditText) findViewById(R.id.edtViptick);
		edtVipPrice = (EditText) findViewById(R.id.edtVipprice);
		edtorgName = (EditText) findViewById(R.id.edtorgName);
		edtorgEmail = (EditText) findViewById(R.id.edtorgEmail);
		edtorgPhone = (EditText) findViewById(R.id.edtorgPhone);
		edtorgAddress = (EditText) findViewById(R.id.edtorgAddress);
		// The adapter backs both currency dialogs, which show the five labels from listContent.
		arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listContent);
		imgBack = (ImageView) findViewById(R.id.imgLoginBack);
		prefs = getSharedPreferences("Ticket", Context.MODE_PRIVATE);
		// This value picks the mode below: "addeventflow" means editing an existing event and
		// "eventflow" means creating one.
		strStatus = prefs.getString("AddDetailFlow", null);
		Log.i("Log", strStatus);
		btnAdd = (Button) findViewById(R.id.btnAdd);

		// With TYPE_NULL the keyboard does not open, so the date and time fields get their text
		// only from the pickers set up below.
		edtDate.setInputType(InputType.TYPE_NULL);
		edtDate.setTextIsSelectable(true);

		edtStartTime.setInputType(InputType.TYPE_NULL);
		edtStartTime.setTextIsSelectable(true);

		edtEndTime.setInputType(InputType.TYPE_NULL);
		edtEndTime.setTextIsSelectable(true);
		// Tapping the address field opens the Places picker; its result fills address, city,
		// state, country and the coordinates in onActivityResult.
		edtAdd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				googleplace();
			}
		});

		// Both currency labels show the stored "currency" value, or the pound sign when none is
		// stored.
		textView2.setText(prefs.getString("currency", "\u00A3"));
		textView3.setText(prefs.getString("currency", "\u00A3"));

		// Update mode: every form field is prefilled from the "AddDetail..." preference keys, and
		// those same keys are read again in AddEventUpdate to find which fields changed.
		if (strStatus.equalsIgnoreCase("addeventflow") || strStatus.equals("addeventflow")) {
			btnAdd.setText("UPDATE");
			strEventid = prefs.getString("AddDetailEventId", null);
			edtEventVame.setText(prefs.getString("AddDetailEventName", null));
			edtDesc.setText(prefs.getString("AddDetailEventDesc", null));
			edtDate.setText(prefs.getString("AddDetailEventDate", null));
			edtTotalTicket.setText(prefs.getString("AddDetailEventTotalTic", null));
			edtStand.setText(prefs.getString("AddDetailEventStandTic", null));
			edtVip.setText(prefs.getString("AddDetailEventVip", null));
			edtPrice.setText(prefs.getString("AddDetailEventStandPrice", null));
			edtVipPrice.setText(prefs.getString("AddDetailEventVipPrice", null));
			// The stored value is the address of the event's current image, downloaded just below.
			strAddUrl = prefs.getString("AddDetailEventImage", null);
			edtAdd1.setText(prefs.getString("AddDetailEventAddr", null));
			edtorgName.setText(prefs.getString("AddDetailOrgName", null));
			edtorgEmail.setText(prefs.getString("AddDetailOrgMail", null));
			edtorgPhone.setText(prefs.getString("AddDetailOrgPhone", null));
			edtorgAddress.setText(prefs.getString("AddDetailOrgAdd", null));
			edtCity.setText(prefs.getString("AddDetailEventCity", null));
			edtState.setText(prefs.getString("AddDetailEventState", null));
			edtCountry.setText(prefs.getString("AddDetailEventcountry", null));
			edtPincode.setText(prefs.getString("AddDetailEventpincode", null));
			strAddStartTime = prefs.getString("AddDetailEventStartTime", null);
			strAddEndTime = prefs.getString("AddDetailEventEndTime", null);
			// No currency is sent on update until one is picked, so the event keeps its own.
			currency_id = null;
			Log.i("StTime", strAddStartTime + strAddEndTime);

			// The image is fetched on the main thread. On an IOException, myBitmap stays null and
			// the image view is cleared.
			try {
				URL url = new URL(strAddUrl);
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
			Log.i("Outerbitmap", "" + myBitmap);
			// A non-null myBitmap means the submit check treats the event as already having an
			// image.
			imgPick.setImageBitmap(myBitmap);

			// Convert stored 12 hour times to 24 hour hours and minutes
			try {
				// Times are stored as 12-hour text such as "02:05 PM". Parsing that gives hour 14
				// and minute 5, which are joined without zero padding, giving "14:5".
				Log.i("AddStartTime", strAddStartTime);
				SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
				SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
				Date date = parseFormat.parse(strAddStartTime);
				String strHours = "" + (date.getHours());
				String strMinu = "" + (date.getMinutes());
				edtStartTime.setText(strHours + ":" + strMinu);

				Date date1 = parseFormat.parse(strAddEndTime);
				String strHours1 = "" + (date1.getHours());
				String strMinu1 = "" + (date1.getMinutes());
				edtEndTime.setText(strHours1 + ":" + strMinu1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (strStatus.equalsIgnoreCase("eventflow") || strStatus.equals("eventflow")) {
			// In create mode no field is prefilled; currency_id keeps its default "2" unless a
			// currency is picked.
			btnAdd.setText("ADD");
		}
		// The back target depends on "EventBack": "1" opens EventActivity, and "2" opens
		// AddEventDetails with the stored event id. Any other value starts nothing.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The "EventBack" value is set elsewhere in the app, and equals is called on it
				// directly.
				if (prefs.getString("EventBack", null).equals("1")) {
					Intent intentBack = new Intent(AddEventActivity.this, EventActivity.class);
					startActivity(intentBack);
				} else if (prefs.getString("EventBack", null).equals("2")) {
					Intent intentBack = new Intent(AddEventActivity.this, AddEventDetails.class);
					intentBack.putExtra("addEventid", prefs.getString("AddDetailEventId", null));
					startActivity(intentBack);
				}

			}
		});

		edtDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog opens on today's date, and the same Calendar object is then set to
				// the picked day before it is formatted.
				final Calendar mcurrentDate = Calendar.getInstance();
				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(AddEventActivity.this, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

						mcurrentDate.set(Calendar.YEAR, selectedyear);
						mcurrentDate.set(Calendar.MONTH, selectedmonth);
						mcurrentDate.set(Calendar.DAY_OF_MONTH, selectedday);
						// The date goes in as a two-digit year, month and day separated by
						// slashes, with US locale digits. AddEvent sends this text as the "date"
						// pair.
						SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.US);
						edtDate.setText(sdf.format(mcurrentDate.getTime()));
					}

				}, mYear, mMonth, mDay);
				// Days before the present moment cannot be picked.
				mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
				mDatePicker.setTitle("Select Date");
				mDatePicker.show();
			}
		});
		// Start time picker
		edtStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker opens at the current time. mAMPM is read but not used further.
				final Calendar c = Calendar.getInstance();
				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);
				int mAMPM = c.get(Calendar.AM_PM);
				// Launch Time Picker Dialog
				TimePickerDialog timePickerDialog = new TimePickerDialog(AddEventActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String StrAltHour, strAltMin;
						// hourOfDay comes from the dialog in 0–23 form even though the dialog
						// shows a 12-hour clock, so the field always holds 24-hour "HH:mm". For
						// example, 9 PM and 5 minutes gives "21:05", and 9 AM and 5 minutes gives
						// "09:05".
						if (hourOfDay < 10) {
							String strConHor = Integer.toString(hourOfDay);

							StrAltHour = "0" + strConHor;
							Log.i("hour", "0" + strConHor);
						} else {
							String strConHor = Integer.toString(hourOfDay);
							StrAltHour = strConHor;
							Log.i("hour", "" + strConHor);
						}

						// A minute below 10 gets a leading zero so the field stays at two digits,
						// for example 7 becomes "07".
						if (minute < 10) {
							String strConMin = Integer.toString(minute);
							strAltMin = "0" + strConMin;

						} else {
							String strConMin = Integer.toString(minute);
							strAltMin = strConMin;

						}
						edtStartTime.setText(StrAltHour + ":" + strAltMin);
					}
				}, mHour, mMinute, false);
				timePickerDialog.show();
			}
		});
		// End time picker
		edtEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				// Same as the start picker: it opens at the current time and writes a zero-padded
				// 24-hour "HH:mm" into the end field.
				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);
				int mAMPM = c.get(Calendar.AM_PM);
				// Launch Time Picker Dialog

				TimePickerDialog timePickerDialog = new TimePickerDialog(AddEventActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String StrAltHour, strAltMin;
						if (hourOfDay < 10) {
							String strConHor = Integer.toString(hourOfDay);

							StrAltHour = "0" + strConHor;
							Log.i("hour", "0" + strConHor);
						} else {
							String strConHor = Integer.toString(hourOfDay);
							StrAltHour = strConHor;
							Log.i("hour", "" + strConHor);
						}

						if (minute < 10) {
							String strConMin = Integer.toString(minute);
							strAltMin = "0" + strConMin;

						} else {
							String strConMin = Integer.toString(minute);
							strAltMin = strConMin;

						}
						edtEndTime.setText(StrAltHour + ":" + strAltMin);
					}
				}, mHour, mMinute, false);
				timePickerDialog.show();

			}
		});
		// Tapping the image offers camera or gallery; the outcome is handled in onActivityResult
		// under request codes 1 and 2.
		imgPick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				selectImage();
			}
		});

		// Picking a currency sets the shown symbol, the admin charge text and currency_id. The
		// label "US Dollar.       $" splits at its period and trims to "$", which maps to id "1".
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
				builder.setTitle("Select One Country Currency:-").setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strName = arrayAdapter.getItem(which);
						dialog.dismiss();
						// Only the first period splits the label, because the symbols themselves
						// contain none.
						String[] separated = strName.split("\\.");
						String part1 = separated[1].toString().trim();
						textView2.setText(part1);
						Log.i("currencyvalue", "" + prefs.getLong("currency2", 1));
						// The symbols are tested in order: $ is 1, £ is 2, € is 3 and ¥ is 4.
						// Anything else, which is only the naira here, becomes 5, with a charge
						// text of 250.00 instead of 2.50.
						if (part1.contains("$")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: $ 2.50");
							currency_id = "1";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u00A3")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u00A3 2.50");
							currency_id = "2";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u20AC")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u20AC 2.50");
							currency_id = "3";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u00A5")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u00A5 2.50");
							currency_id = "4";
							Log.i("currency_id", "" + currency_id);
						}
						else {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u20A6 250.00");
							currency_id = "5";
							Log.i("currency_id", "" + currency_id);
						}
						// The second label is set to the same symbol so both currency labels
						// always match after a pick.
						textView3.setText(part1);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();
			}

		});
		// Same mapping as the first currency label; it keeps textView2 in step with textView3.
		textView3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
				builder.setTitle("Select One Country Currency:-").setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strName = arrayAdapter.getItem(which);
						dialog.dismiss();
						String[] separated = strName.split("\\.");
						String part1 = separated[1].toString().trim();

						// This is set before the charge text and id change, and textView2 is set
						// after them, so both labels end up with the same symbol.
						textView3.setText(part1);
						Log.i("currencyvalue", "" + prefs.getLong("currency2", 1));
						if (part1.contains("$")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: $ 2.50");
							currency_id = "1";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u00A3")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u00A3 2.50");
							currency_id = "2";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u20AC")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u20AC 2.50");
							currency_id = "3";
							Log.i("currency_id", "" + currency_id);
						} else if (part1.contains("\u00A5")) {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u00A5 2.50");
							currency_id = "4";
							Log.i("currency_id", "" + currency_id);
						}
						else {
							TextView txtServiceCharges = (TextView) findViewById(R.id.servicechargesadd);
							txtServiceCharges.setText("Admin Charge for each ticket sold: \u20A6 250.00");
							currency_id = "5";
							Log.i("currency_id", "" + currency_id);
						}
						textView2.setText(part1);
						textView2.setText(part1);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();
			}

		});
		// Submit reads every field, checks them in a fixed order, and starts the task chosen by
		// the button label. The first failed check marks its field with an error, and nothing is
		// sent.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strEventName = edtEventVame.getText().toString().trim();
				strPrice = edtPrice.getText().toString().trim();
				strDesc = edtDesc.getText().toString().trim();
				strDate = edtDate.getText().toString().trim();
				Log.i("strDate", strDate);
				strStartTime = edtStartTime.getText().toString().trim();
				strEndTime = edtEndTime.getText().toString().trim();
				strAdd1 = edtAdd1.getText().toString().trim();
				strCity = edtCity.getText().toString().trim();
				strCountry = edtCountry.getText().toString().trim();
				strState = edtState.getText().toString().trim();
				strPincode = edtPincode.getText().toString().trim();
				strTotalNoTick = edtTotalTicket.getText().toString().trim();
				strTotalNoStandtick = edtStand.getText().toString().trim();
				strTotalNoviptick = edtVip.getText().toString().trim();
				strVipPrice = edtVipPrice.getText().toString().trim();
				strOrgName = edtorgName.getText().toString().trim();
				strOrgmail = edtorgEmail.getText().toString().trim();
				strOrgPhone = edtorgPhone.getText().toString().trim();
				strOrgAdd = edtorgAddress.getText().toString().trim();
				// Counts are parsed only when non-empty. The fields are instance fields, so an
				// empty box keeps the value from an earlier tap, but the checks below stop before
				// the comparison whenever any count is empty.
				if (!strTotalNoTick.equals("")) {
					intTotal = Integer.valueOf(strTotalNoTick);
				}
				if (!strTotalNoStandtick.equals("")) {
					intStand = Integer.valueOf(strTotalNoStandtick);
				}
				if (!strTotalNoviptick.equals("")) {
					intVip = Integer.valueOf(strTotalNoviptick);
				}
				// The sum covers standard and VIP only. For example, with total 100, standard 60
				// and VIP 50, the sum is 110, which is greater than 100, so the total field is
				// flagged below.
				if (!strTotalNoTick.equals("") && !strTotalNoStandtick.equals("") && !strTotalNoviptick.equals("")) {
					intTotalAmt = intStand + intVip;
				}
				// The logged-in user id, stored elsewhere under "LoginUserId", is sent as
				// "user_id" in both requests.
				strUserId = prefs.getString("LoginUserId", null);
				// Each required field is checked in this order: event name, description, date,
				// times, address, city, country, ticket counts, prices, the count sum, organizer
				// details and pin code. State is not checked.
				if (strEventName.length() == 0) {
					edtEventVame.setError("Enter the event name");
				} else if (strEventName.equals("")) {
					edtEventVame.setError("Enter the event name");
				} else if (strDesc.length() == 0) {
					edtDesc.setError("Enter the description");
				} else if (strDesc.equals("")) {
					edtDesc.setError("Enter the description");
				} else if (strDate.length() == 0) {
					edtDate.setError("Enter the date");
				} else if (strDate.equals("")) {
					edtDate.setError("Enter the date");
				} else if (strStartTime.length() == 0) {
					edtStartTime.setError("Enter start time");
				} else if (strStartTime.equals("")) {
					edtStartTime.setError("Enter start time");
				} else if (strEndTime.length() == 0) {
					edtEndTime.setError("Enter end time");
				} else if (strEndTime.equals("")) {
					edtEndTime.setError("Enter end time");
				} else if (strAdd1.length() == 0) {
					edtAdd1.setError("Enter the address1");
				} else if (strAdd1.equals("")) {
					edtAdd1.setError("Enter the address1");
				} else if (strCity.length() == 0) {
					edtCity.setError("Enter the city name ");
				} else if (strCity.equals("")) {
					edtCity.setError("Enter the city name ");
				} else if (edtCountry.length() == 0) {
					edtCountry.setError("Enter the country name");
				} else if (edtCountry.equals("")) {
					edtCountry.setError("Enter the country name");
				} else if (strTotalNoTick.length() == 0) {
					edtTotalTicket.setError("Enter total number of tickets");
				} else if (strTotalNoTick.equals("")) {
					edtTotalTicket.setError("Enter total number of tickets");
				} else if (strTotalNoStandtick.length() == 0) {
					edtStand.setError("Enter total number of standard tickets");
				} else if (strTotalNoStandtick.equals("")) {
					edtStand.setError("Enter total number of standard tickets");
				} else if (strTotalNoviptick.length() == 0) {
					edtVip.setError("Enter total number of VIP tickets");
				} else if (strTotalNoviptick.equals("")) {
					edtVip.setError("Enter total number of VIP tickets");
				} else if (strPrice.length() == 0) {
					edtPrice.setError("Enter Standard Ticket price ");
				} else if (strPrice.equals("")) {
					edtPrice.setError("Enter Standard Ticket price ");
				} else if (strVipPrice.length() == 0) {
					edtVipPrice.setError("Enter VIP ticket price");
				} else if (strVipPrice.equals("")) {
					edtVipPrice.setError("Enter VIP ticket price");
				} else if (intTotalAmt > intTotal) {
					edtTotalTicket.setError("Please check Total number of tickets less than vip or standard ticktets");
				} else if (strOrgName.length() == 0) {
					edtorgName.setError("Please enter organizer name");
				} else if (strOrgName.equals("")) {
					edtorgName.setError("Please enter organizer name");
				} else if (strOrgmail.length() == 0) {
					edtorgEmail.setError("Please Enter organizer Email Id");
				} else if (strOrgmail.equals("")) {
					edtorgEmail.setError("Please Enter organizer Email Id");
				} else if (strOrgPhone.length() == 0) {
					edtorgPhone.setError("Please enter organizer mobile No");
				} else if (strOrgPhone.equals("")) {
					edtorgPhone.setError("Please enter organizer mobile No");
				} else if (strOrgAdd.length() == 0) {
					edtorgAddress.setError("Please enter organizer Address");
				} else if (strOrgAdd.equals("")) {
					edtorgAddress.setError("Please enter organizer Address");
				} else if (strPincode.length() == 0) {
					edtPincode.setError("Please enter pin code");
				} else if (strPincode.equals("")) {
					edtPincode.setError("Please enter pin code");
				} else if (strFilePath.length() == 0 && myBitmap == null) {
					Utility.alert("Please upload event image", AddEventActivity.this);
				} else if (strFilePath.equals("") && myBitmap == null) {
					Utility.alert("Please upload event image", AddEventActivity.this);
				} else if (Utility.hasConnection(AddEventActivity.this)) {
					// The arguments passed to execute are not read by the tasks; doInBackground
					// builds its request from the activity's fields, so those fields must be set
					// before the task starts.
					if (btnAdd.getText().toString().trim().equals("ADD") || btnAdd.getText().toString().trim().equalsIgnoreCase("ADD")) {
						new AddEvent().execute(strUserId, strEndTime, strFilePath, strDesc, strAddress, strDate, strStartTime, strEndTime, strTotalNoStandtick, strTotalNoviptick, strStandPrice, strVipPrice, strTotalNoTick);
					} else if (btnAdd.getText().toString().trim().equals("UPDATE") || btnAdd.getText().toString().trim().equalsIgnoreCase("UPDATE")) {
						Log.i("Sample", "Sample");

						// In update mode strEventid comes first in the arguments, but the request
						// again takes it from the field.
						new AddEventUpdate().execute(strEventid, strUserId, strEndTime, strFilePath, strDesc, strAddress, strDate, strStartTime, strEndTime, strTotalNoStandtick, strTotalNoviptick, strStandPrice, strVipPrice, strTotalNoTick);
					}
				} else 
				{
					Utility.alert(getResources().getString(R.string.noNetwork), AddEventActivity.this);
				}
			}
		});
	}

	/**
	 * The dialog offers three choices. The camera and gallery results come back to
	 * onActivityResult as request codes 1 and 2, and "Cancel" only closes the dialog.
	 */
	private void selectImage() {
		final CharSequence[] options = { "Take Photo", "Choose from Gallery", "Cancel" };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					// If camera permission is missing on Android M or later, the app only asks for
					// it (code 5) and does not start the camera, so the user has to choose "Take
					// Photo" again after granting.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(AddEventActivity.this, new String[] { Manifest.permission.CAMERA }, 5);
					} else {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						startActivityForResult(intent, 1);
					}

				} else if (options[item].equals("Choose from Gallery")) {
					// Code 2 makes onActivityResult look up the file path of the chosen image in
					// the media store.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so strFilePath and the shown image keep their
		// earlier values.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// The camera intent has no output file set, so the result is the small bitmap
				// carried in the "data" extra.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				// The directory name carries a timestamp and a .jpeg suffix, and mkdirs creates it
				// as a folder; the JPEG file is then written inside it under a second timestamped
				// name.
				File _f = new File(Environment.getExternalStorageDirectory() + "/Ticket/" + "Profileimage" + System.currentTimeMillis() + ".jpeg");
				_f.mkdirs();
				File file = new File(_f, "BSI_" + System.currentTimeMillis() + ".JPEG");
				String filePath = "";
				try {
					FileOutputStream fo = new FileOutputStream(file);
					if (fo != null) {

						// The same bitmap is compressed twice at quality 100: once to the file on
						// disk and once to memory for upload.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
						imgPick.setImageBitmap(bitmap);

						// Encode the image bytes as a Base64 string for upload
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						Log.i("ActBitMap", "" + bitmap);
						byte[] imageBytes = baos.toByteArray();

						// This Base64 text is what both tasks send as the "image" pair.
						strFilePath = Base64.encodeToString(imageBytes, Base64.DEFAULT);

						fo.flush();
						fo.close();
					}
					// The saved file is also added to the device gallery. Any exception along the
					// way is only printed; if compression to memory had not yet run, strFilePath
					// keeps its old value.
					MediaStore.Images.Media.insertImage(AddEventActivity.this.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
					filePath = file.getAbsolutePath();
					Log.i("CameraImage::::", filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					String error_log = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
				} catch (IOException e) {
					e.printStackTrace();
					String error_log = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
				} catch (Exception e) {
					e.printStackTrace();
					String error_log = "Message : " + e.getMessage() + "  ClassName : ApplyMemberShip ";
				}
			} else if (requestCode == 2) {
				// The chosen image's Uri is turned into a file path through its DATA column, and
				// that file is decoded.
				Uri selectedImage = data.getData();
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				String picturePath = c.getString(columnIndex);
				c.close();
				bitmap = (BitmapFactory.decodeFile(picturePath));
				Log.i("CaptureImage::::", picturePath);
				imgPick.setImageBitmap(bitmap);

				// Encode the image bytes as a Base64 string for upload
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				Log.i("ActBitMap", "" + bitmap);
				byte[] imageBytes = baos.toByteArray();

				// As with the camera, the upload text is the Base64 of a quality-100 JPEG of the
				// decoded bitmap.
				strFilePath = Base64.encodeToString(imageBytes, Base64.DEFAULT);

			} else if (resultCode == RESULT_OK) {
				// Any other request code with RESULT_OK reaches this branch; in this class that is
				// the Places picker started with code 3.
				Place place = PlaceAutocomplete.getPlace(this, data);
				double lat = place.getLatLng().latitude;
				double lang = place.getLatLng().longitude;
				place.getAddress();
				CharSequence latLngText = place.getLatLng().toString();
				// The address is split from the right at commas. For "Hall,1 Main St, Leeds,
				// England, UK", country is " UK", state is " England" and city is " Leeds", each
				// keeping its leading space.
				String strAdd = "" + place.getName() + "," + place.getAddress().toString();
				edtAdd1.setText(strAdd);
				Log.i("ADD", strAdd);
				// strAdd always has at least the comma added above, so lastIndexOf never returns
				// -1 here.
				String lastWordcon = strAdd.substring(strAdd.lastIndexOf(",") + 1);
				Log.i("lastWordcon", lastWordcon);
				edtCountry.setText(lastWordcon);
				// strAdd1 is what remains left of the last comma; if the address had no commas,
				// this is the place name alone, and the state then becomes that whole name.
				String strAdd1 = strAdd.substring(0, strAdd.lastIndexOf(","));
				String lastWord = strAdd1.substring(strAdd1.lastIndexOf(",") + 1);
				Log.i("lastWord", strAdd1);
				Log.i("lastWords", lastWord);
				edtState.setText(lastWord);
				// With no comma left in strAdd1 (an address without commas), the city is empty.
				String strAdd2 = strAdd1.substring(0, Math.max(strAdd1.lastIndexOf(","), 0));
				String str3 = strAdd2.substring(strAdd2.lastIndexOf(",") + 1);
				Log.i("str2", strAdd2);
				Log.i("str3", str3);
				edtCity.setText(str3);
				Log.i("Str", lat + ":" + lang);
				// The coordinates are kept as text and sent as "lat" and "lang". They stay null
				// unless a place was picked.
				strLat = String.valueOf(lat);
				strLong = String.valueOf(lang);
			} else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
				Status status = PlaceAutocomplete.getStatus(this, data);
				Log.e("Tag", status.getStatusMessage());
			}
		}
	}

	/**
	 * Both Google Play services exceptions are only logged, so the picker simply does not open if
	 * the services are missing or need repair.
	 */
	private void googleplace() {
		try {
			Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
			// Request code 3 is handled in the last branch of onActivityResult, which parses the
			// address.
			startActivityForResult(intent, 3);
		} catch (GooglePlayServicesRepairableException e) {
			Log.i("GooglePlayServeption", e.toString());
		} catch (GooglePlayServicesNotAvailableException e) {
			Log.i("GooglvailableException", e.toString());
		}

	}

	/**
	 * Sends an edit of an existing event to the "eventedit" endpoint. Only the fields that differ
	 * from their stored preference values are included, while the id, user, organizer and
	 * coordinate pairs are always included.
	 */
	class AddEventUpdate extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress display shown here is closed in onPostExecute, which runs whether or
			// not the request succeeded.
			Utility.dialogbox(AddEventActivity.this);
		}

		@Override
		protected String doInBackground(String... str) {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Config.serverUrl + "eventedit");
			Log.i("Url", Config.serverUrl + "eventedit");

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The user id and event id are always sent, so the server can identify the event
				// even when no other field changed.
				nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
				nameValuePairs.add(new BasicNameValuePair("id", strEventid));

				// Each field is compared with the value it was prefilled from. For example, if
				// only the city changed, "city" is the only one of these optional pairs added,
				// apart from image and currency by their own rules.
				if (!strEventName.equals(prefs.getString("AddDetailEventName", null))) {
					nameValuePairs.add(new BasicNameValuePair("name", strEventName));
				}
				// This compares object references, not pixels. The pair is added whenever the
				// picked bitmap and the downloaded one are not the same object, including when
				// only one of them is null.
				if (myBitmap != bitmap) {
					nameValuePairs.add(new BasicNameValuePair("image", strFilePath));
				}
				if (!strDesc.equals(prefs.getString("AddDetailEventDesc", null))) {
					nameValuePairs.add(new BasicNameValuePair("desc", strDesc));
				}
				if (!strAdd1.equals(prefs.getString("AddDetailEventAddr", null))) {
					nameValuePairs.add(new BasicNameValuePair("address", strAdd1));
				}
				if (!strCity.equals(prefs.getString("AddDetailEventCity", null))) {
					nameValuePairs.add(new BasicNameValuePair("city", strCity));
				}
				if (!strState.equals(prefs.getString("AddDetailEventState", null))) {
					nameValuePairs.add(new BasicNameValuePair("state", strState));
				}
				if (!strPincode.equals(prefs.getString("AddDetailEventpincode", null))) {
					nameValuePairs.add(new BasicNameValuePair("country_pin", strPincode));
				}
				if (!strCountry.equals(prefs.getString("AddDetailEventcountry", null))) {
					nameValuePairs.add(new BasicNameValuePair("country", strCountry));
				}
				if (!strDate.equals(prefs.getString("AddDetailEventDate", null))) {
					nameValuePairs.add(new BasicNameValuePair("date", strDate));
				}
				// The field holds 24-hour text from the conversion in onCreate or from the picker,
				// and it is compared against the stored 12-hour text. Unlike AddEvent, no ":00" is
				// appended.
				if (!strStartTime.equals(prefs.getString("AddDetailEventStartTime", null))) {
					nameValuePairs.add(new BasicNameValuePair("starttime", strStartTime));
				}
				if (!strEndTime.equals(prefs.getString("AddDetailEventEndTime", null))) {
					nameValuePairs.add(new BasicNameValuePair("endtime", strEndTime));
				}
				if (!strTotalNoStandtick.equals(prefs.getString("AddDetailEventStandTic", null))) {
					nameValuePairs.add(new BasicNameValuePair("s_count", strTotalNoStandtick));
				}
				if (!strTotalNoviptick.equals(prefs.getString("AddDetailEventVip", null))) {
					nameValuePairs.add(new BasicNameValuePair("v_count", strTotalNoviptick));
				}
				if (!strPrice.equals(prefs.getString("AddDetailEventStandPrice", null))) {
					nameValuePairs.add(new BasicNameValuePair("s_price", strPrice));
				}
				if (!strVipPrice.equals(prefs.getString("AddDetailEventVipPrice", null))) {
					nameValuePairs.add(new BasicNameValuePair("v_price", strVipPrice));
				}
				if (!strTotalNoTick.equals(prefs.getString("AddDetailEventTotalTic", null))) {
					nameValuePairs.add(new BasicNameValuePair("tt_count", strTotalNoTick));
				}
				// currency_id is null in update mode until a currency is picked, so the currency
				// pair is sent only after a pick.
				if (currency_id != null) {
					nameValuePairs.add(new BasicNameValuePair("currency_id", currency_id));
				}
				// Organizer details and coordinates are sent on every update, changed or not.
				nameValuePairs.add(new BasicNameValuePair("org_name", strOrgName));
				nameValuePairs.add(new BasicNameValuePair("org_phone", strOrgPhone));
				nameValuePairs.add(new BasicNameValuePair("org_email", strOrgmail));
				nameValuePairs.add(new BasicNameValuePair("org_address", strOrgAdd));
				nameValuePairs.add(new BasicNameValuePair("lat", strLat));
				nameValuePairs.add(new BasicNameValuePair("lang", strLong));
				// The pairs are form-URL-encoded into the POST body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);

				JSONObject jsonobject = new JSONObject(responseServer);
				final String strMessage = jsonobject.getString("message");
				// doInBackground runs off the UI thread, so the dialog is built and shown on the
				// UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AddEventActivity.this).create();
							alertDialog.setCancelable(false);
							alertDialog.setMessage(strMessage);
							// The dialog cannot be dismissed by back or outside touch; only OK
							// leaves, and OK returns to EventActivity.
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
									Intent intAddEvent = new Intent(AddEventActivity.this, EventActivity.class);
									// "EventPageSteges" set to "add" is committed before
									// EventActivity starts, so that screen can read it as soon as
									// it opens.
									editor.putString("EventPageSteges", "add");
									editor.commit();
									startActivity(intAddEvent);

								}

							});
							alertDialog.show();

						} catch (Exception ee) {
							Log.i("Response", "" + ee);
						}
					}
				});
			} catch (Exception e) {
				// Failures are only printed, and the activity stays on the form with its input
				// intact.
				e.printStackTrace();
			}
			// The result is always null; onPostExecute only uses it to close the progress display.
			return null;
		}

		/**
		 * This closes the static Utility progress dialog and stops its animation once the
		 * background work ends, whether it succeeded or failed.
		 */
		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);

			Utility.animrotate.cancel();
			Utility.progressDialog.dismiss();
		}

	}

	/**
	 * Creates a new event through the "insevent" endpoint, sending every form field, the currency
	 * id, the Base64 image and the coordinates in one POST.
	 */
	class AddEvent extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility.dialogbox(AddEventActivity.this);
		}

		@Override
		protected String doInBackground(String... str) {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			// The endpoint is appended to Config.serverUrl, so the base URL must end where the
			// endpoint name can follow directly.
			HttpPost httppost = new HttpPost(Config.serverUrl + "insevent");
			Log.i("Url", Config.serverUrl + "insevent");

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Unlike the edit request, there is no event id, and every pair is sent whether or
				// not it holds a value.
				nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
				nameValuePairs.add(new BasicNameValuePair("name", strEventName));
				nameValuePairs.add(new BasicNameValuePair("desc", strDesc));
				// The address goes out as "address1" here, while the edit request uses "address".
				nameValuePairs.add(new BasicNameValuePair("address1", strAdd1));
				nameValuePairs.add(new BasicNameValuePair("city", strCity));
				nameValuePairs.add(new BasicNameValuePair("state", strState));
				nameValuePairs.add(new BasicNameValuePair("country", strCountry));
				nameValuePairs.add(new BasicNameValuePair("country_pin", strPincode));
				// This is "2" unless a currency was picked, matching the pound sign shown by
				// default.
				nameValuePairs.add(new BasicNameValuePair("currency_id", currency_id));
				nameValuePairs.add(new BasicNameValuePair("date", strDate));
				// Seconds are appended to the picker's "HH:mm" text, so "21:05" is sent as
				// "21:05:00".
				nameValuePairs.add(new BasicNameValuePair("starttime", strStartTime + ":00"));
				nameValuePairs.add(new BasicNameValuePair("endtime", strEndTime + ":00"));
				nameValuePairs.add(new BasicNameValuePair("s_count", strTotalNoStandtick));
				nameValuePairs.add(new BasicNameValuePair("v_count", strTotalNoviptick));
				nameValuePairs.add(new BasicNameValuePair("s_price", strPrice));
				nameValuePairs.add(new BasicNameValuePair("v_price", strVipPrice));
				nameValuePairs.add(new BasicNameValuePair("tt_count", strTotalNoTick));
				nameValuePairs.add(new BasicNameValuePair("org_name", strOrgName));
				nameValuePairs.add(new BasicNameValuePair("org_phone", strOrgPhone));
				nameValuePairs.add(new BasicNameValuePair("org_email", strOrgmail));
				nameValuePairs.add(new BasicNameValuePair("org_address", strOrgAdd));
				// The image goes out as Base64 text inside the form body, so large photos make
				// large requests.
				nameValuePairs.add(new BasicNameValuePair("image", strFilePath));
				nameValuePairs.add(new BasicNameValuePair("lat", strLat));
				nameValuePairs.add(new BasicNameValuePair("lang", strLong));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				String responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);

				// As in the edit task, the reply's "message" is shown in a dialog that cannot be
				// cancelled, and failures are only printed.
				JSONObject jsonobject = new JSONObject(responseServer);
				final String strMessage = jsonobject.getString("message");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AddEventActivity.this).create();
							alertDialog.setCancelable(false);
							alertDialog.setMessage(strMessage);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
									Intent intAddEvent = new Intent(AddEventActivity.this, EventActivity.class);
									// The same "add" marker is committed as in the edit task
									// before EventActivity is opened.
									editor.putString("EventPageSteges", "add");
									editor.commit();
									startActivity(intAddEvent);

								}

							});
							alertDialog.show();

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

		/**
		 * This closes the same static progress dialog and animation as the edit task, here closing
		 * the dialog before stopping the animation.
		 */
		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			Utility.progressDialog.dismiss();
			Utility.animrotate.cancel();
		}

	}

}
