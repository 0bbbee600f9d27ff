/*
 * Walks the organisation tree that ChatManager holds in two pools, checkOrganInfos and
 * targetOrganInfos. A node's children are the entries whose parentId equals its id. Recursive
 * helpers collect a node with its descendants into hash sets, and others count members or pick
 * type 2 entries, leaving out those found in xzPeoples. getOrganInfos1 reloads checkOrganInfos
 * from SpUtil, and the check-based helpers read whatever that pool holds when they are called.
 */
package com.valsalio.didi.utils

import android.util.Log
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.luck.picture.lib.tools.SdkVersionUtils

object ToolsUtils {

    fun isAndroidQ(): Boolean {
        return SdkVersionUtils.isQ()
    }

    fun getOrganInfos(organInfo: OrganInfo): MutableSet<OrganInfo> {
        var set = hashSetOf<OrganInfo>()
        val filter1 = ChatManager.Instance().checkOrganInfos.filter { it.parentId==organInfo.id }

        if (filter1.isNotEmpty()) {
            for (e in filter1) {
                // A child with a filled subList contributes that subList instead of being searched
                // further, and the child itself is not added. For example, root A with children B
                // (subList C, D) and E (no children) gives {A, C, D, E}.
                if (e.subList.isNotEmpty()){
                    set.add(organInfo)
                    set.addAll(e.subList)
                }else{
                    val organInfos = getOrganInfos(e)
                    set.add(organInfo)
                    set.addAll(organInfos)
                }

            }
        } else {
            set.add(organInfo)
        }
        return set
    }
    fun getOrganInfoss(organInfo: OrganInfo): MutableSet<OrganInfo> {
        var set = hashSetOf<OrganInfo>()
        val filter1 = ChatManager.Instance().targetOrganInfos.filter { it.parentId==organInfo.id }

        if (filter1.isNotEmpty()) {
            for (e in filter1) {
                // Walks targetOrganInfos recursively. The root is in the result whether or not it
                // has children.
                val organInfos = getOrganInfoss(e)
                set.add(organInfo)
                set.addAll(organInfos)
            }
        } else {
            set.add(organInfo)
        }
        return set
    }

    fun isParentOr(organInfo: OrganInfo): Boolean {
        // A type 2 node counts when its id is in targetOrganInfos. Otherwise the first
        // checkOrganInfos entry with the same id counts if its subList holds any type 2 target,
        // matched by id.
        if (organInfo.type==2){
            val filter = ChatManager.Instance().targetOrganInfos.filter { it.id==organInfo.id }
            if (filter.isNotEmpty()){
                return true
            }
        }
        val filter1 = ChatManager.Instance().checkOrganInfos.filter { it.id==organInfo.id}
        if (filter1.isNotEmpty()){
            val targetOrganInfos = ChatManager.Instance().targetOrganInfos.filter { it.type == 2}
            for (t in targetOrganInfos) {
                val filter2 = filter1[0].subList.filter { t.id==it.id }
                if (filter2.isNotEmpty()){
                    return true
                }
            }
        }

        return false
    }

    fun getOrganInfos1(): MutableSet<OrganInfo> {
        Log.d("ssss3","11111")
        var set = hashSetOf<OrganInfo>()
        // The pool is replaced before the loop so that getOrganInfos below searches the freshly
        // loaded entries.
        ChatManager.Instance().checkOrganInfos =SpUtil.getOrganByIds(SpUtil.getSubCompanyId()).toHashSet()
        ChatManager.Instance().checkOrganInfos.sortedByDescending { it.id }
        val checkOrganInfos = ChatManager.Instance().checkOrganInfos
        for (e in checkOrganInfos) {
            Log.d("ssss2","3333")

            if (e.subList.isNotEmpty()) {
                ChatManager.Instance().checkOrganInfos.add(e)
            } else {
                // Only entries without a subList are filled in. Any subList already present is
                // kept.
                e.subList = getOrganInfos(e)
                ChatManager.Instance().checkOrganInfos.add(e)
            }
            Log.d("ssss2","4444")

        }
        Log.d("ssss3","22222")

        return set
    }
    fun getOrganInfos2(): MutableSet<OrganInfo> {
        var set = hashSetOf<OrganInfo>()

        val targetOrganInfos = ChatManager.Instance().targetOrganInfos
        for (t in targetOrganInfos) {
            val filter = ChatManager.Instance().checkOrganInfos.filter { it.id==t.id }
            if (filter.isNotEmpty()){
                for (e in filter) {
                    // The type test is on the target t, not on the matched entries. An entry whose
                    // id appears in xzPeoples is left out.
                    if (t.type==2){
                        val collection = ChatManager.Instance().xzPeoples.filter { it.id==e.id }
                        if (collection.isEmpty()){
                            set.add(e)
                        }
                    }
                }
            }else{
                if (t.type==2){
                    val collection = ChatManager.Instance().xzPeoples.filter { it.id==t.id }
                    if (collection.isEmpty()){
                        set.add(t)
                    }
                }
            }
        }

        return set
    }

    fun getOrganInfos4(organInfo: OrganInfo): Int {
        var number=0
        val filter = ChatManager.Instance().targetOrganInfos.filter { it.parentId==organInfo.id }
          for (f in filter){
              // Counts direct children only. Each type 2 child adds 1 and any other child adds its
              // peopleNumber, so two type 2 children and one child with peopleNumber 7 give 9.
              if (f.type == 2) {
                  number=number+1
              }else{
                  number=number+f.peopleNumber
              }
          }
        return number
    }
    fun getOrganInfos5(organInfo: OrganInfo): MutableSet<OrganInfo> {
        var set = hashSetOf<OrganInfo>()
        val filter1 = ChatManager.Instance().targetOrganInfos.filter { it.parentId==organInfo.id }

        if (filter1.isNotEmpty()) {
            for (e in filter1) {
                val organInfos = getOrganInfoss(e)
                set.add(organInfo)
                set.addAll(organInfos)
            }
        } else {
            set.add(organInfo)
        }
        // Uses the same walk as getOrganInfoss but keeps only type 2 entries, so the root appears
        // only if it is type 2.
        return set.filter { it.type==2 }.toHashSet()
    }
}
