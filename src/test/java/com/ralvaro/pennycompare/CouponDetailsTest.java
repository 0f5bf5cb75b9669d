/*
 * Checks the coupon detail screens. Copy-and-go puts the code on the clipboard and opens the store
 * link as a view intent. A blank code makes the screen a deal that only opens the link. A blank
 * link shows a toast and does neither.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CouponDetailsTest extends AppTest {

	/**
	 * The system clipboard of the Robolectric application shows whether a code was copied.
	 */
	private final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CLIPBOARD_SERVICE);

	@Test
	public void copyAndGoPutsTheCodeOnTheClipboardAndOpensTheStore() throws Exception {
		HomeFragment home = shown(dashboard());
		rows(home.list_home);
		// Row 1 holds the last coupon of the backend data, coupon 43, because Backend's home reply
		// lists coupons from the last one back.
		row(home.list_home, 1).findViewById(R.id.btn_getdeal).performClick();
		// opened checks that the click started CouponDetails and hands back its intent, which is
		// then used to open that screen.
		CouponDetails details = open(CouponDetails.class, opened(home.getActivity(), CouponDetails.class));
		assertEquals("Lumen Tech", details.tv_name.getText());
		assertEquals("10% off at Lumen Tech", details.tv_title.getText());
		assertEquals("Offer 43 from Lumen Tech.", details.tv_desc.getText());
		assertEquals("SAVE43", details.btn_code.getText());
		assertEquals("COPY AND GO TO STORE", details.btn_copyanduse.getText());

		details.btn_copyanduse.performClick();
		assertEquals("SAVE43", clipboard.getPrimaryClip().getItemAt(0).getText());
		Intent store = started(details);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://shop.example/go/coupon-43", store.getDataString());

		details.btn_viewall.performClick();
		// View all passes on the coupon's store id, 116 for Lumen Tech.
		assertEquals("116", opened(details, ViewAllCouponsTab.class).getStringExtra("STOREID"));
	}

	@Test
	public void aBlankCodeIsADealThatOpensTheStoreWithoutCopying() {
		CouponDetails details = open(CouponDetails.class, coupon("", "http://shop.example/go/coupon-3"));
		assertEquals("GET DEAL : GO TO STORE", details.btn_copyanduse.getText());
		assertEquals(View.GONE, details.btn_code.getVisibility());

		details.btn_copyanduse.performClick();
		assertFalse(clipboard.hasPrimaryClip());
		assertEquals("http://shop.example/go/coupon-3", started(details).getDataString());
	}

	@Test
	public void aBlankLinkOpensNothing() {
		// A link of one space counts as blank.
		CouponDetailsStore details = open(CouponDetailsStore.class, coupon("SAVE4", " "));
		assertEquals(View.INVISIBLE, details.btn_viewall.getVisibility());

		details.btn_copyanduse.performClick();
		assertEquals("There is no coupon for you.", toast());
		assertNull(started(details));
		// The clipboard stays empty although the code is SAVE4, so the link is checked before
		// anything is copied.
		assertFalse(clipboard.hasPrimaryClip());
	}

	private static Intent coupon(String code, String link) {
		return new Intent().putExtra("ID", "4").putExtra("STORENAME", "Ribbon Row").putExtra("STOREID", "122")
				.putExtra("TITLE", "25% off at Ribbon Row").putExtra("DESC", "Offer 4 from Ribbon Row.")
				.putExtra("CODE", code).putExtra("COUPONURL", "http://deals.example/img/coupon-4.png")
				.putExtra("STOREURL", link);
	}
}
