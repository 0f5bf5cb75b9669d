/*
 * Checks Splash. With a network, it fetches the categories, finishes and starts Dashboard with
 * them, and the drawer then lists each category with its coupon count. With no network, it shows a
 * dialog and a toast, starts nothing, and finishes only through the dialog's neutral button.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ExpandableListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

	@Test
	public void splashFetchesTheCategoriesAndHandsThemToTheDashboard() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The category fetch does not block, so the test waits for Splash to finish before reading
		// what it started.
		await(splash::isFinishing);
		Dashboard dashboard = open(Dashboard.class, opened(splash, Dashboard.class));
		ExpandableListAdapter drawer = dashboard.explist.getExpandableListAdapter();
		assertEquals(10, drawer.getGroupCount());
		assertEquals("Categories", drawer.getGroup(2));
		// There are eight categories here, from the backend's full list, against the two that
		// dashboardIntent passes in other tests.
		assertEquals(8, drawer.getChildrenCount(2));
		assertEquals("Party Goods", drawer.getChild(2, 0));
		assertEquals("(26)", text(drawer.getChildView(2, 0, false, null, dashboard.explist), R.id.tv_count));
		assertEquals("(0)", text(drawer.getChildView(2, 7, true, null, dashboard.explist), R.id.tv_count));
		assertEquals("Home", dashboard.getActionBar().getTitle());
	}

	@Test
	public void withNoNetworkSplashOffersExitAndLoadsNothing() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network and the active one are removed, so Splash sees no connection.
		shadowOf(network).clearAllNetworks();
		shadowOf(network).setActiveNetworkInfo(null);

		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Connection..", shadowOf(dialog).getTitle());
		assertEquals("No Internet Connection!", toast());
		assertFalse(splash.isFinishing());
		assertNull(started(splash));

		// The neutral button is the dialog's exit.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(splash.isFinishing());
		assertNull(started(splash));
	}
}
