/*
 * Lists the user's group chats or discussion groups from the local database, lets the user pick
 * targets (with search), and then forwards or shares content to them. initView reads intent extras
 * and the message list held by Global to choose a mode: chat-record forward, global-list forward,
 * a single message, a card, blog, "mine" or image share, or an external image or video share. It
 * then builds the adapter and wires search and item taps. Confirming a dialog leads to
 * sendMessages, which builds one Message per source and target and passes them to MessageViewModel
 * or to mergeSend. External files are copied and uploaded first, and the flow comes back through
 * loadSuccess or uploadFileSuccess. mAddList holds the current selection and is shared by the tap
 * handler, the dialogs, the send paths and onBackPressed.
 */
package com.valsalio.didi.main.contact

import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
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
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent
import com.valsalio.didi.model.MessageResponse.MsgBodyBean
import com.valsalio.didi.model.SquareList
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
import com.valsalio.didi.utils.UpLoadFileHelper
import com.valsalio.didi.utils.UploadFileListener
import com.valsalio.didi.utils.UploadHelper
import com.valsalio.didi.utils.file.AndroidQFileCallBack
import com.valsalio.didi.utils.file.AndroidQFileUtils
import com.google.gson.Gson

import java.io.File
import java.util.Locale

import org.litepal.LitePal

/**
 * 通讯录群聊组
 */
class RelayGroupChatForwardActivity : BaseActivity(), UploadImageView, UploadFileListener {
    /**
     * Created at the end of initView. Until then every ?. call on it, such as uploadImg2, forward
     * or mergeSend2, is skipped.
     */
    var messageViewModel: MessageViewModel? = null

    /**
     * 消息实体
     */
    private var _message: Message? = null
    /**
     * These share flags are set once in initView from intent extras. When more than one is set,
     * sendMessages checks them in the order mine, image, blog, card, and the first true flag
     * decides the content.
     */
    private var isShareCard = false
    private var isShareGroupCard = false
    private var isShareBlog = false
    /**
     * Source for the RichTextMessageContent of a blog share. Its cover is the first picShortObjs
     * url, else articleImg when invitationType is 1, else an empty string.
     */
    private var blogBean: SquareList.RowsBean? = null
    private var isShareImg = false
    /**
     * Content Uri of the image to share. For an external video share it is overwritten with
     * outsideVideoUrl just before the share dialog opens, so the dialog and the copy step read one
     * field.
     */
    private var imgUrl: Uri? = null
    private var isShareMine = false
    private var mAdapter: RelayGroupChatAdapter? = null
    /**
     * Full group list loaded by getGroups4DB. searchLists holds the filtered subset while a search
     * key is typed, and the adapter is switched between the two through setData2.
     */
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()
    private var searchLists = ArrayList<GroupChatListBean.ChatListBean>()
    /**
     * Per-section counts (tag 1, tag 2, everything else) for the full list, computed by sortGroup
     * and handed to the adapter so it can place its section breaks.
     */
    var ownerSize = 0
    var manageSize = 0
    var joinSize = 0
    /**
     * Adapter position of the last item selected. A cancelled dialog in single-select mode uses it
     * to unmark that item. It indexes whichever list the adapter shows at the time of the tap.
     */
    private var clickIndex = 0
    /**
     * Selected targets. Each entry carries either a userId or a groupId. Taps cap it at 9 entries,
     * and onBackPressed returns it to the caller as "select_data".
     */
    private var mAddList = ArrayList<AddFriendGroupBean>()
    /**
     * Source messages to forward. Filled from Global in initView, or from the single message in
     * showDialog. A note typed in the dialog may be appended to it as an extra text message.
     */
    private var messageList = ArrayList<Message>() //等待选人完成后转发转发的消息
    /**
     * In mode 1 the finish button is hidden and every tap that passes the mute check opens a
     * confirm or share dialog. In mode 2 taps only toggle selection, and the finish button returns
     * the list.
     */
    private var selectMode = 1 //选择模式  1表示单选，2表示多选

    /**
     * 分享到第三方应用内容
     */
    private var toAppShareImg = false //分享图片到第三方应用
    var toAppShareVideo = false //分享视频到第三方应用
    private var toAppType = 0 //2、图片；3、视频
    private var toAppExtra = ""
    var outsideVideoUrl //第三方分享视频文件Url
            : Uri? = null
    var isShareVideo = false //第三方分享视频
    /**
     * Passed to the database query as a string. It also picks the toolbar title and search hint,
     * and it allows matching by groupCode in search only when it is 1.
     */
    private var groupType = 1 //0是群讨论组，1是群聊    default 1
    private var sendMessage = ""
    /**
     * Notes typed in the share dialogs. In the path with no source messages, each note becomes its
     * own text message for every target.
     */
    private var stringList = ArrayList<String>()
    /**
     * 1 means forwarding chat records, which can be bundled into one merged message per target by
     * mergeSend.
     */
    private var transmitType = 0 //是否聊天记录转发
    /**
     * 1 means the source messages come from the Global list and are forwarded as they are, with
     * their msgBody rebuilt from the original response.
     */
    private var noTransmitType = 0 //是否转发全局消息列表
    private var mergeSendTitle = "" //合并转发的标题
    /**
     * Built lazily on first use by getGroups4DB. Other lookups in this class create their own
     * MessageDBDao instances inline.
     */
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    /**
     * 返回时带回已选列表
     */
    override fun onBackPressed() {
        // The selection is written into this activity's own intent, so the caller receives the
        // current mAddList with RESULT_OK. The finish button also goes through here.
        intent.putParcelableArrayListExtra("select_data", mAddList)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_choose_groups
    }

