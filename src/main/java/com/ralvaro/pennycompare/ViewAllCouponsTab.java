/*
 * Shows every coupon of one store, whatever its type, in a single list fetched by one request with
 * no paging. onCreate reads the store id from the STOREID intent extra, styles the action bar,
 * binds the flipper, image and list, and calls LoadData once a connection is found. LoadData turns
 * each object of the reply's deals array into a RowItem, appends it to allArray and binds
 * AdapterViewAllCoupTabs over it. An empty deals array, an empty reply or a network error shows
 * the empty image, flipper child 1, instead.
 */
package com.ralvaro.pennycompare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.adapters.AdapterViewAllCoupTabs;
import com.ralvaro.utility.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllCouponsTab extends FragmentActivity {

	// JSON Node names
	static final String TAG_COUPON_ID = "coupon_id";
	static final String TAG_COUPON_TITLE = "coupon_title";
	static final String TAG_COUPON_IMG_URL = "coupon_img_url";
	static final String TAG_COUPON_LIKE = "coupon_like";
	static final String TAG_COUPON_DISLIKE = "coupon_dislike";
	static final String TAG_DEFAULT_LIKE = "default_like";
	
	static final String TAG_COUPON_VARIFY = "coupon_verified";
	
	static final String TAG_STORE_NAME = "coupon_store";
	static final String TAG_STORE_ID = "coupon_store_id";
	
	static final String TAG_COUPON_DESC = "coupon_desc";
	static final String TAG_COUPON_CODE = "coupon_code";
	static final String TAG_COUPON_IMG = "coupon_img";
	
	static final String TAG_FOOD = "food";
	static final String TAG_FASHION = "fashion";
	static final String TAG_TRAVEL = "travel";
	static final String TAG_CONTACTS = "top";

	ImageView iv;
	ViewFlipper flipper;
	ProgressDialog progressDialog1;
	
	
	static  String jsonString = null;
	JSONArray catdetails;
	JSONArray coupbycat = null;
	boolean flag, flag1;
	String type,passid;
	ListView list_home;
	private List<RowItem> rowitem;
	private List<RowItem> rowitem1 = null;
	
	private List<RowItem> dealArray;
	
	private List<RowItem> couponArray;
	
	/**
	 * Holds every parsed row from the reply; the adapter is built directly over it.
	 */
	private List<RowItem> allArray;
	
	String coupon_id, coupon_title, coupon_img_url;
	JSONObject response;
	Activity activity;
	AdapterViewAllCoupTabs adapter;
	ArrayList<HashMap<String, String>> couponList;
	
	static int TAG_FASHION_LEN;
	String URL;
	
	JSONArray fashion;
	JSONObject fashiondetails;
	
	private ProgressDialog pDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashion_list_tabs);
		// If the extra is missing passid is null, and string concatenation then puts the text null
		// into the query.
		passid = getIntent().getStringExtra("STOREID");
		System.out.println("Id get from viewall>>"+passid);

		// The home button enabled here is handled by onOptionsItemSelected, which closes the
		// activity.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#b00e63")));
		getActionBar().setTitle("All Coupons");
		rowitem = new ArrayList<RowItem>();
		dealArray = new ArrayList<RowItem>();
		couponArray = new ArrayList<RowItem>();
		allArray = new ArrayList<RowItem>();
		
		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		iv = (ImageView) findViewById(R.id.iv_flip);
		list_home = (ListView) findViewById(R.id.list_fashion);
		
		// Without a connection no request is made; checkInternetConnectionStatus has already shown
		// its Exit dialog.
		if (checkInternetConnectionStatus()) {
			
			LoadData();	
		} else {
			Toast.makeText(getApplicationContext(), "No Intertnet!", Toast.LENGTH_SHORT).show();
		}

	}
	
	public void LoadData() {
		
		// The dialog can't be cancelled; only hidePDialog, from a response, an error or onDestroy,
		// closes it.
		pDialog = new ProgressDialog(this);
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		
		final String URL = "http://coupons.example/api/app-compony-wise-coupon.php?store_id="+passid;
		JsonObjectRequest getRequest = new JsonObjectRequest(URL,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Closed first so a parse failure below can't leave the dialog showing.
						hidePDialog();
						try {
							// An empty JSON object counts as no coupons and shows the empty image.
							if (response.length() != 0) {
								coupbycat = response
										.getJSONArray("deals");

								for (int i = 0; i < coupbycat.length(); i++) {
									JSONObject c = coupbycat.getJSONObject(i);

									// Unlike the category tab, a missing title is not replaced
									// with a dash: getString throws and the catch below ends the
									// parse.
									String coupon_id = c.getString(TAG_COUPON_ID);
									String coupon_title = c.getString(TAG_COUPON_TITLE);
									String coupon_img_url = c
											.getString(TAG_COUPON_IMG_URL);
									
									String coupon_varify = c.getString(TAG_COUPON_VARIFY);
									String storename = c.getString(TAG_STORE_NAME);
									String storeid = c.getString(TAG_STORE_ID);
									
									String coupon__desc = c.getString(TAG_COUPON_DESC);
									String coupon_code = c.getString(TAG_COUPON_CODE);
									String coupon_img = c.getString(TAG_COUPON_IMG);
									
									String exp_date = c.getString("expiry_date");
									String coup_type = c.getString("coupon_type");
									
									
									
									RowItem map = new RowItem();
									map.setCouponID(coupon_id);
									map.setCouponname(coupon_title);
									map.setCouponImageURL(coupon_img_url);
									
									map.setVarify(coupon_varify);
									map.setStorename(storename);
									map.setStoreID(storeid);
									
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									
									map.setexp_Date(exp_date);
									
									map.setCoupType(coup_type);
									
									
									// Every row is kept regardless of coupon_type; no deal filter
									// applies here.
									allArray.add(map);
									
									System.out.println("coupon_id>>@taball" + coupon_id);
									System.out.println("exp_date>>>>"+exp_date);
								}
								
								// LoadData runs once per activity, so allArray is empty here only
								// when the deals array had no entries.
								if (!allArray.isEmpty()) {
									flipper.setDisplayedChild(0);

									adapter = new AdapterViewAllCoupTabs(getApplicationContext(), allArray);
									// Binding data to ListView
									list_home.setAdapter(adapter);
									
									} else {
										flipper.setDisplayedChild(1);
										iv.setVisibility(View.VISIBLE);
										iv.setBackground(getResources().getDrawable(
												R.drawable.empty));
									}
								} else {
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources().getDrawable(
											R.drawable.empty));
								}
							
						} catch (JSONException e) {
							// Rows parsed before the failure stay in allArray, but no adapter is
							// bound and the flipper is not changed.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An error closes the dialog and shows the empty image, with the message of a
						// reply that can't be read.
						VolleyLog.d("<@AllTabs>", "Error: " + error.getMessage());
						hidePDialog();
						flipper.setDisplayedChild(1);
						iv.setVisibility(View.VISIBLE);
						iv.setBackground(getResources().getDrawable(R.drawable.empty));
						Toast.makeText(getApplicationContext(), "Data Not Available", Toast.LENGTH_SHORT).show();
					}
				});

		// Adding request to volley request queue
		AppController.getInstance().addToRequestQueue(getRequest);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the activity ends while a request is still pending.
		hidePDialog();
	}
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	/**
	 * Finishes the activity for any menu item, which covers the home-as-up button set in onCreate,
	 * and reports every item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}
	
	/**
	 * Checks Wi-Fi, then mobile, then the active network; if none is connected it returns false
	 * and shows a dialog that back can't dismiss, whose Exit button finishes this activity.
	 */
	public boolean checkInternetConnectionStatus() {

		boolean netStatus = true;

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()) {
			Log.i("wifi", "connection available");
		} else {
			networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				Log.i("mobile", "connection available");
			} else {
				networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					Log.i("active network", "connection available");
				} else {
					// connection not available
					netStatus = false;

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							ViewAllCouponsTab.this);
					dialog.setTitle("No Connection..");
					dialog.setMessage("Please Check internet connection");
					dialog.setCancelable(false);
					dialog.setNeutralButton("Exit",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									ViewAllCouponsTab.this.finish();
								}
							});
					dialog.show();

				}
			}
		}
		return netStatus;
	}




}
