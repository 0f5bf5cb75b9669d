/*
 * Checks the Stores grid. It loads 20 stores at a time, asks for more at the end, and stops with a
 * toast after a short page. Search filters the loaded stores and shows the empty image when none
 * match. Quick taps and scrolls while replies are held neither break the list nor ask for a page
 * twice.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;

import org.junit.Test;

public class StoresTest extends AppTest {

	@Test
	public void storesPageInTwentiesUntilAShortPageEndsTheList() throws Exception {
		Dashboard dashboard = dashboard();
		tapDrawer(dashboard, 1);
		FragmentAllStores stores = shown(dashboard);
		GridView grid = stores.list_home;
		assertEquals(20, rows(grid));

		scrollToEnd(grid);
		// Offsets 0 and 20 in Backend's page() give pages of 20 and 6, for 26 stores.
		await(() -> grid.getAdapter().getCount() == 26);
		assertEquals("ZERO OUTLET", text(row(grid, 25), R.id.tv_storename));

		scrollToEnd(grid);
		// The 6-row page was short, so the next end scroll only shows this toast and the count
		// stays 26.
		assertEquals("List Ends..", toast());
		assertEquals(26, grid.getAdapter().getCount());

		SearchView search = search(dashboard);
		// The mixed-case query bA finds BALLOON BARN, so letter case is ignored.
		search.setQuery("bA", false);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("BALLOON BARN", text(row(grid, 0), R.id.tv_storename));
		// arn, although it lies inside BALLOON BARN, matches nothing and the empty image shows.
		search.setQuery("arn", false);
		assertEquals(1, stores.flipper.getDisplayedChild());
	}

	@Test
	public void quickHandsNeitherBreakNorSkipPagesAndAnEmptiedSearchShowsAll() throws Exception {
		Dashboard dashboard = dashboard();
		beforeTheReplies(() -> {
			tapDrawer(dashboard, 1);
			search(dashboard).setQuery("acme", true); // submitted before any store is in
		});
		FragmentAllStores stores = shown(dashboard);
		GridView grid = stores.list_home;
		// All 20 rows are expected, so the query submitted before any store arrived does not
		// filter the page that comes later.
		assertEquals(20, rows(grid));

		beforeTheReplies(() -> {
			scrollToEnd(grid);
			scrollToEnd(grid);
		});
		assertEquals(26, grid.getAdapter().getCount());
		// Two end scrolls while replies are held ask for only one page: 26 rows, and start_limit
		// stays at offset 20.
		assertEquals(20, stores.start_limit);
		idle();
		// The grid keeps its scroll position after the page is added.
		assertTrue(grid.getFirstVisiblePosition() > 0);

		SearchView search = search(dashboard);
		search.setQuery("zz", false);
		assertEquals(1, stores.flipper.getDisplayedChild());
		search.setQuery("", false);
		assertEquals(0, stores.flipper.getDisplayedChild());
		assertEquals(26, grid.getAdapter().getCount());
	}

	private static SearchView search(Dashboard dashboard) {
		return (SearchView) menu(dashboard).findItem(R.id.Search).getActionView();
	}

	@Test
	public void offersOpenTheStorePageUnlessThereAreNone() throws Exception {
		Dashboard dashboard = dashboard();
		tapDrawer(dashboard, 1);
		GridView grid = ((FragmentAllStores) shown(dashboard)).list_home;
		rows(grid);

		View acme = row(grid, 0);
		assertEquals("7 OFFERS", text(acme, R.id.btn_offers));
		acme.findViewById(R.id.btn_offers).performClick();
		Intent page = opened(dashboard, CouponActivityTabs.class);
		assertEquals("101", page.getStringExtra("ID"));
		assertEquals("stores", page.getStringExtra("TYPE"));
		assertEquals("Acme Party", page.getStringExtra("HEADER"));

		View empty = row(grid, 12);
		assertEquals("0 OFFERS", text(empty, R.id.btn_offers));
		empty.findViewById(R.id.btn_offers).performClick();
		assertEquals("No Offers!", toast());
		assertNull(started(dashboard));
	}
}
