/*
 * Shows the page named by the "URL" intent extra in a WebView with JavaScript enabled, under a
 * solid-colour action bar with an Up arrow. A title-bar spinner is turned on before loading and
 * turned off by the WebViewClient when a page finishes. Any options item closes the activity.
 */
package com.ralvaro.pennycompare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class StoresURL extends ActionBarActivity {
	WebView wv;
	String url;
	ProgressDialog progressDialog,progressDialog1;

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects feature requests made after
		// content is set; it enables the spinner that is toggled below.
		getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.companyurl);
		wv = (WebView) findViewById(R.id.web);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#b00e63")));
		getActionBar().show();
		url = getIntent().getStringExtra("URL");
		System.out.println("URL>>>>>" + url);
		wv.getSettings().setJavaScriptEnabled(true);
		// The "URL" extra must be present, because it is dereferenced here without a check.
		wv.loadUrl(url.toString().trim());
		final Activity owner = this;
		setProgressBarIndeterminateVisibility(true);

		// Returning false keeps clicked links inside this WebView rather than passing them to
		// another app. The spinner is switched on only once, so after the first finished page it
		// stays off for later navigations.
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				owner.setProgressBarIndeterminateVisibility(false);
			}
		});

	}

	/**
	 * Checks isAvailable rather than isConnected, and only reacts when neither Wi-Fi nor mobile is
	 * available, with a toast plus an Exit dialog that finishes the activity.
	 */
	void checkInternetConnectionStatus() {
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((wifi == null || !wifi.isAvailable())
				&& (mobile == null || !mobile.isAvailable())) {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG)
					.show();
			new AlertDialog.Builder(this)
					.setTitle("No internet connection active")
					.setMessage(
							"Please start internet connection and run this application.")
					.setNegativeButton("Exit",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									Log.d("AlertDialog", "Negative");
									finish();
								}
							}).show();
		}
	}

	/**
	 * Every item, the Up arrow included, closes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();

		return true;
	}

}
