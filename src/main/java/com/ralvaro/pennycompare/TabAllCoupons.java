/*
 * Lists the coupons of one category, fetched with Volley as JSON pages of up to 20 items and shown
 * in a ListView through AdapterListViewCategoryTabs. onCreateView reads the category id from the
 * arguments and binds the views, then onActivityCreated checks connectivity, calls LoadData for
 * the first page and attaches a scroll listener that calls LoadMoreData when the last row is fully
 * visible. Both loaders turn the "CouponbyCategory" array into RowItem objects, append them to
 * allArray and rebuild the adapter over the whole list. An empty reply or a failure flips the
 * ViewFlipper to its second child with an empty image. The paging state (start_limit, listLength,
 * loadMore) and the single progress dialog are shared by both loaders, and onDestroy cancels every
 * request tagged with this fragment.
 */
package com.ralvaro.pennycompare;

import android.annotation.SuppressLint;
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
import android.widget.AbsListView.OnScrollListener;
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

@SuppressLint("DefaultLocale")
public class TabAllCoupons extends Fragment implements OnScrollListener {

	JSONObject response;
	ProgressDialog progressDialog1;
	ListView list_home;
	AdapterListViewCategoryTabs adapter;
	ViewFlipper flipper;
	ImageView iv;
	JSONArray catdetails;
	JSONObject fashiondetails;
	JSONArray fashion;
	static int TAG_FASHION_LEN;
	String passid;
	Activity activity;
	ArrayList<HashMap<String, String>> couponList;
	static final String TAG_FASHION = "fashion", TAG_COUPON_IMG = "coupon_img",
			TAG_COUPON_CODE = "coupon_code", TAG_COUPON_VARIFY = "coupon_verified",
			TAG_COUPON_TITLE = "coupon_title", TAG_COUPON_DESC = "coupon_desc",
			TAG_COUPON_LIKE = "coupon_like", TAG_DEFAULT_LIKE = "default_like",
			TAG_COUPON_DISLIKE = "coupon_dislike",TAG_STORE_NAME = "coupon_store",
			TAG_COUPON_IMG_URL="coupon_img_url", TAG_STORE_ID = "coupon_store_id",
			TAG_COUPON_ID = "coupon_id", TAG_TRAVEL = "travel", TAG_FOOD = "food",
			TAG_CONTACTS = "top";
	static String jsonString = null;
	String maxLimit;
	String coupon_img_url,coupon_title,coupon_id;
	JSONArray coupbycat;
	/**
	 * Size of the last page received; the scroll listener compares it with 20 to decide whether
	 * another page may exist.
	 */
	int listLength;
	private List<RowItem> rowitem;
	/**
	 * Holds every row from every page so far; each adapter is built over it, so earlier pages stay
	 * in the list.
	 */
	private List<RowItem> allArray;
	String URL, type;
	/**
	 * These three hold the last values reported by onScroll and are read by onScrollStateChanged
	 * when scrolling stops.
	 */
	private int currentVisibleItemCount = 0;
	private int currentFirstVisibleItem = 0;
	private int currenttotalitemCount = 0;
	/**
	 * Offset of the last page requested: 0 for the first page, then 20, 40 and so on. LoadMoreData
	 * adds 20 before requesting, and its error path subtracts 20 again.
	 */
	int start_limit = 0;
	/**
	 * False until the first page shows rows. It is cleared before each LoadMoreData call, so only
	 * one page request runs at a time, and set again after repositioning or on error.
	 */
	boolean loadMore;
	/**
	 * One dialog field serves whichever load is running; hidePDialog dismisses it and clears it.
	 */
	private ProgressDialog pDialog;

	
	/**
	 * Used by the system when it recreates the fragment; passid comes back from the arguments.
	 */
	public TabAllCoupons() {
	}

	/**
	 * The id also goes into the arguments bundle under "passid", which onCreateView reads back, so
	 * a recreated fragment gets the same category.
	 */
	@SuppressLint("ValidFragment")
	public TabAllCoupons(String id) {
		this.passid = id;
		Bundle args = new Bundle();
		args.putString("passid", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fashion_list_tabs, container,
				false);
		// Requires arguments containing "passid"; the value is placed straight into every request
		// URL.
		passid = getArguments().getString("passid");
		setHasOptionsMenu(true);
		rowitem = new ArrayList<RowItem>();
		allArray = new ArrayList<RowItem>();
		activity = getActivity();

		flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper);
		iv = (ImageView) rootView.findViewById(R.id.iv_flip);

		list_home = (ListView) rootView.findViewById(R.id.list_fashion);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When there is no connection, checkInternetConnectionStatus has already shown its
		// blocking dialog. The toast is extra, and the scroll listener below is attached either
		// way.
		if (checkInternetConnectionStatus() == true) {
			LoadData();
			
		} else {
			Toast.makeText(getActivity(),
					"No Intertnet!", Toast.LENGTH_SHORT).show();
		}
		
