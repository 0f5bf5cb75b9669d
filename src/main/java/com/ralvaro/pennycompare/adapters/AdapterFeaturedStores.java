/*
 * Feeds a ViewPager with pages that each show three coupon images, taken from consecutive list
 * entries starting at the page position. Neighbouring pages overlap: page 0 shows items 0 to 2,
 * and page 1 shows items 1 to 3. Images load into NetworkImageViews through the shared Volley
 * ImageLoader. The inflated page root is both the view added to the container and the key object
 * that isViewFromObject and destroyItem later receive.
 */
package com.ralvaro.pennycompare.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralvaro.model.RowItem;
import com.ralvaro.pennycompare.R;
import com.ralvaro.utility.AppController;

import java.util.ArrayList;
import java.util.List;

public class AdapterFeaturedStores extends PagerAdapter {
	Context mContext;
	LayoutInflater mLayoutInflater;
	Activity activity;
	private List<RowItem> rowitem = null;
	List<String> imageArray = new ArrayList<String>();
	/**
	 * Taken once from the AppController singleton when the adapter is built, and used by every
	 * page.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	TextView hotelname, hotelprice;
	RatingBar hotelrate;

	public AdapterFeaturedStores(Context context, List<RowItem> rowitem) {
		this.rowitem = rowitem;
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The last page starts two entries before the end, so no page reads past the list.
	 */
	@Override
	public int getCount() {
		// With two items this is max(0, 0), and with one item it is max(-1, 0), so a list shorter
		// than three shows no pages at all.
		return Math.max(rowitem.size() - 2, 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This is an identity check against the key that instantiateItem returned. The cast throws
		// ClassCastException if the page layout's root is not a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	/**
	 * getCount keeps position + 2 within rowitem. With 5 items, page 2, the last, shows items 2, 3
	 * and 4.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = mLayoutInflater.inflate(R.layout.pager_item_home,
				container, false);
		NetworkImageView store01 = (NetworkImageView) itemView
				.findViewById(R.id.fstore1);
		NetworkImageView store02 = (NetworkImageView) itemView
				.findViewById(R.id.fstore2);
		NetworkImageView store03 = (NetworkImageView) itemView
				.findViewById(R.id.fstore3);

		store01.setImageUrl(rowitem.get(position).getCouponImage().toString().trim(),
				imageLoader);

		store02.setImageUrl(
				rowitem.get(position + 1).getCouponImage().toString().trim(),
				imageLoader);
		store03.setImageUrl(
				rowitem.get(position + 2).getCouponImage().toString().trim(),
				imageLoader);

		container.addView(itemView);
		return itemView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}
}
