/*
 * Checks a store page opened with ID, TYPE stores and HEADER. It covers the banner and title, the
 * ALL, COUPONS and DEALS tabs, coupon rows that open CouponDetailsStore, deal rows that open the
 * link, up closing the page, the empty image for a store with no coupons, and restore after
 * rotation. Backend sends all of a store's coupons in one reply, so these tabs do not page.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StorePageTest extends AppTest {

	@Test
	public void bannerOverTheStoresCouponsSplitByTypeAndUpCloses() throws Exception {
		CouponActivityTabs page = store("101", "Acme Party"); // 7 coupons, 2 of them deals
		await(() -> page.bannertext.getText().length() > 0);
		assertEquals("Acme Party", page.bannertext.getText());
		assertEquals("Acme Party", page.getActionBar().getTitle());

		// Acme Party has 7 coupons, 2 of them deals, so the tabs hold 7, 7 - 2 = 5 and 2 rows.
		assertEquals(7, rows(list(page, 0)));
		assertEquals(5, rows(list(page, 1)));
		ListView deals = list(page, 2);
		assertEquals(2, rows(deals));

		row(list(page, 1), 0).findViewById(R.id.btn_getdeal).performClick();
		assertEquals("101", opened(page, CouponDetailsStore.class).getStringExtra("STOREID"));
		row(deals, 0).findViewById(R.id.btn_getdeal).performClick();
		assertEquals("http://shop.example/go/coupon-9", opened(page, StoresURL.class).getStringExtra("URL"));

		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());
	}

	@Test
	public void aStoreWithNothingShowsTheEmptyImage() throws Exception {
		CouponActivityTabs page = store("113", "Inkwell Paper");
		ViewFlipper flipper = (ViewFlipper) tab(page, 0).getView().findViewById(R.id.view_flipper);
		// Backend answers a store with no coupons with an object with no keys, and the tab then
		// flips to child 1, the empty image.
		await(() -> flipper.getDisplayedChild() == 1);
		View empty = flipper.findViewById(R.id.iv_flip);
		// The background's shadow tells which resource the background was made from.
		assertEquals(R.drawable.empty, shadowOf(empty.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aTurnedPageComesBackWithItsTabsAndALeftOneIgnoresLateReplies() throws Exception {
		ActivityController<CouponActivityTabs> screen = launch(CouponActivityTabs.class, storeIntent("101", "Acme Party"));
		tab(screen.get(), 2);
		CouponActivityTabs page = rotated(screen);
		assertEquals(2, rows(list(page, 2)));
		assertEquals(5, rows(list(page, 1)));
		assertEquals(7, rows(list(page, 0)));

		// A second page of the same store is destroyed while its requests are held. The test
		// passes if the late replies throw nothing.
		beforeTheReplies(() -> {
			ActivityController<CouponActivityTabs> left = launch(CouponActivityTabs.class, storeIntent("101", "Acme Party"));
			tab(left.get(), 2);
			left.pause().stop().destroy();
		});
	}

	private static CouponActivityTabs store(String id, String header) {
		return open(CouponActivityTabs.class, storeIntent(id, header));
	}

	private static Intent storeIntent(String id, String header) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivityTabs.class);
		return intent.putExtra("ID", id).putExtra("TYPE", "stores").putExtra("HEADER", header);
	}

	private static Fragment tab(CouponActivityTabs page, int position) throws InterruptedException {
		// The tabs are fragments of the activity itself, and the pager is found in its window.
		return tab(page.getSupportFragmentManager(), page.getWindow().getDecorView(), position);
	}

	private static ListView list(CouponActivityTabs page, int position) throws InterruptedException {
		return (ListView) tab(page, position).getView().findViewById(R.id.list_fashion);
	}
}
