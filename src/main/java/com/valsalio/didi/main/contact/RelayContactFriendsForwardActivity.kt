/*
 * Lets the user pick local contacts and sends them either forwarded messages or a shared card,
 * post, profile, image or video. initView reads the intent flags and the Global message list, then
 * builds a searchable, letter-indexed list. In single-select mode, a row tap opens a confirm
 * dialog whose send action runs sendMessages. sendMessages turns each source message or payload
 * into Messages addressed to the selected conversations and hands them to MessageViewModel, either
 * one by one or as one merged record built by mergeSend. Image and video shares upload first and
 * return through loadSuccess or uploadFileSuccess, and mAddList carries the selection back to the
 * caller.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MergeSendContent
import com.valsalio.didi.main.im.message.MessageDirection
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.uploadImg2
import com.valsalio.didi.main.im.message.mergeSend2
import com.valsalio.didi.main.im.message.sendMessages
import com.valsalio.didi.main.im.message.forward
import com.valsalio.didi.main.im.message.MineMessageContent
import com.valsalio.didi.main.im.message.QuoteMessageContent
import com.valsalio.didi.main.im.message.RichTextMessageContent
import com.valsalio.didi.main.im.message.TextMessageContent
import com.valsalio.didi.main.im.message.UploadImageView
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent
import com.valsalio.didi.model.MessageResponse.MsgBodyBean
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.BuilderMessageHelper
import com.valsalio.didi.main.me.attendance.utils.BitmapAndStringUtils
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToForwardDialogUtils
import com.valsalio.didi.utils.ToShareDialogUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UploadFileListener
import com.valsalio.didi.utils.UploadHelper
import com.valsalio.didi.utils.UpLoadFileHelper
import com.valsalio.didi.utils.file.AndroidQFileCallBack
import com.valsalio.didi.utils.file.AndroidQFileUtils
import com.valsalio.didi.view.ForwardPromptView
import com.google.gson.Gson

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_group_chat_choose_friends.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements UploadImageView so that uploadImg2 reports back through loadSuccess, showLoading and
 * dismissLoading. Implements UploadFileListener so that UpLoadFileHelper reports back through
 * uploadFileSuccess and uploadFileFailure. Both paths end by sending to whatever mAddList holds at
 * that moment.
 */
