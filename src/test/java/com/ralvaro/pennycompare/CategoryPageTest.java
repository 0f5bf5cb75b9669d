/*
 * Checks a category page opened from the drawer: a banner with the category's name and image sits
 * over ALL, COUPONS and DEALS tabs, each loading 20 coupons at a time and asking for more at the
 * end. The second test rotates the screen, checks that the category and tabs come back, then
 * leaves pages before their replies arrive.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ralvaro.model.RowItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class CategoryPageTest extends AppTest {

	@Test
	public void bannerOverAllCouponsAndDealsTabsThatPageInTwenties() throws Exception {
		Dashboard dashboard = dashboard();
		tapDrawer(dashboard, 3); // Party Goods: 26 coupons, every third one a deal
		CouponFragmentTabs page = shown(dashboard);
		await(() -> page.bannertext.getText().length() > 0);
		assertEquals("Party Goods", page.bannertext.getText());
		// The image URL is read by reflection from the view's mUrl field.
		assertEquals("http://coupons.example/img/cat-463.png", ReflectionHelpers.getField(page.bannerimg, "mUrl"));

		ListView all = ((TabAllCoupons) tab(page, 0)).list_home;
		assertEquals(20, rows(all));
		assertEquals("-", text(row(all, 1), R.id.tv_title)); // coupon 2 has a null title
		scrollToEnd(all);
		await(() -> all.getAdapter().getCount() == 26);

		// Of the first 20 coupons, numbers 3, 6 and so on up to 18 are deals, so COUPONS expects
		// 20 - 6 = 14 rows and DEALS 6. The next page holds coupons 21 to 26, with deals 21 and
		// 24, which gives 18 and 8.
		ListView coupons = ((TabCoupons) tab(page, 1)).list_home;
		assertEquals(14, rows(coupons));
		scrollToEnd(coupons);
		await(() -> coupons.getAdapter().getCount() == 18);
		assertAllOfType("coupon", coupons);

		TabDeals dealsTab = (TabDeals) tab(page, 2);
		ListView deals = dealsTab.list_home;
		assertEquals(6, rows(deals));
		scrollToEnd(deals);
		await(() -> deals.getAdapter().getCount() == 8);
		assertAllOfType("deal", deals);

		scrollToEnd(deals); // a short page was the last: nothing more is asked for
		// start_limit still holds 20, the offset of the second request.
		assertEquals(20, dealsTab.start_limit);
	}

	@Test
	public void aTurnedPageComesBackWithItsTabsAndALeftOneIgnoresLateReplies() throws Exception {
		ActivityController<Dashboard> screen = launch(Dashboard.class, dashboardIntent());
		tapDrawer(screen.get(), 3); // Party Goods
		// DEALS is selected before the rotation, so the restored page is checked starting from
		// that tab.
		tab((CouponFragmentTabs) shown(screen.get()), 2);
		Dashboard dashboard = rotated(screen);
		CouponFragmentTabs page = shown(dashboard);
		assertEquals("463", page.catid);
		assertEquals("Party Goods", dashboard.getActionBar().getTitle());
		assertEquals(6, rows(((TabDeals) tab(page, 2)).list_home));
		assertEquals(14, rows(((TabCoupons) tab(page, 1)).list_home));
		assertEquals(20, rows(((TabAllCoupons) tab(page, 0)).list_home));

		// Requests are held while the user opens another category, picks its DEALS tab and goes
		// Home. Their replies come in after those pages are gone and must leave Home shown.
		beforeTheReplies(() -> {
			tapDrawer(dashboard, 4); // Office Supplies, left on its DEALS tab for Home
			tab((CouponFragmentTabs) shown(dashboard), 2);
			tapDrawer(dashboard, 0);
		});
		assertTrue(shown(dashboard) instanceof HomeFragment);
	}

	private static Fragment tab(CouponFragmentTabs page, int position) throws InterruptedException {
		return tab(page.getChildFragmentManager(), page.getView(), position);
	}

	private static void assertAllOfType(String type, ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(type, ((RowItem) list.getAdapter().getItem(i)).getCoupType());
		}
	}
}
