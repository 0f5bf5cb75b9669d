/*
 * Binds a list of stores to rows that show the upper-cased store name, an offer-count button and a
 * logo, and reuses row views through a ViewHolder kept in each view's tag. getView reads rowitem
 * directly, and the caller's list is held by reference, so that list decides what each position
 * shows. Tapping the button either shows a short "No Offers!" toast or opens CouponActivityTabs
 * for that store with the type "stores".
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
import android.widget.Toast;

import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.CouponActivityTabs;
import com.ralvaro.pennycompare.R;
import com.ralvaro.utility.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterListViewAllStores extends BaseAdapter {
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

	public AdapterListViewAllStores(Context context, List<RowItem> rowitem) {
		this.context = context;
		this.rowitem = rowitem;
		inflater = LayoutInflater.from(context);
		// A separate copy of the entries as they were at construction. getCount, getItem and
		// getView read rowitem, not this copy.
		this.arraylist = new ArrayList<RowItem>();
		this.arraylist.addAll(rowitem);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public class ViewHolder {
		TextView title, desc, txtname;
		Button btn_getdeal, btn_like, btn_dislike, btn_share, btn_arrow,
				btn_offers;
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
		// The id is just the position, so it changes whenever entries move in the list.
		return position;
	}

	@Override
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = convertView;
		// Only a fresh row inflates its layout and looks up its children. The holder set as the
		// tag lets recycled rows skip both steps.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.all_stores, null);

			// Locate the TextViews
			holder.title = (TextView) view.findViewById(R.id.tv_storename);

			// Locate the ImageView
			holder.thumb_image = (ImageView) view.findViewById(R.id.logo_store);

			// Locate the Buttons
			holder.btn_getdeal = (Button) view.findViewById(R.id.btn_offers);
			// Both fields point at the same R.id.btn_offers button. The label set through
			// btn_offers and the listener set through btn_getdeal therefore act on one widget.
			holder.btn_offers = (Button) view.findViewById(R.id.btn_offers);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Capture position and set to the TextViews
		holder.title.setText(rowitem.get(position).getStorename().toString()
				.trim().toUpperCase());
		// A total of "12 " is trimmed and becomes "12 OFFERS".
		holder.btn_offers.setText(rowitem.get(position).getTotal().toString()
				.trim() + " OFFERS");
		// An empty logo value or the literal "Shipping" falls back to the app icon. The else
		// branch also replaces any image left behind by a recycled row.
		if (!rowitem.get(position).getStoreImage().equals("")
				&& !rowitem.get(position).getStoreImage().equals("Shipping")) {
			imageLoader.DisplayImage(rowitem.get(position).getStoreImage(),
					holder.thumb_image);
		} else
			holder.thumb_image.setImageResource(R.drawable.appicon);

		// A new listener is attached on every bind, so a recycled row opens the entry at its
		// current position rather than the one it first showed.
		holder.btn_getdeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a trimmed total exactly equal to "0" counts as no offers. Any other text,
				// such as "00", opens the store tabs.
				if (rowitem.get(position).getTotal().toString().trim()
						.equals("0")) {
					Toast.makeText(context, "No Offers!", Toast.LENGTH_SHORT)
							.show();

				} else {
					Intent strt = new Intent(context, CouponActivityTabs.class);
					strt.putExtra("ID", rowitem.get(position).getStoreID()
							.toString().trim());
					strt.putExtra("HEADER", rowitem.get(position).getStorename()
							.toString().trim());
					strt.putExtra("TYPE", "stores");

					context.startActivity(strt);
				}

			}
		});
		return view;
	}
}
