package com.ralvaro.utility;

import android.content.Context;
import android.widget.ImageView;

import com.ralvaro.pennycompare.R;

/**
 * Loads an image from its url into an ImageView through the application's Volley image loader,
 * showing the app icon until it arrives or when it fails.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		AppController.getInstance().getImageLoader().get(url, com.android.volley.toolbox.ImageLoader
				.getImageListener(imageView, R.drawable.appicon, R.drawable.appicon));
	}
}
