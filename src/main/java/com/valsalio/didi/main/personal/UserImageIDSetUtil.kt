/*
 * Styles a user's avatar and ID label on views passed in by the caller, keeping no state of its
 * own. setUserPhoto loads the avatar through GlideUtils when a photo view is given and picks a
 * border image by rank, and setImage hands its photo arguments to it. setId writes the "ID:" text,
 * and for inviteCodeType 1 it applies the VIP look and sizes a LightningView to the label's
 * measured width.
 */
package com.valsalio.didi.main.personal

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.LightningView

object UserImageIDSetUtil {
    fun setUserPhoto(
        mContext: Context,
        ciUserPhoto: CircleImageView?,
        ivUserPhotoBorder: ImageView,
        imgStr: String,
        rank: Int
    ) {
        // A null photo view skips loading, but the border is still set.
        if (ciUserPhoto != null) {
            GlideUtils.loadMyHeadImg(imgStr, ciUserPhoto)
        }

        //用户头像框
        if (rank > 30) {
            ivUserPhotoBorder.background =
                    mContext.resources.getDrawable(R.mipmap.icon_me_touxiangkuang)
        } else {
            ivUserPhotoBorder.background = mContext.resources.getDrawable(R.mipmap.touxiangk1)
        }
    }


    fun setImage(
        mContext: Context,
        ciUserPhoto: CircleImageView?,
        ivUserPhotoBorder: ImageView,
        ivVip: ImageView?,
        tvLv: TextView,
        llLv: LinearLayout,
        tvLvLeft: ImageView,
        tvLvRight: ImageView,
        vipType: Int,
        imgStr: String,
        rank: Int
    ) {
        setUserPhoto(mContext, ciUserPhoto, ivUserPhotoBorder, imgStr, rank)
    }

    fun setId(mContext: Context, tvUserId: TextView, lightingview: LightningView, userBean: UserBean) {
        tvUserId.text = "ID:" + userBean.inviteCode
        // Any other type leaves the label's background, icon, text color and the lightning view as
        // they were.
        if (userBean.inviteCodeType == 1) {
            tvUserId.background = mContext.resources.getDrawable(R.mipmap.bg_vip_number)
            val icon = mContext.resources.getDrawable(R.mipmap.ic_vip_number)
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // icon's minimum size first.
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvUserId.setCompoundDrawables(icon, null, null, null)
            tvUserId.setTextColor(ContextCompat.getColor(mContext, R.color.color_543E24))
            // Zero with UNSPECIFIED lets the label size itself to its content, so measuredWidth
            // holds the width of the text, icon and padding before layout runs.
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            tvUserId.measure(w, h)
            tvUserId.measuredHeight
            val width = tvUserId.measuredWidth
            // stretch the lightning effect to the measured width of the ID label
            lightingview.visibility = View.VISIBLE
            // The cast requires the lightning view's parent to be a RelativeLayout; any other
            // parent throws ClassCastException.
            val params: RelativeLayout.LayoutParams = lightingview.layoutParams as RelativeLayout.LayoutParams
            params.width = width
            // Assigning the params back requests a new layout, so the new width takes effect.
            lightingview.layoutParams = params
        }
    }


}
