/*
 * Carries one coupon, store or category row as a set of string fields with getter/setter pairs,
 * several of them also public, for lists and screens to fill and read. It also implements
 * Parcelable, but the parcel form holds only mCatid and mCatName. Those two are set only by the
 * two-argument constructor or by reading a Parcel, so after a round trip through a Parcel every
 * other field is null, or 0 for appicon.
 */
package com.ralvaro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RowItem implements Parcelable {

	/**
	 * Public and also reachable through getAppicon/setAppicon, so both paths read and write the
	 * same value. The same holds for dispname, like, code, dislike, save, varify, defaultlike,
	 * exp_date, couptype and dispimage.
	 */
	public int appicon;
	private String storeid;
	private String id;
	private String categoryid;
	private String couponid;
	private String total;
	private String totalcode;
	private String totaldeal;
	private String storeurl;
	private String storename;
	private String couponname;
	private String categoryname;
	private String coupondesc;
	private String categorydesc;
	private String storedesc;
	/**
	 * couponimage and couponimageurl are separate fields: getCouponImage/setCouponImage use the
	 * first, and getCouponImageURL/setCouponImageURL use the second.
	 */
	private String couponimage;
	private String couponimageurl;
	private String storeimageurl;
	private String categoryimageurl;
	public String dispname;
	private String countryid;
	private String active;
	public String like;
	public String code;
	public String dislike;
	public String save;
	public String varify;
	public String defaultlike;
	public String exp_date;
	public String couptype;

	public String dispimage;

	public int getAppicon() {
		return appicon;
	}

	public void setAppicon(int appicon) {
		this.appicon = appicon;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getStoreID() {
		return storeid;
	}

	public void setStoreID(String storeid) {
		this.storeid = storeid;
	}

	public String getCouponID() {
		return couponid;
	}

	public void setCouponID(String couponid) {
		this.couponid = couponid;
	}

	public String getCategoryID() {
		return categoryid;
	}

	public void setCategoryID(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCouponImage() {
		return couponimage;
	}

	public void setCouponImage(String couponimage) {
		this.couponimage = couponimage;
	}

	/**
	 * Reads and writes storeimageurl; there is no separate store image field.
	 */
	public String getStoreImage() {
		return storeimageurl;
	}

	public void setStoreImage(String storeimageurl) {
		this.storeimageurl = storeimageurl;
	}

	public String getCategoryImage() {
		return categoryimageurl;
	}

	public void setCategoryImage(String categoryimageurl) {
		this.categoryimageurl = categoryimageurl;
	}

	public String getCouponDesc() {
		return coupondesc;
	}

	public void setCouponDesc(String coupondesc) {
		this.coupondesc = coupondesc;
	}

	public String getStoreDesc() {
		return storedesc;
	}

	public void setStoreDesc(String storedesc) {
		this.storedesc = storedesc;
	}

	public String getCategoryDesc() {
		return categorydesc;
	}

	public void setCategoryDesc(String categorydesc) {
		this.categorydesc = categorydesc;
	}

	public String getDispName() {
		return dispname;
	}

	public void setDispName(String dispname) {
		this.dispname = dispname;
	}

	public String getStoreURL() {
		return storeurl;
	}

	public void setStoreURL(String storeurl) {
		this.storeurl = storeurl;
	}

	public String getCountryID() {
		return countryid;
	}

	public void setCountryID(String countryid) {
		this.countryid = countryid;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalCode() {
		return totalcode;
	}

	public void setTotalCode(String totalcode) {
		this.totalcode = totalcode;
	}

	public String getTotalDeal() {
		return totaldeal;
	}

	public void setTotalDeal(String totaldeal) {
		this.totaldeal = totaldeal;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getDisLike() {
		return dislike;
	}

	public void setDisLike(String dislike) {
		this.dislike = dislike;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getVarify() {
		return varify;
	}

	public void setVarify(String varify) {
		this.varify = varify;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCouponImageURL() {
		return couponimageurl;
	}

	public void setCouponImageURL(String couponimageurl) {
		this.couponimageurl = couponimageurl;
	}

	public String getDefaultLike() {
		return defaultlike;
	}

	public void setDefaultLike(String defaultlike) {
		this.defaultlike = defaultlike;
	}

	public String getexp_Date() {
		return exp_date;
	}

	public void setexp_Date(String exp_date) {
		this.exp_date = exp_date;
	}

	public String getCoupType() {
		return couptype;
	}

	public void setCoupType(String couptype) {
		this.couptype = couptype;
	}

	public String getDispImg() {
		return dispimage;
	}

	public void setDispImg(String dispimage) {
		this.dispimage = dispimage;
	}

	/**
	 * Joins id and storeid on two lines: an id of "12" and a store id of "7" give "12\n7", and a
	 * null field prints as "null".
	 */
	@Override
	public String toString() {
		return id + "\n" + storeid;
	}

	/**
	 * Kept apart from id and categoryname: no getter exposes them, and they are the only state
	 * writeToParcel sends.
	 */
	String mCatid;
	String mCatName;

	/**
	 * Leaves every field null and appicon 0; callers fill the row through setters.
	 */
	public RowItem() {
		super();
	}

	/**
	 * Sets only the two parcel fields; id, categoryid, categoryname and the rest stay null.
	 */
	public RowItem(String id, String catname) {
		this.mCatid = id;
		this.mCatName = catname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes mCatid then mCatName. The Parcel constructor must read them in the same order, and
	 * any field added here needs a matching read there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(mCatid);
		dest.writeString(mCatName);
	}

	public static final Parcelable.Creator<RowItem> CREATOR = new Parcelable.Creator<RowItem>() {
		public RowItem createFromParcel(Parcel pc) {
			return new RowItem(pc);
		}

		public RowItem[] newArray(int size) {
			return new RowItem[size];
		}
	};

	/**
	 * Reads the two strings in the order writeToParcel wrote them; all other fields keep their
	 * defaults.
	 */
	public RowItem(Parcel parcel) {
		mCatid = parcel.readString();
		mCatName = parcel.readString();

	}
}