class RelayContactFriendsForwardActivity : BaseActivity(), UploadImageView, UploadFileListener {
    /**
     * Holds the single message taken from the "message" extra when noTransmitType is not 1.
     * showDialog appends it to messageList. When messageList is empty, sendMessages uses its
     * content instead, and that content is null if the extra was absent.
     */
    private var _message: Message? = null
    private var blogBean: SquareList.RowsBean? = null
    private var imgUrl: Uri? = null
    /**
     * Is true while the large index letter is on screen. showCurrentWord sets it, and the delayed
     * hide clears it.
     */
    private var isScale = false
    private var isShareBlog = false
    private var isShareCard = false
    private var isShareGroupCard = false
    private var isShareImg = false
    private var isShareMine = false
    /**
     * Is set from the "isShareVideo" extra, but only when an "outsideVideoUrl" extra is present.
     * The row-tap share path checks it to pick the copy-and-upload route for video.
     */
    var isShareVideo = false
    /**
     * Is built in getFriendsList and stays null until then, which is why every use goes through a
     * safe call.
     */
    private var mAdapter: RelayFriendsAdapter? = null
    /**
     * Is bound into the ForwardPromptView that forward() builds.
     */
    private var message: Message? = null
    var messageViewModel: MessageViewModel? = null
    /**
     * A value of 1 means messageList comes from Global and all built messages are forwarded one by
     * one. In merge mode it also replaces each msgBody with the source response body. Any other
     * value reads the single "message" extra instead.
     */
    private var noTransmitType = 0
    var outsideVideoUrl: Uri? = null
    /**
     * Mirrors isShareImg, but only when the "imgUrl" extra is present. Together with
     * toAppShareVideo, it makes a row tap open ToShareDialogUtils instead of showDialog.
     */
    private var toAppShareImg = false
    private var toAppShareText = false
    var toAppShareVideo = false
    /**
     * Is set to 2 for an image or 3 for a video just before the share dialog opens, and is passed
     * to that dialog as the share type.
     */
    private var toAppType = 0
    /**
     * A value of 1 selects merge forwarding. For each target, source messages that carry a
     * response are summarised into one mergeSend record, and the rest are forwarded as plain
     * messages.
     */
    private var transmitType = 0
    /**
     * Holds the full contact list in sorted order. The index bar looks up its positions in this
     * list.
     */
    private val mFriendsList = ArrayList<FriendsLsitBean.RowsBean>()
    /**
     * Is rebuilt from mFriendsList on every non-empty search and cleared when the query is
     * emptied.
     */
    private val searchLists = ArrayList<FriendsLsitBean.RowsBean>()
    /**
     * Holds the selected targets. An entry with a non-empty userId means a single chat; otherwise
     * its groupId means a group. Row taps add userId entries with an empty groupId, and the tap
     * handler stops adding at nine. onBackPressed returns the list as "select_data".
     */
    private var mAddList: ArrayList<AddFriendGroupBean> = ArrayList()
    var groupId: String = ""
    /**
     * Holds the source messages. It is read from Global, and showDialog also appends the single
     * _message and any typed note to it, so later sends see those entries as well.
     */
    private var messageList: ArrayList<Message> = ArrayList()
    private var toAppExtra: String = ""
    private var sendMessage: String = ""
    /**
     * A value of 1 is single-select: the finish button is hidden and every row tap goes straight
     * on to sending. A value of 2 builds the adapter in multi-select form. Any value other than 1
     * shows the finish button.
     */
    private var selectMode: Int? = 1
    /**
     * Is the list position of the last row added by a tap. Both dialogs use it to unmark that row
     * when the user cancels.
     */
    private var clickIndex: Int? = 0
    private var mergeSendTitle: String = ""
    /**
     * Is created on first use, which is the contact load in getFriendsList. The group-member
     * lookups in sendMessages create their own MessageDBDao instances instead.
     */
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }
    /**
     * Holds notes typed in the share or forward dialogs. sendMessages reads it only in the branch
     * where messageList is empty.
     */
    private var stringList: ArrayList<String> = arrayListOf()
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. That is
     * the main thread, so the delayed letter hide runs on the UI thread.
     */
    private val handler = Handler()

    /**
     * Reads every extra before building the list, because getFriendsList needs mAddList to mark
     * preselected rows and selectMode to choose the adapter form.
     */
    override fun initView() {
        initToolbar(
            false,
            R.string.select_used_contacts,
            backIconRes()
        )
        // Both flags default to 0, which means neither merge forwarding nor list forwarding; the
        // screen then works from the single message or a share payload.
        transmitType = intent.getIntExtra("transmitType", 0)
        noTransmitType = intent.getIntExtra("noTransmitType", 0)
        Log.d("是否合并转发W:", "transmitType:" + transmitType)
        Log.d("是否合并转发W:", "noTransmitType:" + noTransmitType)

        if (intent.getStringExtra("mergeSendTitle") != null) {
            mergeSendTitle = intent.getStringExtra("mergeSendTitle") ?: ""
        }
        // With transmitType 1, the list is taken from Global only when Global holds one. Otherwise
        // the "messageList" extra works only as a presence flag: the list is still read from
        // Global, and the extra's value is never read.
        if (transmitType == 1) {
            if (Global.getInstance().messageList != null) {
                messageList =
                    Global.getInstance().messageList as ArrayList<Message>
            }
        } else {
            if (intent.hasExtra("messageList")) {
                messageList =
                    Global.getInstance().messageList as ArrayList<Message>
            }
        }

        // noTransmitType 1 reads the same Global list, so merge and list forwarding share one
        // source. Otherwise the parcelable "message" extra is read into _message when present.
        if (noTransmitType == 1) {
            if (Global.getInstance().messageList != null) {
                messageList =
                    Global.getInstance().messageList as ArrayList<Message>
            }
        } else {
            if (intent.hasExtra("message")) {
                _message = intent.getParcelableExtra("message")
            }
        }

        // "share_group_card" is read only when "share_card" is present. In sendMessages it
        // switches the card to the five-argument group form.
        if (intent.hasExtra("share_card")) {
            isShareCard = intent.getBooleanExtra("share_card", false)
            isShareGroupCard = intent.getBooleanExtra("share_group_card", false)
        }

        if (intent.hasExtra("share_blog")) {
            isShareBlog = intent.getBooleanExtra("share_blog", false)
            blogBean = intent.getParcelableExtra("extra_blog_detail")
        }
        // A "share_img" share supplies imgUrl from the "post_file" Uri. The "imgUrl" block below
        // runs later, so if both extras are present it overwrites imgUrl and isShareImg.
        if (intent.hasExtra("share_img")) {
            isShareImg = intent.getBooleanExtra("share_img", false)
            imgUrl = intent.getParcelableExtra("post_file")
        }
        if (intent.hasExtra("share_mine")) {
            isShareMine = intent.getBooleanExtra("share_mine", false)
        }

        // Takes the caller's earlier selection. It must be read before getFriendsList, which marks
        // rows by matching against this list.
        if (intent.hasExtra("select_data")) {
            mAddList = intent.getParcelableArrayListExtra("select_data") ?: ArrayList()
        }
        if (intent.hasExtra("extra_select_mode")) {
            selectMode = intent.getIntExtra("extra_select_mode", 1)
        }
        // Parses the "imgUrl" string extra into a Uri. isShareImg takes the "toAppShareImg" flag,
        // which defaults to false, so it can turn false again even after "share_img" set it true.
        if (intent.hasExtra("imgUrl")) {
            isShareImg = intent.getBooleanExtra("toAppShareImg", false)
            imgUrl = Uri.parse(intent.getStringExtra("imgUrl"))
            toAppShareImg = isShareImg
        }
        // outsideVideoUrl is kept apart from imgUrl here. A row tap in video mode copies it into
        // imgUrl just before the share dialog opens.
        if (intent.hasExtra("outsideVideoUrl")) {
            isShareVideo = intent.getBooleanExtra("isShareVideo", false)
            outsideVideoUrl = Uri.parse(intent.getStringExtra("outsideVideoUrl"))
            toAppShareVideo = isShareVideo
        }

        // Calls initToolbar a second time, now with the select_mobile_contacts title, after the
        // extras have been read.
        initToolbar(
            false,
            R.string.select_mobile_contacts,
            backIconRes()
        )

        // selectMode is never null at this point because getIntExtra returns a plain Int. The
        // finish button is therefore shown for every mode except 1.
        if (selectMode == null || selectMode != 1) {
            tv_title_right.visibility = View.VISIBLE
        } else {
            tv_title_right.visibility = View.GONE
        }

        tv_title_right.setText(R.string.finish)
        tv_title_right.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        tv_title_right.setOnClickListener {
            // Tapping finish with nothing selected only shows a toast. Otherwise onBackPressed
            // returns the selection as the result.
            if (mAddList.isEmpty()) {
                ToastUtil.showToast(mContext.resources.getString(R.string.place_select_one_conversion))
            } else {
                onBackPressed()
            }
        }

        // Clearing the text fires onTextChanged with an empty query, which restores the full list
        // and hides the no-data label.
        delete_img.setOnClickListener {
            et_search.setText("")
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                delete_img.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The query is trimmed, so a query of spaces alone counts as empty. Each non-empty
                // change rebuilds searchLists from mFriendsList, comparing lower-cased nickname,
                // notes and pinYin in turn. For example, "li" matches a nickname of "Lily" or
                // notes of "Mr Li".
                val searchStr = sequence.toString().trim()
                if (searchStr.isNotEmpty()) {
                    searchLists.clear()
                    for (bean in mFriendsList) {
                        var allMatch = bean.friendNickName?.toLowerCase(Locale.getDefault())
                            ?.contains(searchStr.toLowerCase()) ?: false
                        if (!allMatch) {
                            allMatch = bean.friendNotes?.toLowerCase(Locale.getDefault())
                                ?.contains(searchStr.toLowerCase()) ?: false
                        }
                        // setPinYin makes pinYin the notes, else the nickname, else the friendId.
                        // This third check therefore only adds matches on friendId, for rows that
                        // have neither notes nor a nickname.
                        if (!allMatch) {
                            allMatch =
                                bean.pinYin?.toLowerCase(Locale.getDefault())
                                    ?.contains(searchStr.toLowerCase()) ?: false
                        }
                        if (allMatch) {
                            searchLists.add(bean)
                        }
                    }
                    if (searchLists.size == 0) {
                        tv_no_search_data.visibility = View.VISIBLE
                    } else {
                        tv_no_search_data.visibility = View.GONE
                    }
                    // setPinYin runs on the filtered beans so their pinYin is current, and then
                    // the results are sorted with the bean's own natural ordering before being
                    // shown.
                    setPinYin(searchLists)
                    searchLists.sort()
                    mAdapter?.setData(searchLists)
                } else {
                    searchLists.clear()
                    mAdapter?.setData(mFriendsList)
                    tv_no_search_data.visibility = View.GONE
                }
            }
        })

        // Jumps to the first row of mFriendsList whose firstLetter equals the tapped letter,
        // ignoring case. These positions line up with the adapter only while it shows
        // mFriendsList, which is the case when the search box is empty.
        my_quick_index_bar.setOnTouchIndexListener { word ->
            for (i in 0 until mFriendsList.size) {
                if (word.equals(mFriendsList[i].firstLetter, true)) {
                    listview.setSelection(i)
                    break
                }
            }
            // The letter overlay is shown even when no row matches the tapped letter.
            showCurrentWord(word)

        }
        tv_text.visibility = View.GONE
        getFriendsList()
        // The view model is created after getFriendsList. That order works because the list only
        // reads messageViewModel later, when a row is tapped.
        messageViewModel =
            ViewModelProvider(this).get(MessageViewModel::class.java)

    }

    /**
     * 发送消息
     */
    private fun sendMessages(imageMessageContent: ImageMessageContent? = null) {
        // The offline check applies only to merge and list forwarding. It clears mAddList so the
        // user has to pick again, and it returns before any Message is built. Share payloads skip
        // this check.
        if (!NetUtil.isConnected() && (transmitType == 1 || noTransmitType == 1)) {
            ToastUtil.showMToastNew(
                mContext, mContext.resources.getString(R.string.no_net)
            )
            mAddList.clear()
            return
        }
        // Collects every Message built below, in order. The dispatch at the end of the method
        // addresses and sends this list.
        val messages: MutableList<Message> = ArrayList()
        // Merge mode builds one tempMessage per source message rather than one per target, and
        // addresses it to mAddList[0] for now. The dispatch loop later re-addresses it for every
        // target, so 3 sources and 2 targets give 3 Messages, each handed on twice.
        if (transmitType == 1) {
            if (messageList.size > 0) {
                for (message in messageList) {
                    if (mAddList.size > 0) {
                        var tempMessage = Message()
                        var userId = mAddList[0].userId
                        var groupId = mAddList[0].groupId
                        // A userId takes precedence over a groupId, and the chosen id must parse
                        // as a Long or toLong throws. When both are empty, the conversation stays
                        // whatever a new Message() holds.
                        if (!TextUtils.isEmpty(userId)) {
                            tempMessage.conversation = Conversation(
                                Conversation.ConversationType.Single,
                                "", userId!!.toLong(), null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            tempMessage.conversation = Conversation(
                                Conversation.ConversationType.Group,
                                "", groupId!!.toLong(), null
                            )
                        }

                        // Content is chosen in a fixed priority: profile share first, then image,
                        // then post, then card. Only when none of these flags is set does the
                        // source message's own content decide.
                        if (isShareMine) {
                            var id = intent.getStringExtra("share_card_id")
                            var nickName = intent.getStringExtra("share_card_nick_name")
                            var emchatName = intent.getStringExtra("group_id")
                            var sharedNickName = SpUtil.readUserBean().nickName
                            tempMessage.content =
                                MineMessageContent(id, nickName, sharedNickName, emchatName)
                        } else {
                            if (isShareImg) {
                                tempMessage.content = imageMessageContent
                            } else if (isShareBlog) {
                                // The post image is the first picShortObjs url when any exist.
                                // Otherwise it is articleImg when invitationType is 1, and an
                                // empty string in all other cases. The invitationType argument
                                // passed on is always "1".
                                blogBean?.let {
                                    var articleImg = ""
                                    if (it.picShortObjs != null && it.picShortObjs.isNotEmpty()) {
                                        articleImg = it.picShortObjs[0].url
                                    } else if (blogBean!!.invitationType == 1) {
                                        articleImg = blogBean!!.articleImg
                                    }
                                    var invitationType = "1"
                                    var img = articleImg
                                    var invitationContent = it.title
                                    var invitationId = it.id
                                    var invitationSource = it.invitationSource
                                    tempMessage.content = RichTextMessageContent(
                                        invitationContent,
                                        invitationType,
                                        img,
                                        invitationId,
                                        invitationSource
                                    )
                                }
                            } else if (isShareCard) {
                                var id = intent.getStringExtra("share_card_id")
                                var nickName = intent.getStringExtra("share_card_nick_name")
                                var inviteCode = intent.getStringExtra("share_card_invite_code")
                                var imUrl = intent.getStringExtra("share_card_url")
                                // Inside the group branch the type argument always resolves to
                                // "2", and inside the else branch always to "1". Only the personal
                                // card carries the vip type, code type and rank extras.
                                if (isShareGroupCard) {
                                    tempMessage.content = BusinessCardMessageContent(
                                        id,
                                        nickName,
                                        if (isShareGroupCard) "2" else "1",
                                        inviteCode,
                                        imUrl
                                    )
                                } else {
                                    var vipType = intent.getStringExtra("share_card_viptype")
                                    var codeType = intent.getStringExtra("share_card_codetype")
                                    var useRank = intent.getStringExtra("share_card_user_rank")
                                    tempMessage.content = BusinessCardMessageContent(
                                        id,
                                        nickName,
                                        if (isShareGroupCard) "2" else "1",
                                        inviteCode,
                                        imUrl,
                                        vipType,
                                        codeType,
                                        useRank
                                    )
                                }
                            } else {
                                // The source content is rebuilt by type. Type 25 is cast to
                                // QuoteMessageContent and only its content string is sent, as new
                                // text. Type 1 is rebuilt as text. Type 2 has its body parsed into
                                // MediaMsgBean and set back on the same ImageMessageContent
                                // object. Any other type keeps the source content object as it is.
                                if (message.content.type == 25) {
                                    val content =
                                        (message.content as QuoteMessageContent).content
                                    tempMessage.content = TextMessageContent(content)
                                } else if (message.content.type == 1) {
                                    val content =
                                        (message.content as TextMessageContent).content
                                    tempMessage.content = TextMessageContent(content)
                                } else if (message.content.type == 2) {
                                    val imageMessageContent =
                                        message.content as ImageMessageContent
                                    val mediaMsgBean: MediaMsgBean = Gson().fromJson(
                                        imageMessageContent.msgBody,
                                        MediaMsgBean::class.java
                                    )
                                    mediaMsgBean.mediaId = mediaMsgBean.mediaId
                                    mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                                    imageMessageContent.setMsgBody(mediaMsgBean)
                                    tempMessage.content = imageMessageContent
                                } else {
                                    tempMessage.content = message.content
                                }
                            }
                        }
                        // Sender data is copied only when the source has a conversation.
                        // serverTime is kept as well, and mergeSend later uses it as each summary
                        // entry's timestamp.
                        if (transmitType == 1 && message.conversation != null) {
                            tempMessage.sender = message.sender
                            tempMessage.senderId = message.senderId
                            tempMessage.response = message.response

                            // For a received single-chat message, the icon comes from the message
                            // itself, or else from the conversation's target icon. Sender id "1"
                            // instead gets a fixed logo icon and skips the friend-cache lookup.
                            // Any other sender's invite code, code type, rank and VIP type come
                            // from the ChatManager friend cache, but only when that sender is
                            // cached.
                            if (Conversation.ConversationType.Single == message.conversation.type && message.direction == MessageDirection.Receive) {
                                if (StringUtil.isNotEmptyOrNull(message.senderIcon)) {
                                    tempMessage.senderIcon = message.senderIcon
                                } else {
                                    tempMessage.senderIcon = message.conversation.targetIcon
                                }
                                if (!message.senderId.toString().equals("1")) {
                                    val friendCache =
                                        ChatManager.Instance()
                                            .getFriendCache(message.senderId)
                                    friendCache?.let {
                                        tempMessage.response.inviteCode =
                                            friendCache.getInviteCode()
                                        tempMessage.response.inviteCodeType =
                                            friendCache.getInviteCodeType()
                                        tempMessage.response.userRank =
                                            friendCache.getUserRank()
                                        tempMessage.response.vipType =
                                            friendCache.getVipType()
                                    }
                                } else {
                                    tempMessage.senderIcon =
                                        "http://assets.example/logo.png"
                                }
                            } else if (SpUtil.getUserId().equals(message.senderId.toString())) {
                                // For the user's own messages, the icon and profile fields come
                                // from the stored UserBean, and its numeric fields are turned into
                                // strings.
                                tempMessage.senderIcon = SpUtil.readUserBean().headImg
                                var userBean: UserBean? = SpUtil.readUserBean()
                                if (userBean != null) {
                                    tempMessage.response.inviteCode = userBean.inviteCode
                                    tempMessage.response.inviteCodeType =
                                        userBean.inviteCodeType.toString()
                                    tempMessage.response.userRank =
                                        userBean.userRank.toString()
                                    tempMessage.response.vipType = userBean.vipType.toString()
                                }
                            } else {
                                // Any other sender is looked up in the local group-member table by
                                // the source message's target id and the sender id. When no row is
                                // found, the response fields stay as they were copied.
                                tempMessage.senderIcon = message.senderIcon
                                val groupMemberDB =
                                    MessageDBDao()
                                        .loadGroupMemberByUserId(
                                            message.conversation.targetId.toString(),
                                            tempMessage.senderId.toString()
                                        )
                                if (groupMemberDB != null) {
                                    tempMessage.response.inviteCode =
                                        groupMemberDB.inviteCode
                                    tempMessage.response.inviteCodeType =
                                        groupMemberDB.inviteCodeType
                                    tempMessage.response.userRank =
                                        groupMemberDB.userRank
                                    tempMessage.response.vipType =
                                        groupMemberDB.vipType
                                }
                            }
                            tempMessage.serverTime =
                                message.serverTime
                        }
                        // In merge mode with list forwarding also set, the content's msgBody
                        // becomes the JSON of the source response's msgBody, but only when both
                        // the response and its body exist.
                        if (noTransmitType == 1) {
                            if (message.response != null && message.response.msgBody != null) {
                                tempMessage.content.msgBody =
                                    Gson().toJson(message.response.msgBody)
                            }
                        }

                        // Messages are added only while mAddList is non-empty, so with no
                        // selection merge mode builds nothing and the dispatch sends nothing.
                        messages.add(tempMessage)
                    }
                }
            }
        } else {
            // Outside merge mode, one Message is built per source and target pair, looping over
            // sources first. For example, sources A and B with targets X, Y and Z give A→X, A→Y,
            // A→Z, B→X, B→Y, B→Z.
            if (messageList.size > 0) {
                for (message in messageList) {
                    for (bean in mAddList) {
                        var tempMessage = Message()
                        var userId = bean.userId
                        var groupId = bean.groupId
                        if (!TextUtils.isEmpty(userId)) {
                            tempMessage.conversation = Conversation(
                                Conversation.ConversationType.Single,
                                "", userId!!.toLong(), null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            tempMessage.conversation = Conversation(
                                Conversation.ConversationType.Group,
                                "", groupId!!.toLong(), null
                            )
                        }
                        if (isShareMine) {
                            var id = intent.getStringExtra("share_card_id")
                            var nickName = intent.getStringExtra("share_card_nick_name")
                            var emchatName = intent.getStringExtra("group_id")
                            var sharedNickName = SpUtil.readUserBean().nickName
                            tempMessage.content =
                                MineMessageContent(id, nickName, sharedNickName, emchatName)
                        } else {
                            if (isShareImg) {
                                tempMessage.content = imageMessageContent
                            } else if (isShareBlog) {
                                blogBean?.let {
                                    var articleImg = ""
                                    if (it.picShortObjs != null && it.picShortObjs.isNotEmpty()) {
                                        articleImg = it.picShortObjs[0].url
                                    } else if (blogBean!!.invitationType == 1) {
                                        articleImg = blogBean!!.articleImg
                                    }
                                    var invitationType = "1"
                                    var img = articleImg
                                    var invitationContent = it.title
                                    var invitationId = it.id
                                    var invitationSource = it.invitationSource
                                    tempMessage.content = RichTextMessageContent(
                                        invitationContent,
                                        invitationType,
                                        img,
                                        invitationId,
                                        invitationSource
                                    )
                                }
                            } else if (isShareCard) {
                                var id = intent.getStringExtra("share_card_id")
                                var nickName = intent.getStringExtra("share_card_nick_name")
                                var inviteCode = intent.getStringExtra("share_card_invite_code")
                                var imUrl = intent.getStringExtra("share_card_url")
                                if (isShareGroupCard) {
                                    tempMessage.content = BusinessCardMessageContent(
                                        id,
                                        nickName,
                                        if (isShareGroupCard) "2" else "1",
                                        inviteCode,
                                        imUrl
                                    )
                                } else {
                                    var vipType = intent.getStringExtra("share_card_viptype")
                                    var codeType = intent.getStringExtra("share_card_codetype")
                                    var useRank = intent.getStringExtra("share_card_user_rank")
                                    tempMessage.content = BusinessCardMessageContent(
                                        id,
                                        nickName,
                                        if (isShareGroupCard) "2" else "1",
                                        inviteCode,
                                        imUrl,
                                        vipType,
                                        codeType,
                                        useRank
                                    )
                                }
                            } else {
                                if (message.content.type == 25) {
                                    val content =
                                        (message.content as QuoteMessageContent).content
                                    tempMessage.content = TextMessageContent(content)
                                } else if (message.content.type == 1) {
                                    val content =
                                        (message.content as TextMessageContent).content
                                    tempMessage.content = TextMessageContent(content)
                                } else if (message.content.type == 2) {
                                    val imageMessageContent =
                                        message.content as ImageMessageContent
                                    val mediaMsgBean: MediaMsgBean = Gson().fromJson(
                                        imageMessageContent.msgBody,
                                        MediaMsgBean::class.java
                                    )
                                    mediaMsgBean.mediaId = mediaMsgBean.mediaId
                                    mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                                    imageMessageContent.setMsgBody(mediaMsgBean)
                                    tempMessage.content = imageMessageContent
                                } else {
                                    tempMessage.content = message.content
                                }
                            }
                        }
                        if (transmitType == 1 && message.conversation != null) {
                            tempMessage.sender = message.sender
                            tempMessage.senderId = message.senderId
                            tempMessage.response = message.response

                            if (Conversation.ConversationType.Single == message.conversation.type && message.direction == MessageDirection.Receive) {
                                if (StringUtil.isNotEmptyOrNull(message.senderIcon)) {
                                    tempMessage.senderIcon = message.senderIcon
                                } else {
                                    tempMessage.senderIcon = message.conversation.targetIcon
                                }
                                if (!message.senderId.toString().equals("1")) {
                                    val friendCache =
                                        ChatManager.Instance()
                                            .getFriendCache(message.senderId)
                                    friendCache?.let {
                                        tempMessage.response.inviteCode =
                                            friendCache.getInviteCode()
                                        tempMessage.response.inviteCodeType =
                                            friendCache.getInviteCodeType()
                                        tempMessage.response.userRank =
                                            friendCache.getUserRank()
                                        tempMessage.response.vipType =
                                            friendCache.getVipType()
                                    }
                                } else {
                                    tempMessage.senderIcon =
                                        "http://assets.example/logo.png"
                                }
                            } else if (SpUtil.getUserId().equals(message.senderId.toString())) {
                                tempMessage.senderIcon = SpUtil.readUserBean().headImg
                                var userBean: UserBean? = SpUtil.readUserBean()
                                if (userBean != null) {
                                    tempMessage.response.inviteCode = userBean.inviteCode
                                    tempMessage.response.inviteCodeType =
                                        userBean.inviteCodeType.toString()
                                    tempMessage.response.userRank =
                                        userBean.userRank.toString()
                                    tempMessage.response.vipType = userBean.vipType.toString()
                                }
                            } else {
                                tempMessage.senderIcon = message.senderIcon
                                val groupMemberDB =
                                    MessageDBDao()
                                        .loadGroupMemberByUserId(
                                            tempMessage.conversation.targetId.toString(),
                                            tempMessage.senderId.toString()
                                        )
                                if (groupMemberDB != null) {
                                    tempMessage.response.inviteCode =
                                        groupMemberDB.inviteCode
                                    tempMessage.response.inviteCodeType =
                                        groupMemberDB.inviteCodeType
                                    tempMessage.response.userRank =
                                        groupMemberDB.userRank
                                    tempMessage.response.vipType =
                                        groupMemberDB.vipType
                                }
                            }
                            tempMessage.serverTime =
                                message.serverTime
                        }
                        // Whenever the source response has a msgBody, the content's msgBody is
                        // overwritten with its JSON, whichever content was chosen above.
                        if (message.response != null) {
                            if (message.response.msgBody != null) {
                                tempMessage.content.msgBody =
                                    Gson().toJson(message.response.msgBody)
                            }
                        }
                        messages.add(tempMessage)
                        Log.d("合并转发头像", "messages：" + Gson().toJson(messages))
                    }
                }
            } else {
                // With no source messages, one payload Message is built per target. It uses the
                // share flags, or else _message's content.
                for (bean in mAddList) {
                    var m = Message()
                    var userId = bean.userId
                    var groupId = bean.groupId
                    if (!TextUtils.isEmpty(userId)) {
                        m.conversation = Conversation(
                            Conversation.ConversationType.Single,
                            "", userId!!.toLong(), null
                        )
                    } else if (!TextUtils.isEmpty(groupId)) {
                        m.conversation = Conversation(
                            Conversation.ConversationType.Group,
                            "", groupId!!.toLong(), null
                        )
                    }

                    if (isShareMine) {
                        var id = intent.getStringExtra("share_card_id")
                        var nickName = intent.getStringExtra("share_card_nick_name")
                        var emchatName = intent.getStringExtra("group_id")
                        var sharedNickName = SpUtil.readUserBean().nickName
                        m.content =
                            MineMessageContent(id, nickName, sharedNickName, emchatName)
                    } else {
                        if (isShareImg) {
                            m.content = imageMessageContent
                        } else if (isShareBlog) {
                            blogBean?.let {
                                var articleImg = ""
                                if (it.picShortObjs != null && it.picShortObjs.isNotEmpty()) {
                                    articleImg = it.picShortObjs[0].url
                                } else if (blogBean!!.invitationType == 1) {
                                    articleImg = blogBean!!.articleImg
                                }
                                var invitationType = "1"
                                var img = articleImg
                                var invitationContent = it.title
                                var invitationId = it.id
                                var invitationSource = it.invitationSource
                                m.content = RichTextMessageContent(
                                    invitationContent,
                                    invitationType,
                                    img,
                                    invitationId,
                                    invitationSource
                                )
                            }
                        } else if (isShareCard) {
                            var id = intent.getStringExtra("share_card_id")
                            var nickName = intent.getStringExtra("share_card_nick_name")
                            var inviteCode = intent.getStringExtra("share_card_invite_code")
                            var imUrl = intent.getStringExtra("share_card_url")
                            if (isShareGroupCard) {
                                m.content = BusinessCardMessageContent(
                                    id,
                                    nickName,
                                    if (isShareGroupCard) "2" else "1",
                                    inviteCode,
                                    imUrl
                                )
                            } else {
                                var vipType = intent.getStringExtra("share_card_viptype")
                                var codeType = intent.getStringExtra("share_card_codetype")
                                var useRank = intent.getStringExtra("share_card_user_rank")
                                m.content = BusinessCardMessageContent(
                                    id,
                                    nickName,
                                    if (isShareGroupCard) "2" else "1",
                                    inviteCode,
                                    imUrl,
                                    vipType,
                                    codeType,
                                    useRank
                                )
                            }
                        } else {
                            // This is null when no "message" extra was given.
                            m.content = _message?.content
                        }
                    }
                    // stringList is filled by the external share dialog and by notes typed for a
                    // card, post or profile share. While it is non-empty, each note becomes its
                    // own text message. For an image, card, post or profile share, m is added
                    // before each note, so two notes give m, note1, m, note2. Otherwise only the
                    // notes are added.
                    if (stringList.size != 0) {
                        for (index in stringList.indices) {
                            var m1 = Message()
                            if (!TextUtils.isEmpty(userId)) {
                                m1.conversation =
                                    Conversation(
                                        Conversation.ConversationType.Single,
                                        "",
                                        userId!!.toLong(),
                                        null
                                    )
                            } else if (!TextUtils.isEmpty(groupId)) {
                                m1.conversation =
                                    Conversation(
                                        Conversation.ConversationType.Group,
                                        "",
                                        groupId!!.toLong(),
                                        null
                                    )
                            }
                            if (isShareImg || isShareCard || isShareBlog || isShareMine) {
                                messages.add(m)
                            }
                            val note = stringList[index]
                            m1.content = TextMessageContent(note)
                            messages.add(m1)
                        }
                    } else {
                        messages.add(m)
                    }
                }
            }
        }
        // In merge mode, for each target, every built Message is given that target's conversation
        // before it is handed on. The same Message objects are reused for every target, so each
        // pass overwrites the conversation set by the one before.
        if (transmitType == 1) {
            if (mAddList.size > 0) {
                for (bean in mAddList) {
                    var targetMessage = Message()
                    var userId = bean.userId
                    var groupId = bean.groupId
                    if (!TextUtils.isEmpty(userId)) {
                        targetMessage.conversation = Conversation(
                            Conversation.ConversationType.Single,
                            "", userId!!.toLong(), null
                        )
                    } else if (!TextUtils.isEmpty(groupId)) {
                        targetMessage.conversation = Conversation(
                            Conversation.ConversationType.Group,
                            "", groupId!!.toLong(), null
                        )
                    }
                    // list1 collects the messages that carry a response, and mergeSend summarises
                    // them. list2 collects the rest, such as a typed note, and passes them as
                    // myMessages. For example, three sources plus a note give 3 entries in list1
                    // and 1 in list2.
                    var list1 = ArrayList<Message>()
                    var list2 = ArrayList<Message>()
                    for (message in messages) {
                        if (message.response != null) {
                            message.conversation = targetMessage.conversation
                            list1.add(message)
                        } else {
                            message.conversation = targetMessage.conversation
                            list2.add(message)
                        }
                    }
                    // When no message has a response, mergeSend is not called, and the messages in
                    // list2 are forwarded on their own.
                    if (list1.size > 0) {
                        //转发消息
                        mergeSend(
                            list1,
                            mergeSendTitle,
                            list2,
                            targetMessage.conversation
                        )


                    } else if (list2.size > 0) {
                        // finish() does not return from this loop, so any remaining targets in
                        // mAddList are still processed after this call.
                        messageViewModel?.forward(list2)
                        MyToast.showToast(mContext.resources.getString(R.string.send_complete))
                        ActivityUtil.getInstance()
                            .finishActivity(RelayRecentlyChatActivity::class.java, 200)
                        finish()
                    }

                }
            }
        } else {
            // List forwarding forwards every built message at once and clears the Global list. It
            // then closes RelayRecentlyChatActivity with 200 and returns 200 from this screen.
            if (noTransmitType == 1) {
                messageViewModel?.forward(messages)
                Global.getInstance().clearMessageList()
                ActivityUtil.getInstance()
                    .finishActivity(RelayRecentlyChatActivity::class.java, 200)
                setResult(200)
                finish()
            } else {
                // Share payloads go through sendMessages as new messages, and all other content
                // goes through forward. Share mode also closes RelayContactFriendsActivity before
                // the common cleanup.
                if (isShareCard || isShareBlog || isShareImg || isShareMine) {
                    messageViewModel?.sendMessages(messages)
                } else {
                    messageViewModel?.forward(messages)
                }

                if (isShareCard || isShareBlog || isShareImg || isShareMine) {
                    ActivityUtil.getInstance()
                        .finishActivity(RelayContactFriendsActivity::class.java)
                }
                Global.getInstance().clearMessageList()
                ActivityUtil.getInstance()
                    .finishActivity(RelayRecentlyChatActivity::class.java, 200)
                setResult(200)
                finish()
            }
        }
    }

    /**
     * Builds one MergeSendContent for the conversation. Its msgBody is JSON holding the title and
     * a summary of each message in list order. myMessages are sent afterwards as ordinary
     * forwards.
     */
    fun mergeSend(
        messages: List<Message>,
        mergeSendTitle: String,
        myMessages: List<Message>,
        conversation: Conversation
    ) {
        val mergeSendContent = MergeSendContent()
        var msgs: ArrayList<MsgBodyBean> = ArrayList<MsgBodyBean>()
        // Builds one MsgBodyBean summary per message, in list order. The sender name, id, icon and
        // serverTime copied in sendMessages are what appear here, and fromType is set to "999" on
        // every entry.
        for (message in messages) {
            var msg = MsgBodyBean()
            //消息发送者
            msg.fromName = message.sender
            msg.fromId = message.senderId.toString()
            msg.fromIcon = message.senderIcon
            msg.timestamp = message.serverTime
            msg.msgType = message.content.type
            msg.fromType = "999"
            // The content's msgBody is JSON, so it is parsed back into a MsgBodyBean. Each entry's
            // body then nests as an object in the record instead of as an escaped string.
            msg.msgBody = Gson().fromJson(message.content.msgBody, MsgBodyBean::class.java)

            // Profile fields are copied only when they are non-empty, so empty response values
            // never replace what the MsgBodyBean already holds.
            if (!TextUtils.isEmpty(message.response.inviteCodeType)) {
                msg.inviteCodeType = message.response.inviteCodeType
            }
            if (!TextUtils.isEmpty(message.response.inviteCode)) {
                msg.inviteCode = message.response.inviteCode
            }
            if (!TextUtils.isEmpty(message.response.vipType)) {
                msg.vipType = message.response.vipType
            }
            if (!TextUtils.isEmpty(message.response.userRank)) {
                msg.userRank = message.response.userRank
            }
            if (!TextUtils.isEmpty(message.response.reqId)) {
                msg.reqId = message.response.reqId
            }
            msg.msgId = message.messageId.toString()
            msg.targetId = message.conversation.targetId.toString()
            // When the response msgType is 40, the entry's body becomes the response's own msgBody
            // instead of the parsed content body set above.
            if (message.response.msgType == 40) {
                msg.msgBody = message.response.msgBody
            }
            msgs.add(msg)
        }
        // The wrapper holds the title and the entry list, and its JSON becomes the merge content's
        // body.
        var msgBody: MsgBodyBean = MsgBodyBean()
        msgBody.title = mergeSendTitle
        msgBody.msgs = msgs
        msgBody.fromType = "999"
        mergeSendContent.msgBody = Gson().toJson(msgBody)

        // Builds a new outgoing message to the given conversation, stamped with the current time
        // and marked Send and Sending.
        var message = Message()
        message.msgUuid = message.uuid
        message.conversation = conversation
        message.content = mergeSendContent
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.serverTime = System.currentTimeMillis()
        // Without a stored user id the method returns before anything is sent, so no toast is
        // shown and the screen stays open.
        if (TextUtils.isEmpty(SpUtil.getUserId())) return
        message.senderId = SpUtil.getUserId().toLong()
        Log.d("选择的消息长度：", "message.length" + Gson().toJson(message).length)

        // 消息 JSON 超过 50000 字符时先把内容上传为文件
        var json = Gson().toJson(message)
        // The size is measured on the whole message JSON, which includes msgBody again as an
        // escaped string. A body near 48000 characters can therefore push the total past 50000 and
        // take the upload path.
        var charArray = json.toCharArray()
        if (charArray.size > 50000) {
            showLoadingDialog()

            // Only the merge body is written to a file and uploaded. The message object is kept so
            // the upload callback can reuse it.
            var json = message.content.msgBody
            val fileJson = BitmapAndStringUtils.jsonToFile(json)

            UploadHelper.uploadMergeFile(fileJson.path, this, object : OnCommonSuccess {
                override fun onSuccess(token: String) {
                    runOnUiThread { dismissLoadingDialog() }
                    // With an empty token the loading dialog is dismissed, but nothing is sent and
                    // the screen stays open.
                    if (StringUtil.isEmptyOrNull(token)) return
                    var msgBodys: List<MsgBodyBean> = java.util.ArrayList()
                    var msgs: java.util.ArrayList<MsgBodyBean> = java.util.ArrayList()

                    // 只取前 4 条作为预览，完整内容在上传的文件中
                    var previewMessages = messages
                    // For example, 7 messages give a preview of the first 4, while all 7 are in
                    // the uploaded file. Preview entries copy reqId but none of the invite, rank
                    // or VIP fields.
                    if (messages.size > 4) {
                        previewMessages = messages.subList(0, 4)
                    }
                    for (message in previewMessages) {
                        var msg = MsgBodyBean()
                        //消息发送者
                        msg.fromName = message.sender
                        msg.fromId = message.senderId.toString()
                        msg.fromIcon = message.senderIcon
                        msg.timestamp = message.serverTime
                        msg.msgType = message.content.type
                        msg.fromType = "999"
                        msg.msgBody =
                            Gson().fromJson(message.content.msgBody, MsgBodyBean::class.java)
                        if (!TextUtils.isEmpty(message.response.reqId)) {
                            msg.reqId = message.response.reqId
                        }
                        msg.msgId = message.messageId.toString()
                        msg.targetId = message.conversation.targetId.toString()
                        // Entries whose response msgType is 40 appear in the preview as a fixed
                        // text placeholder, with the text content's type.
                        if (message.response.msgType == 40) {
                            val content = TextMessageContent("[聊天记录]")
                            msg.msgBody = Gson().fromJson(
                                content.msgBody,
                                MsgBodyBean::class.java
                            )
                            msg.msgType = content.type
                        }
                        msgs.add(msg)
                    }
                    msgBodys = msgs
                    var msgBody = MsgBodyBean()
                    msgBody.title = mergeSendTitle
                    msgBody.msgs = msgBodys
                    // The upload token is stored as jsonURL next to the short preview list.
                    msgBody.jsonURL = token
                    msgBody.fromType = "999"
                    mergeSendContent.msgBody = Gson().toJson(msgBody)

                    // On this path myMessages are forwarded after the merged record. The screen
                    // finishes with result 200 once both have been handed on.
                    message.content = mergeSendContent

                    // Unlike the inline path below, this callback does not close
                    // RelayRecentlyChatActivity; it only sets result 200 on this screen and
                    // finishes.
                    messageViewModel?.mergeSend2(message)
                    if (myMessages.size > 0) {
                        messageViewModel?.forward(myMessages)
                    }
                    ToastUtil.show(
                        mContext,
                        getString(R.string.send_complete)
                    )
                    setResult(200)
                    finish()
                }
            })
        } else {
            // Small records are sent at once, and myMessages are forwarded after them.
            // RelayRecentlyChatActivity is then closed with 200, and this screen finishes without
            // calling setResult itself.
            messageViewModel?.mergeSend2(message)

            if (myMessages.size > 0) {
                messageViewModel?.forward(myMessages)
            }
            dismissLoading()

            MyToast.showToast(mContext.resources.getString(R.string.send_complete))
            ActivityUtil.getInstance()
                .finishActivity(RelayRecentlyChatActivity::class.java, 200)
            finish()
        }
    }

    /**
     * Result code -1 is Activity.RESULT_OK, and the selection travels back as "select_data" on
     * this screen's own intent. Both the back key and the finish button come through here, so
     * leaving by back also reports the current selection as OK.
     */
    override fun onBackPressed() {
        intent.putParcelableArrayListExtra("select_data", mAddList)
        this.setResult(-1, intent)
        super.onBackPressed()
    }

    /**
     * Each call shows the letter and restarts a 500 ms hide timer. For example, letters tapped at
     * 0 ms and 300 ms stay visible until 800 ms, because the second call drops the first pending
     * hide.
     */
    private fun showCurrentWord(word: String) {
        tv_text.text = word
        // 判断当前是否在缩放中
        if (!isScale) {
            isScale = true
            tv_text.visibility = View.VISIBLE
        }
        // 不停的进行中间字母更新，所以把消息删除
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // 隐藏
            tv_text.visibility = View.GONE
            // 状态要还原
            isScale = false
        }, 500L)
    }

    /**
     * 获取好友列表
     */
    private fun getFriendsList() {
        // Reads the top contacts from the local database. When that returns null, mFriendsList
        // keeps its previous content and the adapter is still built.
        val localTopContact4DB = messageDBDao.getLocalTopContact4DB()
        if (localTopContact4DB != null) {
            mFriendsList.clear()
            for (db in localTopContact4DB) {
                val bean = FriendsLsitBean.RowsBean()
                // Fields the local contact row does not supply are set to an empty string or 0.
                bean.userId = db.userId
                bean.friendId = db.contactId
                bean.friendNickName = db.userNickName
                bean.friendHeadImg = db.userHeadImg
                bean.friendNotes = ""
                bean.userType = 0
                bean.friendType = 0
                bean.inviteCode = db.inviteCode
                bean.friendUserRank = ""
                bean.friendVipType = ""
                bean.friendInviteCodeType = ""
                bean.operatingPost = db.operatingPost
                bean.departmentName = db.departmentName
                bean.setCompanyName(db.companyName)
                bean.setIsColleague(db.isColleague)
                // A row is preselected when any selected entry's userId equals its friendId. Group
                // entries have an empty userId and never mark a row.
                for (bean1 in mAddList) {
                    val userId = bean1.userId
                    val groupId = bean1.groupId
                    if (!TextUtils.isEmpty(userId) && userId == bean.friendId) {
                        bean.isSelect = true
                    }
                }
                mFriendsList.add(bean)
            }
        }
        // pinYin must be filled before sorting and before any search, because search compares
        // against it.
        setPinYin(mFriendsList)
        mFriendsList.sort()
        // The adapter gets its multi-select flag only when selectMode is 2.
        mAdapter =
            RelayFriendsAdapter(
                mContext,
                mFriendsList,
                if (selectMode != null && selectMode == 2) true else false
            )
        listview?.adapter = mAdapter
        listview?.setOnItemClickListener { parent, view, position, id ->
            val item =
                mAdapter?.getItem(position - listview.headerViewsCount)
            // The list position counts header views, so the header count is subtracted before
            // indexing the adapter.
            if (item != null) {
                // Tapping a selected row unmarks it and removes the selection entries whose userId
                // matches. The i < size guard keeps the index valid after a removal shortens the
                // list.
                if (item.isSelect) {
                    item.isSelect = false
                    for (i in 0 until mAddList.size) {
                        if (i < mAddList.size && mAddList[i].userId == item.friendId) {
                            mAddList.removeAt(i)
                        }
                    }
                } else {
                    // When nine entries are already selected, the new selection is refused with a
                    // toast and the list is left unchanged.
                    if (mAddList.size == 9) {
                        MyToast.showToast(getResourcesString(R.string.select_max_num_9))
                    } else {
                        clickIndex = position
                        item.isSelect = true
                        // The new entry stores friendId as its userId and an empty groupId, so
                        // sendMessages addresses it as a single chat.
                        mAddList.add(
                            AddFriendGroupBean(
                                item.friendId,
                                "",
                                item.friendHeadImg,
                                item.friendNickName,
                                "",
                                ""
                            )
                        )
                    }
                }
            }
            mAdapter?.notifyDataSetChanged()
            // In single-select mode every tap goes straight on to sending. In other modes the tap
            // only toggles the row, and the finish button returns the selection.
            if (selectMode != null && selectMode == 1) {
                if (toAppShareImg || toAppShareVideo) {
                    if (toAppShareImg) {
                        // A video share copies outsideVideoUrl into imgUrl, so the share dialog
                        // and the file copy below both use the video Uri.
                        toAppType = 2
                    } else if (toAppShareVideo) {
                        toAppType = 3
                        imgUrl = outsideVideoUrl
                    }
                    ToShareDialogUtils.showShareDialog(
                        mContext,
                        toAppExtra,
                        toAppType,
                        imgUrl,
                        mAddList
                    ) { msg, isSend ->
                        if (isSend) {
                            // A non-empty note is kept in stringList for sendMessages. For a video
                            // it is also passed to the upload as its note text.
                            if (msg.isNotEmpty()) {
                                stringList.add(msg)
                            }
                            // With no imgUrl, the dialog closes and nothing is uploaded or sent.
                            if (imgUrl != null) {
                                showLoadingDialog()
                                if (toAppShareImg) {
                                    AndroidQFileUtils.copyImage(imgUrl!!, object :
                                        AndroidQFileCallBack {
                                        override fun onSuccess(path: String) {
                                            Logger.d("外部分享图片-", "imagePath->${path}")
                                            // uploadImg2 reports back to this activity. On
                                            // success, loadSuccess calls sendMessages with the
                                            // uploaded image content.
                                            messageViewModel?.uploadImg2(
                                                null,
                                                path,
                                                this@RelayContactFriendsForwardActivity
                                            )
                                        }

                                        // A copy failure only dismisses the loading dialog; the
                                        // selection stays as it was.
                                        override fun error() {
                                            dismissLoadingDialog()
                                        }
                                    })

                                } else if (isShareVideo) {
                                    AndroidQFileUtils.copyFile(imgUrl!!, object :
                                        AndroidQFileCallBack {
                                        override fun onSuccess(path: String) {
                                            Logger.d("外部分享-", "videoFilePath->${path}")
                                            // The upload result comes back through
                                            // uploadFileSuccess or uploadFileFailure on this
                                            // activity.
                                            UpLoadFileHelper.uploadAllFile(
                                                1,
                                                File(path),
                                                msg,
                                                this@RelayContactFriendsForwardActivity
                                            )
                                        }

                                        override fun error() {
                                            dismissLoadingDialog()
                                        }
                                    })

                                }
                            }
                        } else {
                            // Cancelling unmarks the tapped row through clickIndex and clears
                            // every selection, so the next tap starts from empty.
                            if (selectMode != null && selectMode == 1) {
                                mAdapter!!.getItem(clickIndex!!).isSelect = false
                                mAddList.clear()
                            }
                        }
                    }

                } else {
                    showDialog()
                }
            }
        }
    }

    /**
     * 转发弹出分享框
     */
    private fun showDialog() {
        // The dialog shows messageList when it holds anything, and otherwise the single _message.
        var list: ArrayList<Message> = ArrayList()
        if (messageList.size > 0) {
            list = messageList
        } else {
            // _message is also appended to messageList, so sendMessages takes the source-message
            // branch for it. If the dialog opens again, messageList is already non-empty and
            // nothing is appended a second time.
            if (_message != null) {
                list.add(_message!!)
            }
            if (_message != null) {
                messageList.add(_message!!)
            }
        }
        ToForwardDialogUtils.showForwardDialog(
            transmitType,
            mergeSendTitle,
            mContext,
            mAddList,
            list
        ) { msg, isSend ->
            if (isSend) {
                // A note typed for a card, post or profile share goes to stringList and is sent
                // after the payload. Any other note becomes one more bare Message at the end of
                // messageList, so it is forwarded with the rest. In merge mode it carries no
                // conversation, so no sender data is copied onto it.
                if (msg.isNotEmpty()) {
                    if (isShareCard || isShareBlog || isShareMine) {
                        stringList.add(msg)
                    } else {
                        val m = Message()
                        m.content = TextMessageContent(msg)
                        messageList.add(m)
                    }
                }
                // The loading dialog is shown before the coroutine starts. sendMessages then runs
                // on the IO dispatcher in GlobalScope, which is not cancelled when the activity
                // finishes, and the dismiss is posted back to the UI thread once it returns.
                showLoadingDialog()
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        sendMessages()
                        runOnUiThread {
                            dismissLoading()
                        }
                    }
                }
            } else {
                // Cancelling in single-select mode unmarks the last tapped row and clears every
                // selection.
                if (selectMode != null && selectMode == 1) {
                    mAdapter!!.getItem(clickIndex!!).isSelect = false
                    mAddList.clear()
                }
            }
        }
    }

    /**
     * 添加拼音到本地数据
     */
    private fun setPinYin(list: ArrayList<FriendsLsitBean.RowsBean>) {
        // Sets pinYin to the notes, else the nickname, else the friendId, copying the value
        // unchanged. For example, empty notes and a nickname of "Lily" give "Lily", notes of
        // "Boss" give "Boss", and both empty give the friendId.
        for (bean in list) {
            if (!TextUtils.isEmpty(bean.friendNotes)) {
                bean.pinYin = bean.friendNotes
            } else {
                if (!TextUtils.isEmpty(bean.friendNickName)) {
                    bean.pinYin = bean.friendNickName
                } else {
                    bean.pinYin = bean.friendId
                }
            }
        }
    }

    /**
     * Uses the same copy-then-upload route as the image tap path. imgUrl must be set beforehand,
     * because it is read with !!.
     */
    private fun uploadLocalImage() {
        showLoadingDialog()
        AndroidQFileUtils.copyImage(imgUrl!!, object : AndroidQFileCallBack {
            override fun onSuccess(path: String) {
                Logger.d("外部分享图片-", "imagePath->${path}")
                messageViewModel?.uploadImg2(
                    null,
                    path,
                    this@RelayContactFriendsForwardActivity
                )
            }

            override fun error() {
                dismissLoadingDialog()
            }
        })

    }

    /**
     * Supplies the layout that the synthetic view references in this class come from.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_choose_friends
    }

    private fun forward(
        targetName: String,
        targetPortrait: String,
        targetConversation: Conversation
    ) {
        // Builds a MaterialDialog around a ForwardPromptView bound to the target name, the
        // portrait and the message field, with cancel and send buttons.
        val view = ForwardPromptView(this)
        view.bind(targetName, targetPortrait, message)
        val dialog: MaterialDialog =
            MaterialDialog.Builder(this).customView(view, false)
                .negativeText(MainApp.context.getString(R.string.cancel))
                .positiveText(MainApp.context.getString(R.string.send))
                .onPositive { materialDialog: MaterialDialog, which: DialogAction ->
                    if (!TextUtils.isEmpty(view.editText)) {
                        val content =
                            TextMessageContent(view.editText)
                        val message = Message()
                        message.content = content
                    }
                }
                .build()
        dialog.show()
    }

    /**
     * Receives the uploadImg2 result and sends it to the current mAddList. sendMessages picks the
     * image up through isShareImg.
     */
    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        sendMessages(imageMessageContent)
    }

    /**
     * Maps the upload view's loading callbacks onto the base activity's loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Request 1001 with RESULT_OK replaces the whole selection, and a missing extra gives an empty
     * list. Rows are not re-marked here, because getFriendsList is not run again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (intent != null) {

                mAddList = intent.getParcelableArrayListExtra("select_data") ?: ArrayList()
            }
        }

    }

    /*************************************************************************************上传文件操作******************************************************************************************/
    override fun uploadFileSuccess(messageContent: MessageContent, noteText: String) {
        // Dismisses the loading dialog, then passes the uploaded content, the typed note, the
        // current selection, messageViewModel and this activity to
        // BuilderMessageHelper.builderSendMessage.
        Logger.d("UpLoadFileHelper", "上传文件成功!")
        dismissLoadingDialog()
        BuilderMessageHelper.builderSendMessage(
            mAddList,
            messageContent,
            noteText,
            messageViewModel,
            this@RelayContactFriendsForwardActivity
        )
    }

    /**
     * Shows the upload error as a toast; the selection and the screen stay as they were.
     */
    override fun uploadFileFailure(error: String?) {
        dismissLoadingDialog()
        ToastUtil.showToast(error)
        Logger.d("UpLoadFileHelper", "上传文件失败!")
    }


}
