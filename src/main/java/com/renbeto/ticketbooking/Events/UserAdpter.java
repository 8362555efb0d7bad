/*
 * Shows each uploaded image of one user as a list row with its name, a thumbnail and share and
 * delete buttons, taking rows from three parallel lists by position. Tapping the thumbnail stores
 * its URL in the "Ticket" preferences and opens Photoview. Tapping share sends the URL as plain
 * text through a chooser. Delete runs Deleteimage, which posts the user id and image id to the
 * removeimage endpoint and, on a reply whose "id" is "1", reopens EventActivity with
 * "EventPageSteges" set to "profile". Each background task shows the Utility dialog in
 * onPreExecute and dismisses it in onPostExecute.
 */
package com.renbeto.ticketbooking.Events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbeto.ticketbooking.Commonutility.Config;
import com.renbeto.ticketbooking.Commonutility.Utility;
import com.renbeto.ticketbooking.R;
import com.renbeto.ticketbooking.gcm.InputStreamToStringExample;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
import org.json.JSONObject;

// adapter that lists the user's uploaded images with share and delete actions
public class UserAdpter extends BaseAdapter {
	/**
	 * Used to inflate rows, load images and start activities; Deleteimage also casts it to
	 * Activity, so the success path needs an Activity here.
	 */
	Context con;
	/**
	 * Image URLs; getCount uses its size, so userimagename and userimageId need at least as many
	 * entries, matched by position.
	 */
	ArrayList<String> userImage;
	ArrayList<String> userimagename;
	/**
	 * Reassigned on every getView call; listeners and Deleteimage use whichever editor was
	 * assigned last, all on the same "Ticket" file.
	 */
	SharedPreferences.Editor editor;
	/**
	 * strUserId is set once in the constructor; the other three hold the values of the last delete
	 * tap.
	 */
	String strUserId,strUrl, strImageName,Imageid;
	ArrayList<String> userimageId;

	public UserAdpter(Context con, ArrayList<String> userImage, ArrayList<String> userimagename, String strUserId,ArrayList<String> userimageId) {
		this.con = con;
		this.userImage = userImage;
		this.userimagename = userimagename;
		this.strUserId = strUserId;
		this.userimageId = userimageId;
	}

	class ViewHolder {
		TextView txtImageName = null;
		ImageView imgUploadImage = null;
		ImageView imgSharePhoto=null,imgDeletePhoto=null;
	}

