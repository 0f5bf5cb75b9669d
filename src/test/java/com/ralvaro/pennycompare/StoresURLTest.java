/*
 * Checks that StoresURL loads its URL extra into the web view with the surrounding spaces trimmed,
 * and that up closes it.
 */
package com.ralvaro.pennycompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class StoresURLTest extends AppTest {

	@Test
	public void loadsTheLinkAndUpCloses() {
		StoresURL page = open(StoresURL.class, new Intent().putExtra("URL", " http://shop.example/go/coupon-9 "));
		assertEquals("http://shop.example/go/coupon-9", shadowOf(page.wv).getLastLoadedUrl());

		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());
	}
}
