/*
 * Shows a grid of stores fetched page by page from a store-list web service, with a search box
 * that filters the loaded stores by name prefix. onActivityCreated checks connectivity, then
 * LoadData requests the first page through the shared Volley queue. Each reply is parsed into
 * RowItem objects that are kept in one list for searching and another for display. Scrolling until
 * the last store is fully visible calls LoadMoreData for the next offset of 20, guarded by the
 * loadMore flag and by the size of the last page. Every refresh builds a new adapter over a list
 * copy and switches the ViewFlipper between the grid and an empty-state image.
 */
package com.ralvaro.pennycompare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.adapters.AdapterListViewAllStores;
import com.ralvaro.utility.AppController;
import com.ralvaro.utility.ImageLoader;
import com.ralvaro.utility.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the scroll listener type, but the grid is given its own anonymous listener in
 * onActivityCreated, so the interface methods at the end stay empty.
 */
public class FragmentAllStores extends Fragment implements AbsListView.OnScrollListener {
	
	/**
	 * Child 0 holds the grid and child 1 the empty-state image iv; every load and every search
	 * result picks one of them.
	 */
	ViewFlipper flipper;
	ImageView iv, fstore1, fstore2, fstore3, fstore4, fstore5, fstore6, fstore7, fstore8, fstore9;
	//List View AllStores
	ArrayList<HashMap<String, String>> couponList;
	AdapterListViewAllStores adapter;
	private ProgressDialog pDialog;
	public ImageLoader imageLoader;
	Activity activity;
	ProgressDialog progressDialog;
	/**
	 * Every parsed store in load order; onQueryTextChange filters this list, so a search only
	 * covers pages already fetched.
	 */
	private List<RowItem> rowitem = null;
	
	/**
	 * The list currently handed to the adapter: a copy of categoryArryoriginal after each load, or
	 * the search matches while the user types.
	 */
	ArrayList<RowItem> categoryArrysearch = new ArrayList<RowItem>();
	/**
	 * Every store loaded so far, holding the same RowItem objects as rowitem; it is created with
	 * the fragment and is not reset in onCreateView.
	 */
	ArrayList<RowItem> categoryArryoriginal = new ArrayList<RowItem>();
	/**
	 * The last values reported by the grid's onScroll; onScrollStateChanged adds the first two and
	 * compares the sum with the third to detect the end.
	 */
	private int currentVisibleItemCount = 0;
	private int currentFirstVisibleItem = 0;
	private int currenttotalitemCount = 0;
	
	GridView list_home;
	LayoutInflater inflater;
	String coupon_id, coupon_img_url, coupon_title;
	JSONArray companylist;
    
	//Variables
	int start_limit = 0, listLength;
	JSONObject details;
	/**
	 * loadMore is true once a page is on screen and no next-page request is waiting; LoadMoreData
	 * clears it before sending, and a reply that fills the grid, or an error, sets it again.
	 */
	boolean loadMore, flag1, flag;
	String noLoad;
	
    static String jsonString = null;
	
//	JSON Node Names
	static final String TAG_CONTACTS = "top",
						TAG_FASHION = "fashion",
						TAG_TRAVEL = "travel",
						TAG_FOOD = "food",
					    TAG_COUPON_ID = "coupon_id",
					    TAG_COUPON_TITLE = "coupon_title",
					    TAG_COUPON_IMG = "coupon_img",
					    TAG_COUPON_IMG_URL = "coupon_img_url",
					    TAG_COUPON_DESC = "coupon_desc",
					    TAG_COUPON_CODE = "coupon_code",
					    TAG_COUPON_LIKE = "coupon_like",
					    TAG_COUPON_DISLIKE="coupon_dislike",
					    TAG_COUPON_VARIFY="coupon_verified",
					    TAG_STORE_NAME = "coupon_store",
					    TAG_STORE_ID = "coupon_store_id",
					    TAG_DEFAULT_LIKE = "default_like";
	
	static int TAG_TOP_LEN;
	static int TAG_FASHION_LEN;
	static int TAG_TRAVEL_LEN;
	static int TAG_FOOD_LEN;
	
	private int currentScrollState;
	  
