/*
 * Shows one coupon passed in through Intent extras and lets the user copy its code and open the
 * store page. onCreate reads the extras into the String fields, fills the views and picks the
 * action button's label from whether the code is blank. The click listener reads the same fields
 * later, so they must stay set for the life of the activity. Any options item, including the up
 * arrow, closes the screen.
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

public class CouponDetailsFromViewAll extends ActionBarActivity {
	ImageView image;
	TextView tv_name;
	TextView tv_title;
	TextView tv_desc;
	Button btn_code;
	Button btn_copyanduse;
	ImageLoader imageloader;
	ProgressDialog progressDialog;
	String id, storename, storeid, title, desc, code, couponurl, storeurl1; 
	ProgressDialog progressDialog1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_details_viewall);
		
		// Home and up are enabled so that the up arrow delivers a menu item event, which
		// onOptionsItemSelected turns into finish().
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b00e63"));
		getActionBar().setBackgroundDrawable(colorDrawable);
		
		image = (ImageView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_copyanduse = (Button) findViewById(R.id.btn_copyanduse_viewall);
		
		imageloader = new ImageLoader(this);
		
		// Every extra read here must be present: getStringExtra returns null for a missing key,
		// and the toString().trim() calls below would then throw.
		Intent in = getIntent();
		id = in.getStringExtra("ID");
		storename = in.getStringExtra("STORENAME");
		storeid = in.getStringExtra("STOREID");
		title = in.getStringExtra("TITLE");
		desc = in.getStringExtra("DESC");
		code = in.getStringExtra("CODE");
		couponurl = in.getStringExtra("COUPONURL");
		storeurl1 = in.getStringExtra("STOREURL");
		
		System.out.println("ID>>>>>>>>>>>>>>>" + id);
		System.out.println("storeurl>>>>>>>>>>>>>>>" + storeurl1);
		
		getActionBar().setTitle("Coupon Details");
		
		tv_name.setText(storename.toString().trim());
		tv_title.setText(title.toString().trim());
		tv_desc.setText(desc.toString().trim());
		btn_code.setText(code.toString().trim());
		imageloader.DisplayImage(couponurl, image);
		
		// A code that is blank after trimming marks a deal without a code, so the code button is
		// removed from the layout with GONE and the label only promises a trip to the store. A
		// code of " SAVE10 " keeps the button and shows SAVE10.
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
				
				// A blank store URL stops here with a toast, so no intent is started with an empty
				// URI.
				if (storeurl1.toString().trim().equalsIgnoreCase(""))
				{
					Toast.makeText(CouponDetailsFromViewAll.this, "There is no coupon for you." , Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (code.toString().trim().equalsIgnoreCase(""))
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl1));
						startActivity(i);
					}
					else
					{
						// The trimmed code goes on the clipboard before the browser intent starts,
						// so it is ready to paste on the store page.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	                    ClipData clip = ClipData.newPlainText("code", code.toString().trim());
	                    clipboard.setPrimaryClip(clip);
	                    
	                    Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(storeurl1));
						startActivity(i);
					} 
				}
			}
			
		});
		
	}
	
	/**
	 * Consumes every item by finishing, which returns to the previous screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		finish();

        return true;
	}
}
