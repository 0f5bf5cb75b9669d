/*
 * Checks the drawer. While no group is open, rows 0 to 9 are Home, Stores, Categories, six fixed
 * categories and About Us, and every row but Categories opens a screen and sets the title.
 * tapDrawer counts the rows of an open group, so once Categories is open, its two children from
 * dashboardIntent take rows 3 and 4 and the later groups move down by two.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class DrawerTest extends AppTest {

	@Test
	public void eachGroupOpensItsScreenAndTitle() throws Exception {
		Dashboard dashboard = dashboard();
		assertTrue(shown(dashboard) instanceof HomeFragment);

		tapDrawer(dashboard, 1);
		assertTrue(shown(dashboard) instanceof FragmentAllStores);
		assertEquals("Stores", dashboard.getActionBar().getTitle());

		// These are the category ids of groups 3 to 8. Each page's header is its drawer label and
		// also the action bar title.
		String[] fixed = { "463", "462", "460", "455", "452", "435" };
		for (int group = 3; group <= 8; group++) {
			tapDrawer(dashboard, group);
			CouponFragmentTabs page = shown(dashboard);
			assertEquals(fixed[group - 3], page.catid);
			assertEquals(dashboard.groupItem.get(group), page.header);
			assertEquals(page.header, dashboard.getActionBar().getTitle());
		}

		tapDrawer(dashboard, 9);
		AboutusFragment about = shown(dashboard);
		assertEquals("About Us", dashboard.getActionBar().getTitle());
		assertEquals(dashboard.getString(R.string.about_us), ((TextView) about.getView()).getText());
	}

	@Test
	public void categoriesOpenTheirPageOneGroupAtATimeAndAnEmptyOneOnlySaysSo() throws Exception {
		Dashboard dashboard = dashboard();
		tapDrawer(dashboard, 2);
		assertTrue(dashboard.explist.isGroupExpanded(2));

		tapDrawer(dashboard, 4); // Toys, total "0"
		assertEquals("Sorry! No Coupons/Deals Here Now.", toast());
		assertTrue(shown(dashboard) instanceof HomeFragment);

		tapDrawer(dashboard, 3); // Party Goods
		CouponFragmentTabs page = shown(dashboard);
		assertEquals("463", page.catid);
		// A category opened from inside Categories keeps the title Categories, not its own name.
		assertEquals("Categories", dashboard.getActionBar().getTitle());

		// Row 5 is now the fixed Party Goods group. Tapping it collapses Categories, so only one
		// group is open at a time.
		tapDrawer(dashboard, 5); // Party Goods group
		assertFalse(dashboard.explist.isGroupExpanded(2));
	}

	@Test
	public void searchShowsOnlyOnStores() throws Exception {
		Dashboard dashboard = dashboard();
		// menu builds the options menu anew on each call, so it reflects the fragment shown at
		// that moment.
		Menu menu = menu(dashboard);
		assertFalse(menu.findItem(R.id.Search).isVisible());

		tapDrawer(dashboard, 1);
		menu = menu(dashboard);
		assertTrue(menu.findItem(R.id.Search).isVisible());

		tapDrawer(dashboard, 0);
		// assertSame asks for exactly HomeFragment, not a subclass.
		assertSame(HomeFragment.class, shown(dashboard).getClass());
		menu = menu(dashboard);
		assertFalse(menu.findItem(R.id.Search).isVisible());
	}

	@Test
	public void aTurnedScreenKeepsItsTitleAndSearch() throws Exception {
		ActivityController<Dashboard> screen = launch(Dashboard.class, dashboardIntent());
		tapDrawer(screen.get(), 1);
		Dashboard dashboard = rotated(screen);
		assertTrue(shown(dashboard) instanceof FragmentAllStores);
		assertEquals("Stores", dashboard.getActionBar().getTitle());
		assertTrue(menu(dashboard).findItem(R.id.Search).isVisible());
	}
}