	JSONArray top = null;
	JSONArray fashion = null;
	JSONArray travel = null;
	JSONArray food = null;
    
	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public FragmentAllStores(){}
	  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.listview_allstrores, container, false);
	    // Without this, onCreateOptionsMenu is not called and the search box never appears.
	    setHasOptionsMenu(true);
	    // rowitem and categoryArrysearch start empty each time the view is built.
	    rowitem = new ArrayList<RowItem>();
	    categoryArrysearch = new ArrayList<RowItem>();
	    //	get activity object
	    activity = getActivity(); 
	    
	    imageLoader = new ImageLoader(getActivity());
	    
	//Flipper/Empty for List
	
	flipper = (ViewFlipper)rootView.findViewById(R.id.view_flipper);
	iv = (ImageView)rootView.findViewById(R.id.iv_flip);
	
	//Fragment 1 List View 	
    list_home = (GridView) rootView.findViewById(R.id.list_home);
	
	couponList = new ArrayList<HashMap<String, String>>();
	
	return rootView;
	}
	  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  
		// When offline, checkInternetConnectionStatus has already shown its blocking dialog; the
		// toast is added and nothing is requested.
		if (checkInternetConnectionStatus()) {
			LoadData();

		} else {
			Toast.makeText(getActivity(), "No Intertnet!",
					Toast.LENGTH_SHORT).show();
		}
		
		list_home.setOnScrollListener(new AbsListView.OnScrollListener() 
		{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
				currenttotalitemCount = totalItemCount;

			}

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				// Both tests must hold: the adapter's last position is visible and that view's
				// bottom lies within the grid height, so the final store is fully shown. This runs
				// on every scroll-state change, including when scrolling starts.
				if (list_home.getLastVisiblePosition() == list_home.getAdapter().getCount() - 1
						&& list_home.getChildAt(list_home.getChildCount() - 1).getBottom() <= list_home.getHeight()) 
				{

					// Example: a first visible item of 12 and 8 visible items give 20, which
					// equals a total of 20, so the end has been reached.
					final int lastItem = currentFirstVisibleItem+ currentVisibleItemCount;
					if (lastItem == currenttotalitemCount) {
							// A page of exactly 20 stores is taken to mean more may follow; any
							// other count, such as a second page of 7, shows "List Ends.." each
							// time the grid stops at the end.
							if (listLength != 20) {
								Toast.makeText(getActivity(), "List Ends..", Toast.LENGTH_SHORT).show();
							}
							else if(loadMore)
							{
								
								// Only reached while loadMore is true, so at most one next-page
								// request is outstanding.
								LoadMoreData();
								
								System.out.println("<<<<LoadMore DONE>>>>");
							}
					}

				}

			}

		});   
	  }
	
