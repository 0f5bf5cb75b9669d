/*
 * Shows the deal-type coupons of one category in a list that grows 20 server rows at a time.
 * onCreateView reads passid from the arguments and binds the views. onActivityCreated checks
 * connectivity, calls LoadData for the first page and installs a scroll listener that calls
 * LoadMoreData at the end of the list. Both loaders parse the CouponbyCategory array into RowItem
 * objects and append deal rows to the shared dealArray, then bind a new adapter. The loadMore flag
 * lets one page request run at a time, and the ViewFlipper switches between the list and an empty
 * image.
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

public class TabDeals extends Fragment implements AbsListView.OnScrollListener {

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
	ListView list_home;
	
	/**
	 * Number of rows in the last page received, counting every coupon type; the next page can be
	 * requested only when this is exactly 20.
	 */
	int listLength;
	
	ViewFlipper flipper;
	ImageView iv;
	
	ArrayList<HashMap<String, String>> couponList;
	static String jsonString = null;
	JSONArray catdetails;
	JSONArray coupbycat = null;
	boolean flag;
	boolean flag1;
	String passid;

	String coupon_id, coupon_title, coupon_img_url;
	JSONObject response;
	Activity activity;
	AdapterListViewCategoryTabs adapter;
	
	/**
	 * All deal rows loaded so far across pages; each loader appends to it and builds a new adapter
	 * over the whole list, so earlier pages stay in the list.
	 */
	private List<RowItem> dealArray;
	
	/**
	 * Last values reported by the list's onScroll, read in onScrollStateChanged to tell whether
	 * the final row is on screen.
	 */
	private int currentVisibleItemCount = 0;
	private int currentFirstVisibleItem = 0;
	private int currenttotalitemCount = 0;
	/**
	 * Offset of the last page asked for; LoadMoreData adds 20 before each request and its error
	 * handler takes the 20 back.
	 */
	int start_limit = 0;
	/**
	 * Starts false, so no paging happens before a first page of deals is bound; cleared just
	 * before LoadMoreData and set again after a page is placed or the request fails, so one scroll
	 * to the end sends one request.
	 */
	boolean loadMore;
	
	private ProgressDialog pDialog;

	/**
	 * Used by the system when it recreates the fragment; passid comes back from the arguments.
	 */
	public TabDeals() {
	}

	/**
	 * Stores passid in the argument bundle as well as the field, so a fragment the system
	 * recreates through the empty constructor can read it back in onCreateView.
	 */
	public TabDeals(String passid) {
		this.passid = passid;
		Bundle args = new Bundle();
		args.putString("passid", passid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fashion_list_tabs, container,
				false);
		// Requires arguments holding passid, as set by the one-argument constructor; reading it
		// here makes new and recreated instances behave the same.
		passid = getArguments().getString("passid");
		setHasOptionsMenu(true);

		// dealArray starts empty each time the view is made, before any loader appends to it.
		dealArray = new ArrayList<>();

		activity = getActivity();

		flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper);
		iv = (ImageView) rootView.findViewById(R.id.iv_flip);
		list_home = (ListView) rootView.findViewById(R.id.list_fashion);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no connection nothing is requested, because checkInternetConnectionStatus has
		// already shown its Exit dialog; the scroll listener below is still installed.
		if (checkInternetConnectionStatus()) {

			LoadData();
		} else {
			Toast.makeText(getActivity(), "No Intertnet!", Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * Listening to the listView scroll
		 * */
		list_home.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Stored on every scroll so the state-change callback can compare first visible
				// plus visible count against the total.
				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
				currenttotalitemCount = totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both checks together mean the list is scrolled fully to its end: the last
				// adapter row is visible and its bottom edge lies inside the list.
				if (list_home.getLastVisiblePosition() == list_home.getAdapter().getCount() - 1
		                && list_home.getChildAt(list_home.getChildCount() - 1).getBottom() <= list_home.getHeight()) {
					 // Example: first visible 5 plus 15 visible rows gives 20, equal to a total of
					 // 20 rows, so the end is on screen.
					 int lastInScreen = currentFirstVisibleItem + currentVisibleItemCount ; 
					// A full page of 20 may have another behind it; a shorter page was the last.
					if (lastInScreen == currenttotalitemCount && listLength == 20 && loadMore) {
						// Cleared before the call so further scroll events can't start a second
						// request for the same page.
						loadMore = false;
						LoadMoreData();
					}
				}
			}

		});

	}

	public void LoadData() {
		
		// This dialog can't be cancelled by the user, so it stays until hidePDialog runs from a
		// response, an error or onDestroy.
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		
		// The first page always starts at offset 0; passid goes into the query as it is.
		final String URL = "http://coupons.example/api/app-cat-list.php?catid="+ passid +"&start_limit=0";
		JsonObjectRequest getRequest = new JsonObjectRequest(URL,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("Response@coupFashion>>>>", "http://coupons.example/api/app-cat-list.php?catid="+ passid);
						// The dialog closes before parsing, so a parse failure below does not
						// leave it showing.
						hidePDialog();
						try {
							// An empty JSON object means no data: the empty image is shown and
							// loadMore stays false, so no paging follows.
							if (response.length() != 0) {
								coupbycat = response
										.getJSONArray("CouponbyCategory");
								
								
								// Counts every row of the page, deals or not, which is what the
								// scroll check compares against 20.
								listLength =  coupbycat.length();
								for (int i = 0; i < coupbycat.length(); i++) {
									JSONObject c = coupbycat.getJSONObject(i);

									RowItem map = new RowItem();
									// isNull is true for a missing key or a JSON null, and both
									// get "-" as the name; the other fields must be present or
									// getString throws and the catch below ends the whole page.
									if (!c.isNull("coupon_title")) {
										coupon_title = c
												.getString(TAG_COUPON_TITLE);
										map.setCouponname(coupon_title);
									} else {
										System.out.println("coupon_id>> "
												+ c.getString(TAG_COUPON_ID));
										map.setCouponname("-");
										System.out.println("coupon_title>>>>"
												+ c.optString(TAG_COUPON_TITLE));

									}
									String coupon_id = c
											.getString(TAG_COUPON_ID);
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
									

									// Only rows whose coupon_type, trimmed and in any letter case,
									// reads deal are kept; other rows are parsed and dropped.
									if(coup_type.toString().trim().equalsIgnoreCase("deal")){
										dealArray.add(map);
										
										System.out.println("<<TabDeals@Id>>" + coupon_id);
									}

								}
								
								if (!dealArray.isEmpty()) {
									// Child 0 of the flipper is the list; child 1 is the empty
									// image.
									flipper.setDisplayedChild(0);

									adapter = new AdapterListViewCategoryTabs(
											getActivity(), dealArray);
									
									// Binding data to ListView
									list_home.setAdapter(adapter);
									// Paging starts only once a first page with at least one deal
									// is on screen.
									loadMore = true;
									
								} else {
									// A page holding only non-deal rows shows the empty image too,
									// and paging is not enabled.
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
							// Rows parsed before the failure stay in dealArray, but the list is
							// not rebound and loadMore stays false.
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error closes the dialog and shows the empty image, with the
						// message of a reply that can't be read.
						VolleyLog.d("<@DealTabs>", "Error: " + error.getMessage());
						hidePDialog();
						flipper.setDisplayedChild(1);
						iv.setVisibility(View.VISIBLE);
						iv.setBackground(getResources().getDrawable(R.drawable.empty));
						Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
					}
				});

		// Adding request to volley request queue
		getRequest.setTag(this);
		// Volley delivers the listeners on the main thread, so they can touch views directly; the
		// tag set above lets onDestroy cancel this request by fragment.
		AppController.getInstance().addToRequestQueue(getRequest);
	}
	
	public void LoadMoreData() {
		
		// Unlike LoadData this dialog can be dismissed by a tap outside or back; dismissing it
		// does not cancel the request.
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.setCancelable(true);
		pDialog.show();
		// Advanced before the request: the first call asks for offset 20, the next for 40.
		start_limit = start_limit + 20;
		
		final String URL = "http://coupons.example/api/app-cat-list.php?catid="+ passid +"&start_limit=" + start_limit;
		JsonObjectRequest getRequest = new JsonObjectRequest(URL,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						hidePDialog();
						try {
							if (response.length() != 0) {
								coupbycat = response
										.getJSONArray("CouponbyCategory");
								
								listLength =  coupbycat.length();
								
								for (int i = 0; i < coupbycat.length(); i++) {
									JSONObject c = coupbycat.getJSONObject(i);

									RowItem map = new RowItem();
									if (!c.isNull("coupon_title")) {
										coupon_title = c
												.getString(TAG_COUPON_TITLE);
										map.setCouponname(coupon_title);
									} else {
										System.out.println("coupon_id>> "
												+ c.getString(TAG_COUPON_ID));
										map.setCouponname("-");
										System.out.println("coupon_title>>>>"
												+ c.optString(TAG_COUPON_TITLE));

									}
									String coupon_id = c
											.getString(TAG_COUPON_ID);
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
									
									if(coup_type.toString().trim().equalsIgnoreCase("deal")){
										dealArray.add(map);
										
										System.out.println("TabDeal_Coupid>>" + coupon_id);
									}

								}
								
								if (!dealArray.isEmpty()) {
									flipper.setDisplayedChild(0);

									// A fresh adapter over the grown dealArray replaces the old
									// one, so the scroll position is set again below.
									adapter = new AdapterListViewCategoryTabs(
											getActivity(), dealArray);
									// Binding data to ListView
									list_home.setAdapter(adapter);
									
									// Runs 200 ms later, after the new adapter is set; with
									// start_limit 20 and first visible position 0 the list lands
									// on row 18. loadMore is turned back on only here, after the
									// jump.
									list_home.postDelayed(new Runnable() {
										public void run() {
								            // Change selection to above data set
											list_home.setSelectionFromTop(list_home.getFirstVisiblePosition() + start_limit - 2, 0);
											loadMore = true;
									    }
						            }, 200);
									
								} else {
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources().getDrawable(R.drawable.empty));
								}
							} else {
								// An empty reply shows the empty image over the list and leaves
								// loadMore false, so paging stops.
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources().getDrawable(R.drawable.empty));
							}

						} catch (JSONException e) {
							// Here too loadMore is left false, so no further page is requested
							// after a malformed reply.
							e.printStackTrace();
							Toast.makeText(getActivity(),"Data Not Available", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("<@DealTabs>", "Error: " + error.getMessage());
						hidePDialog();
						// The page was not loaded, so the next scroll to the end asks for it again.
						start_limit = start_limit - 20;
						loadMore = true;
					}
				});

		// Adding request to volley request queue
		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a shown dialog from outliving the fragment.
		hidePDialog();
		// A reply that came after this would reach a detached fragment.
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}
	/**
	 * Nulls the field after dismissing, so a second call, such as onDestroy after a response, does
	 * nothing.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView argView, int argScrollState) {
		
	}
	
	/**
	 * Tries Wi-Fi, then mobile, then the active network; only when all three are absent or
	 * disconnected does it return false and show a non-cancelable dialog whose Exit button
	 * finishes the host activity.
	 */
	public boolean checkInternetConnectionStatus() {

		boolean netStatus = true;

		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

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
		return netStatus;
	}




}
