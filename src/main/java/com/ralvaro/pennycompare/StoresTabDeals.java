/*
 * A support-library fragment that, once its activity exists, checks connectivity and then requests
 * one store's coupon listing with Volley, sending passid as the catid query parameter. The
 * response callback turns "store_detail" entries into rowitem and "CouponbyCompany" entries into
 * RowItems, keeping only those of type "deal" in dealArray. The flipper then shows the
 * adapter-backed list (child 0) or an empty-state image (child 1); an empty response and a network
 * error also lead to child 1. onCreateView must run before onActivityCreated, because the
 * callbacks use the views and lists it creates. A progress dialog covers the request and is
 * cleared by hidePDialog from both callbacks and from onDestroy.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.adapters.AdapterListViewStoreTabs;
import com.ralvaro.utility.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "NewApi" })
@SuppressWarnings("unused")
public class StoresTabDeals extends Fragment {

	ListView list_home;
	boolean flag, flag1;
	ArrayList<HashMap<String, String>> couponList;
	ViewFlipper flipper;
	ImageView iv;
	AdapterListViewStoreTabs adapter;
	Activity activity;
	 // Sent to the server as the catid query parameter; onCreateView reassigns it from the
	 // arguments bundle.
	 String passid;
	private ProgressDialog pDialog;
	JSONObject response;
	JSONArray catdetails;
	private List<RowItem> rowitem;
	// Holds only the coupons whose type is "deal", and is the list handed to the adapter.
	private List<RowItem> dealArray;
	String coupon_id, coupon_title, coupon_img_url;
	JSONArray coupbycat;

	/**
	 * Used by the system when it recreates the fragment; passid comes back from the arguments.
	 */
	public StoresTabDeals() {
	}

	// Writes passid into the arguments bundle as well as the field, because only the bundle is
	// kept when the system recreates the fragment.
	public StoresTabDeals(String passid) {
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
		// getArguments() must hold a "passid" entry, so the fragment has to be built with the
		// one-argument constructor or be given such a bundle first.
		passid = getArguments().getString("passid");
		setHasOptionsMenu(true);
		// Created here because the response callbacks in LoadData append to these lists.
		rowitem = new ArrayList<RowItem>();
		dealArray = new ArrayList<RowItem>();
		activity = getActivity();
		flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper);
		iv = (ImageView) rootView.findViewById(R.id.iv_flip);

		list_home = (ListView) rootView.findViewById(R.id.list_fashion);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// LoadData runs only when a connection is found; otherwise this toast shows beside the
		// exit dialog that checkInternetConnectionStatus opens.
		if (checkInternetConnectionStatus()) {
			LoadData();

		} else {
			Toast.makeText(getActivity(), "No Intertnet!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// The progress dialog cannot be cancelled by the user, so it stays up until a Volley callback
	// or onDestroy calls hidePDialog.
	public void LoadData() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();

		// With a null request body, this JsonObjectRequest constructor sends a GET.
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://pricecheck.example/api/app-store-list.php?catid="
						+ passid, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Hidden before parsing, so the dialog goes away even if parsing throws
						// below.
						hidePDialog();
						try {

							// An empty object {} has length 0 and goes straight to the empty
							// state; a non-empty object lacking "store_detail" or
							// "CouponbyCompany" throws JSONException and is handled by the catch.
							if (response.length() != 0) {

								catdetails = response
										.getJSONArray("store_detail"); // store details

								// Each store entry keeps only its display name and image.
								for (int i = 0; i < catdetails.length(); i++) {

									JSONObject d = catdetails.getJSONObject(i);

									String disp_name = d
											.getString("display_name");
									String disp_img = d
											.getString("image");

									RowItem map = new RowItem();
									map.setDispName(disp_name);
									map.setDispImg(disp_img);

									rowitem.add(map);

								}
								coupbycat = response.getJSONArray("CouponbyCompany");

								// getString needs every key read below in every entry; if one is
								// missing, the loop stops with JSONException and the adapter setup
								// is skipped.
								for (int i = 0; i < coupbycat.length(); i++) {

									JSONObject c = coupbycat.getJSONObject(i);

									String coupon_id = c
											.getString(TAG_COUPON_ID);
									String coupon_title = c
											.getString(TAG_COUPON_TITLE);
									String coupon_img_url = c
											.getString(TAG_COUPON_IMG_URL);
									String coupon_varify = c
											.getString(TAG_COUPON_VARIFY);

									String storename = c
											.getString(TAG_STORE_NAME);
									String coupon__desc = c
											.getString(TAG_COUPON_DESC);
									String coupon_code = c
											.getString(TAG_COUPON_CODE);
									String coupon_img = c
											.getString(TAG_COUPON_IMG);

									String exp_date = c.getString("expiry_date");
									String coup_type = c.getString("coupon_type");

									RowItem map = new RowItem();
									map.setCouponID(coupon_id);
									map.setCouponname(coupon_title);
									map.setCouponImageURL(coupon_img_url);
									map.setVarify(coupon_varify);
									map.setStorename(storename);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(exp_date);
									map.setCoupType(coup_type);

									// Case-insensitive and trimmed, so " Deal " is kept while
									// "coupon" is dropped.
									if (coup_type.toString().trim().equalsIgnoreCase("deal")) {
										dealArray.add(map);
										
										System.out.println("coupon_id>>"+coupon_id);
										System.out.println("exp_date>>>>@StoreTabdeals" + exp_date);
									}
								}
								
								// Child 0 of the flipper holds the list and child 1 the
								// empty-state image.
								if (!dealArray.isEmpty()) {	
									flipper.setDisplayedChild(0);
									adapter = new AdapterListViewStoreTabs(
											getActivity(), dealArray);
									list_home.setAdapter(adapter);
								} else {

									
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources()
											.getDrawable(R.drawable.empty));
								}

							} else {

								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources().getDrawable(
										R.drawable.empty));
							}

						} catch (JSONException e) {
							// By now the dialog is already hidden; only a toast is added, and the
							// flipper keeps the child it had.
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path matches an empty response: it hides the dialog, shows
						// child 1 with the empty image and a toast.
						VolleyLog.d("<@DealTabs>", "Error: " + error.getMessage());

						hidePDialog();
						flipper.setDisplayedChild(1);
						iv.setVisibility(View.VISIBLE);
						iv.setBackground(getResources().getDrawable(R.drawable.empty));
						Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
					}
				});

		// Tagging with this fragment lets onDestroy drop this instance's pending requests through
		// cancelAll(this).
		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hidePDialog();
		// A reply that came after this would reach a detached fragment.
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}

	// Setting pDialog to null after dismissing means a later call, for example from onDestroy
	// after a callback, does nothing.
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	// JSON keys read from each "CouponbyCompany" entry in LoadData.
	static final String TAG_CONTACTS = "top";

	static final String TAG_COUPON_ID = "coupon_id";

	static final String TAG_COUPON_TITLE = "coupon_title";

	static final String TAG_COUPON_IMG_URL = "coupon_img_url";

	static final String TAG_COUPON_VARIFY = "coupon_verified";

	static final String TAG_STORE_NAME = "coupon_store";

	static final String TAG_COUPON_DESC = "coupon_desc";

	static final String TAG_COUPON_CODE = "coupon_code";

	static final String TAG_COUPON_IMG = "coupon_img";

	static final String TAG_COUPON_DISLIKE = "coupon_dislike";

	static final String TAG_COUPON_LIKE = "coupon_like";

	static final String TAG_DEFAULT_LIKE = "default_like";

	static final String TAG_STORE_ID = "coupon_store_id";

	static final String TAG_FOOD = "food";
	static final String TAG_TRAVEL = "travel";
	static final String TAG_FASHION = "fashion";

	static String jsonString = null;

	// Tries Wi-Fi, then mobile, then the active network, and returns true on the first connected
	// one. When none is connected, it shows a non-cancelable dialog whose Exit button finishes the
	// host activity, and returns false.
	public boolean checkInternetConnectionStatus() {

		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfoWifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfoWifi != null && netInfoWifi.isConnected()) {
			// Wifi is connected
			Log.i("wifi", "connection available");

		} else {
			NetworkInfo netInfoMobile = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfoMobile != null && netInfoMobile.isConnected()) {
				// Mobile is connected
				Log.i("mobile", "connection available");
			} else {
				// if no network is available networkInfo will be null, otherwise
				// check if we are connected
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					Log.i("active network", "connection available");
				} else {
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
					return false;
				}

			}
		}
		return true;

	}

}
