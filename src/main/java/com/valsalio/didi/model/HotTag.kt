/*
 * Carries a selectable tag through Android Parcels: writeToParcel writes id, then labelContent,
 * then isSelected as one byte, and the Parcel constructor reads them back in that same order.
 */
package com.valsalio.didi.model

import android.os.Parcel
import android.os.Parcelable

data class HotTag(var id: String? = "", var labelContent: String? = "",  var isSelected: Boolean = false) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(), parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(labelContent)
        // Stores the flag as 1 or 0, and the constructor treats any nonzero byte as true.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotTag> {
        override fun createFromParcel(parcel: Parcel): HotTag {
            return HotTag(parcel)
        }

        override fun newArray(size: Int): Array<HotTag?> {
            return arrayOfNulls(size)
        }
    }
}
