package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MergeMessage implements Parcelable {

	public String fd;
	public String fn;
	protected MergeMessage(Parcel in) {
		fn = in.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes only fn, so the Parcel constructor must read exactly this.
		parcel.writeString(fn);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
