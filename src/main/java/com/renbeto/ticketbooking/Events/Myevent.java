/*
 * Lists the logged-in user's own events under two tabs, upcoming and passed. onCreate reads the
 * user id from the "Ticket" preferences and, if a connection is present, starts MyeventService.
 * The service posts the id to myeventdetail and fills two sets of parallel string lists from the
 * "upcoming" and "passed" arrays, then shows the upcoming set. The two buttons rebuild
 * Upcoming_Adpter over the matching list set, so they show whatever the lists hold at the moment
 * they are clicked.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;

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

public class Myevent extends Activity 
{

	Button btnUpcomming,btnPassed;
	ListView lstMyevent;
	String struserId;
	SharedPreferences prefs;
	ImageView imgBack;
	/**
	 * Keep the last parsed "upcoming" and "passed" arrays; the lists below hold the values
	 * actually shown.
	 */
	JSONArray jarrUp,jarrPas; 
	String strstatus;
	
	 /**
	  * Parallel lists: index i of each Myevent* list describes the same upcoming event, and the
	  * Mypass* lists do the same for passed events.
	  */
	 ArrayList<String> MyeventName = new ArrayList<String> ();
	 ArrayList<String> MyeventUsername = new ArrayList<String> ();
	 ArrayList<String> MyeventImage = new ArrayList<String> ();
	 ArrayList<String> MyeventId = new ArrayList<String> ();

	 ArrayList<String> MypassName = new ArrayList<String> ();
	 ArrayList<String> MypassUsername = new ArrayList<String> ();
	 ArrayList<String> MypassImage = new ArrayList<String> ();
	 ArrayList<String> MypassId = new ArrayList<String> ();
	 
	 
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevent);
		
		prefs = getSharedPreferences("Ticket", MODE_PRIVATE);
		struserId=prefs.getString("LoginUserId",null);
		
		btnPassed=(Button)findViewById(R.id.btnPassed);
		btnUpcomming=(Button)findViewById(R.id.btnUpcomming);
		lstMyevent=(ListView)findViewById(R.id.lstMyevent);
		imgBack=(ImageView)findViewById(R.id.imgLoginBack);

		// The same "event" value is passed to every Upcoming_Adpter built here, whichever tab is
		// shown.
		strstatus="event";
		
		MyeventName.clear();
		MyeventUsername.clear();
		MyeventImage.clear();
		MyeventId.clear();

		MypassName.clear();
		MypassUsername.clear();
		MypassImage.clear();
		MypassId.clear();


		imgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intentBack=new Intent(Myevent.this, EventActivity.class);
				startActivity(intentBack);
			}
		});
		
		
		btnUpcomming.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
			
				// Before the service finishes, or after it fails, these lists are empty, so the
				// tab shows no rows.
				Upcoming_Adpter adapter = new Upcoming_Adpter(Myevent.this, MyeventImage,MyeventName,MyeventId,strstatus);
					lstMyevent.setAdapter(adapter);
				}
		});
		btnPassed.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Upcoming_Adpter adapter = new Upcoming_Adpter(Myevent.this, MypassImage,MypassName,MypassId, strstatus);
					lstMyevent.setAdapter(adapter);
					
			}
		});
		
		
		// Without a connection the service never runs, and both tabs stay empty until the activity
		// is recreated.
		if (Utility.hasConnection(this))
		{
			new MyeventService().execute();
		} else 
		{
			Utility.alert(getResources().getString(R.string.noNetwork),this);
		}
	}
	

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	class MyeventService extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Paired with the dismiss and cancel calls in onPostExecute on the same Utility
			// fields.
			Utility.dialogbox(Myevent.this);
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Config.serverUrl+"myeventdetail");
			
			Log.i("Url", Config.serverUrl+"myeventdetail");
			try {
				// Clearing on every run keeps a repeated fetch from appending to earlier results.
				MyeventName.clear();
				MyeventUsername.clear();
				MyeventImage.clear();
				MyeventId.clear();
				
				MypassName.clear();
				MypassUsername.clear();
				MypassImage.clear();
				MypassId.clear();
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id", struserId));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				
				Log.i("ArrayValue", ""+nameValuePairs);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				// receiving the response from server . . .
				InputStream inputStream = httpEntity.getContent();

				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();

				// getting the response from the server . . . .
				String responseServer = inputStreamToStringExample
						.getStringFromInputStream(inputStream);

				Log.i("response::::::::",responseServer);
				
				JSONObject json = new JSONObject(responseServer);
				// The lists are filled only when "id" equals "1". Any other value leaves them
				// empty, but the UI step below still runs and shows an empty list.
				if (json.getString("id").equals("1"))
				{
					jarrUp=json.getJSONArray("upcoming");
					for(int i=0;i<jarrUp.length();i++)
					{
						JSONObject jobjArrDetails=jarrUp.getJSONObject(i);
						
						MyeventImage.add(jobjArrDetails.getString("image"));
						MyeventName.add(jobjArrDetails.getString("name"));
						MyeventUsername.add(jobjArrDetails.getString("first_name"));
						// Upcoming rows store "event_id" in the id list, while passed rows
						// store "id".
						MyeventId.add(jobjArrDetails.getString("event_id"));
						
					}
					jarrPas=json.getJSONArray("passed");
					for(int i=0;i<jarrPas.length();i++)
					{
						JSONObject jobjArrDetails=jarrPas.getJSONObject(i);
						
						MypassImage.add(jobjArrDetails.getString("image"));
						MypassName.add(jobjArrDetails.getString("name"));
						MypassUsername.add(jobjArrDetails.getString("first_name"));
						MypassId.add(jobjArrDetails.getString("id"));
						
					}
				}

				// The upcoming set is shown by default once parsing ends. Any exception above
				// skips this step, so the ListView keeps its previous adapter.
				Myevent.this.runOnUiThread(new Runnable() {

					public void run() {

								try
								{

									Upcoming_Adpter adapter = new Upcoming_Adpter(Myevent.this,MyeventImage,MyeventName,MyeventId,strstatus);
									lstMyevent.setAdapter(adapter);
									
								} catch (Exception ee) {
									Log.i("Response",""+ee);
								}
						}
					});
			} catch (Exception e) {
				// Network, HTTP and JSON errors, including a missing key that getString or
				// getJSONArray require, all end up here. The method still returns normally, so
				// onPostExecute runs.
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			// Runs on the UI thread after every doInBackground, successful or not, so the dialog
			// is closed in both cases.
			Utility.progressDialog.dismiss();
			Utility.animrotate.cancel();
			

		}
	}

}