    /**
     * Extras are read first because the toolbar, the finish button and getGroups4DB all depend on
     * groupType, selectMode and mAddList. The view model is created last, so it must not be used
     * before initView ends.
     */
    override fun initView() {
        transmitType = intent.getIntExtra("transmitType", 0)
        noTransmitType = intent.getIntExtra("noTransmitType", 0)
        if (intent.getStringExtra("mergeSendTitle") != null) {
            mergeSendTitle = intent.getStringExtra("mergeSendTitle") ?: ""
        }
        // In chat-record mode the messages come from the Global singleton rather than from the
        // intent. Otherwise the "messageList" extra acts only as a flag to take the same Global
        // list. The cast assumes Global holds an ArrayList<Message>.
        if (transmitType == 1) {
            if (Global.getInstance().messageList != null) {
                messageList = Global.getInstance().messageList as ArrayList<Message>
            }
        } else {
            if (intent.hasExtra("messageList")) {
                messageList = Global.getInstance().messageList as ArrayList<Message>
            }
        }
        // A global-list forward also reads Global, and _message is read from the "message" extra
        // only when noTransmitType is not 1.
        if (noTransmitType == 1) {
            if (Global.getInstance().messageList != null) {
                messageList = Global.getInstance().messageList as ArrayList<Message>
            }
        } else {
            if (intent.hasExtra("message")) {
                _message = intent.getParcelableExtra("message")
            }
        }
        if (intent.hasExtra("share_card")) {
            isShareCard = intent.getBooleanExtra("share_card", false)
            isShareGroupCard = intent.getBooleanExtra("share_group_card", false)
        }
        if (intent.hasExtra("share_blog")) {
            isShareBlog = intent.getBooleanExtra("share_blog", false)
            blogBean = intent.getParcelableExtra("extra_blog_detail")
        }
        if (intent.hasExtra("share_img")) {
            isShareImg = intent.getBooleanExtra("share_img", false)
            imgUrl = intent.getParcelableExtra("post_file")
        }
        // Targets already chosen by the caller. getGroups4DB marks the matching groups as
        // selected, and a missing list becomes empty.
        if (intent.hasExtra("select_data")) {
            mAddList = intent.getParcelableArrayListExtra("select_data") ?: arrayListOf()
        }
        if (intent.hasExtra("share_mine")) {
            isShareMine = intent.getBooleanExtra("share_mine", false)
        }
        if (intent.hasExtra("extra_select_mode")) {
            selectMode = intent.getIntExtra("extra_select_mode", 1)
        }
        // The presence of "imgUrl" marks an external image share. toAppShareImg mirrors isShareImg
        // so that a tap takes the copy-and-upload path instead of the forward dialog.
        if (intent.hasExtra("imgUrl")) {
            isShareImg = intent.getBooleanExtra("toAppShareImg", false)
            imgUrl = Uri.parse(intent.getStringExtra("imgUrl"))
            toAppShareImg = isShareImg
        }
        // An external video share works like the image share. toAppShareVideo mirrors isShareVideo
        // and is checked by the tap handler.
        if (intent.hasExtra("outsideVideoUrl")) {
            isShareVideo = intent.getBooleanExtra("isShareVideo", false)
            outsideVideoUrl = Uri.parse(intent.getStringExtra("outsideVideoUrl"))
            toAppShareVideo = isShareVideo
        }
        // Read only when present, so callers that omit it keep the default of 1, the group-chat
        // list.
        if (intent.hasExtra("groupType")) {
            groupType = intent.getIntExtra("groupType", 0)
        }
        //0  群讨论组  1  群聊
        if (groupType == 0) {
            initToolbar(
                false, R.string.select_group_cheat_discuss,
                backIconRes()
            )
            findViewById<EditText>(R.id.et_search).hint = "输入讨论组名称搜索"
        } else {
            initToolbar(
                false, R.string.group_chat_list,
                backIconRes()
            )
            findViewById<EditText>(R.id.et_search).hint = "输入群聊名称搜索"
        }
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setText(R.string.finish)
        // The finish button makes sense only when several targets can be picked, so it is hidden
        // in single-select mode.
        if (selectMode == 1) {
            findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_title_right).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.btn_login_blue
            )
        )
        // Returning an empty selection is refused with a toast. Otherwise the selection goes back
        // through onBackPressed.
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            if (mAddList.isEmpty()) {
                ToastUtil.showToast(mContext.getResources().getString(R.string.place_select_one_conversion))
            } else {
                this@RelayGroupChatForwardActivity.onBackPressed()
            }
        }
        //一键删除文字
        findViewById<ImageView>(R.id.delete_img).setOnClickListener { findViewById<EditText>(R.id.et_search).setText("") }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon beside the search box is visible only while the box holds text.
                findViewById<ImageView>(R.id.delete_img).setVisibility(
                    if (s.toString().isNotEmpty()) View.VISIBLE
                    else View.GONE
                )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Filters mlist on every change. The key is trimmed, and each group is tested in turn
            // against groupName (lower-cased), groupCode (only when groupType is 1) and the other
            // fields below, stopping at the first match. Null fields never match.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString().trim()
                if (key.isNotEmpty()) {
                    searchLists.clear()
                    for (bean in mlist) {
                        var isMatch = key.lowercase(Locale.getDefault()).let {
                            bean.groupName?.lowercase(Locale.getDefault())?.contains(it)
                        } == true // 根据内容搜索
                        if (!isMatch && groupType == 1) { // 根据群号码搜索
                            isMatch = key.lowercase(Locale.getDefault()).let {
                                bean.groupCode?.lowercase(Locale.getDefault())
                                    ?.contains(it)
                            } == true
                        }
                        if (!isMatch) {
                            isMatch = key.lowercase(Locale.getDefault()).let {
                                bean.groupName?.uppercase(Locale.getDefault())
                                    ?.contains(it)
                            } == true // 根据内容中的大写搜索
                        }
                        if (!isMatch) {
                            isMatch = key.lowercase(Locale.getDefault()).let {
                                bean.pinyinName?.lowercase(Locale.getDefault())
                                    ?.contains(it)
                            } == true // 根据名称首字母搜索
                        }
                        if (isMatch) {
                            searchLists.add(bean)
                        }
                    }
                    // An empty result shows the no-result image instead of an empty list.
                    if (searchLists.size == 0) {
                        findViewById<ImageView>(R.id.tv_no_search_result).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.tv_no_search_result).visibility =
                            View.GONE
                    }
                    // Counts are recomputed for the filtered list so the adapter's sections match.
                    // For example, results tagged 1, 2, 3 and 3 give "1,1,2", which is split into
                    // owner 1, manage 1 and join 2.
                    val data = sortGroup(searchLists).split(",")
                    //设置adapter
                    mAdapter?.setData2(
                        searchLists,
                        data[0].toInt(),
                        data[1].toInt(),
                        data[2].toInt()
                    )
                } else {
                    // An empty or blank key restores the full list with the counts cached in
                    // getGroups4DB.
                    searchLists.clear()
                    findViewById<ImageView>(R.id.tv_no_search_result).visibility = View.GONE
                    //设置adapter
                    mAdapter?.setData2(mlist, ownerSize, manageSize, joinSize)
                }
            }
        })
        //点击item响应事件
        findViewById<ListView>(R.id.listview).setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            /*判断是否是禁言状态，如果是弹窗提示*/
            val loadGroupMemberByUserId = MessageDBDao()
                .loadGroupMemberByUserId("${mAdapter?.getItem(position)?.id}")
            // The group member is looked up by the tapped group's id. If its forbiddenWordsStatus
            // is 1, a toast is shown and the tap is dropped before any selection change or dialog.
            if (loadGroupMemberByUserId != null && loadGroupMemberByUserId.forbiddenWordsStatus == 1) {
                ToastUtil.showToast("该群聊已被禁言，不可添加机器人")
                return@OnItemClickListener
            }
            //发送操作
            val bean = mAdapter?.getItem(position)
            // A tap toggles the item. Deselecting removes the matching target from mAddList, and
            // selecting adds a new AddFriendGroupBean built from the group.
            if (bean != null) {
                if (bean.isSelect) {
                    bean.isSelect = false
                    // First removes by object equality, then the loop removes any entry whose
                    // groupId matches. The index check keeps removeAt within the list as it
                    // shrinks.
                    mAddList.remove(AddFriendGroupBean("", bean.id))
                    for (i in 0 until mAddList.size) {
                        if (i < mAddList.size) {
                            if (mAddList[i].groupId == bean.id) {
                                mAddList.removeAt(i)
                            }
                        }
                    }
                } else {
                    // With 9 targets already chosen, a tenth selection is refused with a toast and
                    // the item stays unmarked.
                    if (mAddList.size == 9) {
                        MyToast.showToast(getResourcesString(R.string.select_max_num_9))
                    } else {
                        bean.isSelect = true
                        // Recorded so that a cancelled dialog can unmark this same row.
                        clickIndex = position
                        mAddList.add(
                            AddFriendGroupBean(
                                "", bean.id,
                                bean.groupAvatar,
                                bean.groupName, "", ""
                            ).setGroupType(bean.groupType)
                        )
                    }
                }
            }
            // Redraws the check marks for both the selection and the deselection paths.
            mAdapter?.notifyDataSetChanged()

            if (selectMode == 1) {
                // External share: type 2 for images and 3 for videos. For a video, imgUrl is
                // pointed at the video Uri so the dialog and the copy step read the same field.
                if (toAppShareImg || toAppShareVideo) {
                    if (toAppShareImg) {
                        toAppType = 2
                    } else if (toAppShareVideo) {
                        toAppType = 3
                        imgUrl = outsideVideoUrl
                    }
                    // fastDoubleClick suppresses a second dialog from a rapid repeat tap.
                    if (!ViewUtil.fastDoubleClick()) {
                        ToShareDialogUtils.showShareDialog(
                            mContext, toAppExtra, toAppType,
                            imgUrl, mAddList
                        ) { s: String, isSend: Boolean ->
                            if (isSend) {
                                // On confirm, a non-empty note is kept in stringList. The shared
                                // file is then copied through AndroidQFileUtils and uploaded. The
                                // image path continues in loadSuccess, and the video path
                                // continues in uploadFileSuccess or uploadFileFailure.
                                if (s.isNotEmpty()) {
                                    stringList.add(s)
                                }
                                if (imgUrl != null) {
                                    showLoadingDialog()
                                    if (toAppShareImg) { //分享图片
                                        AndroidQFileUtils.copyImage(
                                            imgUrl,
                                            object : AndroidQFileCallBack {
                                                override fun onSuccess(imagePath: String) {
                                                    Logger.d("外部分享图片-", "imagePath->$imagePath")
                                                    // uploadImg2 reports back through the
                                                    // UploadImageView methods of this class, so
                                                    // loadSuccess calls sendMessages with the uploaded
                                                    // image content.
                                                    messageViewModel?.uploadImg2(
                                                        null, imagePath,
                                                        this@RelayGroupChatForwardActivity
                                                    )
                                                }

                                                // A failed copy only closes the loading dialog. The
                                                // selection stays as it was.
                                                override fun error() {
                                                    dismissLoadingDialog()
                                                }
                                            })
                                    } else if (isShareVideo) {
                                        // The video branch tests isShareVideo, while the image
                                        // branch tests toAppShareImg. Both flags were set together
                                        // with their toApp counterparts in initView.
                                        AndroidQFileUtils.copyFile(
                                            imgUrl,
                                            object : AndroidQFileCallBack {
                                                override fun onSuccess(videoFilePath: String) {
                                                    Logger.d("外部分享-", "videoFilePath->$videoFilePath")
                                                    //上传视频
                                                    UpLoadFileHelper.uploadAllFile(
                                                        1,
                                                        File(videoFilePath), s,
                                                        this@RelayGroupChatForwardActivity
                                                    )
                                                }

                                                override fun error() {
                                                    dismissLoadingDialog()
                                                }
                                            })
                                    }
                                }
                            } else {
                                // On cancel, the tapped row is unmarked and the whole selection is
                                // cleared, so the next tap starts from an empty list.
                                if (selectMode == 1) {
                                    mAdapter!!.getItem(clickIndex).isSelect = false
                                    mAddList.clear()
                                }
                            }
                        }
                    }
                } else {
                    if (!ViewUtil.fastDoubleClick()) {
                        // Any other mode goes through the forward confirm dialog. The same
                        // double-tap guard applies.
                        showDialog()
                    }
                }
            }
        })
        // Runs after all extras are read, because the adapter needs mAddList and selectMode.
        getGroups4DB()

        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    private fun setGroupPinYin(list: ArrayList<GroupChatListBean.ChatListBean>) {
        for (bean in list) {
            if (!TextUtils.isEmpty(bean.pinYin)) {
                bean.pinYin = bean.groupName
            }
        }
    }

    /**
     * 选择完成后弹出转发确认框
     */
    private fun showDialog() {
        // If messages were preloaded, the field list itself is shown, so anything added to it
        // later is also what sendMessages reads. Otherwise _message is added both to a local list
        // for the dialog and to the field list for sending.
        var messageList = ArrayList<Message>()
        if (this.messageList.size > 0) {
            messageList = this.messageList
        } else {
            if (_message != null) {
                messageList.add(_message!!)
            }
            if (_message != null) {
                this.messageList.add(_message!!)
            }
        }
        // The dialog receives the mode, the merge title, the targets and the messages. Its
        // callback reports the typed note and whether the user confirmed.
        ToForwardDialogUtils.showForwardDialog(
            transmitType,
            mergeSendTitle,
            mContext,
            mAddList, messageList
        ) { s, isSend ->
            if (isSend) {
                // A non-empty note from the dialog is sent as one extra text message after the
                // forwarded or shared content, so it is sent last.
                if (s.isNotEmpty()) {
                    // For card, blog and mine shares, the note goes to stringList, which the share
                    // path turns into one text message per target. Otherwise it becomes a text
                    // Message with no conversation, and sendMessages assigns one.
                    if (isShareCard || isShareBlog || isShareMine) {
                        stringList.add(s)
                    } else {
                        val message = Message()
                        message.content = TextMessageContent(s)
                        this.messageList.add(message)
                    }
                }
                sendMessages()
            } else {
                // In single-select mode a cancelled dialog unmarks the tapped row and clears the
                // selection.
                if (selectMode == 1) {
                    mAdapter!!.getItem(clickIndex).isSelect = false
                    mAddList.clear()
                }
            }
        }
    }

    /**
     * 发送消息
     */
    private fun sendMessages(imageMessageContent: ImageMessageContent? = null) {
        // With no connection, only the chat-record and global-list modes stop here, after clearing
        // the selection. Share modes go on building and sending.
        if (!NetUtil.isConnected()) {
            if (transmitType == 1 || noTransmitType == 1) {
                ToastUtil.showMToastNew(mContext, mContext.getResources().getString(R.string.no_net))
                mAddList.clear()
                return
            }
        }
        // Collects every outgoing Message before any is handed to the view model, so nothing is
        // sent until all are built.
        val messages = ArrayList<Message>()
        // Each source message gets one copy addressed to the first selected target. The block at
        // the end of this method later reassigns its conversation for each target in turn.
        if (transmitType == 1) { //聊天记录转发
            if (messageList.size > 0) {
                for (message1 in messageList) {
                    if (mAddList.size > 0) {
                        val message = Message()
                        val targetId = mAddList[0].userId
                        val groupId = mAddList[0].groupId
                        // A non-empty userId makes a single-chat conversation, and a non-empty
                        // groupId makes a group one. Both ids are expected to be numeric strings
                        // because toLong is applied. If both are empty, no conversation is set.
                        if (!TextUtils.isEmpty(targetId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Single, "",
                                targetId.toLong(), null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Group, "",
                                groupId.toLong(), null
                            )
                        }
                        // The content comes from the active share flag when one is set. Otherwise
                        // it is derived from the source message.
                        if (isShareMine) {
                            val cardId = intent.getStringExtra("share_card_id")
                            val groupName = intent.getStringExtra("share_card_nick_name")
                            val mineGroupId = intent.getStringExtra("group_id")
                            val nickName = SpUtil.readUserBean().nickName
                            message.content = MineMessageContent(cardId, groupName, nickName, mineGroupId)
                        } else if (isShareImg) {
                            message.content = imageMessageContent
                        } else if (isShareBlog) {
                            if (blogBean != null) {
                                val cover = if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) blogBean!!.picShortObjs[0].url else if (blogBean!!.invitationType == 1) blogBean!!.articleImg else ""
                                val mBlogShareContent = blogBean!!.title
                                val articleUrl = blogBean!!.id
                                val invitationSource = blogBean!!.invitationSource
                                message.content = RichTextMessageContent(
                                    mBlogShareContent,
                                    "1", cover, articleUrl, invitationSource
                                )
                            }
                        } else if (isShareCard) {
                            val cardId = intent.getStringExtra("share_card_id")
                            val nickName = intent.getStringExtra("share_card_nick_name")
                            val inviteCode = intent.getStringExtra("share_card_invite_code")
                            val url = intent.getStringExtra("share_card_url")
                            if (isShareGroupCard) {
                                val groupType = if (isShareGroupCard) "2" else "1"
                                message.content = BusinessCardMessageContent(cardId, nickName,
                                        groupType, inviteCode, url)
                            } else {
                                val vipType = intent.getStringExtra("share_card_viptype")
                                val codeType = intent.getStringExtra("share_card_codetype")
                                val userType = intent.getStringExtra("share_card_user_rank")
                                val groupType = if (isShareGroupCard) "2" else "1"
                                message.content = BusinessCardMessageContent(
                                    cardId, nickName, groupType,
                                    inviteCode, url, vipType, codeType, userType
                                )
                            }
                        } else {
                            // Type 25 (quote) is sent as plain text of the quoted content. Type 1
                            // gets a fresh TextMessageContent. Type 2 (image or sticker) keeps its
                            // content object with msgBody parsed and re-serialized through
                            // MediaMsgBean. Other types reuse the source content object.
                            if (message1.content.type == 25) { //引用消息转发后转化为文本消息
                                val content = (message1.content as QuoteMessageContent).content
                                message.content = TextMessageContent(content)
                            } else if (message1.content.type == 1) {
                                val content = (message1.content as TextMessageContent).content
                                message.content = TextMessageContent(content)
                            } else if (message1.content.type == 2) { //重新上传图片时候的id  表情包也是这里
                                val imageContent = message1.content as ImageMessageContent
                                val mediaMsgBean =
                                    Gson().fromJson(imageContent.msgBody, MediaMsgBean::class.java)
                                mediaMsgBean.mediaId = mediaMsgBean.mediaId
                                mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                                imageContent.msgBody = Gson().toJson(mediaMsgBean)
                                message.content = imageContent
                            } else {
                                message.content = message1.content
                            }
                        }
                        // Sender, senderId and response are carried over so the merged record
                        // shows the original author. The response object is shared with the source
                        // message, so the profile fields set below also appear on the source.
                        if (this.transmitType == 1) { //聊天记录转发，重新组装
                            if (message1.conversation != null) {
                                message.sender = message1.sender
                                message.senderId = message1.senderId
                                message.response = message1.response
                                // A received single-chat message takes its own senderIcon, or the
                                // conversation's targetIcon when that is empty.
                                if (Conversation.ConversationType.Single == message1.conversation.type
                                    && message1.direction == MessageDirection.Receive
                                ) {
                                    if (StringUtil.isNotEmptyOrNull(message1.senderIcon)) {
                                        message.senderIcon = message1.senderIcon
                                    } else {
                                        message.senderIcon = message1.conversation.targetIcon
                                    }
                                    // For senderId "1", a fixed logo URL is used. For any other
                                    // sender, profile codes come from the friend cache, and no
                                    // change is made when the cache has no entry.
                                    if (!message1.senderId.toString().equals("1")) {
                                        val tempFriendsLsitBean =
                                            ChatManager.Instance().getFriendCache(message1.senderId)
                                        if (tempFriendsLsitBean != null) {
                                            message.response.setInviteCode(tempFriendsLsitBean.inviteCode)
                                            message.response.setInviteCodeType(tempFriendsLsitBean.inviteCodeType)
                                            message.response.setUserRank(tempFriendsLsitBean.userRank)
                                            message.response.setVipType(tempFriendsLsitBean.vipType)
                                        }
                                    } else {
                                        message.senderIcon = "http://static.example/logo.png"
                                    }
                                    //群聊 接受消息 从群成员录表中取的多个字段
                                } else if (SpUtil.getUserId().equals(message1.senderId.toString())) {
                                    message.senderIcon = SpUtil.readUserBean().headImg
                                    val bean = SpUtil.readUserBean()
                                    if (bean != null) {
                                        message.response.inviteCode = bean.inviteCode
                                        message.response.inviteCodeType = bean.inviteCodeType.toString()
                                        message.response.userRank = bean.userRank.toString()
                                        message.response.vipType = bean.vipType.toString()
                                    }
                                } else {
                                    //发送消息
                                    message.senderIcon = message1.senderIcon
                                    // The group-member lookup is keyed by the message's original
                                    // conversation id and the sender id.
                                    val bean = MessageDBDao().loadGroupMemberByUserId(
                                        message1.conversation.targetId.toString(),
                                        message.senderId.toString()
                                    )
                                    // A group-member record, when found, supplies the invite code,
                                    // code type, rank and VIP type. Otherwise the copied response
                                    // keeps its values.
                                    if (bean != null) {
                                        message.response.inviteCode = bean.inviteCode
                                        message.response.inviteCodeType = bean.inviteCodeType
                                        message.response.userRank = bean.userRank
                                        message.response.vipType = bean.vipType
                                    }
                                }
                                // The original server time is kept so that mergeSend can record
                                // each entry with its original timestamp.
                                message.serverTime = message1.serverTime
                            }
                        }
                        // In global-list mode, the msgBody is rebuilt from the source response's
                        // msgBody when present. This replaces what the content built above would
                        // serialize.
                        if (noTransmitType == 1) {
                            if (message1.response != null) {
                                if (message1.response.msgBody != null) {
                                    message.content.msgBody = Gson().toJson(message1.response.msgBody)
                                }
                            }
                        }
                        // Exactly one Message is added per source message here, and only when at
                        // least one target exists.
                        messages.add(message)
                    }
                }
            }
        } else {
            // Otherwise every source message is sent to every target, grouped by source. For
            // example, 2 messages and 3 targets give 6 messages: m1 to A, B and C, then m2 to A, B
            // and C.
            if (messageList.size > 0) {
                for (message1 in messageList) {
                    for (bean in mAddList) {
                        val message = Message()
                        val targetId = bean.userId
                        val groupId = bean.groupId
                        if (!TextUtils.isEmpty(targetId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Single, "",
                                targetId.toLong(), null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Group, "",
                                groupId.toLong(), null
                            )
                        }
                        if (isShareMine) {
                            val cardId = intent.getStringExtra("share_card_id")
                            val groupName = intent.getStringExtra("share_card_nick_name")
                            val mineGroupId = intent.getStringExtra("group_id")
                            val nickName = SpUtil.readUserBean().nickName
                            message.content = MineMessageContent(cardId, groupName, nickName, mineGroupId)
                        } else if (isShareImg) {
                            message.content = imageMessageContent
                        } else if (isShareBlog) {
                            if (blogBean != null) {
                                val cover = if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) blogBean!!.picShortObjs[0].url else if (blogBean!!.invitationType == 1) blogBean!!.articleImg else ""
                                val mBlogShareContent = blogBean!!.title
                                val articleUrl = blogBean!!.id
                                val invitationSource = blogBean!!.invitationSource
                                message.content = RichTextMessageContent(
                                    mBlogShareContent,
                                    "1", cover, articleUrl, invitationSource
                                )
                            }
                        } else if (isShareCard) {
                            val cardId = intent.getStringExtra("share_card_id")
                            val nickName = intent.getStringExtra("share_card_nick_name")
                            val inviteCode = intent.getStringExtra("share_card_invite_code")
                            val url = intent.getStringExtra("share_card_url")
                            if (isShareGroupCard) {
                                val groupType = if (isShareGroupCard) "2" else "1"
                                message.content = BusinessCardMessageContent(cardId, nickName,
                                        groupType, inviteCode, url)
                            } else {
                                val vipType = intent.getStringExtra("share_card_viptype")
                                val codeType = intent.getStringExtra("share_card_codetype")
                                val userType = intent.getStringExtra("share_card_user_rank")
                                val groupType = if (isShareGroupCard) "2" else "1"
                                message.content = BusinessCardMessageContent(
                                    cardId, nickName, groupType,
                                    inviteCode, url, vipType, codeType, userType
                                )
                            }
                        } else {
                            if (message1.content.type == 25) { //引用消息转发后转化为文本消息
                                val content = (message1.content as QuoteMessageContent).content
                                message.content = TextMessageContent(content)
                            } else if (message1.content.type == 1) {
                                val content = (message1.content as TextMessageContent).content
                                message.content = TextMessageContent(content)
                            } else if (message1.content.type == 2) { //重新上传图片时候的id  表情包也是这里
                                val imageContent = message1.content as ImageMessageContent
                                val mediaMsgBean =
                                    Gson().fromJson(imageContent.msgBody, MediaMsgBean::class.java)
                                mediaMsgBean.mediaId = mediaMsgBean.mediaId
                                mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                                imageContent.msgBody = Gson().toJson(mediaMsgBean)
                                message.content = imageContent
                            } else {
                                message.content = message1.content
                            }
                        }
                        if (transmitType == 1) { //聊天记录转发，重新组装
                            if (message1.conversation != null) {
                                message.sender = message1.sender
                                message.senderId = message1.senderId
                                message.response = message1.response
                                if (Conversation.ConversationType.Single == message1.conversation.type
                                    && message1.direction == MessageDirection.Receive
                                ) {
                                    if (StringUtil.isNotEmptyOrNull(message1.senderIcon)) {
                                        message.senderIcon = message1.senderIcon
                                    } else {
                                        message.senderIcon = message1.conversation.targetIcon
                                    }
                                    if (!message1.senderId.toString().equals("1")) {
                                        val tempFriendsLsitBean =
                                            ChatManager.Instance().getFriendCache(message1.senderId)
                                        if (tempFriendsLsitBean != null) {
                                            message.response.setInviteCode(tempFriendsLsitBean.inviteCode)
                                            message.response.setInviteCodeType(tempFriendsLsitBean.inviteCodeType)
                                            message.response.setUserRank(tempFriendsLsitBean.userRank)
                                            message.response.setVipType(tempFriendsLsitBean.vipType)
                                        }

                                    } else {
                                        message.senderIcon = "http://static.example/logo.png"
                                    }
                                    //群聊 接受消息 从群成员录表中取的多个字段
                                } else if (SpUtil.getUserId().equals(message1.senderId.toString())) {
                                    message.senderIcon = SpUtil.readUserBean().headImg
                                    val bean = SpUtil.readUserBean()
                                    if (bean != null) {
                                        message.response.inviteCode = bean.inviteCode
                                        message.response.inviteCodeType = bean.inviteCodeType.toString()
                                        message.response.userRank = bean.userRank.toString()
                                        message.response.vipType = bean.vipType.toString()
                                    }
                                } else {
                                    //发送消息
                                    message.senderIcon = message1.senderIcon
                                    val bean = MessageDBDao().loadGroupMemberByUserId(
                                        message.conversation.targetId.toString(),
                                        message.senderId.toString()
                                    )
                                    if (bean != null) {
                                        message.response.inviteCode = bean.inviteCode
                                        message.response.inviteCodeType = bean.inviteCodeType
                                        message.response.userRank = bean.userRank
                                        message.response.vipType = bean.vipType
                                    }
                                }
                                message.serverTime = message1.serverTime
                            }
                        }
                        // Outside chat-record mode, a source response with a msgBody overrides the
                        // content's msgBody whatever noTransmitType is.
                        if (message1.response != null) {
                            if (message1.response.msgBody != null) {
                                message.content.msgBody = Gson().toJson(message1.response.msgBody)
                            }
                        }
                        // The log serializes the whole list after each addition, so its cost grows
                        // with the number of messages times the number of targets.
                        messages.add(message)
                        Log.d("合并转发头像", "messages：${Gson().toJson(messages)}")
                    }
                }
            } else {
                // With no source messages this is a pure share: one content message per target,
                // with the content taken from the share flags or from _message.
                for (bean in mAddList) {
                    val message = Message()
                    val targetId = bean.userId
                    val groupId = bean.groupId
                    if (!TextUtils.isEmpty(targetId)) {
                        message.conversation = Conversation(
                            Conversation.ConversationType.Single, "",
                            targetId.toLong(), null
                        )
                    } else if (!TextUtils.isEmpty(groupId)) {
                        message.conversation = Conversation(
                            Conversation.ConversationType.Group, "",
                            groupId.toLong(), null
                        )
                    }
                    if (isShareMine) {
                        val cardId = intent.getStringExtra("share_card_id")
                        val groupName = intent.getStringExtra("share_card_nick_name")
                        val mineGroupId = intent.getStringExtra("group_id")
                        val nickName = SpUtil.readUserBean().nickName
                        message.content = MineMessageContent(cardId, groupName, nickName, mineGroupId)
                    } else if (isShareImg) {
                        message.content = imageMessageContent
                    } else if (isShareBlog) {
                        if (blogBean != null) {
                            val cover = if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) blogBean!!.picShortObjs[0].url else if (blogBean!!.invitationType == 1) blogBean!!.articleImg else ""
                            val mBlogShareContent = blogBean!!.title
                            val articleUrl = blogBean!!.id
                            val invitationSource = blogBean!!.invitationSource
                            message.content = RichTextMessageContent(
                                mBlogShareContent,
                                "1", cover, articleUrl, invitationSource
                            )
                        }
                    } else if (isShareCard) {
                        val cardId = intent.getStringExtra("share_card_id")
                        val nickName = intent.getStringExtra("share_card_nick_name")
                        val inviteCode = intent.getStringExtra("share_card_invite_code")
                        val url = intent.getStringExtra("share_card_url")
                        if (isShareGroupCard) {
                            val groupType = if (isShareGroupCard) "2" else "1"
                            message.content = BusinessCardMessageContent(cardId, nickName,
                                    groupType, inviteCode, url)
                        } else {
                            val vipType = intent.getStringExtra("share_card_viptype")
                            val codeType = intent.getStringExtra("share_card_codetype")
                            val userType = intent.getStringExtra("share_card_user_rank")
                            val groupType = if (isShareGroupCard) "2" else "1"
                            message.content = BusinessCardMessageContent(
                                cardId, nickName, groupType,
                                inviteCode, url, vipType, codeType, userType
                            )
                        }
                    } else {
                        message.content = _message?.content
                    }
                    // Notes follow the content for each target. For example, a card shared to A
                    // and B with one note gives card to A, note to A, card to B, note to B.
                    if (stringList.size != 0) {
                        //附带的留言作为文本消息单独发送
                        if (!isShareImg) {
                            messages.add(message)
                        }
                        for (s in stringList) {
                            val textMessage = Message()
                            // Each note message reuses the target's userId or groupId, so it goes
                            // to the same conversation as the content before it.
                            if (!TextUtils.isEmpty(targetId)) {
                                textMessage.conversation = Conversation(
                                    Conversation.ConversationType.Single, "",
                                    targetId.toLong(), null
                                )
                            } else if (!TextUtils.isEmpty(groupId)) {
                                textMessage.conversation = Conversation(
                                    Conversation.ConversationType.Group, "",
                                    groupId.toLong(), null
                                )
                            }
                            if (isShareImg) {
                                messages.add(message)
                            }
                            textMessage.content = TextMessageContent(s)
                            messages.add(textMessage)
                        }
                    } else {
                        // With no notes, each target gets just its content message.
                        messages.add(message)
                    }
                }
            }
        }

        // Per target, every built message is given that target's conversation. The messages are
        // then split into those with a response (bundled by mergeSend) and those without
        // (forwarded one by one). These are the same Message objects reused for each target.
        if (transmitType == 1) {
            if (mAddList.size > 0) {
                for (bean in mAddList) {
                    val message1 = Message()
                    val targetId = bean.userId
                    val groupId = bean.groupId
                    if (!TextUtils.isEmpty(targetId)) {
                        message1.conversation = Conversation(
                            Conversation.ConversationType.Single, "",
                            targetId.toLong(), null
                        )
                    } else if (!TextUtils.isEmpty(groupId)) {
                        message1.conversation = Conversation(
                            Conversation.ConversationType.Group, "",
                            groupId.toLong(), null
                        )
                    }
                    val groupMessages = java.util.ArrayList<Message>()
                    val singleMessages = java.util.ArrayList<Message>()
                    for (message in messages) {
                        if (message.response != null) {
                            //合并转发
                            message.conversation = message1.conversation
                            groupMessages.add(message)
                        } else {
                            //正常转发
                            message.conversation = message1.conversation
                            singleMessages.add(message)
                        }
                    }
                    // mergeSend is called only when at least one message has a response, and it
                    // also sends the one-by-one list. Without a bundle the list is forwarded here.
                    if (groupMessages.size > 0) { //合并转发
                        mergeSend(groupMessages, mergeSendTitle, singleMessages, message1.conversation)
                    } else if (singleMessages.size > 0) {
                        // With nothing to bundle, the plain messages are forwarded, the
                        // recent-chat screen is closed with code 200, and this screen finishes
                        // inside the loop.
                        messageViewModel?.forward(singleMessages)
                        MyToast.showToast(mContext.getResources().getString(R.string.send_complete))
                        ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
                        finish()
                    }
                }
            }
        } else {//非聊天记录转发
            //自定义转发用途
            if (noTransmitType == 1) {
                // Global-list mode forwards everything as built, clears the shared Global list,
                // and returns result 200 to the caller.
                messageViewModel?.forward(messages)
                Global.getInstance().clearMessageList()
                ActivityUtil.getInstance()
                    .finishActivity(RelayRecentlyChatActivity::class.java, 200)
                setResult(200)
                finish()
            } else {
            // Shared content is sent as new messages, while existing messages go through forward.
            // Share flows also close the contact-friends screen.
            if (isShareCard || isShareBlog || isShareImg || isShareMine) {
                messageViewModel?.sendMessages(messages)
            } else {
                messageViewModel?.forward(messages)
            }
            if (isShareCard || isShareBlog || isShareImg || isShareMine) {
                ActivityUtil.getInstance().finishActivity(RelayContactFriendsActivity::class.java)
            }
            // The shared Global list is cleared once it has been consumed, so a later forward does
            // not pick up these messages again.
            Global.getInstance().clearMessageList()
            ActivityUtil.getInstance()
                    .finishActivity(RelayRecentlyChatActivity::class.java, 200)
            setResult(200)
            finish()
            }

        }
    }

    /**
     * Builds one merged-record message for a conversation. Each message becomes a MsgBodyBean
     * entry with sender, icon, time, type, parsed msgBody and ids. Profile codes and reqId are
     * copied only when non-empty. The list is wrapped under the title in a MergeSendContent, and
     * myMessages are forwarded individually after the bundle.
     */
    fun mergeSend(
        messages: List<Message>,
        mergeSendTitle: String,
        myMessages: List<Message>,
        conversation: Conversation
    ) {
        val mergeSendContent = MergeSendContent()
        val msgs: MutableList<MsgBodyBean> = java.util.ArrayList()
        for (message in messages) {
            val msg = MsgBodyBean()
            msg.fromName = message.sender
            msg.fromId = message.senderId.toString()
            msg.fromIcon = message.senderIcon
            msg.timestamp = message.serverTime
            msg.msgType = message.content.type
            msg.fromType = "999"
            msg.msgBody = Gson().fromJson(message.content.msgBody, MsgBodyBean::class.java)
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
            // A message whose response has msgType 40 is itself a merged record. Its raw response
            // msgBody is nested as the entry instead of the parsed content.
            if (message.response.msgType == 40) { //解决
                //转发嵌套的合并消息的问题
                msg.msgBody = message.response.msgBody
            }
            msgs.add(msg)
        }
        val msgBody = MsgBodyBean()
        msgBody.title = mergeSendTitle
        msgBody.msgs = msgs
        msgBody.fromType = "999"
        mergeSendContent.msgBody = Gson().toJson(msgBody)
        val message = Message()
        // The bundle is a new outgoing message with its own UUID, in Sending state and stamped
        // with the current time, rather than a copy of any source.
        message.msgUuid = message.getUUID()
        message.conversation = conversation
        message.content = mergeSendContent
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.serverTime = System.currentTimeMillis()
        // Without a stored user id, senderId cannot be set, so the method returns before anything
        // is sent or the screen is finished.
        if (TextUtils.isEmpty(SpUtil.getUserId())) {
            return
        }
        message.senderId = SpUtil.getUserId().toLong()
        Log.d("选择的消息长度：", "message.length" + Gson().toJson(message).length)
        val json = Gson().toJson(message)
        val chars = json.toCharArray()
        // The size is measured on the whole message's JSON. Above 50000 chars, the full body is
        // written to a file and uploaded, and a short preview with the file path is sent instead
        // of the whole list.
        if (chars.size > 50000) {
            //消息过大，改为上传文件
            showLoadingDialog()
            val file: File = BitmapAndStringUtils.jsonToFile(message.content.msgBody)
            val filePath = file.path
            UploadHelper.uploadMergeFile(filePath, this, object : OnCommonSuccess {
                override fun onSuccess(path: String) {
                    // Dismissing goes through runOnUiThread because the upload callback may arrive
                    // off the main thread.
                    runOnUiThread { dismissLoadingDialog() }
                    // An empty upload path ends the flow with nothing sent. The screen stays open
                    // with the selection intact.
                    if (StringUtil.isEmptyOrNull(path)) {
                        return
                    }
                    val msgs2: MutableList<MsgBodyBean> = java.util.ArrayList()
                    var messages1 = messages
                    // The preview keeps at most the first 4 entries. For example, 7 bundled
                    // messages give a preview of 4, and the rest are reachable only through the
                    // uploaded file.
                    if (messages.size > 4) {
                        messages1 = messages.subList(0, 4)
                    }
                    for (message1 in messages1) {
                        val msg = MsgBodyBean()
                        msg.fromName = message1.sender
                        msg.fromId = message1.senderId.toString()
                        msg.fromIcon = message1.senderIcon
                        msg.timestamp = message1.serverTime
                        msg.msgType = message1.content.type
                        msg.fromType = "999"
                        msg.msgBody = Gson()
                            .fromJson(message1.content.msgBody, MsgBodyBean::class.java)
                        if (!TextUtils.isEmpty(message1.response.reqId)) {
                            msg.reqId = message1.response.reqId
                        }
                        msg.msgId = message1.messageId.toString()
                        msg.targetId = message1.conversation.targetId.toString()
                        // Nested merged records are shown in the preview as a text entry, so the
                        // preview never embeds another bundle.
                        if (message1.response.msgType == 40) { //解决
                            val textMessageContent = TextMessageContent("[聊天记录]")
                            //转发嵌套的合并消息的问题
                            msg.msgBody = Gson().fromJson(
                                textMessageContent.msgBody,
                                MsgBodyBean::class.java
                            )
                            msg.msgType = textMessageContent.type
                        }
                        msgs2.add(msg)
                    }
                    val msgBody = MsgBodyBean()
                    msgBody.title = mergeSendTitle
                    msgBody.msgs = msgs2
                    // The uploaded file's path is stored in the body next to the preview entries,
                    // and the body replaces the large one on the same message.
                    msgBody.setJsonURL(path)
                    msgBody.fromType = "999"
                    mergeSendContent.msgBody = Gson().toJson(msgBody)
                    message.content = mergeSendContent
                    messageViewModel?.mergeSend2(message) //当前选中的会话 合并转发
                    if (myMessages.size > 0) {
                        //逐条转发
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
            // Small bundles are sent directly, the individual messages follow, and the recent-chat
            // screen is closed with code 200.
            messageViewModel?.mergeSend2(message) //当前选中的会话 合并转发
            if (myMessages.size > 0) {
                //逐条转发
                messageViewModel?.forward(myMessages)
            }
            dismissLoading()
            MyToast.showToast(mContext.getResources().getString(R.string.send_complete))
            ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java, 200)
            finish()
        }
    }

    /**
     * 群聊分组排序
     */
    private fun sortGroup(groupChatLists: java.util.ArrayList<GroupChatListBean.ChatListBean>): String {
        //创建  管理 参与
        var ownerCount = 0
        var manageCount = 0
        var joinCount = 0
        // Tag 1 counts as owner, tag 2 as manage, and every other tag as join. The counts are
        // returned as a comma-joined string for callers to split. For example, tags 1, 1, 2, 3 and
        // 0 give "2,1,2", and an empty list gives "0,0,0".
        for (bean in groupChatLists) {
            if (bean.tag == 1) {
                ownerCount++
            } else if (bean.tag == 2) {
                manageCount++
            } else {
                joinCount++
            }
        }
        return "$ownerCount,$manageCount,$joinCount"
    }

    /**
     * 调整adapter数据集合
     */
    private fun getGroups4DB() {
        //查询群聊列表
        mlist.clear()
        //查询当前类型的群列表
        val groupLists = messageDBDao.getGroupList(groupType.toString())
        // Groups of the current type come from the local database. A null result leaves the list
        // empty, which gives counts of 0,0,0.
        if (groupLists != null) {
            mlist.addAll(groupLists)
        }

        //点击添加从单聊那边过来的默认添加id
        if (mAddList.isNotEmpty()) {
            // Groups already in the caller's selection are marked selected by matching groupId to
            // id, so their check marks show on first display.
            for (bean in mAddList) {
                for (bean2 in mlist) {
                    if (bean.groupId == bean2.id) {
                        bean2.isSelect = true
                    }
                }
            }
        }

        // The full-list counts are cached in the fields, so clearing a search can restore the
        // sections without counting again.
        val data = sortGroup(mlist).split(",")
        ownerSize = data[0].toInt()
        manageSize = data[1].toInt()
        joinSize = data[2].toInt()
        //全局设置mAdapter
        mAdapter = RelayGroupChatAdapter(
            mContext, mlist,
            ownerSize, manageSize, joinSize, selectMode == 2
        )
        // The adapter's last argument turns on multi-select display when selectMode is 2.
        if (findViewById<ListView>(R.id.listview) != null) {
            findViewById<ListView>(R.id.listview).setAdapter(mAdapter)
        }
    }

    /**
     * uploadImg2 calls this with the uploaded image. Passing it to sendMessages makes it the
     * content for every target in the image-share branch.
     */
    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        sendMessages(imageMessageContent)
    }

    /**
     * The view model's loading callbacks are routed to the base activity's loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * 保存群列表
     */
    private fun saveDbChatGroups(groupChatLists: ArrayList<GroupChatListBean.ChatListBean>) {
        // Each group is saved to GroupChatDB with LitePal's saveOrUpdate keyed on groupCode. A row
        // with the same code is updated rather than duplicated, and later input entries with the
        // same code overwrite earlier ones.
        for (i in groupChatLists.indices) {
            val beans = GroupChatDB()
            beans.ids = groupChatLists.get(i).id
            beans.groupName = groupChatLists.get(i).groupName
            beans.groupStatus = groupChatLists.get(i).groupStatus
            beans.groupAvatar = groupChatLists.get(i).groupAvatar
            beans.groupCode = groupChatLists.get(i).groupCode
            beans.people = groupChatLists.get(i).people
            beans.saveOrUpdate("groupCode=?", beans.groupCode)
        }
        LitePal.findAll(GroupChatDB::class.java)
    }

    /**
     * 给列表项设置分组标签
     */
    private fun getList(
            list: List<GroupChatListBean.ChatListBean>, i: Int
    ): ArrayList<GroupChatListBean.ChatListBean> {
        // Sets the section tag i on every item in place and returns a new list holding the same
        // item objects. sortGroup reads this tag.
        val chatListBeans = java.util.ArrayList<GroupChatListBean.ChatListBean>()
        for (j in list.indices) {
            list[j].tag = i
            chatListBeans.add(list[j])
        }

        return chatListBeans
    }

    /**
     * 上传文件成功
     */
    override fun uploadFileSuccess(messageContent: MessageContent, noteText: String) {
        // Called when the external video upload succeeds. The uploaded content and the note are
        // sent to every selected target through BuilderMessageHelper.
        Logger.d("UpLoadFileHelper", "上传文件成功!")
        dismissLoadingDialog()
        BuilderMessageHelper.builderSendMessage(
                mAddList, messageContent, noteText, messageViewModel, this@RelayGroupChatForwardActivity
        )
    }

    /**
     * 上传文件失败
     *
     * @param error 失败的错误内容
     */
    override fun uploadFileFailure(error: String?) {
        // A failed upload only closes the dialog and shows the error text. The selection and the
        // screen stay as they are, so the user can retry.
        dismissLoadingDialog()
        ToastUtil.showToast(error)
        Logger.d("UpLoadFileHelper", "上传文件失败!")
    }
}
