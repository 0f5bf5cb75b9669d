/*
 * Loads the home screen's data with one Volley JSON request and builds two things from the reply:
 * a header of nine store image tiles and a list of the latest coupons. onActivityCreated checks
 * for a network connection first and only then calls LoadData, which shows a blocking progress
 * dialog until either Volley listener hides it. The reply is parsed into two RowItem lists held in
 * fields: featuredStroes for the tiles and rowitem for the list adapter. The tiles' click handlers
 * read featuredStroes by index when tapped. The ViewFlipper shows child 0 for the coupon list and
 * child 1 for an "empty" image. onDestroy hides the dialog and cancels the request by its fragment
 * tag.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ralvaro.pennycompare.adapters.AdapterFeaturedStores;
import com.ralvaro.pennycompare.adapters.AdapterListViewHome;
import com.ralvaro.utility.AppController;
import com.ralvaro.utility.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
	/**
	 * JSON keys read from each entry of the "latest" array; note that TAG_STORE_NAME maps to
	 * "coupon_store", not to a store-name key.
	 */
	final static String TAG_COUPON_ID="coupon_id";
	final static String TAG_COUPON_TITLE="coupon_title";
	final static String TAG_COUPON_IMG_URL="coupon_img_url";
	final static String TAG_STORE_NAME="coupon_store";
	final static String TAG_STORE_ID="coupon_store_id";
	final static String TAG_COUPON_DESC="coupon_desc";
	final static String TAG_COUPON_CODE="coupon_code";
	final static String TAG_COUPON_IMG="coupon_img";
	static String jsonString=null;
	JSONArray latest,stores;
	JSONObject details;
	ArrayList<HashMap<String, String>> couponList;
	AdapterListViewHome adapter;
	/**
	 * Holds one RowItem per "stores" entry, with only the image and the store id filled in; tile
	 * handlers index into it at click time, so it must keep its nine entries while the header is
	 * shown.
	 */
	private List<RowItem> featuredStroes;
	/**
	 * Holds the latest coupons, one fully filled RowItem per "latest" entry, and is handed as is
	 * to AdapterListViewHome.
	 */
	private List<RowItem> rowitem=null;
	ViewFlipper flipper;
	/**
	 * Set to 1 only after the coupon list adapter has been attached.
	 */
	int flag;
	AdapterFeaturedStores slideradap;
	LayoutInflater inflater;
	ViewPager store_slider;
	boolean shouldExecuteOnResume,firsttime;
	ListView list_home;
	String coupon_id,coupon_title,coupon_img_url;
	Activity activity;
	ImageView fstore1,fstore2,fstore3,fstore4,fstore5,fstore6,fstore7,fstore8,fstore9,iv;
	public ImageLoader imageLoader;
/**
 * Non-null only while the loading dialog is showing, because hidePDialog nulls it after
 * dismissing.
 */
