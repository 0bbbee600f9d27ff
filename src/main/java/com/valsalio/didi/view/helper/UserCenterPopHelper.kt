/*
 * Shows a popup menu anchored to a view for one user and carries out the chosen action: opening
 * that user's QR code, deleting the friend, sharing their card, or adding or removing them as a
 * contact. showPopupWindow must run first, because it stores the friend id, name, context and
 * flags in fields. MenuClickListener and the network callbacks read those fields later. Each
 * action sends a Retrofit request through RxJava on the IO scheduler and handles the result on the
 * main thread. There it updates LitePal tables, posts an EventContact on EventBus, or moves
 * between activities.
 */
package com.valsalio.didi.view.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.db.TopContactDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.main.me.info.MyQRCodeActivity
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.event.EventContact
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.contact.friends.FriendDetailActivity
import com.valsalio.didi.main.contact.friends.FriendsListActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.ActivityUtil

class UserCenterPopHelper {
    /**
     * Holds the popup from the latest showPopupWindow call so that every tap handler can dismiss
     * it; each new call replaces it.
     */
    private var mPopWindow: QMUIPopup? = null
    private var isFiend = false

    private var from = false

    /**
     * context, name and friendId are overwritten on each showPopupWindow call, and
     * MenuClickListener reads them when a tap happens, not when the popup is built.
     */
    var context: Context? = null

    private var messageSettingViewModel: MessageSettingViewModel? = null

    var name: String? = null

    var friendId = ""

    /**
     * Set from the caller, then flipped by the add and delete success callbacks, so the contact
     * toggle follows the last server result rather than the original argument.
     */
    private var isContact = false

    /**
     * isColleague hides the delete tab, and isFiend adds the share-card and contact-toggle tabs
     * and widens the left offset.
     */
    fun showPopupWindow(
        view: View, isColleague: Boolean,
        messageSettingViewModel: MessageSettingViewModel,
        friendId: String, name: String,
        c: Context,
        isFiend: Boolean = false,
        isContact: Boolean = false,
        from: Boolean = false
    ) {
        this.friendId = friendId
        this.isContact = isContact
        this.isFiend = isFiend

        context = c
        this.from = from
        this.messageSettingViewModel = messageSettingViewModel
        this.name = name
        val contentView = LayoutInflater.from(view.getContext())
            .inflate(R.layout.add_popup_user_center, null)
        mPopWindow = QMUIPopups.popup(view.getContext())
            .borderWidth(UIUtils.dip2Px(0))
            .radius(UIUtils.dip2Px(6)).view(contentView)
            .shadow(true)
            .borderWidth(c.resources.getDimensionPixelSize(R.dimen.dp_1))
            .borderColor(c.resources.getColor(R.color.color_F2F2F2))
            .offsetX(-UIUtils.dip2Px(53 + if (isFiend) 18 else 0))
            .dimAmount(if (isFiend) -1f else 0.5f)
            .show(view)

        val llTab3: LinearLayout = contentView.findViewById(R.id.ll_tab_3)
        val llTab7: LinearLayout = contentView.findViewById(R.id.ll_tab_7)
        // The delete tab and its divider are hidden for colleagues, for the logged-in user's own
        // id, and for the id "1".
        if (isColleague || (SpUtil.getUserId() == friendId || friendId == "1")) {
            llTab7.visibility = View.GONE
            val lineView5: View = contentView.findViewById(R.id.ll_tab_5_line)
            lineView5.visibility = View.GONE
        }

        // A single listener serves the QR and delete tabs and tells them apart by view id.
        val menuOnClickListener = MenuClickListener()
        llTab3.setOnClickListener(menuOnClickListener)
        llTab7.setOnClickListener(menuOnClickListener)

        if (isFiend) {
            val contact_type: ImageView = contentView.findViewById(R.id.contact_type)
            val shareCard: LinearLayout = contentView.findViewById(R.id.share_tab)
            val contact_tv = contentView.findViewById<TextView>(R.id.contact_tv)
            shareCard.visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.share_tab_line).visibility = View.VISIBLE
            val setContact: LinearLayout = contentView.findViewById(R.id.contact_tab)
            setContact.visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.contact_tab_line).visibility = View.VISIBLE

            // The friend row is read once, when the popup is built; if it is null, tapping share
            // only dismisses the popup.
            var findFriendById = MessageDBDao().queryFriend(friendId)
            // The label is chosen from isContact as it stands at build time and is not refreshed
            // while the popup is open.
            contact_tv.text=c.resources.getString(if (isContact) R.string.string_friend_0004 else R.string.string_friend_0003)

