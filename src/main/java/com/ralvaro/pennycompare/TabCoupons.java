/*
 * Shows the coupons of one category in a list and pages them in from a JSON service, 20 entries
 * per request. onCreateView reads the category id from the arguments and finds the flipper, the
 * image and the list. onActivityCreated checks connectivity, calls LoadData for offset 0 and
 * installs a scroll listener that calls LoadMoreData when the list is scrolled to its end. Both
 * loaders parse the reply into RowItem objects, keep only entries whose type is "coupon", append
 * them to the shared couponArray and rebuild the adapter over it. The loadMore flag and the length
 * of the last page decide whether another page may be requested.
 */
package com.ralvaro.pennycompare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.adapters.AdapterListViewCategoryTabs;
import com.ralvaro.utility.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class's own OnScrollListener methods at the end are empty; scrolling is handled by the
 * anonymous listener set in onActivityCreated.
 */
public class TabCoupons extends Fragment implements AbsListView.OnScrollListener {
	// Key for JSON
	static final String TAG_COUPON_ID = "coupon_id";
	static final String TAG_COUPON_TITLE = "coupon_title";
	static final String TAG_COUPON_IMG_URL = "coupon_img_url";
	static final String TAG_COUPON_VARIFY = "coupon_verified";
	static final String TAG_STORE_NAME = "coupon_store";
	static final String TAG_STORE_ID = "coupon_store_id";
	static final String TAG_COUPON_DESC = "coupon_desc";
	static final String TAG_COUPON_CODE = "coupon_code";
	static final String TAG_COUPON_IMG = "coupon_img";
	static String jsonString = null;
	// variable declaretion
	private ProgressDialog pDialog;
	/**
	 * Holds every coupon from every loaded page in order; both loaders append to it and hand the
	 * whole list to a new adapter.
	 */
	private List<RowItem> couponArray;
	String coupon_id, coupon_title, coupon_img_url;
	JSONObject response, fashiondetails;
	JSONArray catdetails;
	ListView list_home;
	ViewFlipper flipper;
	Activity activity;
	JSONArray fashion,coupbycat;
	ArrayList<HashMap<String, String>> couponList;
	AdapterListViewCategoryTabs adapter;
	/**
	 * Count of entries in the last reply's array, taken before filtering by type, so a page of 20
	 * with some non-coupon entries still counts as full.
	 */
	int listLength;
	/**
	 * Cleared just before a page request and set again once a page is shown or its request fails,
	 * so the scroll listener cannot start a second request while one is pending.
	 */
	boolean loadMore;
	String passid;
	/**
	 * Offset of the last requested page: 0 for the first, then 20, 40 and so on.
	 */
	int start_limit=0;
	/**
	 * Used by the system when it recreates the fragment; passid comes back from the arguments.
	 */
	public TabCoupons() {
	}

	/**
	 * Storing passid in the arguments lets onCreateView read it even when the system rebuilds the
	 * fragment with the no-argument constructor.
	 */
	public TabCoupons(String passid) {
		this.passid = passid;
		Bundle args = new Bundle();
		args.putString("passid", passid);
		setArguments(args);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fashion_list_tabs,
				container, false);
		// Requires arguments holding passid; reading them here rather than trusting the field
		// covers recreation.
		passid = getArguments().getString("passid");
		couponArray = new ArrayList<RowItem>();
		activity = getActivity();
		flipper= (ViewFlipper)rootView.findViewById(R.id.view_flipper);
		iv =(ImageView)rootView.findViewById(R.id.iv_flip);
		list_home = (ListView) rootView.findViewById(R.id.list_fashion);
		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When no network is found the check shows its own blocking dialog, so only a short toast
		// is added here.
		boolean isConnected = checkInternetConnectionStatus();
		if (isConnected) {
			LoadData(); // to load data

		} else {
			Toast.makeText(getActivity(), "No Intertnet!", Toast.LENGTH_SHORT)
					.show();

		}