		list_home.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Checks whether the last item is fully visible at the bottom of the list
				if ((list_home.getLastVisiblePosition() == list_home.getAdapter()
						.getCount() - 1)
						&& (list_home.getChildAt(list_home.getChildCount() - 1)
								.getBottom() <= list_home.getHeight()))
					
				{
					// Equals the total when the last row lies inside the visible window, e.g.
					// first visible 15 plus 5 visible equals a total of 20.
					int pos = currentFirstVisibleItem + currentVisibleItemCount;
					// A full page of 20 may have another behind it; a shorter page was the last.
					if (pos == currenttotalitemCount && listLength == 20 && loadMore) {
						// Cleared before the request starts, so scroll events that arrive while
						// the page is loading can't start a second request.
						loadMore = false;
						LoadMoreData();
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
				currenttotalitemCount = totalItemCount;
			}
		});
	}
	
	public void LoadData()
	{
		// Unlike LoadMoreData, this first-load dialog can't be dismissed by the user.
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		// The first page always asks for offset 0, whatever start_limit holds.
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://coupons.example/api/app-cat-list.php?catid="
						+ passid + "&start_limit=0",

				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The dialog is closed before parsing, so it goes away even when parsing
						// throws.
						hidePDialog();

						try {

							// length() counts the keys of the reply object, so an empty object
							// means there are no coupons.
							if(response.length()==0)
							{
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources()
										.getDrawable(R.drawable.empty));
							}
							else
							{
								// Throws JSONException when the key is absent; the catch below
								// then shows "Data Not Available".
								coupbycat = response
										.getJSONArray("CouponbyCategory");
								listLength = coupbycat.length();
								
								for (int j = 0; j < coupbycat.length(); j++) {

									JSONObject c = coupbycat.getJSONObject(j);
									
									RowItem map = new RowItem();
									// A JSON null or absent title is shown as "-" in the row.
									if ((c.isNull("coupon_title")))
									{
										String coupn_id = c.getString("coupon_id");
										System.out.println("coupon_id>> "+coupn_id);
										map.setCouponname("-");
										String coupon_title1 = c.optString("coupon_title");
										System.out.println("coupon_title>>>>"+coupon_title1);
									}
									else{
										coupon_title = c.getString("coupon_title");
										map.setCouponname(coupon_title);
									}
									// Each of these keys is read with getString, which throws when
									// a key is absent. One such row ends the loop in the catch:
									// rows already appended stay in allArray, but no adapter is
									// set.
									String coupon_id = c.getString("coupon_id");
									String coupon_img_url = c.getString("coupon_img_url");
									String storename = c.getString("coupon_store");
									String storeid = c.getString("coupon_store_id");
									String coupon__desc = c.getString("coupon_desc");
									String coupon_code = c.getString("coupon_code");
									String coupon_img = c.getString("coupon_img");
									String exp_date = c.getString("expiry_date");
									String coup_type = c.getString("coupon_type");

									map.setCouponID(coupon_id);
									map.setCouponImageURL(coupon_img_url);
									map.setStorename(storename);
									map.setStoreID(storeid);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(exp_date);
									map.setCoupType(coup_type);

									allArray.add(map);
								
								}
								
								// allArray is still empty here when the reply held an empty array.
								if(!allArray.isEmpty())
								{
									flipper.setDisplayedChild(0);
									
									adapter = new AdapterListViewCategoryTabs(
											getActivity(), allArray);
									

									list_home.setAdapter(adapter);
									// Paging is only enabled once the first page has shown rows.
									loadMore = true;
								}
								else
								{
									
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources()
											.getDrawable(R.drawable.empty));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On error the dialog is hidden, the error logged, and the empty image shown
						// with the message of a reply that can't be read.
						VolleyLog.d("<@TabAllCoupons>", "Error: " + error.getMessage());

						hidePDialog();
						flipper.setDisplayedChild(1);
						iv.setVisibility(View.VISIBLE);
						iv.setBackground(getResources().getDrawable(R.drawable.empty));
						Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
					}
				});

		// Adding request to request queue
		getRequest.setTag(this);
		// The tag lets onDestroy's cancelAll(this) find this request.
		AppController.getInstance().addToRequestQueue(getRequest);

	
	}
	
	
	public void LoadMoreData()
	{
		// Unlike LoadData, the user can dismiss this dialog. No cancel listener is set, so
		// dismissing it leaves the request running.
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.setCancelable(true);
		pDialog.show();
		// Moves to the next page before the URL is built, e.g. from 0 to 20 on the first scroll to
		// the end.
		start_limit = start_limit + 20;
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://coupons.example/api/app-cat-list.php?catid="
						+ passid + "&start_limit=" + start_limit,

				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hidePDialog();

						try {

							// An empty reply shows the empty image, and loadMore stays false, so
							// no further page is requested.
							if(response.length()==0)
							{
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources()
										.getDrawable(R.drawable.empty));
							}
							else
							{
								coupbycat = response
										.getJSONArray("CouponbyCategory");
								// A page shorter than 20 stops paging at the scroll listener's
								// listLength check.
								listLength = coupbycat.length();
								
								for (int j = 0; j < coupbycat.length(); j++) {

									JSONObject c = coupbycat.getJSONObject(j);
									
									RowItem map = new RowItem();
									if ((c.isNull("coupon_title")))
									{
										String coupn_id = c.getString("coupon_id");
										System.out.println("coupon_id>> "+coupn_id);
										map.setCouponname("-");
										String coupon_title1 = c.optString("coupon_title");
										System.out.println("coupon_title>>>>"+coupon_title1);
									}
									else{
										coupon_title = c.getString("coupon_title");
										map.setCouponname(coupon_title);
									}
									String coupon_id = c.getString("coupon_id");
									String coupon_img_url = c.getString("coupon_img_url");
									String storename = c.getString("coupon_store");
									String storeid = c.getString("coupon_store_id");
									String coupon__desc = c.getString("coupon_desc");
									String coupon_code = c.getString("coupon_code");
									String coupon_img = c.getString("coupon_img");
									String exp_date = c.getString("expiry_date");
									String coup_type = c.getString("coupon_type");

									map.setCouponID(coupon_id);
									map.setCouponImageURL(coupon_img_url);
									map.setStorename(storename);
									map.setStoreID(storeid);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(exp_date);
									map.setCoupType(coup_type);

									allArray.add(map);
								
								}
								
								if(!allArray.isEmpty())
								{
									flipper.setDisplayedChild(0);
									
									// The adapter is rebuilt over the whole allArray, which puts
									// the list back at its start; the delayed step below scrolls
									// back down.
									adapter = new AdapterListViewCategoryTabs(
											getActivity(), allArray);
									

									list_home.setAdapter(adapter);
									
									// loadMore is only set again after repositioning, so the
									// listener doesn't act on the list while it sits at its start.
									list_home.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											// Brings the new page into view. If the rebuilt list
											// shows position 0 first and start_limit is 20, the
											// list moves to position 18, two rows above the first
											// new row.
											list_home.setSelectionFromTop(list_home.getFirstVisiblePosition() + start_limit -2, 0);
											
											loadMore = true;
										}
									}, 200L);

								}
								else
								{
									
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources()
											.getDrawable(R.drawable.empty));
								}
							}

						} catch (JSONException e) {
							// After a parse failure loadMore stays false, so paging stops.
							e.printStackTrace();
							Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("<@TabAllCoupons>", "Error: " + error.getMessage());

						hidePDialog();
						// The page was not loaded, so the next scroll to the end asks for it again.
						start_limit = start_limit - 20;
						loadMore = true;
					}
				});

		// Adding request to request queue
		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);

	
	}

	/**
	 * The fragment's own scroll callbacks do nothing; the list uses the anonymous listener set in
	 * onActivityCreated.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing when the fragment goes away, for example while a
		// request is pending, and cancels that request, so no reply reaches the detached fragment.
		hidePDialog();
		// Matches the tag set with setTag(this) in both loaders.
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}

	private void hidePDialog() {
		// The field is nulled, so later calls (from onDestroy after a response, or both listeners)
		// find nothing to dismiss.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Tries Wi-Fi, then mobile, then the active network; the first one connected returns true and
	 * is logged with its kind as the log tag. If none is connected, a dialog that can't be
	 * cancelled is shown and false is returned.
	 */
	public boolean checkInternetConnectionStatus() {

		boolean isConnected = false;
		String conn;
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			isConnected = true;
			conn = "wifi";
			Log.i(conn, "connection available");
		} else {
			NetworkInfo mobileInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null && mobileInfo.isConnected()) {
				isConnected = true;
				conn = "mobile";
				Log.i(conn, "connection available");
			} else {
				NetworkInfo activeInfo = cm.getActiveNetworkInfo();
				if (activeInfo != null && activeInfo.isConnected()) {
					isConnected = true;
					conn = "active network";
					Log.i(conn, "connection available");
				} else {
					// Neither Wifi, Mobile Data or Any other Network Connection
					// is Available
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getActivity());
					dialog.setTitle("No Connection..");
					dialog.setMessage("Please Check internet connection");
					dialog.setCancelable(false);
					dialog.setNeutralButton("Exit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The Exit button finishes the host activity, since the app
									// can't load coupons without a connection.
									getActivity().finish();
								}
							});
					dialog.show();
					isConnected = false;

				}

			}

		}
		return isConnected;
	}
	
}
