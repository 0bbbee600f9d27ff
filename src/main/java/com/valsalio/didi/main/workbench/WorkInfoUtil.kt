/*
 * Converts workbench app data between shapes. Raw OA groups from the network or the cache become
 * one WorkItemInfo list per group, and parseAppList wraps those lists as titled FWorkItemInfo
 * entries while dropping apps the user already has. Test helpers build item lists, and
 * getBase64Image turns bare base64 text into a data URI. All members live in the companion object,
 * so callers use them without an instance.
 */
package com.valsalio.didi.main.workbench

import com.valsalio.didi.R
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.OAItemInfo
import com.valsalio.didi.model.work.OAParentInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.StringUtil

class WorkInfoUtil {
    companion object {
        /**
         * 测试用 工作台数据 目前始终返回空列表
         * @param random Int
         * @return ArrayList<WorkItemInfo>
         */
        fun testData(random: Int, hasMore: Boolean): ArrayList<WorkItemInfo> {
            var random1 = random
            // Zero is raised to one; negative values are kept and give an empty range.
            if (random == 0) {
                random1 = 1
            }
            val workItemInfo =
                ArrayList<WorkItemInfo>().apply {
                    val config1 = arrayListOf(
                        "考勤",
                        "财富",
                        "工资条",
                        "碎学堂"
                    )
                    val config2 =
                        arrayListOf(
                            1006,
                            1007,
                            1005,
                            1004
                        )
                    for (i in 1..random1) {
                        config1.forEachIndexed { index, s ->
                        }
                    }
            }
            return workItemInfo
        }

        /**
         * 测试用 工作台数据 并设置所属位置及添加/删除的显示状态
         * @param random Int
         * @return ArrayList<WorkItemInfo>
         */
        fun testData2(random: Int, showAdd: Boolean, showDelete: Boolean, parentIndex: Int): ArrayList<WorkItemInfo> {
            val workItemInfo =
                testData(random, false).apply {
                    forEach {
                        it.parentIndex = parentIndex
                        it.showAdd = showAdd
                        it.showDelete = showDelete
                    }
            }
            return workItemInfo
        }

        /**
         * 处理应用列表的数据 把属于我的应用拿出来
         * @param appList ArrayList<ArrayList<WorkItemInfo>>
         * @return ArrayList<FWorkItemInfo>
         */
        fun parseAppList(appList: ArrayList<ArrayList<WorkItemInfo>>, myAppList: java.util.ArrayList<WorkItemInfo>): ArrayList<FWorkItemInfo> {
            val appListData = ArrayList<FWorkItemInfo>()
            // 处理应用 还拿出属于我的应用
            appList.forEach {
                // Empty groups are skipped here, but this size check comes before filtering, so a
                // group whose apps are all in myAppList stays in the result with an empty list.
                // For example, groups [A,B] and [C] with myAppList [C] give two entries, the
                // second one empty.
                if (it.size > 0) {
                    val dataSource = FWorkItemInfo()
                    // The title comes from the first item's parentName, which
                    // parseOAInfoToWorkItem sets to the group's typeName on every item.
                    dataSource.title = StringUtil.parseString(it[0].parentName)
                    dataSource.workItemInfoList = it
                    appListData.add(dataSource)
                }
            }

            if (myAppList.isNotEmpty()) {
                // Matching is by name with ==, so every item in any group that shares a name with
                // an own app is removed, duplicates included.
                myAppList.forEach { workItemInfo ->
                    appListData.forEach { fWorkItemInfo ->
                        val iterator = fWorkItemInfo.workItemInfoList.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (workItemInfo.name == item.name) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
            return appListData
        }

        /**
         * Produces one inner list per entry in datas, in the same order, even when workflowList is
         * null, so group positions follow the server's type order; a null datas gives an empty
         * result.
         */
        fun parseOAInfoToWorkItem(info: OAParentInfo): ArrayList<ArrayList<WorkItemInfo>> {
            val allList: ArrayList<ArrayList<WorkItemInfo>> = ArrayList()
            info.datas?.forEach {
                val ways: ArrayList<WorkItemInfo> = ArrayList<WorkItemInfo>()
                it.workflowList?.forEach { way ->
                    ways.add(WorkItemInfo(R.drawable.ic_work_app_more_src, "添加", 100).apply {
                        parentId = it.typeId
                        id = way.id
                        name = way.name
                        imgs = way.icon.toString()
                        urls = way.url
                        parentName = it.typeName
                        appUrl = way.appUrl
                        authMode = way.authMode
                        isBase64 = true
                    })
                }
                allList.add(ways)
            }
            return allList
        }

        /**
         * Same shape as the OAParentInfo overload, but fed the cached list; it does not set appUrl
         * or authMode, so items built from the cache keep whatever values WorkItemInfo gives those
         * fields.
         */
        fun parseOAInfoToWorkItem(info: ArrayList<OAItemInfo>): ArrayList<ArrayList<WorkItemInfo>> {
            val allList = ArrayList<ArrayList<WorkItemInfo>>()
            info.forEach { oaItemInfo ->
                val ways = ArrayList<WorkItemInfo>()
                oaItemInfo.workflowList?.forEach { way ->
                    ways.add(WorkItemInfo(R.drawable.ic_work_app_more_src, "添加", 100).apply {
                        parentId = oaItemInfo.typeId
                        id = way.id
                        name = way.name
                        imgs = way.icon.toString()
                        urls = way.url
                        parentName = oaItemInfo.typeName
                        isBase64 = true
                    })
                }
                allList.add(ways)
            }
            return allList
        }

        fun getBase64Image(imgs: String): String {
            // Adds a PNG data-URI prefix unless one is already present: abc becomes
            // data:image/png;base64,abc, while data:image/jpeg;base64,abc is returned unchanged.
            return if (!imgs.startsWith("data:image")) {
                "data:image/png;base64,$imgs"
            } else {
                imgs
            }
        }
    }
}
