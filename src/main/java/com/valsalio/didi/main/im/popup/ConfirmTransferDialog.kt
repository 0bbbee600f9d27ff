/*
 * Bottom sheet that asks the user to confirm a transfer to a user or group before it goes ahead.
 * The constructor values are written into the layout once, in onCreate. Tapping the commit text
 * calls the registered OnConfirmListener and then dismisses, while the close icon dismisses
 * without calling it.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.ChatManager
import com.lxj.xpopup.core.BottomPopupView

/**
 * @property amount   金额
 * @property currency 币种
 */

class ConfirmTransferDialog(context: Context, val amount: String, val transferType: String, val currency: String, val userName: String, val userId: String) :
        BottomPopupView(context) {

    /**
     * Read only at click time, so it may be set any time before the tap; if it is null, commit
     * just dismisses.
     */
    private var mOnConfirmListener: OnConfirmListener? = null

    override fun onCreate() {
        super.onCreate()

        //关闭
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvTransferAmount).text = amount

        findViewById<TextView>(R.id.tvCoinType).text = currency

        findViewById<TextView>(R.id.tvTransName).text = userName

        findViewById<TextView>(R.id.tvTransId).text = "($userId)"

        // The id line is hidden only when ChatManager has group info for this id with a non-null
        // groupCode and groupType 0; otherwise "(id)" stays shown.
        val groupInfo = ChatManager.Instance().getGroupInfo(userId)
        if (groupInfo?.groupCode != null && groupInfo.groupType == 0) {
            findViewById<TextView>(R.id.tvTransId).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_assets_type).text = transferType

        //确定
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            mOnConfirmListener?.run { onConfirmClick() }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_transfer
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        mOnConfirmListener = onConfirmListener
    }

    interface OnConfirmListener {
        fun onConfirmClick()
    }
}
