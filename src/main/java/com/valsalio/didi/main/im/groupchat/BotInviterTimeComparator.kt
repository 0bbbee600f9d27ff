/*
 * Orders bot detail records by botInviterTime in ascending order, so sorting puts the earliest
 * inviter time first.
 */
package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.db.BotDetailDB

import kotlin.comparisons.compareValues

class BotInviterTimeComparator : java.util.Comparator<BotDetailDB> {
    override fun compare(o1: BotDetailDB, o2: BotDetailDB): Int {
        return compareValues(o1.botInviterTime, o2.botInviterTime)//升序
    }
}
