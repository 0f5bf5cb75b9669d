/*
 * Shows one coupon passed in through intent extras and lets the user reach the store. The
 * copy-and-go button copies the coupon code, if there is one, to the clipboard and then opens the
 * store address in a viewer app. The view-all button opens ViewAllCouponsTab for the same store
 * id. Whether a code exists decides both the button labels and what a click does.
 */
package com.ralvaro.pennycompare;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvaro.utility.ImageLoader;

public class CouponDetails extends ActionBarActivity {

	ImageView image;
	TextView tv_name, tv_title, tv_desc;
	Button btn_code, btn_copyanduse, btn_viewall;
	ProgressDialog progressDialog, progressDialog1;
	ImageLoader imageloader;
	String id, desc, title, code, couponurl, storeurl, storeid, storename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_details);

		image = (ImageView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_copyanduse = (Button) findViewById(R.id.btn_copyanduse);
		btn_viewall = (Button) findViewById(R.id.btn_viewall);
		imageloader = new ImageLoader(this);
		Intent in = getIntent();
		// STORENAME, TITLE, DESC and CODE must all be present, since each is trimmed below and a
		// missing extra throws a NullPointerException. STOREURL and STOREID are needed once their
		// buttons are clicked.
		id = in.getStringExtra("ID");
		storename = in.getStringExtra("STORENAME");
		storeid = in.getStringExtra("STOREID");
		title = in.getStringExtra("TITLE");
		desc = in.getStringExtra("DESC");
		code = in.getStringExtra("CODE");
		couponurl = in.getStringExtra("COUPONURL");
		storeurl = in.getStringExtra("STOREURL");

		System.out.println("ID>>>>>>>>>>>>>>>" + id);
		System.out.println("storeid>>>>>>>>>>>>>>>" + storeid);

		ActionBar actionBar1 = getActionBar();
		actionBar1.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#b00e63")));
		actionBar1.setHomeButtonEnabled(true);
		actionBar1.setDisplayHomeAsUpEnabled(true);
		actionBar1.setTitle("Coupon Details");
		tv_name.setText(storename.toString().trim());

		tv_title.setText(title.toString().trim());

		tv_desc.setText(desc.toString().trim());
		btn_code.setText(code.toString().trim());
		imageloader.DisplayImage(couponurl, image);

		btn_viewall.setText("VIEW ALL COUPANS");
		// A code that is empty or only whitespace counts as no code: the code button is hidden and
		// the action becomes a plain deal that just opens the store.
		if (code.toString().trim().equalsIgnoreCase("")) {
			btn_copyanduse.setText("GET DEAL : GO TO STORE");
			btn_code.setVisibility(View.GONE);
		} else {
			btn_copyanduse.setText("COPY AND GO TO STORE");
			btn_code.setVisibility(View.VISIBLE);
		}
		btn_copyanduse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank store address shows a message instead of launching anything.
				if (storeurl.toString().trim().equalsIgnoreCase(""))
					Toast.makeText(CouponDetails.this,
							"There is no coupon for you.", Toast.LENGTH_SHORT)
							.show();
				else {
					if (code.toString().trim().equalsIgnoreCase("")) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl));
						startActivity(i);
					} else {
						// Copies the trimmed code under the label "code" before opening the store,
						// so the user can paste it there.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("code", code
								.toString().trim());
						clipboard.setPrimaryClip(clip);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl));
						startActivity(i);
					}
				}
			}
		});
		btn_viewall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(CouponDetails.this,
						ViewAllCouponsTab.class);
				// The trimmed store id is the only extra ViewAllCouponsTab receives.
				in.putExtra("STOREID", storeid.toString().trim());
				startActivity(in);
				System.out.println("id@coupdetails>>"
						+ storeid.toString().trim());
			}
		});
	}

	/**
	 * Any menu item, not just the home arrow, closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}
}
