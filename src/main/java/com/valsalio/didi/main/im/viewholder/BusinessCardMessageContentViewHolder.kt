/*
 * Shows a business-card chat message as a bubble with the card holder's name, a fixed
 * personal-card label and a round head image, and opens that user's page when the bubble is
 * tapped. onBind stores the message's card content and fills the views that the ButterKnife
 * bindings supply. A tap collapses the conversation's input panel and keyboard. After 200 ms on a
 * worker handler, it passes the message body id and the fragment context to
 * GetQRtypeUtils.queryFriendsByLo. The class also implements IView with a loading dialog, and
 * holds a Retrofit lookup by invite code that picks between friend detail, user detail and friend
 * request screens.
 */
package com.valsalio.didi.main.im.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.annotation.EnableContextMenu
import com.valsalio.didi.main.im.annotation.MessageContentType
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes
import com.valsalio.didi.main.im.annotation.SendLayoutRes
import com.valsalio.didi.main.im.fragments.ConversationFragment
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.BubbleLinearLayout
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.LightningView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registers this holder for BusinessCardMessageContent; sent and received cards use the same
 * layout, and the context menu is enabled for both.
 */
@MessageContentType(value = [BusinessCardMessageContent::class])
@SendLayoutRes(resId = R.layout.conversation_item_card_receive_new)
@ReceiveLayoutRes(resId = R.layout.conversation_item_card_receive_new)
@EnableContextMenu
class BusinessCardMessageContentViewHolder(
    fragment: ConversationFragment,
    adapter: RecyclerView.Adapter<*>?,
    itemView: View
) : NormalMessageContentViewHolder(
    fragment,
    adapter,
    itemView
), IView {
    @BindView(R.id.cardContentLayout)
    lateinit var cardContentLayout: BubbleLinearLayout

    @BindView(R.id.ci_user_header2)
    lateinit var cardImageView2: CircleImageView

    @BindView(R.id.company)
    lateinit var company: TextView


    @BindView(R.id.tv_card_name11)
    lateinit var tvCardName11: TextView


    @BindView(R.id.tv_card_label1)
    lateinit var tvCardLabel1: TextView

    @BindView(R.id.ci_user_header1)
    lateinit var cardImageView1: CircleImageView

    @BindView(R.id.cardContentLayout1)
    lateinit var cardContentLayout1: BubbleLinearLayout

    @BindView(R.id.tv_user_name1)
    lateinit var tvCardName: TextView

    @BindView(R.id.tv_card_label)
    lateinit var tvCardLabel: TextView


    @BindView(R.id.tv_user_id1)
    lateinit var tvCardCode: TextView

    @BindView(R.id.iv_vip_logo1)
    lateinit var vip_logo1: ImageView

    @BindView(R.id.tv_level1)
    lateinit var tvLv1: TextView


    @BindView(R.id.lightingview1)
    lateinit var lightingview1: LightningView

    @BindView(R.id.touxikuang1)
    lateinit var touxikuang1: ImageView

    /**
     * Set from the bound message on every onBind and null until the first bind.
     */
    private var businessCardMessageContent: BusinessCardMessageContent? = null

    override fun onBind(message: UiMessage) {
        // The cast with as throws if the content is of another type, so this holder relies on the
        // MessageContentType mapping to receive only business cards.
        businessCardMessageContent = message.message.content as BusinessCardMessageContent
        message.message.response.msgBody
        businessCardMessageContent?.let {
            tvCardName11.text = it.name
            tvCardLabel1.text = MainApp.context.getString(R.string.person_card)
            GlideUtils.loadCircle(cardImageView2, it.headUrl)
            // setWhiteBg(true) is applied on every bind, so a recycled bubble gets the white
            // background again each time.
            cardContentLayout1.setWhiteBg(true)
        }
    }

    override fun contextMenuItemFilter(uiMessage: UiMessage, tag: String): Boolean {
        return super.contextMenuItemFilter(uiMessage, tag)
    }

    private var tipLoading: QMUITipDialog? = null

    /**
     * Each call builds a new dialog on the fragment's context and keeps only the latest one in
     * tipLoading; requireContext throws if the fragment is not attached.
     */
    override fun showLoading() {
        tipLoading = QMUIDialogUtil.getTipLoading(fragment.requireContext(), null)
        tipLoading?.show()
    }

    /**
     * Dismisses the dialog from the latest showLoading call and does nothing if none was shown;
     * the reference is kept after dismissal.
     */
    override fun dismissLoading() {
        tipLoading?.let {
            it.dismiss()
        }
    }

    @OnClick(R.id.cardContentLayout1)
    fun onViewClicked() {
        // A tap that ViewUtil.fastDoubleClick reports as too soon after the previous one is
        // ignored, so one card opens one screen.
        if (ViewUtil.fastDoubleClick()) {
            return
        }
        // Read once at click time and captured by the delayed task below.
        val messageBody = message.message.response.msgBody
        fragment.onInputPanelCollapsed()
        fragment.onKeyboardHidden()
        // Open the card's user once the input panel and keyboard have closed
        ChatManager.Instance().workHandler2.postDelayed({
            // The lookup is skipped if the fragment has detached before this delayed task runs.
            fragment.context?.let { GetQRtypeUtils.queryFriendsByLo(messageBody.id, it) }
        }, 200)
    }

    /**
     * Looks up a user by invite code and opens a screen that depends on the relationship. The
     * request runs on the io scheduler and the result is delivered on the main thread, where the
     * passed context starts the activity.
     */
    private fun queryFriends(
        inviteCode: String,
        context: Context
    ) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .queryFriendsByCode(inviteCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<QueryFriendBean>() {
                override fun onSuccess(t: QueryFriendBean?) {
                    // A null result throws here. The two ifs form three separate cases. A friend,
                    // whether or not also a colleague, opens friend detail. A colleague only opens
                    // the user detail page. Neither opens the friend request screen.
                    if (t!!.isColleague || t.isFriend) {
                        if (t.isFriend) {
                            GetQRtypeUtils.startFriendDetail(
                                context,
                                t.userId.toString()
                            )
                        } else {
                            val intent = Intent(context, NewBlogUserDetailActivity::class.java)
                            // The same id goes under four keys as a string; userId 42 is sent as
                            // "42".
                            intent.putExtra("friendId", "" + t.userId)
                            intent.putExtra("id", "" + t.userId)
                            intent.putExtra("userId", "" + t.userId)
                            intent.putExtra("extra_user_id", "" + t.userId)
                            context.startActivity(intent)
                        }
                    }
                    if (!t.isFriend && !t.isColleague) {
                        val intent = Intent(context, com.valsalio.didi.main.contact.friends.ApplyFriendActivity::class.java)
                        // Only the invite code from the response is passed on, not the user id.
                        intent.putExtra("inviteCode", t.inviteCode)
                        context.startActivity(intent)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Runs after the base observer's own error handling, then shows a fixed toast.
                    ToastUtil.showToast("网络错误")
                }
            })
    }
}
