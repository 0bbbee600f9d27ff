/*
 * Callback that receives an error flag and, when the flag is false, turns the NewOAItemInfo groups
 * into FWorkItemInfo entries. It stamps each app with its group and an unread count, then lets the
 * fragment adjust the list for recently used and own apps before posting it to the fragment's
 * appListData.
 */
package com.valsalio.didi.main.workbench

import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.NewOAItemInfo
import kotlin.jvm.functions.Function1

internal class WorkBenchFragmentCommonListCallback(
    private val data: ArrayList<NewOAItemInfo>?,
    private val fragment: WorkBenchFragment
) : Function1<Boolean, Unit> {
    override fun invoke(error: Boolean) {
        if (error) return
        // 重新排列数据源 总共分两类 recentlyUse(最近使用） 和 MineApp(我的应用）
        val list = ArrayList<FWorkItemInfo>()
        // 从网络拿到数据
        data?.forEach {
            val temp = FWorkItemInfo()
            temp.title = it.typeTitle
            temp.id = it.typeId
            it.apps?.forEach { workItemInfo ->
                workItemInfo.typeTitle = temp.title
                workItemInfo.typeId = temp.id
                if (workItemInfo.baseId == 1003) {
                    // Only baseId 1003 and 1002 take counts from the fragment; other apps keep
                    // whatever unReadCount they arrived with.
                    workItemInfo.unReadCount = fragment.mUnReadOAMsgCount
                } else if (workItemInfo.baseId == 1002) {
                    workItemInfo.unReadCount = fragment.mUnReadEmailMsgCount
                }
            }
            // A type without an apps list gets an empty one.
            temp.workItemInfoList = it.apps ?: arrayListOf()
            list.add(temp)
        }
        // 如果存在我的应用使用本地的数据处理
        // 如果存在最近使用 使用本地数据处理
        fragment.checkRecentlyUseApp(list)
        fragment.checkLocalMineApp(list)
        // The two check calls above see and adjust the list before it is posted, and postValue
        // lets this run off the main thread.
        fragment.appListData.postValue(list)
    }
}
