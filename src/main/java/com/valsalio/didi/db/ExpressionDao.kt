/*
 * Wraps LitePal create, read, update and delete calls for ExpressionBD rows, matching on the
 * emoji_id column and also on image_url and image_seq. Each method is one LitePal call, and the
 * internal constructor keeps instances inside this module.
 */
package com.valsalio.didi.db

import org.litepal.LitePal

class ExpressionDao internal constructor() {

    fun saveExpr(expression: ExpressionBD) {
        expression.save()
    }

    fun deleteExpr(expression: ExpressionBD) {
        expression.delete()
    }

    fun deleteExpr2Id(emoji_id: String) {
        LitePal.deleteAll(ExpressionBD::class.java, "emoji_id = ?", emoji_id)
    }

    fun updateExpr(expression: ExpressionBD) {
        // updateAll writes this object's fields to every row whose emoji_id matches, not just a
        // single row.
        expression.updateAll("emoji_id = ?", expression.emoji_id.toString())
    }

    fun findExpr(emoji_id: Long): List<ExpressionBD> {
        return LitePal.where("emoji_id = ?", emoji_id.toString()).find(ExpressionBD::class.java)
    }

    fun findExprByUrl(rul: String): ExpressionBD? {
        // findFirst returns null when no row has this image_url.
        return LitePal.where("image_url = ?", rul).findFirst(ExpressionBD::class.java)
    }

    /**
     * 找所有表情
     */
    fun findAllExpr(): List<ExpressionBD> {
        return LitePal.findAll(ExpressionBD::class.java)
    }

    /**
     * 按 image_seq 倒序找所有表情
     */
    fun findAllOrderExpr(): List<ExpressionBD> {
        // Rows with the highest image_seq come first.
        return LitePal.order("image_seq desc").find(ExpressionBD::class.java)
    }
    /**
     * 删除所有
     */
    fun deleteAllExpr():Int {
        return LitePal.deleteAll(ExpressionBD::class.java)
    }

}