	@Override
	public int getCount() {
		// Row count follows the URL list, e.g. three URLs give three rows even if the name list is
		// longer.
		return userImage.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; callers work with the lists directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		editor = con.getSharedPreferences("Ticket", Context.MODE_PRIVATE).edit();
		LayoutInflater in = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ViewHolder to display the view list
		if (convertView == null) {
			holder = new ViewHolder();
			v = in.inflate(R.layout.imageuploadrow, parent, false);
			holder.imgUploadImage = (ImageView) v.findViewById(R.id.imgUpload);
			holder.txtImageName = (TextView) v.findViewById(R.id.txtImageName);
			holder.imgSharePhoto= (ImageView) v.findViewById(R.id.imgImageShare);
			holder.imgDeletePhoto=(ImageView)v.findViewById(R.id.imgImageDelete);
			holder.txtImageName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A marquee only scrolls while the view is selected, so this makes long names scroll.
			holder.txtImageName.setSelected(true);
			holder.txtImageName.setSingleLine(true);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Set on every bind, since a recycled row still holds the text of its earlier position.
		holder.txtImageName.setText(userimagename.get(position));

		Log.i("ImagerUrl", userimagename.get(position));
		// Loads a half-resolution thumbnail first, caches on disk, and shows the noimage drawable
		// if the load fails.
		Glide.with(con).load(userImage.get(position)).thumbnail(0.5f).error(R.drawable.noimage).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUploadImage);

		holder.imgDeletePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked item's values go into shared fields; Deleteimage reads the ones
				// passed to it, so a second tap cannot change the first request.
				strUrl=userImage.get(position);
				strImageName=userimagename.get(position);
				Imageid=userimageId.get(position);
				Log.i("main",Imageid);
				Log.i("UrlDisplay",strUrl);
				Log.i("id",strUserId);
				Log.i("UrlName",strImageName);
				new Deleteimage().execute(strUserId,strUrl,strImageName,Imageid);
			}
		});

		holder.imgSharePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// Shares only the URL string, with the name as subject, not the image data.
				share.putExtra(Intent.EXTRA_TEXT, userImage.get(position));
				share.putExtra(Intent.EXTRA_SUBJECT, userimagename.get(position));
				con.startActivity(Intent.createChooser(share, "Share"));
			}
		});
		holder.imgUploadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inentPhoto = new Intent(con, Photoview.class);
				// commit writes synchronously, so the URL is stored before Photoview starts.
				editor.putString("photo", userImage.get(position));
				editor.commit();
				con.startActivity(inentPhoto);
			}
		});

		return v;
	}


	/**
	 * Arguments are userId, image URL, image name and image id; only params[1] and params[3] are
	 * read, and user_id comes from the strUserId field.
	 */
	class Deleteimage extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility.dialogbox(con);
		}
		@Override
		protected String doInBackground(String... params) {
			String response = "", responseServer = "";
			HttpClient httpclient = new DefaultHttpClient();

			String URL = Config.serverUrl + "removeimage";
			HttpPost httppost = new HttpPost(URL);
			Log.i("Url", Config.serverUrl + "removeimage");

			try {
				HttpResponse httpResponse = null;
				InputStream inputStream = null;
				List<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				try{
					// Opens and immediately closes a connection to the image URL; an IOException
					// here is only logged and the removal request still goes out.
					URL url = new URL(params[1]);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					connection.disconnect();
				}catch (IOException e){
					Log.i("IOException", e.toString());
				}
				nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
				// The server identifies the image by this id together with user_id.
				nameValuePairs.add(new BasicNameValuePair("id", params[3]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				httpResponse = httpclient.execute(httppost);
				inputStream = httpResponse.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);
				JSONObject JO = new JSONObject(responseServer);
				// getString throws if "id" is missing, which the outer catch absorbs; any value
				// other than "1" leaves the screen as it is.
				response = JO.getString("id");
				if(response.equals("1")){
					((Activity) con).runOnUiThread(new Runnable() {
						public void run() {
							try {
								Intent inStartActivity = new Intent(con, EventActivity.class);
								editor.putString("EventPageSteges", "profile");
								editor.commit();
								con.startActivity(inStartActivity);
							}catch (Exception ee){
								Log.i("Response",""+ee);

							}
						}
					});

				}
			} catch (Exception e) {
				// Any network, JSON or cast failure ends here, so the user sees only the dialog
				// being dismissed.
				e.printStackTrace();
			}
			// The result is never used; onPostExecute only closes the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			// Runs for success and failure alike, closing what onPreExecute opened.
			Utility.progressDialog.dismiss();
			Utility.animrotate.cancel();
		}
	}






	/**
	 * Empties userImage and userimagename, then posts user_id to the profileview endpoint; the
	 * reply is only logged and nothing refills the lists.
	 */
	class UserProfile extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility.dialogbox(con);
		}

		@Override
		protected String doInBackground(String... params) {
			String responseServer = "";
			userImage.clear();
			userimagename.clear();
			HttpClient httpclient = new DefaultHttpClient();

			String URL = Config.serverUrl + "profileview";
			HttpPost httppost = new HttpPost(URL);
			Log.i("Url", Config.serverUrl + "profileview");

			try {
				HttpResponse httpResponse = null;
				InputStream inputStream = null;
				List<NameValuePair> nameValuePairs;
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id", strUserId));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.i("ArrayValue", "" + nameValuePairs);
				httpResponse = httpclient.execute(httppost);
				inputStream = httpResponse.getEntity().getContent();
				InputStreamToStringExample inputStreamToStringExample = new InputStreamToStringExample();
				responseServer = inputStreamToStringExample.getStringFromInputStream(inputStream);
				Log.i("response::::::::", responseServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			Utility.animrotate.cancel();
			Utility.progressDialog.dismiss();
		}
	}
}
