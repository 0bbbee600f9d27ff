/*
 * Carries a workbench tile between screens as a Kotlin data class with a hand-written Parcelable.
 * Only src, name and baseId are in the primary constructor, so equals, hashCode, toString and copy
 * look at those three alone. Two tiles with the same icon, name and baseId therefore compare equal
 * even when their ids differ, and copy resets every body property to its default. writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.valsalio.didi.model.work

import android.os.Parcel
import android.os.Parcelable

/**
 * 工作台应用: one app tile of the workbench. src is a local icon resource, baseId the built-in app
 * kind (100 = 添加), and imgs/urls/appUrl the server app's icon and links; the remaining flags are
 * the tile's edit state.
 */
data class WorkItemInfo(var src: Int = 0, var name: String? = null, var baseId: Int = 0) : Parcelable {
    var id: String? = null
    var sid: String? = null
    var title: String? = null
    var parentId: String? = null
    var parentName: String? = null
    var parentIndex: Int = 0
    var imgs: String? = null
    var urls: String? = null
    var appUrl: String? = null
    var authMode: Int = 0
    var token: String? = null
    var isBase64: Boolean = false
    var isAdd: Boolean = false
    var isSelected: Boolean = false
    var showAdd: Boolean = false
    var isShowAdd: Boolean
        get() = showAdd
        @JvmName("setIsShowAdd") set(value) {
            showAdd = value
        }
    var showDelete: Boolean = false
    var isShowDelete: Boolean
        get() = showDelete
        @JvmName("setIsShowDelete") set(value) {
            showDelete = value
        }
    /** 所属分类 (工作台的应用分类) */
    var typeId: String? = null
    var typeTitle: String? = null
    /** 未读数 (OA待办、邮件) */
    var unReadCount: Int = 0
    /** 仅电脑端可用的应用的网址 */
    var webUrl: String? = null
    /**
     * True by default, unlike the other flags, so a tile built in code is editable until set
     * otherwise.
     */
    var isCanEdit: Boolean = true
    /** H5应用是否显示标题栏: 1显示, 0隐藏 */
    var topbar: Int = 1
    /** 编辑我的应用时: 是否可编辑 (1), 所属应用id, 用户, 顺序 (从1起) */
    var edits: Int = 0
    var applyId: String? = null
    var userId: String? = null
    var sort: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    // Written and read back in the same order by CREATOR.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(src)
        parcel.writeString(name)
        parcel.writeInt(baseId)
        parcel.writeString(id)
        parcel.writeString(sid)
        parcel.writeString(title)
        parcel.writeString(parentId)
        parcel.writeString(parentName)
        parcel.writeInt(parentIndex)
        parcel.writeString(imgs)
        parcel.writeString(urls)
        parcel.writeString(appUrl)
        parcel.writeInt(authMode)
        parcel.writeString(token)
        // Booleans are written as int 1 or 0 and read back as true only for 1.
        parcel.writeInt(if (isBase64) 1 else 0)
        parcel.writeInt(if (isAdd) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        // isShowAdd and showAdd are the same flag, so it is written twice. CREATOR reads both
        // slots, and the second read overwrites the first with the same value. Dropping either
        // line on only one side shifts every later field.
        parcel.writeInt(if (isShowAdd) 1 else 0)
        parcel.writeInt(if (showAdd) 1 else 0)
        parcel.writeInt(if (showDelete) 1 else 0)
        parcel.writeString(typeId)
        parcel.writeString(typeTitle)
        parcel.writeInt(unReadCount)
        parcel.writeString(webUrl)
        parcel.writeInt(if (isCanEdit) 1 else 0)
        parcel.writeInt(topbar)
        parcel.writeInt(edits)
        parcel.writeString(applyId)
        parcel.writeString(userId)
        parcel.writeInt(sort)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkItemInfo> = object : Parcelable.Creator<WorkItemInfo> {
            override fun createFromParcel(parcel: Parcel): WorkItemInfo {
                // Kotlin evaluates arguments left to right, so these three reads take src, name
                // and baseId in the order writeToParcel put them.
                val info = WorkItemInfo(parcel.readInt(), parcel.readString(), parcel.readInt())
                info.id = parcel.readString()
                info.sid = parcel.readString()
                info.title = parcel.readString()
                info.parentId = parcel.readString()
                info.parentName = parcel.readString()
                info.parentIndex = parcel.readInt()
                info.imgs = parcel.readString()
                info.urls = parcel.readString()
                info.appUrl = parcel.readString()
                info.authMode = parcel.readInt()
                info.token = parcel.readString()
                info.isBase64 = parcel.readInt() == 1
                info.isAdd = parcel.readInt() == 1
                info.isSelected = parcel.readInt() == 1
                info.isShowAdd = parcel.readInt() == 1
                info.showAdd = parcel.readInt() == 1
                info.showDelete = parcel.readInt() == 1
                info.typeId = parcel.readString()
                info.typeTitle = parcel.readString()
                info.unReadCount = parcel.readInt()
                info.webUrl = parcel.readString()
                info.isCanEdit = parcel.readInt() == 1
                info.topbar = parcel.readInt()
                info.edits = parcel.readInt()
                info.applyId = parcel.readString()
                info.userId = parcel.readString()
                info.sort = parcel.readInt()
                return info
            }

            // Returns an array of nulls of the given size, as the Parcelable contract expects, so
            // size 3 gives [null, null, null].
            override fun newArray(size: Int): Array<WorkItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
