/*
 * Binds a list of RowItem coupons and deals to list_items_home rows. getView recycles rows through
 * the ViewHolder stored as the view's tag and fills the title, thumbnail, expiry and button label
 * from the item at the row's position. It then attaches a click listener that reads that position
 * again: "coupon" items open CouponDetailsFromViewAll with their fields as extras, and any other
 * type opens StoresURL with a single URL.
 */
package com.ralvaro.pennycompare.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.CouponDetailsFromViewAll;
import com.ralvaro.pennycompare.R;
import com.ralvaro.pennycompare.StoresURL;
import com.ralvaro.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterViewAllCoupTabs extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	ViewHolder holder;
	String name, phone;
	private List<RowItem> rowitem = null;
	JSONObject details;
	JSONArray rating;
	boolean flag;
	ProgressDialog progressDialog;

	// //////////////short description Tags//////////
	static final String TAG_LIKE = "likes", TAG_DISLIKE = "dislikes",
			TAG_CODE = "rate_msg", TAG_RATING = "rating";
	String new_like, new_dislike, new_code;

	public static final String PREFS_NAME = "LoginPrefs";

	private ArrayList<RowItem> arraylist;

	/** image load lib **/
	public ImageLoader imageLoader;

	/**
	 * rowitem keeps the caller's list itself, so later changes to it appear once the adapter is
	 * refreshed, while arraylist is a copy taken at this moment.
	 */
	public AdapterViewAllCoupTabs(Context context, List<RowItem> list) {
		this.context = context;
		this.rowitem = list;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<RowItem>();
		this.arraylist.addAll(list);
		// initialize image loader library
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; getView looks up only
	 * title, exp_on, thumb_image, ll_main and btn_getdeal, so the other fields stay null.
	 */
	public class ViewHolder {
		TextView title, desc, exp_on, txtname;
		ImageView thumb_image, image;
		Button btn_like, btn_dislike, btn_getdeal, btn_share, btn_arrow;
		LinearLayout ll_main;

	}

	@Override
	public int getCount() {
		return rowitem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// A null convertView means the list has no row to recycle, so a new row is inflated
			// and its holder stored as the tag that the else branch reads back.
			view = inflater.inflate(R.layout.list_items_home, null);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.exp_on = (TextView) view.findViewById(R.id.tv_date);
			holder.thumb_image = (ImageView) view.findViewById(R.id.image);
			holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
			holder.btn_getdeal = (Button) view.findViewById(R.id.btn_getdeal);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.title.setText(rowitem.get(position).getCouponname());
		imageLoader.DisplayImage(rowitem.get(position).getCouponImage(),
				holder.thumb_image);
		// The label uses the trimmed, upper-cased type, so a type of " deal " reads "GET THE
		// DEAL".
		holder.btn_getdeal.setText("GET THE "
				+ rowitem.get(position).getCoupType().toString().trim()
						.toUpperCase());
		// A null or blank expiry shows "-"; setting the text on every bind keeps a recycled row
		// from showing the previous item's date.
		if (rowitem.get(position).getexp_Date() != null
				&& !rowitem.get(position).getexp_Date().toString().trim()
						.isEmpty()) {

			holder.exp_on.setText(rowitem.get(position).getexp_Date());

		} else {
			holder.exp_on.setText("-");
		}
		holder.btn_getdeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The match trims and ignores case, so " Coupon " opens the coupon details screen,
				// while any other type, such as "deal", opens StoresURL.
				if (rowitem.get(position).getCoupType().toString().trim()
						.equalsIgnoreCase("coupon")) {

					Intent in = new Intent(context,
							CouponDetailsFromViewAll.class);
					// Each getter read here must return non-null, because toString is called on
					// its value before trimming.
					in.putExtra("ID", rowitem.get(position).getCouponID()
							.toString().trim());
					in.putExtra("STORENAME", rowitem.get(position)
							.getStorename().toString().trim());
					in.putExtra("STOREID", rowitem.get(position).getStoreID()
							.toString().trim());
					in.putExtra("TITLE", rowitem.get(position).getCouponname()
							.toString().trim());
					in.putExtra("DESC", rowitem.get(position).getCouponDesc()
							.toString().trim());
					in.putExtra("CODE", rowitem.get(position).getCode()
							.toString().trim());
					// COUPONURL carries the coupon image value, and STOREURL carries
					// getCouponImageURL, the same value the other branch sends as URL.
					in.putExtra("COUPONURL",
							rowitem.get(position).getCouponImage().toString()
									.trim());
					in.putExtra("STOREURL", rowitem.get(position)
							.getCouponImageURL().toString().trim());
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(in);
				} else {
					Intent in = new Intent(context, StoresURL.class);
					in.putExtra("URL", rowitem.get(position)
							.getCouponImageURL().toString().trim());
					// The row's context is the application context, so both branches add NEW_TASK.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(in);

				}

			}
		});

		return view;
	}
}
