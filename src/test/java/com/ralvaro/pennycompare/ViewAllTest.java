/*
 * Checks ViewAllCouponsTab for store 101. All 7 coupons are listed, coupon rows open
 * CouponDetailsFromViewAll, and deal rows open StoresURL. The details button copies the code and
 * opens the link. With the backend unreachable, the empty image and a toast show.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewAllTest extends AppTest {

	@Test
	public void listsEveryCouponOfTheStoreAndOpensEachByType() throws Exception {
		ViewAllCouponsTab all = open(ViewAllCouponsTab.class, new Intent().putExtra("STOREID", "101"));
		ListView list = all.list_home;
		assertEquals(7, rows(list));

		row(list, 0).findViewById(R.id.btn_getdeal).performClick();
		// These rows start activities through the application, so the started intent is read from
		// the application.
		Intent coupon = opened(RuntimeEnvironment.getApplication(), CouponDetailsFromViewAll.class);

		row(list, 2).findViewById(R.id.btn_getdeal).performClick(); // coupon 9, a deal
		Intent deal = opened(RuntimeEnvironment.getApplication(), StoresURL.class);
		assertEquals("http://shop.example/go/coupon-9", deal.getStringExtra("URL"));

		CouponDetailsFromViewAll details = open(CouponDetailsFromViewAll.class, coupon);
		assertEquals("SAVE1", details.btn_code.getText());
		details.btn_copyanduse.performClick();
		ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SAVE1", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("http://shop.example/go/coupon-1", started(details).getDataString());
	}

	@Test
	public void aFailedRequestShowsTheEmptyImageAndSaysSo() throws Exception {
		// openWithBackendDown points requests at a closed port, so the request fails.
		ViewAllCouponsTab all = openWithBackendDown(ViewAllCouponsTab.class, new Intent().putExtra("STOREID", "101"));
		assertEquals(1, all.flipper.getDisplayedChild());
		assertEquals("Data Not Available", toast());
	}
}