private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.listview_home, container,
				false);
		couponList = new ArrayList<HashMap<String, String>>();
		imageLoader=new ImageLoader(getActivity());
		activity=getActivity();
		flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper);
		list_home = (ListView) rootView.findViewById(R.id.list_home);
		iv=(ImageView)rootView.findViewById(R.id.iv_flip);
		// The lists start out empty here, so they are non-null even when there is no connection
		// and LoadData never runs.
		featuredStroes = new ArrayList<RowItem>();
		rowitem = new ArrayList<RowItem>();
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On no connection, the check has already shown its own Exit dialog, so no request is sent
		// and the flipper keeps its initial child.
		if (checkInternetConnectionStatus()) {
			// Fresh lists are made before each load so that entries from an earlier load are not
			// appended to.
			featuredStroes = new ArrayList<RowItem>();
			rowitem = new ArrayList<RowItem>();			
			LoadData();
		} 
	}

	// Sending json request to server and getting the parsed result
	// Parse the result and Load to the pojo class

	public void LoadData() {
		   // The dialog cannot be cancelled by the user, so it stays until hidePDialog runs from a
		   // listener or from onDestroy.
		   pDialog = new ProgressDialog(getActivity());
	        pDialog.getWindow().setGravity(Gravity.CENTER);
	        pDialog.setMessage("Loading...");
	        pDialog.setCanceledOnTouchOutside(false);
	        pDialog.setCancelable(false);
	        pDialog.show();
	        
		// With a null request body, Volley sends this JsonObjectRequest as a GET.
		JsonObjectRequest getRequest = new JsonObjectRequest(
				"http://coupons.example/api/app-home.php", null,

				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The dialog is hidden before parsing, so it goes away whichever branch or
						// exception follows.
						hidePDialog();
						try {
							// A length of 0 means a reply object with no keys at all, such as {},
							// and shows the empty image instead of the list.
							if (response.length() == 0) {
								
								flipper.setDisplayedChild(1);
								iv.setVisibility(View.VISIBLE);
								iv.setBackground(getResources().getDrawable(R.drawable.empty));
							}

							else {
								// If the "stores" or "latest" array is missing, or any entry lacks
								// a key, getJSONArray or getString throws JSONException. That
								// stops parsing at once and ends in the toast, with the lists only
								// partly filled.
								stores = response.getJSONArray("stores");
								for(int i=0 ;i < stores.length() ;i++){
									JSONObject s=stores.getJSONObject(i);
									String image=s.getString("image");
									// The store id is stored through setStoreURL; the tile
									// handlers later send it back out, trimmed, as the "ID" extra.
									String store_url=s.getString("store_id");
									
									
									RowItem map=new RowItem();
									map.setCouponImage(image);
									map.setStoreURL(store_url);
									featuredStroes.add(map);
								}
								// Each "latest" entry must carry all ten keys read below,
								// including the literal "expiry_date" and "coupon_type"; one
								// missing key abandons the rest of the reply.
								latest = response.getJSONArray("latest");
								for (int i = 0; i < latest.length(); i++) {
									JSONObject l = latest.getJSONObject(i);
									String coupon_id = l
											.getString(TAG_COUPON_ID);
									String coupon_title = l
											.getString(TAG_COUPON_TITLE);
									String coupon_img_url = l
											.getString(TAG_COUPON_IMG_URL);
									String storename=l.getString(TAG_STORE_NAME);
									String storeid=l.getString(TAG_STORE_ID);
									String coupon__desc=l.getString(TAG_COUPON_DESC);
									String coupon_code=l.getString(TAG_COUPON_CODE);
									String coupon_img=l.getString(TAG_COUPON_IMG);
									String expiry_date=l.getString("expiry_date");
									String coup_type=l.getString("coupon_type");
									
									RowItem map=new RowItem(); 
									map.setCouponID(coupon_id);
									map.setCouponname(coupon_title);
									map.setCouponImageURL(coupon_img_url);
									map.setStorename(storename);
									map.setStoreID(storeid);
									map.setCouponDesc(coupon__desc);
									map.setCode(coupon_code);
									map.setCouponImage(coupon_img);
									map.setexp_Date(expiry_date);
									map.setCoupType(coup_type);
									rowitem.add(map);
								}

								
								// The header reads indexes 0 to 8 of featuredStroes, so "stores"
								// must have at least nine entries. With fewer, get throws
								// IndexOutOfBoundsException, which ends in the same toast as a
								// reply that can't be read.
								inflater = LayoutInflater.from(getActivity());
								// list_home is passed only so the header gets list layout params;
								// it is attached later by addHeaderView.
								View header=inflater.inflate(R.layout.list_header_home, list_home, false);
								fstore1=(ImageView) header.findViewById(R.id.fstore1);
								imageLoader.DisplayImage(featuredStroes.get(0).getCouponImage(), fstore1);
								System.out.println("<<ImageUrlHome>>"+featuredStroes.get(0).getCouponImage());
								// Tapping a tile opens CouponActivityTabs for that store, with
								// TYPE "stores" and HEADER "Popular Store". The eight tiles below
								// repeat this pattern for indexes 1 to 8.
								fstore1.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(0).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								
								fstore2=(ImageView) header.findViewById(R.id.fstore2);
								imageLoader.DisplayImage(featuredStroes.get(1).getCouponImage(), fstore2);
								fstore2.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(1).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								fstore3=(ImageView) header.findViewById(R.id.fstore3);
								imageLoader.DisplayImage(featuredStroes.get(2).getCouponImage(), fstore3);
								fstore3.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(2).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								fstore4=(ImageView) header.findViewById(R.id.fstore4);
								imageLoader.DisplayImage(featuredStroes.get(3).getCouponImage(), fstore4);
								fstore4.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(3).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								// The same pattern as the first tile, using featuredStroes index
								// 4.
								fstore5=(ImageView) header.findViewById(R.id.fstore5);
								imageLoader.DisplayImage(featuredStroes.get(4).getCouponImage(), fstore5);
								fstore5.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(4).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								fstore6=(ImageView) header.findViewById(R.id.fstore6);
								imageLoader.DisplayImage(featuredStroes.get(5).getCouponImage(), fstore6);
								fstore6.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(5).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								fstore7=(ImageView) header.findViewById(R.id.fstore7);
								imageLoader.DisplayImage(featuredStroes.get(6).getCouponImage(), fstore7);
								fstore7.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(6).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								fstore8=(ImageView) header.findViewById(R.id.fstore8);
								imageLoader.DisplayImage(featuredStroes.get(7).getCouponImage(), fstore8);
								fstore8.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(7).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								// The last tile reads index 8, the highest index the header needs.
								fstore9=(ImageView) header.findViewById(R.id.fstore9);
								imageLoader.DisplayImage(featuredStroes.get(8).getCouponImage(), fstore9);
								System.out.println("<<ImageUrlHome>>"+featuredStroes.get(8).getCouponImage());
								fstore9.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										Intent in=new Intent(getActivity(),CouponActivityTabs.class);
										in.putExtra("ID", featuredStroes.get(8).getStoreURL().toString().trim());
										in.putExtra("TYPE", "stores");
										in.putExtra("HEADER", "Popular Store");
										startActivity(in);
										
									}
								});
								
								// The header is added before setAdapter, since older platform
								// releases throw IllegalStateException if a header is added after
								// the adapter. It is added even when rowitem is empty, though the
								// flipper then hides the list.
								list_home.addHeaderView(header);

									// An empty "latest" array still builds the store header, but
									// shows the empty image on child 1.
									if (!rowitem.isEmpty()) {
									flipper.setDisplayedChild(0);
									adapter = new AdapterListViewHome(getActivity(), rowitem);
									list_home.setAdapter(adapter);

									System.out.println("<<Set Adapter@home>>");
									flag = 1;
								}
								else{
									flipper.setDisplayedChild(1);
									iv.setVisibility(View.VISIBLE);
									iv.setBackground(getResources().getDrawable(R.drawable.empty));
									System.out.println("<<Set Empty@home>>");
								}

									}

						} catch (JSONException | IndexOutOfBoundsException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Data Not Available", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error only logs and hides the dialog, with no toast
						// and no change to the flipper.
						VolleyLog.d("<@Home>", "Error: " + error.getMessage());
						hidePDialog();
					}
				});

		// Adding request to request queue
		getRequest.setTag(this);
		AppController.getInstance().addToRequestQueue(getRequest);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a loading dialog from staying on screen after the fragment is
		// destroyed mid-request, and the request is cancelled, as its reply would find no activity.
		hidePDialog();
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}

	/**
	 * A second call does nothing, because the field is nulled after the first dismiss.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first one
	 * that is connected. For example, with Wi-Fi off and mobile data on, the second check passes
	 * and no dialog appears. If none is connected, it shows a non-cancellable dialog and returns
	 * false.
	 */
	public boolean checkInternetConnectionStatus() {
		boolean status = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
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
				// The active network can be a type that is neither Wi-Fi nor mobile, so it is
				// checked last as a fallback.
				networkInfo = connectivityManager.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isConnected()) {
					Log.i("active network", "connection available");
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle("No Connection..");
					dialog.setMessage("Please Check internet connection");
					dialog.setCancelable(false);
					dialog.setNeutralButton("Exit",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// Exit finishes the whole host activity, not just this
									// fragment.
									getActivity().finish();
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
