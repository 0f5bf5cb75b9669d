/*
 * Builds a three-tab screen (all, coupons, deals) for one store or one category, with a banner
 * above the tabs. The type string picks the family: "stores" selects the store tab fragments and
 * the store banner endpoint, and any other value selects the category ones. onCreateView restores
 * catid, type and header from the arguments and finds the views. onActivityCreated then styles the
 * action bar, attaches the pager adapter to the tab strip and, if a network is connected, starts
 * one Volley request for the banner. A non-cancelable progress dialog covers the request, and
 * hidePDialog closes it on response, on error or when the fragment is destroyed.
 */
package com.ralvaro.pennycompare;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CouponFragmentTabs extends Fragment implements ActionBar.TabListener{

	// Declare Variables
	NetworkImageView bannerimg;
	TextView bannertext;
	/**
	 * catdetails holds the array from the most recent banner response. coupbycat and response are
	 * not assigned anywhere here.
	 */
	JSONArray catdetails, coupbycat;
	JSONObject response;
	Context context;
	private ActionBar actionBar;
	PagerSlidingTabStrip tabstrip;
	ScrollView mScroll;
	ArrayList<RowItem> rowitem = new ArrayList<RowItem>();
	Adapter_FashionSlider adapSlider;
	String catid;
	String type;
	String header;

	SharedPreferences prefs;
	private AdapterHotelDetailPager mAdapter;
	private ViewPager mPager;
	/**
	 * The image loader comes from the application singleton, so banner images share its request
	 * queue and cache.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	/**
	 * Set by each banner load and reset to null by hidePDialog, so a null value means no dialog is
	 * showing.
	 */
	private ProgressDialog pDialog;

	/**
	 * Used by the system when it recreates the fragment; the values come back from the arguments.
	 */
	public CouponFragmentTabs() {
	}

	/**
	 * A type of "stores" (trimmed, any case) selects the store endpoint and store tabs; any other
	 * value selects categories. type must not be null. The values are kept as arguments too, so
	 * they outlive a rotation.
	 */
	public CouponFragmentTabs(String catid, String type, String header) {
		super();
		this.catid = catid;
		this.type = type;
		this.header = header;
		Bundle args = new Bundle();
		args.putString("catid", catid);
		args.putString("type", type);
		args.putString("header", header);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading back from the arguments keeps the values after the fragment is recreated. A
		// fragment made with the empty constructor and no arguments would fail here.
		catid = getArguments().getString("catid");
		type = getArguments().getString("type");
		header = getArguments().getString("header");
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fashion_tabs, container,
				false);

		setHasOptionsMenu(true);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// View Pager
		tabstrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		bannerimg = (NetworkImageView) rootView.findViewById(R.id.imageView_slide);
		bannertext = (TextView) rootView.findViewById(R.id.disp_text);

		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar = getActivity().getActionBar();

		// Style the action bar and attach the pager to the tab strip
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b00e63"));
		actionBar.setBackgroundDrawable(colorDrawable);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The child fragment manager is used because the tab fragments live inside this fragment
		// rather than directly in the activity.
		mAdapter = new AdapterHotelDetailPager(getActivity(), getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		// The tab strip takes its labels from the adapter's getPageTitle and stays in step with
		// pager swipes.
		tabstrip.setViewPager(mPager);

		// When offline, checkInternetConnectionStatus has already shown its own exit dialog, and
		// the toast is shown in addition to it.
		if (checkInternetConnectionStatus()) {		
			// The comparison trims and ignores case, so " Stores " also selects the store
			// endpoint.
			if (type.toString().trim().equalsIgnoreCase("stores")) {
				LoadStoresBanner();
			}
			else {
				LoadCategoriesBanner();
			}
		} else {
			Toast.makeText(getActivity(), "No Intertnet!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Method to make json object request where json response starts wtih {
	 * */
	public void LoadStoresBanner() {
		// The dialog cannot be dismissed by the user. It closes only through hidePDialog, which
		// both the success and the error listener call.
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();

		// catid is appended to the query string as is, without URL encoding.
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://coupons.example/api/app-store-list.php?catid="
						+ catid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is hidden before parsing, so it closes even when the JSON
						// turns out to be malformed.
						hidePDialog();

						try {
							catdetails = response.getJSONArray("store_detail");

							// Each entry overwrites the same banner views, so the last entry wins.
							// With two entries, the second one's name and image are shown; with an
							// empty array, the banner keeps its layout defaults.
							for (int i = 0; i < catdetails.length(); i++) {
								// Object of Json to read json data from sever
								JSONObject d = catdetails.getJSONObject(i);

								String disp_name = d.getString("display_name");
								String disp_img = d.getString("image");

								bannerimg.setImageUrl(disp_img, imageLoader);
								bannertext.setText(disp_name);
							}

						} catch (JSONException e) {
							// Reached when store_detail is missing or an entry lacks display_name
							// or image. Entries set before the failing one stay on screen.
							e.printStackTrace();

							Toast.makeText(getActivity(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged and the dialog closed, so the user sees no
						// message and the banner stays unchanged.
						VolleyLog.d("<@CoupActivityTabs1>",
								"Error: " + error.getMessage());

						hidePDialog();
					}
				});
		AppController.getInstance().addToRequestQueue(getRequest);
	}

	/**
	 * Works like LoadStoresBanner but asks the category endpoint and reads the array under
	 * "cat_detail" instead of "store_detail".
	 */
	public void LoadCategoriesBanner() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();

		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://coupons.example/api/app-cat-list.php?catid="
						+ catid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						hidePDialog();

						try {
							catdetails = response.getJSONArray("cat_detail");

							for (int i = 0; i < catdetails.length(); i++) {
								// Object of Json to read json data from sever
								JSONObject d = catdetails.getJSONObject(i);

								String disp_name = d.getString("display_name");
								String disp_img = d.getString("image");

								bannerimg.setImageUrl(disp_img, imageLoader);
								bannertext.setText(disp_name);
							}

						} catch (JSONException e) {
							e.printStackTrace();

							Toast.makeText(getActivity(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("<@CouponFragmentTabs>",
								"Error: " + error.getMessage());

						hidePDialog();
					}
				});
		AppController.getInstance().addToRequestQueue(getRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A request may still be pending when the fragment goes away, so the dialog is closed here
		// instead of waiting for the response.
		hidePDialog();
	}

	private void hidePDialog() {
		// The null check and reset make a second call harmless, which matters because a response
		// followed by onDestroy calls this twice.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(android.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		// Keeps the pager in step with an action bar tab by moving to that tab's position.
		mPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Supplies the three pages and their titles. Each page is a new fragment built with catid, and
	 * type decides whether the store or the category version is created.
	 */
	public class AdapterHotelDetailPager extends FragmentPagerAdapter {
		
		/**
		 * The order of the titles must match the switch cases in getItem: 0 is all, 1 is coupons,
		 * 2 is deals.
		 */
		private final String[] TITLES = { "ALL", "COUPONS", "DEALS" };
		Context _context;

		public AdapterHotelDetailPager(Context context, FragmentManager fm) {
			super(fm);
			_context = context;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// The count of three limits the pager to positions 0 to 2, so the null left in
			// fragment by an unmatched position is never returned.
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
			case 0:
				// This is the same "stores" test used for the banner, so the tabs and the banner
				// always come from the same family.
				if (type.toString().trim().equalsIgnoreCase("stores")) {
					fragment = new StoresTabAllCoupons(catid);
				}
				else {
					fragment = new TabAllCoupons(catid);
				}
				break;

			case 1:
				if (type.toString().trim().equalsIgnoreCase("stores")) {
					fragment = new StoresTabCoupons(catid);
				}
				else {
					fragment = new TabCoupons(catid);
				}
				break;

			case 2:
				if (type.toString().trim().equalsIgnoreCase("stores")) {
					fragment = new StoresTabDeals(catid);
				}
				else {
					fragment = new TabDeals(catid);
				}
				break;
			}
			return fragment;
		}
	}
	
	/**
	 * Method to check weather internet is connected or not
	 * 
	 * */
	public boolean checkInternetConnectionStatus() {
		// ConnectivityManager is use to get info about network
		boolean online = true;
		// Wi-Fi is checked first, then mobile, then whatever network is active, and the first
		// connected one counts as online.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// NetworkInfo is use to get info about connected state of network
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
					// Alert Dialog for closing app if network is not available
					online = false;
					android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
							getActivity());
					dialog.setTitle("No Connection..");
					dialog.setMessage("Please Check internet connection");
					dialog.setCancelable(false);
					dialog.setNeutralButton("Exit",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									getActivity().finish();

								}
							});
					dialog.show();
				}
			}
		}
		// true means some network was connected. Callers skip the banner request when this is
		// false.
		return online;
	}
}
