/*
 * Carries two strings, fn and fd, across Android Parcel boundaries. CREATOR rebuilds an instance
 * through the protected Parcel constructor.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MergeMessage implements Parcelable {

	public String fd;
	public String fn;
	protected MergeMessage(Parcel in) {
		fn = in.readString();
		fd = in.readString();
	}

	public static final Creator<MergeMessage> CREATOR = new Creator<MergeMessage>() {
		@Override
		public MergeMessage createFromParcel(Parcel in) {
			return new MergeMessage(in);
		}

		@Override
		public MergeMessage[] newArray(int size) {
			return new MergeMessage[size];
		}
	};

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes fn then fd, so the Parcel constructor must read exactly this.
		parcel.writeString(fn);
		parcel.writeString(fd);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are flattened into the parcel.
		return 0;
	}
}
