package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralvaro.model.ParsePojo;
import com.ralvaro.stubs.Backend;
import com.ralvaro.stubs.Start;
import com.ralvaro.utility.AppController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app against the backend stand-in, as its users do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		Start.waitFor(done);
	}

	static void idle() throws InterruptedException {
		Start.waitFor(() -> true);
	}

	/** Dashboard as Splash starts it, with two of the backend's categories, the second empty. */
	static Dashboard dashboard() {
		return launch(Dashboard.class, dashboardIntent()).get();
	}

	static Intent dashboardIntent() {
		ArrayList<ParsePojo> categories = new ArrayList<ParsePojo>();
		categories.add(new ParsePojo("463", "Party Goods", "26"));
		categories.add(new ParsePojo("470", "Toys", "0"));
		return new Intent().putParcelableArrayListExtra("CATLIST", categories);
	}

	static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	static <T extends FragmentActivity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen as the system makes it anew from its saved state, after a rotation. */
	static <T extends FragmentActivity> T rotated(ActivityController<T> screen) throws InterruptedException {
		screen.recreate();
		idle();
		return screen.get();
	}

	/** Holds every request back while the user acts, then lets them go and waits until all are done. */
	static void beforeTheReplies(Steps user) throws Exception {
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		queue.stop();
		user.run();
		queue.start();
		awaitRequestsDone();
	}

	/** Lets the main looper run until the request queue has no request left, answered or cancelled. */
	static void awaitRequestsDone() throws InterruptedException {
		Set<?> pending = ReflectionHelpers.getField(AppController.getInstance().getRequestQueue(), "mCurrentRequests");
		await(pending::isEmpty);
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Opens the screen while nothing answers on the backend's port. */
	static <T extends FragmentActivity> T openWithBackendDown(Class<T> screen, Intent intent) throws Exception {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			T opened = open(screen, intent);
			awaitRequestsDone();
			return opened;
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Taps the drawer row at this position, counting the rows of an open group. */
	static void tapDrawer(Dashboard dashboard, int row) throws InterruptedException {
		ExpandableListView drawer = dashboard.explist;
		drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
		idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(Dashboard dashboard) {
		return (T) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Waits for the list's rows, and returns how many there are. */
	static int rows(AbsListView list) throws InterruptedException {
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter().getCount();
	}

	static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a fling does. */
	static void scrollToEnd(AbsListView list) throws InterruptedException {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	static Intent started(ContextWrapper from) {
		return ((ShadowContextWrapper) Shadow.extract(from)).getNextStartedActivity();
	}

	/** The screen just started from here, checked to be this one. */
	static Intent opened(ContextWrapper from, Class<?> screen) {
		Intent intent = started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The page at this position of the screen's ViewPager, once the pager shows it. */
	static Fragment tab(FragmentManager pages, View screen, int position) throws InterruptedException {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(new String[] { "ALL", "COUPONS", "DEALS" }[position], pager.getAdapter().getPageTitle(position));
		pager.setCurrentItem(position);
		idle();
		return pages.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The options menu as the activity and its fragments build and prepare it. */
	static Menu menu(FragmentActivity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
