/*
 * Bundles a titled list of work items with an id so it can travel in a Parcel. writeToParcel
 * writes the item count, then each item through its own writeToParcel, then title and id; CREATOR
 * reads them back in that same order.
 */
package com.valsalio.didi.model.work

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * 全部应用（添加应用）二级界面
 */
data class FWorkItemInfo(var workItemInfoList: ArrayList<WorkItemInfo> = arrayListOf(),var title:String? = null,var id: String?=null):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FWorkItemInfo> = object : Parcelable.Creator<FWorkItemInfo> {
            override fun createFromParcel(parcel: Parcel): FWorkItemInfo {
                val size = parcel.readInt()
                val list = ArrayList<WorkItemInfo>(size)
                // Runs exactly size times, so a count of 0 reads no items.
                for(i in 1..size){
                    list.add(WorkItemInfo.CREATOR.createFromParcel(parcel))
                }
                val title = parcel.readString()
                val id = parcel.readString()
                return FWorkItemInfo(list,title,id)
            }

            override fun newArray(size: Int): Array<FWorkItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count has to come before the items so createFromParcel knows how many to read.
        parcel.writeInt(workItemInfoList.size)
        for (item in workItemInfoList){
            item.writeToParcel(parcel,flags)
        }
        parcel.writeString(title)
        parcel.writeString(id)
    }

}
