/*
 * Checks Home. A first row sits above the latest coupons, featured store tiles open a store page,
 * coupon rows open their details, and deal rows open the link in StoresURL. Screens left before
 * their replies arrive must ignore those replies.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void tilesOpenTheirStoreAndRowsOpenTheirCouponOrDeal() throws Exception {
		Dashboard dashboard = dashboard();
		HomeFragment home = shown(dashboard);
		ListView list = home.list_home;
		// Backend's home reply caps the latest coupons at 20, its PAGE, and one more row comes
		// before them. Flipper child 1 is the empty image, so 0 means the list is shown.
		assertEquals(1 + 20, rows(list));
		assertEquals(0, home.flipper.getDisplayedChild());

		home.fstore9.performClick();
		Intent store = opened(dashboard, CouponActivityTabs.class);
		assertEquals("109", store.getStringExtra("ID"));
		assertEquals("stores", store.getStringExtra("TYPE"));
		assertEquals("Popular Store", store.getStringExtra("HEADER"));

		View coupon = row(list, 1);
		assertEquals("10% off at Lumen Tech", text(coupon, R.id.tv_title));
		assertEquals("GET THE COUPON", text(coupon, R.id.btn_getdeal));
		coupon.findViewById(R.id.btn_getdeal).performClick();
		Intent details = opened(dashboard, CouponDetails.class);
		assertEquals("SAVE43", details.getStringExtra("CODE"));
		assertEquals("http://shop.example/go/coupon-43", details.getStringExtra("STOREURL"));

		View deal = row(list, 2);
		assertEquals("GET THE DEAL", text(deal, R.id.btn_getdeal));
		deal.findViewById(R.id.btn_getdeal).performClick();
		assertEquals("http://shop.example/go/coupon-42", opened(dashboard, StoresURL.class).getStringExtra("URL"));
	}

	@Test
	public void screensLeftBeforeTheirRepliesIgnoreThem() throws Exception {
		Dashboard dashboard = dashboard();
		rows(((HomeFragment) shown(dashboard)).list_home);
		// Each screen opened here is left before any reply arrives. Once the replies are released,
		// they must leave About Us shown.
		beforeTheReplies(() -> {
			tapDrawer(dashboard, 0); // a new Home, left at once
			tapDrawer(dashboard, 1); // Stores, left at once
			tapDrawer(dashboard, 9);
		});
		assertTrue(shown(dashboard) instanceof AboutusFragment);
	}
}
