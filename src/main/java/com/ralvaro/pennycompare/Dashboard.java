/*
 * Hosts the app's main screen. It has a navigation drawer with a ten-group expandable list, and a
 * frame container whose fragment is swapped to match the chosen entry. onCreate reads the category
 * list from the launching intent, builds the group labels and child lists in loadData, then binds
 * them to the inner adapter. Group clicks, and child clicks under the category group, all go to
 * displayViewExpandableListview, which picks a fragment, updates the checked row and title, and
 * closes the drawer. The flag it sets, together with the drawer's open state, decides in
 * onPrepareOptionsMenu whether Search shows, and flag and title survive recreation through the
 * saved state.
 */
package com.ralvaro.pennycompare;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvaro.model.ParsePojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the support FragmentActivity so getSupportFragmentManager can host support-library
 * fragments, while the title and menu go through the platform action bar.
 */
public class Dashboard extends FragmentActivity {

	public DrawerLayout mDrawerLayout;
	public ExpandableListView explist;
	/**
	 * Holds the activity title captured at creation and shows it while the drawer is open; nothing
	 * reassigns it afterwards.
	 */
	private CharSequence mDrawerTitle;
	/**
	 * Holds the title of the current section, written at creation and by setTitle, put back on
	 * drawer close and saved across recreation.
	 */
	public CharSequence mtitle;
	private ActionBarDrawerToggle mDrawerToggle;
	ArrayList<String> groupItem;
	List<String> listDataHeader;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	/**
	 * Sets the Search-visibility mode read by onPrepareOptionsMenu; displayViewExpandableListview
	 * sets 1 for Stores and 0 for every other section it handles.
	 */
	int flag;
	ProgressDialog progressDialog;

	public HashMap<String, List<String>> childItem;
	HashMap<String, List<String>> listDataChild;
	private ExpandableDrawerAdapter explist_adapt;

	/** Representations of the different states a group may be in. */
	private static final int[] EMPTY_STATE_SET = {};
	/**
	 * Index 0 is the collapsed state and index 1 the expanded one; getGroupView applies the chosen
	 * set to the indicator drawable so a state-aware drawable can change its look.
	 */
	private static final int[] GROUP_EXPANDED_STATE_SET = { android.R.attr.state_expanded };
	private static final int[][] GROUP_STATE_SETS = { EMPTY_STATE_SET, // 0
			GROUP_EXPANDED_STATE_SET // 1
	};

	/**
	 * Records the group that was expanded last, or -1 before any has been, so the expand listener
	 * knows which group to collapse.
	 */
	private int lastExpandPosition = -1;

	/**
	 * Holds the category records from the launching intent; index i here matches child i of the
	 * Categories group, which getChildView and displayViewExpandableListview both rely on.
	 */
	ArrayList<ParsePojo> categlist = new ArrayList<ParsePojo>();
	String cat_id;
	ArrayList<String> category_subitems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		// Must run before loadData, which iterates this list to build the Categories children, so
		// the CATLIST extra has to be present in the intent.
		categlist = getIntent().getParcelableArrayListExtra("CATLIST");
		loadData();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Both titles start as the activity title; mDrawerTitle keeps it for the open drawer while
		// mtitle follows the selected section.
		mtitle = mDrawerTitle = getTitle();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b00e63")));
		getActionBar().show();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle drives the home icon and swaps the title as the drawer opens or closes;
		// invalidateOptionsMenu makes onPrepareOptionsMenu run again so Search can hide while the
		// drawer is open.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawers, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mtitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		explist = (ExpandableListView) findViewById(R.id.list_slidermenu);

		// The adapter holds the same groupItem and childItem objects that loadData filled, so
		// loadData must have run before this line.
		explist_adapt = new ExpandableDrawerAdapter(this, groupItem, childItem);
		explist.setAdapter(explist_adapt);
		explist.setTextFilterEnabled(true);

