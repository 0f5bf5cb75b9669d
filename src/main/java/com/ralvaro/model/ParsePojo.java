/*
 * Holds a category record of three strings (id, name, total) and passes it between Android
 * components as a Parcelable. The record is written as one three-element string array and read
 * back by position, so writeToParcel and the Parcel constructor must use the same order: id, name,
 * total.
 */
package com.ralvaro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParsePojo implements Parcelable {

	private String catID, catName, total;

	public ParsePojo() {

	}

	public ParsePojo(String id, String name, String categorytotal) {
		super();
		this.catID = id;
		this.catName = name;
		this.total = categorytotal;
	}

	public String getcatID() {
		return catID;
	}

	public void setcatID(String catID) {
		this.catID = catID;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatTotal() {
		return total;
	}

	public void setCatTotal(String total) {
		this.total = total;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public ParsePojo createFromParcel(Parcel in) {
			return new ParsePojo(in);
		}

		@Override
		public ParsePojo[] newArray(int size) {
			return new ParsePojo[size];
		}
	};

	/**
	 * Rebuilds an object from a Parcel written by writeToParcel. readStringArray expects an array
	 * of the length that was written, which here is 3.
	 */
	public ParsePojo(Parcel parcel) {
		String[] temp = new String[3];
		parcel.readStringArray(temp);
		catID = temp[0];
		catName = temp[1];
		total = temp[2];
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeStringArray(new String[] {catID, catName,total});
	}
}
