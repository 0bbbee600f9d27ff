/*
 * Fills user-info widgets by sizing the avatar, border and VIP views in dp, loading the avatar,
 * and setting the name and ID text. The border, VIP, level and lightning views are only ever
 * hidden here. setInfo and setInfo1 share the same sizing and photo steps. setInfo also sets the
 * name, and the two call setId and setUserPhoto in opposite order.
 */
package com.valsalio.didi.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.LightningView

/**
 * Holds no state; every method acts only on the views passed in.
 */
object UserInfoSetUtil {
    /**
     * 设置用户头像
     */
    fun setUserPhoto(
        mContext: Context, ciUserPhoto: CircleImageView?, ivUserPhotoBorder: ImageView, imgStr: String?,
        rank: Int
    ) {
        // A null avatar view skips image loading, but the border is still processed.
        if (ciUserPhoto != null) {
            GlideUtils.loadHeader(ciUserPhoto, imgStr)
        }
        setPhotoBorder(mContext, ivUserPhotoBorder, rank)
    }

    /**
     * 设置头像边框
     */
    fun setPhotoBorder(
        mContext: Context,
        ivUserPhotoBorder: ImageView,
        rank: Int
    ) {
        // The border is hidden for every rank.
        ivUserPhotoBorder.visibility = View.GONE
    }

    /**
     * 设置信息
     */
    fun setInfo(
        mContext: Context,
        ciUserPhoto: CircleImageView,
        ivUserPhotoBorder: ImageView,
        ivVip: ImageView,
        tvLv: TextView,
        tvUserId: TextView,
        lightingview: LightningView,
        vipType: Int,
        imgStr: String,
        rank: Int,
        inviteCode: String, inviteCodeType: Int,
        tvUserName: TextView?,
        name: String,
        size: Int = 1
    ) {
        // tvUserName is nullable in the signature but asserted non-null here, so passing null
        // throws before any other view changes.
        setName(tvUserName!!, name)
        // Only sizes 1 and 2 change dimensions; any other value leaves the current layout sizes as
        // they are.
        if (size == 1) {
            setLayoutParams(mContext, ciUserPhoto, 50, 50)
            setLayoutParams(mContext, ivUserPhotoBorder, 66, 66)
            // Arguments are height then width, so the VIP badge becomes 17 dp tall and 34 dp wide.
            setLayoutParams(mContext, ivVip, 17, 34)
        }
        if (size == 2) {
            setLayoutParams(mContext, ciUserPhoto, 44, 44)
            setLayoutParams(mContext, ivUserPhotoBorder, 44, 44)
            setLayoutParams(mContext, ivVip, 12, 24)
        }
        setUserPhoto(mContext, ciUserPhoto, ivUserPhotoBorder, imgStr, rank)
        setId(mContext, tvUserId, lightingview, inviteCode, inviteCodeType)
    }

    /**
     * 设置信息
     */
    fun setInfo1(
        mContext: Context,
        ciUserPhoto: CircleImageView,
        ivUserPhotoBorder: ImageView,
        ivVip: ImageView,
        tvLv: TextView,
        tvUserId: TextView,
        lightingview: LightningView,
        vipType: Int,
        imgStr: String,
        rank: Int,
        inviteCode: String?, inviteCodeType: Int,
        size: Int = 1
    ) {
        if (size == 1) {
            setLayoutParams(mContext, ciUserPhoto, 50, 50)
            setLayoutParams(mContext, ivUserPhotoBorder, 66, 66)
            setLayoutParams(mContext, ivVip, 17, 34)
        }
        if (size == 2) {
            setLayoutParams(mContext, ciUserPhoto, 44, 44)
            setLayoutParams(mContext, ivUserPhotoBorder, 44, 44)
            setLayoutParams(mContext, ivVip, 12, 24)
        }
        // Unlike setInfo, the name is left untouched and the ID is set before the photo.
        setId(mContext, tvUserId, lightingview, inviteCode, inviteCodeType)
        setUserPhoto(mContext, ciUserPhoto, ivUserPhotoBorder, imgStr, rank)
    }

    // 设置名称
    fun setName(
        tvUserName: TextView?,
        name: String
    ) {
        tvUserName?.text = name
    }

    /**
     * 设置view宽高
     */
    fun setLayoutParams(
        mContext: Context,
        view: View,
        height: Int,
        width: Int,
    ) {
        // view.layoutParams must already exist, for example from inflation inside a parent, or
        // this assignment fails.
        val layoutParams = view.layoutParams
        // dp is converted to pixels by display density and truncated, so 17 dp at density 1.5
        // gives 25.5, stored as 25.
        layoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics)
                .toInt()
        layoutParams.width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.displayMetrics)
                .toInt()
        // Assigning the params back makes the view apply the new size.
        view.layoutParams = layoutParams
    }

    /**
     * 设置view高
     */
    fun setLayoutParams(
        mContext: Context,
        view: View,
        height: Int,
    ) {
        // Width keeps its current value; only height is converted.
        val layoutParams = view.layoutParams
        layoutParams.height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.displayMetrics)
                .toInt()
        view.layoutParams = layoutParams
    }

    /**
     * 设置用户名颜色
     */
    fun setNameColor(
        mContext: Context,
        tvUserName: TextView,
        color: Int,
    ) {
        // color is a color resource id, resolved through the context's resources.
        tvUserName.setTextColor(mContext.resources.getColor(color))
    }

    /**
     * 设置vip标识
     */
    fun setVip(
        mContext: Context,
        ivVip: ImageView,
        vipType: Int,
    ) {
        ivVip.visibility = View.GONE
    }

    /**
     * 设置等级
     */
    fun setLevel(
        mContext: Context,
        tvLv: TextView,
        rank: Int,
    ) {
        tvLv.visibility = View.GONE
    }

    /**
     * 设置ID
     */
    fun setId(
        mContext: Context,
        tvUserId: TextView,
        lightingview: LightningView,
        inviteCode: String?, inviteCodeType: Int,
    ) {
        // The lightning view is always hidden and the ID text always shown with zero padding,
        // whatever inviteCodeType is.
        lightingview.visibility = View.GONE
        tvUserId.visibility = View.VISIBLE
        tvUserId.setPadding(0, 0, 0, 0)
        // A null inviteCode becomes the text "ID:null" through string concatenation.
        tvUserId.text = "ID:" + inviteCode
    }
}
