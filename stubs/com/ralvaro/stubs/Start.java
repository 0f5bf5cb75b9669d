/*
 * The app's start on its host here: Robolectric stands in for the Android device. Run with
 * `mvn -q test -Dtest=Start`: it starts the backend stand-in, launches Splash (the manifest's
 * launcher), lets it go on to Dashboard's Home and prints what that screen shows.
 */
package com.ralvaro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaro.pennycompare.Dashboard;
import com.ralvaro.pennycompare.R;
import com.ralvaro.pennycompare.Splash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Backend.start();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(() -> splash.isFinishing());
		Dashboard home = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		ListView rows = (ListView) home.findViewById(R.id.list_home);
		waitFor(() -> rows.getAdapter() != null);

		System.out.println("\n== " + home.getActionBar().getTitle() + " ==\nDrawer:");
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.list_slidermenu);
		ExpandableListAdapter groups = drawer.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			System.out.println("  " + groups.getGroup(g));
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				System.out.println("      " + texts(groups.getChildView(g, c, false, null, drawer)));
			}
		}
		System.out.println("Latest:");
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
			System.out.println("  " + texts(rows.getAdapter().getView(i, null, rows)));
		}
	}

	/** The texts that a row shows, in layout order. */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "  ";
		}
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	/** Lets the main looper run, and real time pass for the network, at least once and until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		int wait = 0;
		do {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		} while (!done.getAsBoolean() && ++wait < 400);
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
