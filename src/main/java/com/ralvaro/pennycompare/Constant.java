/*
 * Base addresses of the coupon web service and of the app's Google Play page, used by activities
 * in this package. The addresses ending in "?" expect callers to append query parameters, as
 * CouponActivityTabs does with "catid=" followed by an id.
 */
package com.ralvaro.pennycompare;

public class Constant {

	static final String HOME = "http://coupons.example/api/app-home.php";
	static final String CATEGORYLIST = "http://coupons.example/api/app-cat-list.php";
	static final String SHARE = "https://play.google.com/store/apps/details?id=com.ralvaro.pennycompare&hl=en";
	// STORES/COUPONS
	static final String STORESLIST = "http://coupons.example/api/app-store-list.php?";
	static final String STORESBYCATEGORY = "http://coupons.example/api/app-store-list.php?";
	// COUPONS/DEALS
	static final String COUPONSBYCATEGORY = "http://coupons.example/api/app-cat-list.php?";
	 static final String COUPONSBYSTOREID =
	 "http://coupons.example/api/app-compony-wise-coupon.php?";
}