//Load Data from server
	public void LoadData(){ 
		    // Not cancelable, so the user waits until the first page or an error dismisses it.
		    pDialog = new ProgressDialog(getActivity());
			pDialog.getWindow().setGravity(Gravity.CENTER);
			pDialog.setMessage("Loading...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    
		    // The first page always starts at offset 0; start_limit is advanced only by
		    // LoadMoreData.
		    String url = "http://shop.example/api/app-store-list.php?&start_limit=0";
						
			JsonObjectRequest getRequest = new JsonObjectRequest(
						url, null,
						new Response.Listener<JSONObject>() {
	
								@Override
								public void onResponse(JSONObject response) {
									// Dismissed before parsing, so a malformed reply still frees
									// the screen.
									hidePDialog();
									try { 
										
								    	//Retriving data from JSON
									    companylist = response.getJSONArray("companylist");
									    
									    //Assigning companylist length to listLength
									    listLength = companylist.length(); 
									    
							            // listLength, set just above, records the first page's
							            // size for the end-of-list test in the scroll listener.
							            for(int i = 0; i < companylist.length(); i++)
										{
										    	JSONObject c = companylist.getJSONObject(i);
										    	String id = c.getString("id");
										    	String name = c.getString("name");
										    	String image = c.getString("image");
										    	String company_description = c.getString("company_description");
										    	String total = c.getString("total");
										    	String storeurl = c.getString("storeurl");
										    
										    	RowItem map = new RowItem();
										    	map.setStoreID(id);
										    	map.setStorename(name);
										    	map.setStoreImage(image);
										    	map.setStoreDesc(company_description);
										    	map.setTotal(total);
										    	map.setStoreURL(storeurl);
										    	// Each RowItem goes into both lists: rowitem feeds
										    	// search and categoryArryoriginal feeds display.
										    	rowitem.add(map);
										    	categoryArryoriginal.add(map);
										}
						        } catch (JSONException e) {
						        	// Stores parsed before the failing entry stay in both lists,
						        	// and the display step below still runs.
						        	e.printStackTrace();
									Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
								}
							     
					            // A fresh copy, so a search clearing categoryArrysearch leaves the
					            // loaded stores in categoryArryoriginal intact.
					            categoryArrysearch = new ArrayList<RowItem>(categoryArryoriginal);
					            
								if (categoryArrysearch.isEmpty()) {
									flipper.setDisplayedChild(1);
									// The background is set only the first time the empty image is
									// made visible.
									if(iv.getVisibility()!=View.VISIBLE){
									iv.setBackground(getResources().getDrawable(
											R.drawable.empty));
									iv.setVisibility(View.VISIBLE);
									System.out.println("<<<flipper set empty>>>>");
								} 
							} else {
									flipper.setDisplayedChild(0);
									adapter = new AdapterListViewAllStores(getActivity(),
											categoryArrysearch);
									list_home.setAdapter(adapter);
									// Set only when stores were shown, so an empty first page
									// never enables loading more.
									loadMore=true;
									
									System.out.println("<<<flipper set adapter else>>>>");
								} 
				           }
				         },
					        new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On error the dialog closes, the grid and flipper are left as
									// they were, and loadMore keeps its value, false on a first
									// load.
									VolleyLog.d("<@FragAllStores>", "Error: "
											+ error.getMessage());
									hidePDialog();
								}
							});
				// Tagging with the fragment itself lets onDestroy drop this request through
				// cancelAll(this); LoadMoreData tags its requests the same way.
				getRequest.setTag(this);
				AppController.getInstance().addToRequestQueue(getRequest);
		    }
	
	//LoadMore
	public void LoadMoreData() {
	    // Unlike the first load, the user may dismiss this dialog, and the request keeps running.
	    pDialog = new ProgressDialog(getActivity());
		pDialog.getWindow().setGravity(Gravity.CENTER);
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.setCancelable(true);
		pDialog.show();
		
		// The offset advances one page before the request: the first extra page asks for
		// start_limit 20, the next for 40.
		start_limit=start_limit+20;
	    String url = "http://shop.example/api/app-store-list.php?&"+"start_limit="+start_limit;
					
		JsonObjectRequest getRequest = new JsonObjectRequest(
        					url, null,

				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						
						// Read from the field, so it prints the offset that is current when the
						// reply arrives.
						System.out.println("URL>>http://shop.example/api/app-store-list.php?"+"start_limit="+start_limit);
						hidePDialog();
						
						try {
				            // length() counts the reply's keys, so only an object with no keys
				            // takes the empty branch; the rebuild below then shows the grid again
				            // whenever earlier stores exist.
				            if (response.length() != 0) 
					        {
					            //Retriving data from JSON
							    companylist = response.getJSONArray("companylist");
							    
							    //Assigning companylist length to listLength
							    listLength = companylist.length();
							     
					            // A short page sets listLength, just above, below 20, which stops
					            // later load-more requests.
					            for(int i = 0; i < companylist.length(); i++)
								{
								    	JSONObject c = companylist.getJSONObject(i);
								    	String id = c.getString("id");
								    	String name = c.getString("name");
								    	String image = c.getString("image");
								    	String company_description = c.getString("company_description");
								    	String total = c.getString("total");
								    	String storeurl = c.getString("storeurl");
								    
								    	RowItem map = new RowItem();
								    	map.setStoreID(id);
								    	map.setStorename(name);
								    	map.setStoreImage(image);
								    	map.setStoreDesc(company_description);
								    	map.setTotal(total);
								    	map.setStoreURL(storeurl);
								    	rowitem.add(map);
								    	categoryArryoriginal.add(map);
								}
			        } 
						else
						{
							flipper.setDisplayedChild(1);
							iv.setVisibility(View.VISIBLE);
							iv.setBackground(getResources().getDrawable(R.drawable.empty));
						}
			        } catch (JSONException e) {
			        		e.printStackTrace();
							Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
						}
						
					    // The copy holds every page so far, so the adapter shows the whole list
					    // and replaces any search filter typed earlier.
					    categoryArrysearch = new ArrayList<RowItem>(categoryArryoriginal);
						
						if (categoryArrysearch.isEmpty()) {
							flipper.setDisplayedChild(1);
							if(iv.getVisibility()!=View.VISIBLE){
							iv.setBackground(getResources().getDrawable(
									R.drawable.empty));
							iv.setVisibility(View.VISIBLE);
							
							System.out.println("<<<flipper set empty@loadmore>>>>");
						} 
					} else {
							flipper.setDisplayedChild(0);
							
							// A new adapter shows the grid from the top, so the selection is moved
							// six past the old first visible item; a first visible item of 14
							// gives position 20.
							int index = list_home.getFirstVisiblePosition()+6;
							
							System.out.println("IndeX>>>>"+index);

							adapter = new AdapterListViewAllStores(getActivity(),
									categoryArrysearch);
							list_home.setAdapter(adapter);
							list_home.setSelection(index);
							// The next page may be asked for once this one is on screen.
							loadMore=true;
							
							System.out.println("<<<flipper set adapter else@loadmore>>>>");
						} 
		           }
		         },
		        new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyLog.d("<@TabAllCoupons@loadmore>", "Error: "
										+ error.getMessage());
								hidePDialog();
								// The page was not loaded, so the next scroll asks for it again.
								start_limit=start_limit-20;
								loadMore=true;
							}
						});
			// The flag is cleared while the page loads, so scrolling to the end again asks for
			// nothing until the reply has come.
			loadMore=false;
			getRequest.setTag(this);
			AppController.getInstance().addToRequestQueue(getRequest);
			
	}
			
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater Inflater) {
	    // Inflates through the activity's inflater rather than the one passed in; R.menu.splash
	    // must contain the R.id.Search item with a SearchView as its action view.
	    getActivity().getMenuInflater().inflate(R.menu.splash, menu);
		
	    SearchView searchView = (SearchView)menu.findItem(R.id.Search).getActionView(); // get searchView
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String s) {
			// Returning false lets SearchView carry out its default submit action after this
			// refresh. Before the first page has come there is no adapter to refresh.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			System.out.println("<<<flipper set notifyDataSetChanged@search-allStores>>>>");
		    return false;
		}

		@Override
		public boolean onQueryTextChange(String s) {

			// Matching is a case-insensitive prefix test: for the query "ad", subSequence(0, 2) of
			// "Adidas" is "Ad", which equalsIgnoreCase accepts; names shorter than the query are
			// skipped.
			int textLength = s.length();
			// Clears the shown list in place; categoryArryoriginal is untouched, so the next page
			// load rebuilds the full list from it.
			categoryArrysearch.clear();

			for (int i = 0; i < rowitem.size(); i++) {

				String companyName = rowitem.get(i).getStorename()
						.toString();

				if (textLength <= companyName.length()) {

					if (s.equalsIgnoreCase((String) companyName.subSequence(
							0, textLength))) {

						categoryArrysearch.add(rowitem.get(i));
					}

				}

			}
			
			// With no match the grid is hidden and the empty image is shown, reusing the
			// background once it has been set.
			if (categoryArrysearch.isEmpty()) {
				flipper.setDisplayedChild(1);
				if(iv.getVisibility()!=View.VISIBLE){
					iv.setBackground(getResources().getDrawable(
						R.drawable.empty));
					iv.setVisibility(View.VISIBLE);
				
					System.out.println("<<<flipper set empty@search-allStores>>>>");
				}
			} else {

				// An emptied query matches every store, so the whole grid comes back.
				flipper.setDisplayedChild(0);

				adapter = new AdapterListViewAllStores(
						getActivity(), categoryArrysearch);
				list_home.setAdapter(adapter);

				System.out.println("<<<flipper set adapter@search-allStores>>>>");

			}
			// Returning true reports the text change as handled.
			return true;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Defers entirely; search is handled by the SearchView listener, not by item selection.
	  return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onDestroy() {
	    // The progress dialog is closed when the fragment is destroyed, in case a request is still
	    // pending, and that request is cancelled, as its reply would find no activity.
	    super.onDestroy();
	    hidePDialog();
	    AppController.getInstance().getRequestQueue().cancelAll(this);
	}
	
	/**
	 * Nulling the field makes a second call, such as from onDestroy after a reply, do nothing;
	 * each load replaces pDialog, so only the latest dialog can be dismissed here.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
//Using AsyncTask
	private class LoadViewTask extends AsyncTask<String, Integer, Void> {

		// Before running code in separate thread
		@Override
		protected void onPreExecute() {
			// Create a new progress dialog
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			// Disallow cancelling of dialog progress
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			// Display dialog
			progressDialog.show();
		}

		// The code to be executed in a background thread.
		@Override
		@SuppressWarnings("unused")
		protected Void doInBackground(String... params) {

            // Replaces rowitem before parsejson fills it, while categoryArryoriginal is appended
            // to and not replaced.
            rowitem = new ArrayList<RowItem>();
			
            parsejson();
			
			try {
				// The loop runs five times with 850 ms waits, about 4.25 seconds, publishing 25,
				// 50, 75, 100 and 125 as counter goes from 1 to 5.
				synchronized (this) {
					// Initialize an integer (that will act as a counter) to
					// zero

					int counter = 0;
					// While the counter is at most four
					while (counter <= 4) {
						// Wait 850 milliseconds
						this.wait(850);
						// Increment the counter
						counter++;
						// Set the current progress.
						// This value is going to be passed to the
						// onProgressUpdate() method.
						publishProgress(counter * 25);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// There is no result value; onPostExecute reads the lists that parsejson filled.
			return null;

		}

		// Update the progress
		@Override
		protected void onProgressUpdate(Integer... values) {
			// set the current progress of the progress dialog
			progressDialog.setProgress(values[0]);
		}

		// after executing the code in the thread
		@Override
		protected void onPostExecute(Void result) {
			// close the progress dialog
			Log.v("Progress", "Entered");
			progressDialog.dismiss();
			// initialize the View
			inflater = LayoutInflater.from(getActivity());

			// Same display rule as the Volley replies: copy all loaded stores, then show either
			// the grid or the empty image.
			categoryArrysearch = new ArrayList<RowItem>(categoryArryoriginal);
			
			if (categoryArrysearch.isEmpty()) {
				flipper.setDisplayedChild(1);
				if(iv.getVisibility()!=View.VISIBLE){
					iv.setBackground(getResources().getDrawable(
						R.drawable.empty));
					iv.setVisibility(View.VISIBLE);
				}
			} else {
				flipper.setDisplayedChild(0);

				adapter = new AdapterListViewAllStores(getActivity(),
						categoryArrysearch);
				
				list_home.setAdapter(adapter);

			} 
		}
	}
	
//  	Parse JSON Data
	private void parsejson() {
				
			// Called here only from doInBackground; the URL carries no start_limit, and details is
			// read below without a null check.
			details = new JSONParser().getJSONFromUrl("http://shop.example/api/app-store-list.php?");
			
	        try {
	        	
	        	//Retriving data from JSON
			    companylist = details.getJSONArray("companylist");
			    
	            // Same field-by-field mapping as the Volley replies; a missing key throws and ends
	            // the loop, keeping the stores parsed before it.
	            for(int i = 0; i < companylist.length(); i++)
				{
					    JSONObject c = companylist.getJSONObject(i);
					    String id = c.getString("id");
					    String name = c.getString("name");
					    String image = c.getString("image");
					    String company_description = c.getString("company_description");
					    String total = c.getString("total");
					    String storeurl = c.getString("storeurl");
					    
					    RowItem map = new RowItem();
					    map.setStoreID(id);
					    map.setStorename(name);
					    map.setStoreImage(image);
					    map.setStoreDesc(company_description);
					    map.setTotal(total);
					    map.setStoreURL(storeurl);
					    rowitem.add(map);
				    	categoryArryoriginal.add(map);
				}
	     } catch (JSONException e) {
                e.printStackTrace();
        }
	}
			
//	Check Internet ConnectionChecking
	public boolean checkInternetConnectionStatus() {
		// Get Connectivity Manager class object from Systems Service
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);

		// Get Network Info from the Manager for checking WIFI State
		NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Checks Wi-Fi, then mobile, then the active network, and returns true at the first
		// connected one.
		if (nInfo != null && nInfo.isConnected()) {
			Log.i("wifi", "connection available");
			return true;
		}

		// Check for Mobile Network from the Manager class
		NetworkInfo nInfo1 = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (nInfo1 != null && nInfo1.isConnected()) {
			Log.i("mobile", "connection available");
			return true;
		}

		// Check for Active network connections
		NetworkInfo nInfo2 = cm.getActiveNetworkInfo();

		if (nInfo2 != null && nInfo2.isConnected()) {
			Log.i("active network", "connection available");
			return true;
		}

		// Display a dialog for "No Connection"
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// With none connected, a dialog that back cannot dismiss offers only Exit, which finishes
		// the host activity; false is returned at once, before the user answers.
		dialog.setTitle("No Connection..");
		dialog.setMessage("Please Check internet connection");
		dialog.setCancelable(false);
		dialog.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity().finish();

			}
		});
		dialog.show();
		return false;

	}


	/**
	 * The grid uses the anonymous listener from onActivityCreated, so these interface methods are
	 * left empty.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
