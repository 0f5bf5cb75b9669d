/*
 * Shows one coupon reached from a store list, filled from Intent extras, with a button that copies
 * the coupon code and opens the store's web page. onCreate stores the extras in fields, fills the
 * views and labels the action button by whether a code exists. The click listener reads those same
 * fields, so they must stay set. The view-all button in the shared layout is hidden on this
 * screen, and any options item closes the activity.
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

public class CouponDetailsStore extends ActionBarActivity {
	ImageView image;
	TextView tv_name;
	TextView tv_title;
	TextView tv_desc;
	Button btn_code;
	Button btn_copyanduse;
	Button btn_viewall;
	ImageLoader imageloader;
	ProgressDialog progressDialog;
	String id, storename, storeid, title, desc, code, couponurl, storeurl; 
	ProgressDialog progressDialog1;
	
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
		
		// INVISIBLE hides the view-all button but keeps its space in the layout, unlike the GONE
		// used for the code button below.
		btn_viewall.setVisibility(View.INVISIBLE);
		
		imageloader = new ImageLoader(this);
		
		// All eight extras must be supplied, because a missing key gives null and the
		// toString().trim() calls below would throw.
		Intent in = getIntent();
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
		
		// Enabling home and up makes the up arrow raise a menu item event, which
		// onOptionsItemSelected answers by finishing.
		ActionBar ab = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b00e63"));
		
		ab.setBackgroundDrawable(colorDrawable);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ab.setTitle("Coupon Details");
		
		tv_name.setText(storename.toString().trim());
		tv_title.setText(title.toString().trim());
		tv_desc.setText(desc.toString().trim());
		btn_code.setText(code.toString().trim());
		imageloader.DisplayImage(couponurl, image);
		
		// A code that is blank after trimming means a plain deal: the code button is removed and
		// the label drops the copy step. A code of " SAVE10 " keeps the button and shows SAVE10.
		if (code.toString().trim().equalsIgnoreCase(""))
		{
			btn_copyanduse.setText("GET DEAL : GO TO STORE");
			btn_code.setVisibility(View.GONE);
		}
		else
		{
			btn_copyanduse.setText("COPY AND GO TO STORE");
			btn_code.setVisibility(View.VISIBLE);
		}
		
		btn_copyanduse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Without a store URL there is nowhere to go, so only a toast appears and no
				// intent is started.
				if (storeurl.toString().trim().equalsIgnoreCase(""))
				{
					Toast.makeText(CouponDetailsStore.this, "There is no coupon for you." , Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (code.toString().trim().equalsIgnoreCase(""))
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl));
						startActivity(i);
					}
					else
					{
						// The trimmed code is put on the clipboard first, so the user can paste it
						// once the store page opens.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	                    ClipData clip = ClipData.newPlainText("code", code.toString().trim());
	                    clipboard.setPrimaryClip(clip);
	                    
	                    Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl));
						startActivity(i);
					} 
				}
			}
			
		});
		
	}
	
	/**
	 * Every item, the up arrow included, ends the activity, and true marks the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		finish();

        return true;
	}
}