		// Home is shown only on first creation; on recreation the fragment manager restores the
		// fragment that was showing, and its Search flag and title come back from the saved state.
		if (savedInstanceState == null)
			displayViewExpandableListview(0, 0);
		else {
			flag = savedInstanceState.getInt("flag");
			setTitle(savedInstanceState.getCharSequence("title"));
		}

		explist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the previously expanded group so at most one stays open; expanding
				// group 2 after group 5, for example, collapses 5 and records 2.
				if ((lastExpandPosition != -1) && (groupPosition != lastExpandPosition))
					explist.collapseGroup(lastExpandPosition);
				lastExpandPosition = groupPosition;
			}
		});

		explist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		explist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Group 2 is left out, so tapping Categories only expands it; returning false
				// below lets the list perform its default expand or collapse for every group.
				if (groupPosition == 0) {
					displayViewExpandableListview(groupPosition, 0);
				} else if (groupPosition == 1) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 3) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 4) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 5) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 6) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 7) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 8) {
					displayViewExpandableListview(groupPosition, 0);

				} else if (groupPosition == 9) {
					displayViewExpandableListview(groupPosition, 0);

				}

				return false;
			}
		});

		explist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The adapter's ids equal positions, so these are the raw group and child
				// positions; only Categories has children, so only category rows reach this point.
				int grup_pos = (int) explist_adapt.getGroupId(groupPosition);
				int child_pos = (int) explist_adapt.getChildId(groupPosition, childPosition);

				if (grup_pos == 2) {
					displayViewExpandableListview(grup_pos, child_pos);
				}

				return false;
			}
		});

	}

	/**
	 * Maps a group position, plus a child position for group 2, to a fragment and shows it.
	 * Positions 3 to 8 open CouponFragmentTabs with a fixed id and header for that section, and 2
	 * opens the tapped category. Any other position, or a category with no deals, leaves fragment
	 * null, so nothing is replaced and the drawer stays open.
	 */
	private void displayViewExpandableListview(int grup_pos, int child_pos) {
		Fragment fragment = null;

		if (grup_pos == 0) {
			flag = 0;
			fragment = new HomeFragment();
		} else if (grup_pos == 1) {
			flag = 1;
			fragment = new FragmentAllStores();
		} else if (grup_pos == 2) {
			flag = 0;

			// child_pos indexes categlist directly; for child 4, the id, name and total all come
			// from categlist.get(4).
			String cID = categlist.get(child_pos).getcatID().toString().trim();
			String cHeader = categlist.get(child_pos).getCatName().toString().trim();
			String cTotal = categlist.get(child_pos).getCatTotal().toString().trim();

			String cType = "categories";

			System.out.println("\nCatId>>" + cID + "\nCatName>>" + cHeader + "Type>>" + cType);
			System.out.println("Cat-total" + categlist.get(child_pos).getCatTotal().toString().trim());

			// The total is compared as trimmed text, so only the exact string "0" shows the toast;
			// fragment then stays null and the logging branch below runs.
			if (cTotal.equals("0")) {
				Toast.makeText(getApplicationContext(), "Sorry! No Coupons/Deals Here Now.", Toast.LENGTH_SHORT).show();
			} else {
				fragment = new CouponFragmentTabs(cID, cType, cHeader);
			}

		} else if (grup_pos == 3) {
			flag = 0;

			String cID = "463";
			String cType = "categories";
			String cHeader = "Party Goods";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 4) {
			flag = 0;

			String cID = "462";
			String cType = "categories";
			String cHeader = "Office Supplies";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 5) {
			flag = 0;

			String cID = "460";
			String cType = "categories";
			String cHeader = "Hotels";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 6) {
			flag = 0;

			String cID = "455";
			String cType = "categories";
			String cHeader = "Gift Cards";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 7) {
			flag = 0;

			String cID = "452";
			String cType = "categories";
			String cHeader = "Fan Gear";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 8) {
			flag = 0;

			String cID = "435";
			String cType = "categories";
			String cHeader = "Apparel";

			fragment = new CouponFragmentTabs(cID, cType, cHeader);
		} else if (grup_pos == 9) {
			flag = 0;
			fragment = new AboutusFragment();

		}

		if (fragment != null) {
			FragmentManager frag_mgr = getSupportFragmentManager();
			// replace removes whatever fragment the container holds, so sections never stack;
			// nothing is added to the back stack, so Back leaves the activity rather than
			// returning to the previous section.
			frag_mgr.beginTransaction().replace(R.id.frame_container, fragment).commit();

			// Both branches check the group row and set the title to the group label, so a
			// category child titles the screen "Categories" rather than its own name.
			if (child_pos == 0) {
				explist.setItemChecked(grup_pos, true);
				explist.setSelection(grup_pos);
				setTitle(groupItem.get(grup_pos));
			} else {
				explist.setItemChecked(grup_pos, true);
				explist.setSelection(grup_pos);
				setTitle(groupItem.get(grup_pos));
			}
			// Closing the drawer fires onDrawerClosed, which puts mtitle, just set above, back on
			// the action bar.
			mDrawerLayout.closeDrawer(explist);
		} else {
			Log.d("Error: ", "Error creating fragment@ Dashboard");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when savedInstanceState is non-null, because Home is not re-shown
		// in that case.
		outState.putInt("flag", flag);
		outState.putCharSequence("title", mtitle);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so every title change is recorded in mtitle, which the drawer callbacks and
		// onSaveInstanceState read.
		mtitle = title;

		getActionBar().setTitle(mtitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Flags 1 and 2 show Search only while the drawer is closed, while 0, 3 and 4 hide it; any
		// other value leaves the inflated default.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(explist);

		if (flag == 0) {
			menu.findItem(R.id.Search).setVisible(false);
		} else if (flag == 1) {
			menu.findItem(R.id.Search).setVisible(drawerOpen ? false : true);
		} else if (flag == 2) {
			menu.findItem(R.id.Search).setVisible(drawerOpen ? false : true);
		} else if (flag == 3) {
			menu.findItem(R.id.Search).setVisible(false);
		} else if (flag == 4) {
			menu.findItem(R.id.Search).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Letting the toggle see the item first makes the home icon open and close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// onPostCreate runs after state restoration, so the drawer indicator is synced with
		// whether the restored drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change so the toggle can reload resources that depend on configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Places the group indicator near the right edge, from the screen width minus a converted
	 * offset to the width minus a converted 10; with width 1080 and density 2.0, the newer branch
	 * gives 680 to 1060. Below API 18 it uses absolute bounds, otherwise relative ones.
	 */
	private void setGroupIndicatorToRight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			explist.setIndicatorBounds(width - getDipsFromPixel(200), width - getDipsFromPixel(10));
		else {
			explist.setIndicatorBoundsRelative(width - getDipsFromPixel(300), width - getDipsFromPixel(10));
		}

	}

	/**
	 * Groups are the labels in _groupItem; each group's children are the list stored under its label
	 * in _childItem.
	 */
	public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {
		public List<String> tempchild;
		public final Context _context;
		public List<String> _groupItem;
		public HashMap<String, List<String>> _childItem;

		public ExpandableDrawerAdapter(Context context, List<String> groupItem, HashMap<String, List<String>> childItem) {
			_context = context;
			_groupItem = groupItem;
			_childItem = childItem;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Looks up the group's label, then the child list stored under that label; loadData
			// puts a list under every label, so the second lookup finds one for each group.
			return _childItem.get(_groupItem.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Returns the position itself as the id; onChildClick reads these ids back as
			// positions.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates a new row only when no recycled view is offered; a recycled row is
				// reused and its texts are rewritten below.
				convertView = infalInflater.inflate(R.layout.drawer_list_child, null);

			}

			TextView childLabel = (TextView) convertView.findViewById(R.id.lblListItem);

			childLabel.setText(childText);
			TextView counts = (TextView) convertView.findViewById(R.id.tv_count);
			// Takes the count from categlist at the same child index, which lines up because the
			// Categories children are built from categlist in order; a total of 5 shows as "(5)".
			counts.setText("(" + categlist.get(childPosition).getCatTotal().toString().trim() + ")");

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return _childItem.get(_groupItem.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return _groupItem.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return _groupItem.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.drawer_list_group, null);
			}

			View ind = convertView.findViewById(R.id.explist_indicator);
			if (ind != null) {
				ImageView indicator = (ImageView) ind;

				// Groups without children hide the indicator with INVISIBLE, which keeps its
				// space, so labels stay aligned.
				if (getChildrenCount(groupPosition) == 0) {
					indicator.setVisibility(View.INVISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);

					// Chooses GROUP_STATE_SETS[1] for an expanded group and GROUP_STATE_SETS[0]
					// otherwise.
					int stateSetIndex = (isExpanded ? 1 : 0);

					Drawable drawable = indicator.getDrawable();
					drawable.setState(GROUP_STATE_SETS[stateSetIndex]);

				}
			}

			if (groupPosition == 0) {

				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 1) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 2) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 3) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 4) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 5) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else if (groupPosition == 6) {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			} else {
				ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
				image2.setImageResource(R.drawable.appicon);

			}

			TextView headerLabel = (TextView) convertView.findViewById(R.id.text1);
			headerLabel.setText(headerTitle);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {

			// Tells the list that ids from getGroupId and getChildId identify the same items
			// across data changes.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel; at density 2.0, 10 gives 20 and 200 gives 400.
	 */
	public int getDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	/**
	 * Rebuilds the ten group labels and their child lists. The label order fixes the positions
	 * that displayViewExpandableListview and the click listeners test. The labels are also
	 * childItem's keys, so they must stay unique, or one group's list would replace another's.
	 */
	public void loadData() {
		groupItem = new ArrayList<String>();
		childItem = new HashMap<String, List<String>>();

		groupItem.add("Home");
		groupItem.add("Stores");
		groupItem.add("Categories");
		groupItem.add("Party Goods");
		groupItem.add("Office Supplies");
		groupItem.add("Hotels");
		groupItem.add("Gift Cards");
		groupItem.add("Fan Gear");
		groupItem.add("Apparel");
		groupItem.add("About Us");

		ArrayList<String> home = new ArrayList<String>();

		ArrayList<String> stores = new ArrayList<String>();

		// Only Categories gets children, one per categlist entry in the same order; every other
		// group maps to an empty list, which getGroupView shows without an indicator.
		ArrayList<String> categories = new ArrayList<String>();
		for (int i = 0; i < categlist.size(); i++) {
			String mycatname = categlist.get(i).getCatName().toString().trim();
			categories.add(mycatname);
		}

		ArrayList<String> pagood = new ArrayList<String>();

		ArrayList<String> offsupp = new ArrayList<String>();

		ArrayList<String> hotels = new ArrayList<String>();

		ArrayList<String> giftcard = new ArrayList<String>();

		ArrayList<String> fangear = new ArrayList<String>();

		ArrayList<String> apparel = new ArrayList<String>();

		ArrayList<String> aboutus = new ArrayList<String>();

		childItem.put(groupItem.get(0), home);
		childItem.put(groupItem.get(1), stores);
		childItem.put(groupItem.get(2), categories);
		childItem.put(groupItem.get(3), pagood);
		childItem.put(groupItem.get(4), offsupp);
		childItem.put(groupItem.get(5), hotels);
		childItem.put(groupItem.get(6), giftcard);
		childItem.put(groupItem.get(7), fangear);
		childItem.put(groupItem.get(8), apparel);
		childItem.put(groupItem.get(9), aboutus);

	}

}
