/*
 * Builds the About Us page in code: one TextView holding the about_us string is the fragment's
 * whole view.
 */
package com.ralvaro.pennycompare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * About Us screen, opened from the drawer's last group.
 */
public class AboutusFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView about = new TextView(getActivity());
		// setPadding takes pixels, so this padding does not scale with screen density.
		about.setPadding(32, 32, 32, 32);
		about.setText(R.string.about_us);
		return about;
	}
}
