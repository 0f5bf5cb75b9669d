/*
 * Shows RowItem entries as pager slides, each inflated from pager_item_slide with the item's
 * coupon name and a network image. instantiateItem adds the slide to the container and returns the
 * view itself as the page key; isViewFromObject matches that key by identity, and destroyItem
 * removes it.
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

public class Adapter_FashionSlider extends PagerAdapter {
	TextView hotelname, hotelprice;
	Activity activity;
	Context mContext;
	LayoutInflater mLayoutInflater;
	private List<RowItem> rowitem = null;
	List<String> imageArray = new ArrayList<String>();
	RatingBar hotelrate;

	/**
	 * Volley image loader taken once when the adapter is constructed and handed to every slide's
	 * NetworkImageView.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public Adapter_FashionSlider(Context context, List<RowItem> list) {

		this.rowitem = list;
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return rowitem.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast assumes pager_item_slide's root is a RelativeLayout; any other root type throws
		// ClassCastException here and in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView = mLayoutInflater.inflate(R.layout.pager_item_slide,
				container, false);

		NetworkImageView thumbNail = (NetworkImageView) itemView
				.findViewById(R.id.imageView_slide);
		// hotelname is a shared field, so once several pages are built it points at the most
		// recently instantiated slide's TextView.
		hotelname = (TextView) itemView.findViewById(R.id.tv_hotelname);
		hotelname.setText(rowitem.get(position).getCouponname());
		thumbNail.setImageUrl(rowitem.get(position).getCouponImage().toString()
				.trim(), imageLoader);
		// The log prints getCouponImageURL, while the image shown comes from getCouponImage.
		System.out.println("Image>>"
				+ rowitem.get(position).getCouponImageURL().toString().trim());

		container.addView(itemView);
		return itemView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);

	}

}
