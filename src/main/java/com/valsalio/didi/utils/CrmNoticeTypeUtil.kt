/*
 * Picks labels and field visibility for CRM reminder messages based on their remindType. The name
 * label comes from a type-to-category lookup. Each crmShow method returns true only when its field
 * in crmcontent is non-empty and remindType is in that field's own allowed set.
 */
package com.valsalio.didi.utils

import com.valsalio.didi.model.Message

object CrmNoticeTypeUtil {

    /**
     * Types 1, 3, 4, 6, 7, 9 and 11 get the lead-name label, as does any unlisted type. Types 2,
     * 5, 8 and 12 get the business-opportunity label, and 10 gets the customer label.
     */
    fun crmContentName(type:Int): String {
        val leadsArr = arrayOf(1, 3, 4, 6, 7, 9, 11).toIntArray()
        val businessArr = arrayOf(2, 5, 8, 12).toIntArray()
        return when {
            leadsArr.contains(type) -> {
                "线索名称："
            }
            businessArr.contains(type) -> {
                "商机名称："
            }
            arrayOf(10).toIntArray().contains(type) -> {
                "客户名称："
            }
            else -> {
                "线索名称："
            }
        }
    }

    /**
     * Remark is allowed for remindType 3 to 8, 11 and 12.
     */
    fun crmShowRemark(message: Message):Boolean{
        val arr = arrayOf(3, 4, 5, 6, 7, 8, 11, 12).toIntArray()
        return (StringUtil.isNotEmptyOrNull(message.response.refMsgBody.crmcontent.remark)
                && arr.contains(message.response.refMsgBody.remindType))
    }

    /**
     * Director is allowed only for 3 and 4, the same types crmDirectorKey gives specific labels.
     */
    fun crmShowDirector(message: Message):Boolean{
        val arr = arrayOf(3, 4).toIntArray()
        return (StringUtil.isNotEmptyOrNull(message.response.refMsgBody.crmcontent.director)
                && arr.contains(message.response.refMsgBody.remindType))
    }

    /**
     * Approver is allowed for remindType 3 to 8.
     */
    fun crmShowApprover(message: Message):Boolean{
        val arr = arrayOf(3, 4, 5, 6, 7, 8).toIntArray()
        return (StringUtil.isNotEmptyOrNull(message.response.refMsgBody.crmcontent.approver)
                && arr.contains(message.response.refMsgBody.remindType))
    }

    /**
     * Initiator is allowed only for remindType 1 and 2.
     */
    fun crmShowInitiator(message: Message):Boolean{
        val arr = arrayOf(1, 2).toIntArray()
        return (StringUtil.isNotEmptyOrNull(message.response.refMsgBody.crmcontent.initiator)
                && arr.contains(message.response.refMsgBody.remindType))
    }

    /**
     * Operator is allowed for remindType 9 to 12.
     */
    fun crmShowOperator(message: Message):Boolean{
        val arr = arrayOf(9, 10, 11, 12).toIntArray()
        return (StringUtil.isNotEmptyOrNull(message.response.refMsgBody.crmcontent.operator)
                && arr.contains(message.response.refMsgBody.remindType))
    }

    /**
     * Type 3 gets the sales-owner assignment label, 4 the customer-owner assignment label, and
     * every other type the generic owner label.
     */
    fun crmDirectorKey(type:Int):String{
        return when (type) {
            3 -> {
                "指派销售负责人："
            }
            4 -> {
                "指派客户负责人："
            }
            else -> {
                "负责人："
            }
        }
    }
}
