/*
 * Fetches the store details and coupons for the id passed in the fragment's arguments, and lists
 * only the entries whose coupon_type is "coupon". onCreateView reads passid and binds the views,
 * and onActivityCreated checks for a network before LoadData runs. LoadData shows a blocking
 * progress dialog and queues a Volley JSON request tagged with the fragment. The response listener
 * builds RowItems from the reply, filters them by type, then shows either the list or an empty
 * image through the ViewFlipper. pDialog is shared by LoadData, hidePDialog and onDestroy, and
 * onDestroy cancels any reply still pending.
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

public class StoresTabCoupons extends Fragment{

	ListView list_home;
	/**
	 * Gets one RowItem per "store_detail" entry, with only the display name and image set.
	 */
	private List<RowItem> rowitem;
	/**
	 * Holds only the entries that pass the type filter; this list backs the adapter.
	 */
	private List<RowItem> couponArray;
	
	private ProgressDialog pDialog;
	JSONObject response;
	JSONArray coupbycat;
	JSONArray catdetails;
	JSONObject fashiondetails;
	JSONArray fashion;
	ArrayList<HashMap<String, String>> couponList;
	Activity activity;
	AdapterListViewStoreTabs adapter;
	ImageView iv;
	ViewFlipper flipper;
	boolean flag;
	ProgressDialog progressDialog1;
	boolean flag1;
	String passid;
	static final String TAG_CONTACTS = "top";
	static final String TAG_FASHION = "fashion";
	static final String TAG_TRAVEL = "travel";
	static final String TAG_FOOD = "food";
	static final String TAG_STORE_ID = "coupon_store_id";
	static final String TAG_STORE_NAME = "coupon_store";
	static final String TAG_COUPON_ID = "coupon_id";
	static final String TAG_COUPON_TITLE = "coupon_title";
	static final String TAG_COUPON_IMG_URL = "coupon_img_url";
	static final String TAG_COUPON_DESC = "coupon_desc";
	static final String TAG_COUPON_CODE = "coupon_code";
	static final String TAG_COUPON_VARIFY = "coupon_verified";
	static final String TAG_COUPON_IMG = "coupon_img";
	static final String TAG_COUPON_LIKE = "coupon_like";
	static final String TAG_COUPON_DISLIKE = "coupon_dislike";	
	static final String TAG_DEFAULT_LIKE = "default_like";
	static String jsonString = null;
	String coupon_id;
	String coupon_title;
	String coupon_img_url;


	/**
	 * Used by the system when it recreates the fragment; passid comes back from the arguments.
	 */
	public StoresTabCoupons()
	{
	}
	/**
	 * Puts passid into the arguments bundle so that onCreateView can read it back after the system
	 * recreates the fragment with the no-argument constructor.
	 */
	public StoresTabCoupons(String passid)
	{
		this.passid = passid;
		Bundle args = new Bundle();
		args.putString("passid", passid);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fashion_list_tabs, container,false);
		// Reads passid from the arguments, since the field is null after recreation; the fragment
		// therefore needs arguments to have been set.
		passid = getArguments().getString("passid");
		setHasOptionsMenu(true);
		rowitem = new ArrayList<RowItem>();
		// A fresh list for each view, so an earlier reply's coupons aren't kept.
		couponArray= new ArrayList<RowItem>();
		activity = getActivity();
		flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper); 
		iv=(ImageView)rootView.findViewById(R.id.iv_flip);
		list_home=(ListView)rootView.findViewById(R.id.list_fashion);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no connection, checkInternetConnectionStatus has already shown its exit dialog, and
		// no request is made.
		if(checkInternetConnectionStatus()){
		    LoadData();
		}else{
			Toast.makeText(getActivity(), "No Intertnet!", Toast.LENGTH_SHORT).show();

		}

    }
    public void LoadData()
    {
		pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		// The dialog can't be cancelled by the user, so it stays up until hidePDialog runs from a
		// listener or from onDestroy.
		pDialog.setCancelable(false);
		pDialog.show();

    	// Sends a GET with no body; Volley calls either listener on the main thread.
    	JsonObjectRequest getRequest = new JsonObjectRequest("http://deals.example/api/app-store-list.php?catid=" + passid,null,new Response.Listener<JSONObject>() {
    		@Override
    		public void onResponse(JSONObject res) {

    			// The dialog is hidden before parsing, so it closes even when parsing throws.
    			hidePDialog();
    			try {
    				// An empty JSON object goes straight to the empty view.
    				if(res.length()!= 0){
    					// If "store_detail" is missing, getJSONArray throws and only the toast in
    					// the catch appears; the flipper keeps its current child.
    					catdetails = res.getJSONArray("store_detail");
    					for (int i = 0; i < catdetails.length(); i++)
    					{
    						JSONObject d = catdetails.getJSONObject(i);
    						String disp_name = d.getString("display_name");
    						String disp_img = d.getString("image");
    						RowItem map = new RowItem();
    						map.setDispName(disp_name);
    						map.setDispImg(disp_img);
    						rowitem.add(map);
    					}



    					// Every entry, coupon or not, must carry all eleven keys read below; a
    					// missing key in any entry throws and ends the loop, with no adapter set.
    					coupbycat = res.getJSONArray("CouponbyCompany");
    					// looping through all coupons of the store
    					for (int j = 0; j < coupbycat.length(); j++)
    					{
    						JSONObject c = coupbycat.getJSONObject(j);
    						String coupon_id = c.getString(TAG_COUPON_ID);
    						String coupon_title = c.getString(TAG_COUPON_TITLE);
    						String coupon_img_url = c.getString(TAG_COUPON_IMG_URL);
    						String coupon_varify = c.getString(TAG_COUPON_VARIFY);
    						String storename = c.getString(TAG_STORE_NAME);
    						String coupon__desc = c.getString(TAG_COUPON_DESC);
    						String coupon_code = c.getString(TAG_COUPON_CODE);
    						String coupon_img = c.getString(TAG_COUPON_IMG);
    						String exp_date = c.getString("expiry_date");
    						String coup_type = c.getString("coupon_type");

    						// The RowItem is built for every entry, even one the filter below will
    						// drop.
    						RowItem map = new RowItem();
    						map.setCouponID(coupon_id);
    						map.setCouponname(coupon_title);
    						map.setCouponImageURL(coupon_img_url);
    						map.setVarify(coupon_varify);
    						map.setStorename(storename);
    						map.setStoreID(c.getString(TAG_STORE_ID));
    						map.setCouponDesc(coupon__desc);
    						map.setCode(coupon_code);
    						map.setCouponImage(coupon_img);
    						map.setexp_Date(exp_date);
    						map.setCoupType(coup_type);
    						// this tab only lists entries of type "coupon"
    						if(coup_type.toString().trim().equalsIgnoreCase("coupon")){
    						// The trim and the case-insensitive match mean that a value such as "
    						// Coupon " is kept, while any other value is dropped.
    						couponArray.add(map);
							System.out.println("coup_type>>>>@StoreTabcoup" + coup_type);
							System.out.println("coupon_id>>" + coupon_id);
							System.out.println("exp_date>>>>" + exp_date);
    						}
    					}

    					// Empty here also covers a reply whose entries are all of other types:
    					// with three entries and none of type "coupon", the empty image in child 1
    					// is shown.
    					if (!couponArray.isEmpty())
    					{
    						flipper.setDisplayedChild(0);
							// A new adapter is built over couponArray for each reply.
							adapter = new AdapterListViewStoreTabs(getActivity(), couponArray);
    						list_home.setAdapter(adapter);

    					} else {
    						flipper.setDisplayedChild(1);
    						// 0 is the value of View.VISIBLE.
    						iv.setVisibility(0);
    						iv.setBackground(getResources().getDrawable(R.drawable.empty));
    					}
    				}else{
    					flipper.setDisplayedChild(1);
    					iv.setVisibility(0);
    					iv.setBackground(getResources().getDrawable(R.drawable.empty));
    				}

    			} catch (JSONException e) {
    				e.printStackTrace();
    				Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
    			}

    		}

    	}, new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError error) {
    				// On a network or HTTP error the failure is logged, and the flipper shows the
    				// empty image with the message of a reply that can't be read.
    				VolleyLog.d("<@CouponsTabs>", "Error: " + error.getMessage());
    				hidePDialog();
    				flipper.setDisplayedChild(1);
    				iv.setVisibility(View.VISIBLE);
    				iv.setBackground(getResources().getDrawable(R.drawable.empty));
    				Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
    			}
    		});

    		// Adding request to request queue
    		getRequest.setTag(this);
    		// The request goes on the app-wide queue held by the AppController singleton, where
    		// the tag set above lets onDestroy cancel it.
    		AppController.getInstance().addToRequestQueue(getRequest);

    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment may be destroyed before a reply arrives, so the dialog is closed here too,
		// and the reply is cancelled, as it would reach a detached fragment.
		hidePDialog();
		AppController.getInstance().getRequestQueue().cancelAll(this);
	}
	
    /**
     * Setting the field to null makes a repeat call a no-op, so the listener and onDestroy can
     * both call this.
     */
    private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Tries Wi-Fi, then mobile data, then the active network, and returns true at the first
	 * connected one. If none is connected, it shows an alert that can't be dismissed and returns
	 * false.
	 */
	public boolean checkInternetConnectionStatus() {
		boolean flag = true;
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.i("wifi", "connection available");
			return flag;
		}
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			Log.i("mobile", "connection available");
			return flag;
		}
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			Log.i("active network", "connection available");
			return flag;
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

			dialog.setTitle("No Connection..");
			dialog.setMessage("Please Check internet connection");

			dialog.setCancelable(false);

			dialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() {  
				
				@Override  
				public void onClick(DialogInterface dialog, int which) { 
					
					dialog.dismiss(); 
					// The Exit button closes the whole host activity, not just this fragment.
					getActivity().finish();					
					
				}     
				
			}); 
			dialog.show();				
			flag = false;

		}
		
		return flag;
	}
}