            contact_type.setImageResource(R.mipmap.ic_friend_detail_normal)
            shareCard.setOnClickListener(View.OnClickListener {
                findFriendById?.let { it1 -> shareCard(c, it1) }
                mPopWindow?.dismiss()
            })
            setContact.setOnClickListener(View.OnClickListener {
                // Current contact state, which may have changed since the popup was built
                if (this.isContact) {
                    // Passing true makes the success callback show the removal toast.
                    deleteUserContactByUserId(friendId, true)
                } else {
                    addUserContactByUserId(friendId)
                }
                mPopWindow?.dismiss()
            })
        }
    }

    /**
     * After a successful delete, this removes local data and moves to another screen; ctx is cast
     * to Activity and finished, so it must be an Activity.
     */
    private fun deleteFriend(id: String, ctx: Context) {
        var apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        var observable = apiService.deleteFriend(id)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LitePal.deleteAll(
                        ContactFriendsDB::class.java,
                        "friendId = ?", id
                    )
                    ToastUtil.showToast("删除成功")
                    // id is parsed with toLong here, so it must be numeric; the exception would be
                    // raised inside the callback, outside the caller's try.
                    var conversation = Conversation(
                        Conversation.ConversationType.Single, "",
                        id.toLong(), ""
                    )
                    // Removes the single-chat conversation with this user so that it no longer
                    // appears after the friend is gone.
                    ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                    var currentActivity = ActivityUtil.getInstance().currentActivity
                    // When the popup came from the friend-detail screen, that screen is dropped
                    // from ActivityUtil's stack first, so the check below sees the activity
                    // beneath it.
                    if (isFiend) {
                        if (currentActivity is FriendDetailActivity) {
                            ActivityUtil.getInstance().removeActivity(currentActivity)
                            currentActivity = ActivityUtil.getInstance().currentActivity
                        }
                    }
                    // Unless the friends list is now on top, MainActivity is started with
                    // CLEAR_TOP, which finishes any activities above an existing MainActivity.
                    if (currentActivity !is FriendsListActivity) {
                        val intent = Intent()
                        intent.setClass(ctx, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        ctx.startActivity(intent)
                    }
                    (ctx as Activity).finish()
                }
            })
    }

    /**
     * Clears isContact, deletes the TopContactDB row for this id, and posts the new state. The
     * delete-friend path keeps the default false, so only one toast appears.
     */
    private fun deleteUserContactByUserId(uersid: String, isRemoveContact: Boolean = false) {
        var apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        var observable = apiService.deleteUserContactByUserId(uersid)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    isContact = false
                    LitePal.deleteAll(
                        TopContactDB::class.java,
                        "contactId = ?", uersid
                    )
                    EventBus.getDefault().post(EventContact(isContact))
                    if (isRemoveContact) {
                        ToastUtil.showToast(MainApp.getContext().resources.getString(R.string.del_contact))
                        dismissLoading()
                    }
                }

                override fun onError(e: Throwable) {
                    // BaseObserver's own error handling runs before the local cleanup.
                    super.onError(e)
                    dismissLoading()
                }

            })
    }

    /**
     * Shows the dialog only when the context is a BaseActivity; any other context gets no loading
     * indicator.
     */
    private fun showLoading() {
        // 显示 loading
        if (context is BaseActivity) {
            (context as BaseActivity).showLoadingDialog(context!!.resources.getString(R.string.loading_tips))
        }
    }

    private fun dismissLoading() {
    }

    /**
     * The success path only acts when the response body is non-null; it then marks the user as a
     * contact locally and posts the event.
     */
    private fun addUserContactByUserId(uersid: String) {
        var apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        var observable = apiService.addUserContactByUserId(uersid)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        ToastUtil.showToast(MainApp.getContext().resources.getString(R.string.add_contact))
                        isContact = true
                        // kept as the frequent-contact notice (2001) keeps it; removing deletes this row
                        val top = TopContactDB()
                        // The row pairs the logged-in user with the contact. Display fields are
                        // copied from the local friend row when one exists and are left unset
                        // otherwise.
                        top.userId = SpUtil.getUserId()
                        top.contactId = uersid
                        MessageDBDao().queryFriend(uersid)?.let {
                            top.userNickName = it.friendNickName
                            top.userHeadImg = it.friendHeadImg
                            top.pingyinName = it.pingyinName
                            top.operatingPost = it.operatingPost
                        }
                        // saveOrUpdate keyed on contactId means adding the same user again updates
                        // the existing row instead of adding a second one.
                        top.saveOrUpdate("contactId = ?", uersid)
                        EventBus.getDefault().post(EventContact(isContact))
                        dismissLoading()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }

    private fun shareCard(ctx: Context, user: ContactFriendsDB) {
        if (user == null) {
            return
        }

        // Packs the friend's profile fields into a business-card message content.
        val messageContent = BusinessCardMessageContent(
            user.getFriendId(),
            user.getFriendNickName(),
            "1",
            user.getInviteCode(),
            user.getFriendHeadImg(),
            user.getVipType().toString(),
            user.inviteCode,
            user.userRank.toString(),
            user.operatingPost,
            user.companyName,
            user.departmentName
        )

        val message = Message()
        message.content = messageContent

        // The card travels as a Parcelable extra named "message", so RelayRecentlyChatActivity can
        // choose the chat to send it to.
        val intent = Intent(ctx, RelayRecentlyChatActivity::class.java)
        intent.putExtra("message", message as Parcelable)
        ctx.startActivity(intent)

    }

    /**
     * An inner class, so it reads the helper's current friendId, name and context at the moment of
     * the tap.
     */
    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The popup is dismissed before any action, so it never stays open over the next
            // screen or dialog.
            if (null != mPopWindow) {
                mPopWindow!!.dismiss()
            }
            when (v.id) {
                R.id.ll_tab_3 -> {
                    var intent = Intent(v.context, MyQRCodeActivity::class.java)
                    intent.putExtra("userId", friendId)
                    (v.context as Activity).startActivityForResult(intent, 30)
                }
                R.id.ll_tab_7 -> {
                    var string = context!!.resources.getString(R.string.s_delet_name)
                    // The confirmation text is the s_delet_name template with the stored name
                    // filled into its placeholder.
                    string = String.format(string, name)
                    ConfirmDialog.showConfirmDialog(context, "", string, true) { flag ->
                        if (flag) {
                            try {
                                // Two independent requests are sent: delete the friend, then
                                // remove the contact. The try only catches exceptions raised while
                                // building or subscribing, not failures reported later to onError.
                                deleteFriend(friendId + "", context!!)
                                deleteUserContactByUserId(friendId)
                            } catch (e: Exception) {
                            }

                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