		// The listener records scroll positions and, at the end of the list, asks for the next page.
		list_home.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Saves the scroll figures that onScrollStateChanged compares when scrolling stops.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// remember the current scroll position

				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
				currenttotalitemCount = totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// True only when the last row is visible and its bottom edge fits inside the list,
				// that is, the list is scrolled fully to the end.
				if (list_home.getLastVisiblePosition() == list_home.getAdapter()
						.getCount() - 1
						&& list_home.getChildAt(list_home.getChildCount() - 1)
								.getBottom() <= list_home.getHeight()) {
					// For example, with the first visible row at 15, 5 rows visible and 20 in
					// total, 15 + 5 >= 20 and a page may be requested.
					if (((currentFirstVisibleItem + currentVisibleItemCount)) >= currenttotalitemCount) {
						// A full page of 20 may have another behind it; a shorter page was the last.
						if (listLength == 20 && loadMore) {
							// Cleared before the call so further scroll events cannot request the
							// same page twice.
							loadMore = false;
							LoadMoreData();
						}
					}
				}
			}
		});

	}

	/**
	 * Loads the first page at offset 0 behind a progress dialog that cannot be dismissed, so the
	 * user waits for the reply or its error.
	 */
	public void LoadData() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://shop-deals.example/api/app-cat-list.php?catid=" + passid
						+ "&start_limit=0", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out
						.println("<<All Coup load>>"+"http://shop-deals.example/api/app-cat-list.php?catid=" + passid
								+ "&start_limit=0");
						System.out.println("Respose'CoupTab" + response);
						// Closed before parsing so it goes away whichever branch follows.
						hidePDialog();

						try {

							// An empty JSON object means the category has no data and the empty
							// picture is shown.
							if (response.length()!=0) {
								// A reply without this array throws JSONException, which ends in
								// the "Data Not Available" toast.
								coupbycat = response.getJSONArray("CouponbyCategory");

								// Recorded before filtering; the scroll listener asks for more
								// only while this equals 20.
								listLength = coupbycat.length();

								// looping through All action
								for (int i = 0; i < coupbycat.length(); i++) {
									JSONObject c = coupbycat.getJSONObject(i);

									RowItem map = new RowItem();
									// A null or absent title is shown as "-".
									if (c.isNull(TAG_COUPON_TITLE)) {
										System.out.println("coupon_id>> "
												+ c.getString("coupon_id"));
										map.setCouponname("-");
										System.out.println("coupon_title>>>>"
												+ c.optString(TAG_COUPON_TITLE));
									} else {
										coupon_title = c
												.getString(TAG_COUPON_TITLE);
										map.setCouponname(coupon_title);
									}

									// Each getString throws if its key is absent, which stops the
									// loop and skips the adapter update for the whole page.
									String coupon_id = c.getString(TAG_COUPON_ID);
									String coupon_img_url = c
											.getString(TAG_COUPON_IMG_URL);
									String coupon_varify = c
											.getString(TAG_COUPON_VARIFY);
									String storename = c
											.getString(TAG_STORE_NAME);
									String storeid = c.getString(TAG_STORE_ID);
									String coupon__desc = c
											.getString(TAG_COUPON_DESC);
									String coupon_code = c
											.getString(TAG_COUPON_CODE);
									String coupon_img = c
											.getString(TAG_COUPON_IMG);
									String exp_date= c.getString("expiry_date");
									String coup_type= c.getString("coupon_type");

									map.setCouponID(coupon_id);
									map.setCouponImageURL(coupon_img_url);
									map.setVarify(coupon_varify);
									map.setStorename(storename);
									map.setStoreID(storeid);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(exp_date);
									map.setCoupType(coup_type);
									 // Case and surrounding spaces are ignored, so " Coupon " is
									 // kept while any other type is dropped.
									 if(coup_type.toString().trim().equalsIgnoreCase("coupon")){
										 couponArray.add(map);
										 System.out
											.println("<<TabCoupid>>"
													+ coupon_id);
									 }
								}
								
								// Flipper child 0 holds the list and child 1 the empty picture.
								if(!couponArray.isEmpty()){
									flipper.setDisplayedChild(0);
								 adapter = new AdapterListViewCategoryTabs(
											getActivity(), couponArray);
									list_home.setAdapter(adapter);
									// Paging is enabled only after the first page is on screen.
									loadMore = true;
								} else{
									System.out.println("TabCoupons@empty01");
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources().getDrawable(R.drawable.empty));
								}
								
							} else {
								System.out.println("TabCoupons@empty02");
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources().getDrawable(R.drawable.empty));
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
						// On a failed first request paging stays disabled, because loadMore is
						// never set.
						VolleyLog
								.d("<@CouponsTabs>", "Error: " + error.getMessage());
						hidePDialog();
						flipper.setDisplayedChild(1);
						iv.setVisibility(View.VISIBLE);
						iv.setBackground(getResources().getDrawable(R.drawable.empty));
						Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
					}
				});

		// The tag lets onDestroy cancel every request this fragment queued.
		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);

	}

	/**
	 * Fetches the next 20 entries after the current offset and appends them; its progress dialog
	 * can be dismissed, unlike the first load's.
	 */
	public void LoadMoreData() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.setCancelable(true);
		pDialog.show();
		// Moved forward before the request, for example from 0 to 20; the error listener moves it
		// back.
		start_limit += 20;
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://shop-deals.example/api/app-cat-list.php?catid=" + passid
						+ "&start_limit=" + start_limit, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out
						.println("All Coup>>"+"http://shop-deals.example/api/app-cat-list.php?catid=" + passid
								+ "&start_limit=" + start_limit);
						hidePDialog();

						try {

							if (response.length()!=0) {
								coupbycat = response.getJSONArray("CouponbyCategory");

								// A page shorter than 20 stops further requests, since the scroll
								// check needs exactly 20.
								listLength = coupbycat.length();

								// looping through All action
								for (int i = 0; i < coupbycat.length(); i++) {
									JSONObject c = coupbycat.getJSONObject(i);

									RowItem map = new RowItem();
									if (c.isNull(TAG_COUPON_TITLE)) {
										System.out.println("coupon_id>> "
												+ c.getString("coupon_id"));
										map.setCouponname("-");
										System.out.println("coupon_title>>>>"
												+ c.optString(TAG_COUPON_TITLE));
									} else {
										coupon_title = c
												.getString(TAG_COUPON_TITLE);
										map.setCouponname(coupon_title);
									}

									String coupon_id = c.getString(TAG_COUPON_ID);
									String coupon_img_url = c
											.getString(TAG_COUPON_IMG_URL);
									String coupon_varify = c
											.getString(TAG_COUPON_VARIFY);
									String storename = c
											.getString(TAG_STORE_NAME);
									String storeid = c.getString(TAG_STORE_ID);
									String coupon__desc = c
											.getString(TAG_COUPON_DESC);
									String coupon_code = c
											.getString(TAG_COUPON_CODE);
									String coupon_img = c
											.getString(TAG_COUPON_IMG);
									String exp_date= c.getString("expiry_date");
									String coup_type= c.getString("coupon_type");

									map.setCouponID(coupon_id);
									map.setCouponImageURL(coupon_img_url);
									map.setVarify(coupon_varify);
									map.setStorename(storename);
									map.setStoreID(storeid);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(exp_date);
									map.setCoupType(coup_type);
									 if(coup_type.toString().trim().equalsIgnoreCase("coupon")){
										 couponArray.add(map);
								 }
								}

								// Load data in the adapter

								if(!couponArray.isEmpty()){
								// A new adapter over the whole list resets the scroll position, so
								// the runnable below puts the user back near the new rows.
								flipper.setDisplayedChild(0);
								adapter = new AdapterListViewCategoryTabs(
										getActivity(), couponArray);

								list_home.setAdapter(adapter);

								// restore index and position
								list_home.postDelayed(new Runnable() {
									public void run() {
										// After the reset the first visible position is usually 0,
										// so with start_limit 20 the list jumps to row 18, two
										// rows before the new page; loadMore comes back only after
										// this move, 200 ms later.
										list_home.setSelectionFromTop(
												list_home
														.getFirstVisiblePosition()
														+ start_limit - 2, 0);
										loadMore = true;
									}
								}, 200);
								} else {
									// In this branch and the next loadMore is left false, so no
									// further pages are requested.
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources().getDrawable(R.drawable.empty));
								}
							} else {
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources().getDrawable(R.drawable.empty));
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
						VolleyLog
								.d("<@TabCouponsOnly>", "Error: " + error.getMessage());
						hidePDialog();
						// The page was not loaded, so the next scroll to the end asks for it again.
						start_limit = start_limit - 20;
						// Turned back on so the retried request is allowed.
						loadMore = true;
					}
				});

		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);

	}

	public void onDestroy() {
		super.onDestroy();
		// Closes any dialog still showing so it does not outlive the fragment's window.
		hidePDialog();
		// A reply that came after this would reach a detached fragment.
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}

	/**
	 * Setting the field to null makes repeated calls harmless; it is called from every reply
	 * handler and from onDestroy.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, and returns true at the first connected
	 * one. When none is connected it shows a dialog that cannot be cancelled, whose only button
	 * closes the activity, and returns false.
	 */
	public boolean checkInternetConnectionStatus() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((ni != null) && (ni.isConnected())) {
			Log.i("wifi", "connection available");
			return true;
		} else {
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((ni != null) && ni.isConnected()) {
				Log.i("mobile", "connection available");
				return true;
			} else {
				ni = cm.getActiveNetworkInfo();
				if ((ni != null) && ni.isConnected()) {
					Log.i("active network", "connection available");
					return true;
				} else {

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getActivity());
					dialog.setTitle("No Connection..");
					dialog.setMessage("Please Check internet connection");
					dialog.setCancelable(false);
					dialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getActivity().finish();
						}
					});

					dialog.show();
					return false;

				}

			}

		}

	}
	/**
	 * Written by the list's onScroll and read by its onScrollStateChanged to tell whether the last
	 * row has been reached.
	 */
	private int currentVisibleItemCount=0;
	private int currentFirstVisibleItem=0;
	private int currenttotalitemCount=0;
	/**
	 * Empty-state picture in the flipper's second child, given the empty drawable whenever no
	 * coupons can be shown.
	 */
	ImageView iv;
	/**
	 * Present only to satisfy the interface; nothing registers the fragment itself as a scroll
	 * listener.
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}
}
