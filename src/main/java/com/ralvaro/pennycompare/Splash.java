/*
 * Shows a splash screen while it downloads the category list. It then opens Dashboard with that
 * list as a Parcelable extra. onCreate checks for connectivity and only then starts LoadViewTask.
 * The task's doInBackground calls parsejson, which fills the catlist and details fields, and then
 * holds the screen for a fixed delay. onPostExecute runs on the UI thread after doInBackground
 * returns, and there it reads catlist and switches to Dashboard.
 */
package com.ralvaro.pennycompare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.ralvaro.model.ParsePojo;
import com.ralvaro.utility.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	JSONArray categorylist;
	 /**
	  * Filled on the background thread by parsejson and read in onPostExecute; AsyncTask runs
	  * onPostExecute only after doInBackground has returned.
	  */
	 ArrayList<ParsePojo> catlist = new ArrayList<ParsePojo>();
	JSONObject details;
	 private ProgressDialog progressDialog;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		// Without a connection, both the Exit dialog and a toast appear, and the app stays on the
		// splash screen until Exit is pressed.
		if (checkInternetConnectionStatus()) {
			new LoadViewTask().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection!",
					Toast.LENGTH_SHORT).show();
		}

	}

	// Async class to load the data from back end
		// and show loading status
		private class LoadViewTask extends AsyncTask<String, Integer, Void> {

			protected void onPreExecute() {
				progressDialog = new ProgressDialog(Splash.this, R.style.StyledDialog);
				// The StyledDialog progress dialog sits at the bottom centre of the splash layout.
				progressDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}

			protected Void doInBackground(String... params) {

				// Parsing runs first on the background thread, so the fixed delay below is added
				// on top of the download time.
				parsejson();

				try {
					// wait needs the task's own monitor, so without this block wait(850) would
					// throw IllegalMonitorStateException.
					synchronized (this) {
						int counter = 0;
						// The loop runs for counter 0 through 4, so it makes five waits of 850 ms,
						// about 4.25 s in all, and publishes the values 25, 50, 75, 100 and 125.
						while (counter <= 4) {
							this.wait(850);
							counter++;
							publishProgress(counter * 25);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				return null;
			}

			protected void onProgressUpdate(Integer... values) {
				progressDialog.setProgress(values[0]);
			}

			protected void onPostExecute(Void result) {
				Log.v("Progress", "Entered");
				progressDialog.dismiss();
				 // Dashboard gets TAG "0" and CATLIST; if parsing failed, CATLIST holds whatever
				 // entries were added before the failure, possibly none.
				 Intent in=new Intent(Splash.this,Dashboard.class);
				 in.putExtra("TAG", "0");
				 in.putParcelableArrayListExtra("CATLIST", catlist);
				 // Finishing the splash before the new activity starts keeps Back in Dashboard
				 // from returning to it.
				 Splash.this.finish();
				 startActivity(in);
			}
		}
		
		private void parsejson(){
			JSONParser jFunc = new JSONParser();
			details = jFunc.getJSONFromUrl("http://coupons.example/api/app-cat-list.php");
			try {
				// A missing key throws JSONException, which stops the loop; catlist keeps the
				// categories already added.
				categorylist = details.getJSONArray("categorylist");
				for (int i = 0; i < categorylist.length(); i++) {
					JSONObject c = categorylist.getJSONObject(i);
					String categoryid=c.getString("id");
					String categoryname=c.getString("name");
					String total=c.getString("total");
					ParsePojo map = new ParsePojo(categoryid, categoryname, total);
					catlist.add(map);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		

		/**
		 * Uses the same Wi-Fi, then mobile, then active-network order as the home screen's check,
		 * but its Exit button finishes this splash activity.
		 */
		public boolean checkInternetConnectionStatus() {
			boolean status = true;
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (networkInfo != null && networkInfo.isConnected()) {
				Log.i("wifi", "connection available");
			} else {
				networkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				if (networkInfo != null && networkInfo.isConnected()) {
					Log.i("mobile", "connection available");
				} else {
					networkInfo = connectivityManager.getActiveNetworkInfo();

					if (networkInfo != null && networkInfo.isConnected()) {
						Log.i("active network", "connection available");
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						dialog.setTitle("No Connection..");
						dialog.setMessage("Please Check internet connection");
						dialog.setCancelable(false);
						dialog.setNeutralButton("Exit",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

										Splash.this.finish();
									}
								});

						dialog.show();
						status = false;

					}
				}
			}
			return status;

		}
}
