/*
 * Binds the coupons of one store to list_items_home rows that show a title, an image, an expiry
 * date and an action button, with child views cached in a ViewHolder stored on each row's tag. The
 * button reads "GET THE" plus the upper-cased coupon type. Clicking a row whose trimmed type
 * equals "coupon" in any case opens CouponDetailsStore with the coupon and store details as string
 * extras. Any other type opens StoresURL with the coupon link. All positions index straight into
 * the caller's list through rowitem.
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
import com.ralvaro.pennycompare.CouponDetailsStore;
import com.ralvaro.pennycompare.R;
import com.ralvaro.pennycompare.StoresURL;
import com.ralvaro.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterListViewStoreTabs extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ViewHolder holder;
	String phone;
	String name;
	boolean flag;
	public static final String PREFS_NAME = "LoginPrefs";
	JSONArray rating;
	JSONObject details;
	ProgressDialog progressDialog;
	// JSON Node names
	static final String TAG_RATING = "rating";
	static final String TAG_CODE = "rate_msg";
	static final String TAG_LIKE = "likes";
	static final String TAG_DISLIKE = "dislikes";
	String new_code;
	String new_like;
	String new_dislike;
	private List<RowItem> rowitem = null;
	private ArrayList<RowItem> arraylist;
	public ImageLoader imageLoader;

	public AdapterListViewStoreTabs(Context context, List<RowItem> rowitem) {
		this.context = context;
		this.rowitem = rowitem;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<RowItem>();
		// Snapshot copy made at construction; getCount, getItem and getView all use rowitem.
		this.arraylist.addAll(rowitem);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public class ViewHolder {
		TextView title, desc, txtname, exp_on;
		Button btn_getdeal, btn_like, btn_dislike, btn_share, btn_arrow;
		ImageView image, thumb_image;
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

	@Override
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = convertView;
		// A missing convertView means a new row. The code inflates it, finds its children once and
		// tags the holder, so later reuse can skip the lookups.
		if (view == null) {
			holder = new ViewHolder();
			// The parent is null, so the row gets no layout params from the list at inflation. The
			// InflateParams lint warning is suppressed for this reason.
			view = inflater.inflate(R.layout.list_items_home, null);

			// Locate the TextViews
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.exp_on = (TextView) view.findViewById(R.id.tv_date);

			// Locate the ImageView
			holder.thumb_image = (ImageView) view.findViewById(R.id.image);

			// Locate the LinearLayout
			holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

			// Locate the Button
			holder.btn_getdeal = (Button) view.findViewById(R.id.btn_getdeal);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Capture position and set to the TextViews
		holder.title.setText(rowitem.get(position).getCouponname());
		imageLoader.DisplayImage(rowitem.get(position).getCouponImage(),
				holder.thumb_image);
		// A type of " Deal" is trimmed and upper-cased into "GET THE DEAL".
		holder.btn_getdeal.setText("GET THE "
				+ rowitem.get(position).getCoupType().toString().trim()
						.toUpperCase());
		// A blank or whitespace-only date shows "-". A date with text is shown as stored, spaces
		// included.
		if(!rowitem.get(position).getexp_Date().toString().trim().isEmpty())
		{
			holder.exp_on.setText(rowitem.get(position).getexp_Date());
		} else 
		{
			// The dash also replaces whatever date a recycled row showed before.
			holder.exp_on.setText("-");
		}

		// The listener is set again on each bind so the captured position always matches the row's
		// current entry.
		holder.btn_getdeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (rowitem.get(position).getCoupType().toString().trim()
						.equalsIgnoreCase("coupon")) {

					// Coupons in this list open CouponDetailsStore rather than CouponDetails.
					Intent in = new Intent(context, CouponDetailsStore.class);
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
					in.putExtra("COUPONURL", rowitem.get(position)
							.getCouponImage().toString().trim());
					in.putExtra("STOREURL", rowitem.get(position)
							.getCouponImageURL().toString().trim());

					v.getContext().startActivity(in);
				} else {
					// Any non-coupon type, empty included, sends only the coupon link as URL.
					Intent in = new Intent(context, StoresURL.class);
					in.putExtra("URL", rowitem.get(position).getCouponImageURL()
							.toString().trim());

					v.getContext().startActivity(in);
				}

			}
		});
		return view;
	}
}
