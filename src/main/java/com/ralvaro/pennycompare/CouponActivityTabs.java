/*
 * Shows one store or category as a banner above three swipeable tabs (ALL, COUPONS, DEALS).
 * onCreate reads the ID, TYPE and HEADER extras and attaches the pager adapter. If a connection is
 * found, it fetches the banner data with a Volley JSON request. TYPE decides both which endpoint
 * is called and which fragment classes fill the tabs. A blocking progress dialog is shown while
 * the request runs and is dismissed through hidePDialog from both response paths and from
 * onDestroy.
 */
package com.ralvaro.pennycompare;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.astuetz.PagerSlidingTabStrip;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.adapters.Adapter_FashionSlider;
import com.ralvaro.utility.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivityTabs extends FragmentActivity implements
		ActionBar.TabListener {

	private AdapterHotelDetailPager mAdapter;
	private ViewPager mPager;
	SharedPreferences prefs;
	private ProgressDialog pDialog;
	Adapter_FashionSlider adapSlider;
	ArrayList<RowItem> rowitem = new ArrayList<RowItem>();
	JSONArray coupbycat, catdetails;
	ScrollView mScroll;
	NetworkImageView bannerimg;
	TextView bannertext;
	private ActionBar actionBar;
	Context context;
	PagerSlidingTabStrip tabstrip;
	String catid, type, header;
	JSONObject response ;
	/**
	 * Image loader taken from AppController; the NetworkImageView banner uses it to fetch its
	 * picture.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashion_tabs);
		Intent getint = getIntent();
		catid = getint.getStringExtra("ID");
		// TYPE must be present, because onCreate and the adapter both call type.toString() and a
		// missing extra throws a NullPointerException. Any TYPE other than "stores" (compared
		// trimmed and ignoring case) is treated as a category.
		type = getint.getStringExtra("TYPE");
		header = getint.getStringExtra("HEADER");
		// find the tabsstrip view
		tabstrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// find the pager view
		mPager = (ViewPager) findViewById(R.id.pager);

		bannerimg = (NetworkImageView) findViewById(R.id.imageView_slide);
		bannertext = (TextView) findViewById(R.id.disp_text);

		// SET THE ACTION BAR DESIGN
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b00e63")));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(header);

		// Set the ViewPagerAdapter into ViewPager
		mAdapter = new AdapterHotelDetailPager(this,
				getSupportFragmentManager());
		// The tab strip takes its titles and page count from the pager's adapter, so the adapter
		// has to be set before setViewPager.
		mPager.setAdapter(mAdapter);
		tabstrip.setViewPager(mPager);
		// When the check fails it has already shown its own Exit dialog. The toast appears on top
		// of that dialog and no request is made, so the banner keeps its layout defaults.
		if (checkInternetConnectionStatus()) {
			if (type.toString().trim().equalsIgnoreCase("stores"))
				LoadDataStores();
			else
				LoadDataCategories();
		} else
			Toast.makeText(getApplicationContext(), "No Intertnet!",
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Calls the stores-by-category endpoint with catid appended. The JSON reply must hold a
	 * "store_detail" array whose elements each have "display_name" and "image".
	 */
	public void LoadDataStores() {
		pDialog = new ProgressDialog(CouponActivityTabs.this);
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		JsonObjectRequest getRequest = new JsonObjectRequest(
				Constant.STORESBYCATEGORY + "catid=" + catid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is dismissed before parsing, so a JSON error still clears it.
						hidePDialog();
						try {
							catdetails = response.getJSONArray("store_detail");
							// Each element overwrites the same banner views, so only the last
							// element stays visible. An empty array leaves the banner untouched
							// and shows no message.
							for (int i = 0; i < catdetails.length(); i++) {
								JSONObject d = catdetails.getJSONObject(i);
								String disp_name = d.getString("display_name");
								String disp_img = d.getString("image");
								bannerimg.setImageUrl(disp_img, imageLoader);
								bannertext.setText(disp_name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure is only logged; the user sees the dialog close
						// with no message.
						VolleyLog.d("<@CoupActivityTabs>",
								"Error: " + error.getMessage());
						hidePDialog();
					}
				});
		AppController.getInstance().addToRequestQueue(getRequest);
	}

	/**
	 * Same flow as LoadDataStores, but it calls the category endpoint and reads the "cat_detail"
	 * array.
	 */
	public void LoadDataCategories() {
		pDialog = new ProgressDialog(CouponActivityTabs.this);
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		JsonObjectRequest getRequest = new JsonObjectRequest(
				Constant.COUPONSBYCATEGORY + "catid=" + catid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						hidePDialog();
						try {
							catdetails = response.getJSONArray("cat_detail");
							for (int i = 0; i < catdetails.length(); i++) {
								JSONObject d = catdetails.getJSONObject(i);
								String disp_name = d.getString("display_name");
								String disp_img = d.getString("image");
								bannerimg.setImageUrl(disp_img, imageLoader);
								bannertext.setText(disp_name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("<@CoupActivityTabs>",
								"Error: " + error.getMessage());
						hidePDialog();
					}
				});
		AppController.getInstance().addToRequestQueue(getRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow is handled here; the call to super still runs afterwards and its
		// result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Moves the pager to the page whose index matches the selected action bar tab's position.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Supplies the three tab pages. Titles and page count come from TITLES, and getItem picks the
	 * fragment for each index.
	 */
	public class AdapterHotelDetailPager extends FragmentPagerAdapter {

		private final String[] TITLES = { "ALL", "COUPONS","DEALS" };
		Context _context;

		public AdapterHotelDetailPager(Context context, FragmentManager fm) {
			super(fm);
			_context = context;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position runs from 0 to 2, since getCount returns TITLES.length.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each case passes catid to the new fragment; the Stores* classes serve TYPE "stores"
			// and the Tab* classes serve everything else. A position outside 0 to 2 returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (type.toString().trim().equalsIgnoreCase("stores"))
					fragment = new StoresTabAllCoupons(catid);
				else
					fragment = new TabAllCoupons(catid);
				break;
			case 1:
				if (type.toString().trim().equalsIgnoreCase("stores"))
					fragment = new StoresTabCoupons(catid);
				else
					fragment = new TabCoupons(catid);
				break;

			case 2:
				if (type.toString().trim().equalsIgnoreCase("stores"))
					fragment = new StoresTabDeals(catid);
				else
					fragment = new TabDeals(catid);
				break;

			}
			return fragment;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing when the activity goes away, for example when
		// it is finished before the request returns.
		hidePDialog();
	}

	/**
	 * Sets the field to null after dismissing, so a later call from onDestroy or another path does
	 * nothing.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Tries Wi-Fi, then mobile, then whichever network is active, and returns true as soon as one
	 * reports connected. If none does, it shows a non-cancelable dialog whose Exit button closes
	 * the activity, and returns false without waiting for the user.
	 */
	public boolean checkInternetConnectionStatus() {
		boolean status = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.i("wifi", "connection available");
		} else {
			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork != null && mobileNetwork.isConnected()) {
				Log.i("mobile", "connection available");
			} else {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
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
									finish();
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
