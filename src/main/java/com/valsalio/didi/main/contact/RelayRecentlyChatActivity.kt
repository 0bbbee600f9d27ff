/*
 * Lets the user pick recent conversations and sends them forwarded chat messages, shared cards,
 * blog posts, images, videos or text, including content another app hands in through ACTION_SEND.
 * initView turns the launch extras into the share flags, messageList and _message, then fills the
 * list from the conversation LiveData or from MainActivity's cached list. Picks live in the
 * parallel lists mAddList and targetIdList; the contact, group and search screens receive them and
 * hand them back through onActivityResult. A confirmed dialog leads to sendMessages, which builds
 * the outgoing copies and passes them to MessageViewModel or to mergeSend. While no MainActivity
 * is alive, onReceiveMessage also processes incoming message events posted on EventBus.
 */
package com.valsalio.didi.main.contact

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.FullRedHistoryTable
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.db.MessageDbHelper
import com.valsalio.didi.db.TopContactDB
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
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
import com.valsalio.didi.main.login.LoginActivity
import com.valsalio.didi.main.loginqr.LoginQrResultActivity
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.BaseDBJson
import com.valsalio.didi.model.ChooseUserInfo
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ConversationInfo
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.PublicKeyModel
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.model.event.EventNewMessage
import com.valsalio.didi.services.HistoryServices
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.BuilderMessageHelper
import com.valsalio.didi.main.me.attendance.utils.BitmapAndStringUtils
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToForwardDialogUtils
import com.valsalio.didi.utils.ToShareDialogUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UploadFileListener
import com.valsalio.didi.utils.UploadHelper
import com.valsalio.didi.utils.file.AndroidQFileCallBack
import com.valsalio.didi.utils.file.AndroidQFileUtils
import com.valsalio.didi.view.pop.ChooseConversationDialog
import com.google.gson.Gson
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.rxbus2.RxBus
import com.lxj.xpopup.XPopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Implements UploadImageView so that uploadImg2 can report back through showLoading,
 * dismissLoading and loadSuccess. It implements UploadFileListener for the result of an external
 * file upload, and View.OnClickListener for the three selector headers and the bottom sheet.
 */
class RelayRecentlyChatActivity : BaseActivity(), UploadImageView, UploadFileListener, View.OnClickListener {
    /**
     * Holds the single message to forward when no list is given. The ACTION_SEND branch builds it
     * for shared text. When messageList is empty, showDialog copies it into messageList so
     * sendMessages can use it.
     */
    private var _message: Message? = null
    /**
     * Read only when isShareBlog is set. sendMessages turns it into a RichTextMessageContent with
     * its title, cover image, id and invitationSource.
     */
    private var blogBean: SquareList.RowsBean? = null
    private var chatMessageReceiver: ChatMessageReceiver? = null
    private var conversationListViewModel: ConversationListViewModel? = null
    /**
     * Content Uri of the image to send. For a video shared from another app, the Uri in
     * outsideVideoUrl is copied in here before the share dialog opens, so the dialog and the local
     * copy step both read the media from this one field.
     */
    private var imgUrl: Uri? = null
    private var isShareBlog = false
    private var isShareCard = false
    private var isShareGroupCard = false
    private var isShareImg = false
    private var isShareMine = false
    var isShareVideo = false
    private var mAdapter: RelayRecentlyChatAdapter? = null
    internal var messageViewModel: MessageViewModel? = null
    private var noTransmitType = 0
    private var onebyoneType = 0
    var outsideVideoUrl: Uri? = null
    private var toAppShareImg = false
    private var toAppShareText = false
    var toAppShareVideo = false
    /**
     * Chosen in the order text 1, image 2, video 3 from the toAppShare flags, and passed to
     * ToShareDialogUtils so the dialog can show the matching preview.
     */
    private var toAppType = 0
    /**
     * A value of 1 selects the merged-record path in sendMessages. noTransmitType 1 forwards per
     * message and pick, with a size check. onebyoneType only decides whether messageList is taken
     * from Global.
     */
    private var transmitType = 0
    /**
     * Filled once by setConversationList and shared with the adapter, so later LiveData emissions
     * do not replace what the user is already looking at.
     */
    private var mChatList: ArrayList<ConversationInfo> = ArrayList()
    private val types: List<Conversation.ConversationType> = listOf(
        Conversation.ConversationType.Single,
        Conversation.ConversationType.Group)
    private val lines: List<Int> = listOf(0)
    /**
     * Ids of the picked rows, in the same order as mAddList. The row tap removes from mAddList by
     * this list's index of the id, so the two lists must grow and shrink together. In multi mode
     * it holds at most 9 ids.
     */
    private var targetIdList: ArrayList<String?> = ArrayList()
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()
    private var searchLists: ArrayList<ConversationInfo> = ArrayList()
    /**
     * The chosen targets. Each entry fills either userId for a single chat or groupId for a group,
     * and sendMessages uses that choice to build the Conversation of each copy.
     */
    private var mAddList: ArrayList<AddFriendGroupBean> = ArrayList()
    /**
     * The messages being forwarded. It is taken from Global, from the 'messageList' extra or from
     * the bundle; showDialog also appends _message and any extra typed text to it.
     */
    private var messageList: ArrayList<Message> = ArrayList()
    /**
     * Selection mode: 1 means a row tap opens the send dialog at once, and 2 means rows toggle and
     * the confirm button sends. A null value is treated as "not single" in the checks below.
     */
    private var selectMode: Int? = 1
    /**
     * Request code shared by the search, contact and group selectors. onActivityResult handles a
     * result only when it comes back with this code and RESULT_OK.
     */
    val REQUEST_SELECT_CODE = 1001
    private var toAppExtra: String = ""
    /**
     * Extra texts that go out alongside shared content: the text from ACTION_SEND, or a note typed
     * in the share dialog. When messageList is empty, sendMessages emits one text message per
     * entry for each pick.
     */
    private var stringList: ArrayList<String> = ArrayList()
    /**
     * Title given to the merged record built by mergeSend. It stays empty when the launcher
     * supplies no 'mergeSendTitle' extra.
     */
    private var mergeSendTitle: String = ""

    companion object {
        /**
         * Opens the screen for result with request code 30 and puts the list inside a Bundle under
         * 'messageList'. initView reads that bundle only when transmitType and onebyoneType are
         * not 1 and there is no top-level 'messageList' extra.
         */
        fun startThis(context: Activity, list: ArrayList<Message>) {
            val intent = Intent(context, RelayRecentlyChatActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("messageList", list)
            intent.putExtra("bundle", bundle)
            context.startActivityForResult(intent, 30)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_relay_recently_chat

    /**
     * Returns the current picks as 'select_data' with RESULT_OK, reusing the launch intent. A
     * screen that opened this one for result can therefore keep the selection even when the user
     * backs out.
     */
    override fun onBackPressed() {
        intent.putParcelableArrayListExtra("select_data", mAddList)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * The order of setup matters here. The LiveData observer is attached before
     * reloadConversations, so a reload it triggers reaches setConversationList. The extras are
     * read before the ACTION_SEND branch, which may then overwrite _message, imgUrl and the share
     * flags.
     */
    override fun initView() {
        mAdapter = RelayRecentlyChatAdapter(mContext, mChatList)
        findViewById<ListView>(R.id.listview).setAdapter(mAdapter)
        conversationListViewModel = ViewModelProvider(this).get(ConversationListViewModel::class.java)

        // Each emission is passed to setConversationList. That method ignores every list after the
        // first one that leaves any rows, so a later refresh of the conversation list does not
        // reorder the rows on screen.
        conversationListViewModel!!.conversationListLiveData()
            .observe(this) { result ->
                Logger.i("转发查询会话", "结束")
                setConversationList(result)
            }

        // ChatManager keeps one registration flag for all screens. Registering only while it reads
        // 0 means a single ChatMessageReceiver exists at a time; doRegisterReceiver sets the flag
        // to 1 and onDestroy resets it to 0.
        if (ChatManager.Instance().getReceivedRegistedStatus() == 0) {
            doRegisterReceiver()
        }
        // Subscribes onReceiveMessage. Because that subscriber is sticky, EventBus immediately
        // delivers the most recent sticky EventNewMessage on a background thread, as well as later
        // ones.
        EventBusUtil.register(this)

        //监听外部分享实现
        Log.d("外部分享实现", "：token:" + if (TextUtils.isEmpty(SpUtil.getAccessToken())) "" else "***")
        Log.d("外部分享实现", "：userId:" + SpUtil.getUserId())
        //监听外部分享实现 end

        reloadConversations()

        // The contacts header and the two group headers all go through onClick, which opens the
        // matching selector screen for result with the current state.
        val tvContacts = findViewById<TextView>(R.id.tv_select_contacts)
        tvContacts.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_select_group_cheat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_group_cheat_discuss).setOnClickListener(this)

        // Missing extras default to 0, which leaves all three special modes off and falls back to
        // the plain forward or share handling in sendMessages.
        transmitType = intent.getIntExtra("transmitType", 0)
        noTransmitType = intent.getIntExtra("noTransmitType", 0)
        onebyoneType = intent.getIntExtra("onebyoneType", 0)
        // When the extra is missing, mergeSendTitle stays empty and mergeSend builds the record
        // with that empty title.
        if (intent.getStringExtra("mergeSendTitle") != null) {
            mergeSendTitle = intent.getStringExtra("mergeSendTitle") ?: ""
        }
        // With transmitType or onebyoneType set to 1, the messages come from Global; otherwise
        // they come from the messageList extra or the bundle extra. noTransmitType 1 below
        // replaces any of these with Global's list.
        if (transmitType == 1) {
            // A null Global list leaves messageList as its empty default. Otherwise the same list
            // object is used, and showDialog may append to it.
            if (Global.getInstance().getMessageList() != null) messageList =
                Global.getInstance().getMessageList() as ArrayList<Message>
        } else if (onebyoneType == 1) {
            if (Global.getInstance().getMessageList() != null) messageList =
                Global.getInstance().getMessageList() as ArrayList<Message>
        } else if (intent.hasExtra("messageList")) {
            // This extra is read as Serializable. startThis instead uses the bundle form, which
            // the next branch handles.
            messageList =
                intent.getSerializableExtra("messageList") as ArrayList<Message>
        } else if (intent.hasExtra("bundle")) {
            messageList = intent.getBundleExtra("bundle")
                ?.getParcelableArrayList<Message>("messageList") ?: ArrayList()
        }
        // When noTransmitType is 1, Global's list takes over from whatever the branch above
        // loaded, and the single 'message' extra is then not read at all.
        if (noTransmitType == 1) {
            if (Global.getInstance().getMessageList() != null) messageList =
                Global.getInstance().getMessageList() as ArrayList<Message>
        } else if (intent.hasExtra("message")) {
            // The single message is kept only when no list replaced it. showDialog moves it into
            // messageList when that list is empty.
            _message = intent.getParcelableExtra("message")
        }

        // 'share_group_card' is read only when 'share_card' is present. sendMessages then picks
        // either the group card, built with type "2" from five fields, or the personal card, built
        // with type "1" plus the vip, code type and rank extras.
        if (intent.hasExtra("share_card")) {
            isShareCard = intent.getBooleanExtra("share_card", false)
            isShareGroupCard = intent.getBooleanExtra("share_group_card", false)
        }
        // The blog bean arrives through 'extra_blog_detail'. With isShareBlog set and a null bean,
        // sendMessages leaves the content of each copy unset.
        if (intent.hasExtra("share_blog")) {
            isShareBlog = intent.getBooleanExtra("share_blog", false)
            blogBean = intent.getParcelableExtra("extra_blog_detail")
        }
        // An in-app image share sets imgUrl but not toAppShareImg. confirmSend therefore routes it
        // to showDialog, and uploadLocalImage uploads it there before sending.
        if (intent.hasExtra("share_img")) {
            isShareImg = intent.getBooleanExtra("share_img", false)
            imgUrl = intent.getParcelableExtra("post_file")
        }
        // Picks carried over from a previous screen are put into mAddList only. targetIdList stays
        // empty until onActivityResult or a row tap rebuilds it.
        if (intent.hasExtra("select_data")) {
            mAddList = intent.getParcelableArrayListExtra("select_data")
                ?: ArrayList()
        }

        // Sharing one's own card makes sendMessages build a MineMessageContent from the
        // 'share_card_*' and 'group_id' extras.
        if (intent.hasExtra("share_mine")) {
            isShareMine = intent.getBooleanExtra("share_mine", false)
        }
        // Resolves the theme attribute ic_back_white to a drawable id. If the theme does not
        // define it, R.drawable.ic_back is used instead.
        val backAttrs = theme.obtainStyledAttributes(
            intArrayOf(R.attr.ic_back_white)
        )
        initToolbar(
            false,
            "选择",
            backAttrs.getResourceId(0, R.drawable.ic_back)
        )
        // The TypedArray from obtainStyledAttributes must be recycled once the resource id has
        // been read.
        backAttrs.recycle()
        // The screen starts in single mode (selectMode 1), so the right title offers the switch to
        // multi-select.
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = getString(R.string.select_mode_mult)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(
            ContextCompat.getColor(this, R.color.btn_login_blue)
        )
        // The bottom bar with the counter and the confirm button is shown only in multi mode.
        findViewById<RelativeLayout>(R.id.choose_layout).visibility = View.GONE
        // Confirm does nothing while no pick exists. Otherwise confirmSend decides between the
        // external share dialog and the forward dialog.
        findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            if (mAddList.size == 0) {
                return@setOnClickListener
            }
            confirmSend()
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {// 单选
            // Taps that fastDoubleClick reports as repeats are dropped, so one tap cannot switch
            // the mode twice.
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            // Going back to single mode clears every pick through resetChoose before the adapter
            // changes mode, so no hidden picks remain.
            if (selectMode == null || selectMode != 1) {
                selectMode = 1
                findViewById<RelativeLayout>(R.id.choose_layout).visibility = View.GONE
                resetChoose()
                mAdapter!!.setSelectMode(selectMode!!)
                findViewById<TextView>(R.id.tv_title_right).text =
                    getString(R.string.select_mode_mult)
            } else {// 多选
                // Entering multi mode shows the bottom bar with the idle confirm background and
                // clears targetIdList; mAddList is not cleared here.
                selectMode = 2
                findViewById<TextView>(R.id.tv_title_right).text =
                    getString(R.string.select_mode_single)
                mAdapter!!.setSelectMode(selectMode!!)
                findViewById<RelativeLayout>(R.id.choose_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirm_button)
                    .setBackgroundResource(R.drawable.bt_yichu_1)
                // Clearing targetIdList also clears the checked rows, because the adapter shares
                // this list through setTargetIdList.
                targetIdList.clear()
            }
        }
        // The search screen receives the full selection and share state and returns its picks
        // through onActivityResult with REQUEST_SELECT_CODE.
        findViewById<TextView>(R.id.tv_search).setOnClickListener {// 点击搜索
            val intent =
                Intent(this, RelaySearchChatActivity::class.java)
            intent.putExtra("extra_select_mode", selectMode)
            intent.putExtra("message", _message)
            intent.putExtra("messageList", messageList)
            intent.putParcelableArrayListExtra("select_data", mAddList)
            intent.putExtra("toAppShareImg", toAppShareImg)
            // Calling toString on a null Uri gives the text "null", so the receiving screen gets
            // that string whenever no image or video is set.
            intent.putExtra("imgUrl", imgUrl.toString())
            //外部分享视频
            intent.putExtra("isShareVideo", isShareVideo)
            intent.putExtra("outsideVideoUrl", outsideVideoUrl.toString())
            intent.putExtra("toAppShareVideo", toAppShareVideo)
            //外部分享视频 end
            intent.putExtra("transmitType", transmitType)
            intent.putExtra("noTransmitType", noTransmitType)
            intent.putExtra("mergeSendTitle", mergeSendTitle)
            intent.putExtra("onebyoneType", onebyoneType)
            startActivityForResult(intent, REQUEST_SELECT_CODE)
        }

        /** 监听外部分享实现 */
        if (Intent.ACTION_SEND == intent.action) {
            // Content shared from another app needs a logged-in user. With no saved user id, the
            // login screen is opened and no share type is handled.
            val userId = SpUtil.getUserId()
            if (userId.isEmpty()) {
                startActivity(LoginActivity::class.java)
            } else {
                val type = intent.type
                if (type != null) {
                    // a shared photo or video comes as its own type (image/jpeg, video/mp4): matched by its kind
                    when (if (type == "text/plain") type else type.substringBefore('/') + "/*") {
                        "text/plain" -> {
                            // The shared text is kept in three places: toAppExtra for the share
                            // dialog, the content of _message, and stringList, which is what
                            // sendMessages sends when messageList is empty. Without EXTRA_TEXT, a
                            // toast is shown and the screen closes.
                            toAppShareText = true
                            if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                                toAppExtra = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
                                val m = Message()
                                m.content = TextMessageContent(toAppExtra)
                                _message = m
                                stringList.add(toAppExtra)
                            } else {
                                ToastUtil.showToast(getString(R.string.nonsupport_share))
                                finish()
                            }
                        }
                        "image/*" -> {
                            // requestEach emits one result per requested permission. The granted
                            // branch can therefore run twice, and a single denial is enough to
                            // close the screen. The Uri is read from EXTRA_STREAM only inside this
                            // callback.
                            val rxPermissions = RxPermissions(this)
                            rxPermissions.requestEach(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                                .subscribe { permission ->
                                    if (permission.granted) // 用户已经同意该权限
                                    {
                                        isShareImg = true
                                        toAppShareImg = true
                                        imgUrl = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                                    } else {
                                        MyToast.showToast(R.string.mine_photo_permissions)
                                        finish()
                                    }
                                }
                        }
                        "video/*" -> {
                            // Uses the same permission handling as the image case. A granted
                            // result stores the Uri in outsideVideoUrl and sets both video flags.
                            val rxPermissions = RxPermissions(this)
                            rxPermissions.requestEach(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                                .subscribe { permission ->
                                    if (permission.granted) // 用户已经同意该权限
                                    {
                                        // The video Uri is kept apart from imgUrl until the share
                                        // dialog opens. The row tap and confirmSend then copy it
                                        // into imgUrl.
                                        outsideVideoUrl = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                                        isShareVideo = true
                                        toAppShareVideo = true
                                    } else {
                                        MyToast.showToast(R.string.mine_photo_permissions)
                                        finish()
                                    }
                                }
                            // This log runs right after the permission request is made, so it
                            // shows the Uri only if the callback has already run by then.
                            Log.d("外部分享-", "video:" + outsideVideoUrl)

                        }
                        else -> {
                            // Shared kinds other than text, image and video are not handled here:
                            // the app's main screen opens and this one closes.
                            startActivity(MainActivity::class.java)
                            finish()
                        }
                    }
                } else {
                    // An ACTION_SEND intent without a MIME type is handled the same way as an
                    // unsupported kind.
                    startActivity(MainActivity::class.java)
                    finish()
                }
            }
        }
        /**  监听外部分享实现  end*/

        findViewById<ListView>(R.id.listview).onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                if (!MyAppUtil.isDoubleClick3(300)) {
                    // Taps are ignored while isDoubleClick3(300) reports a repeat. The row is
                    // looked up through the adapter and is null when no adapter exists, in which
                    // case the selection code below is skipped.
                    val item: ConversationInfo? =
                        if (mAdapter != null) mAdapter!!.getItem(position) else null
                    // A group row is refused when MessageDBDao returns a member record for that
                    // group id whose forbiddenWordsStatus is 1. The tap then returns before any
                    // pick is recorded.
                    if (item?.conversation
                            ?.type == Conversation.ConversationType.Group
                    ) {
                        val db = MessageDBDao()
                            .loadGroupMemberByUserId("" + item.conversation?.targetId)
                        if (db != null && db.forbiddenWordsStatus == 1){//如果禁言该群机器人已禁言
                            ToastUtil.showToast("该群聊已被禁言，不可添加机器人")
                            return@OnItemClickListener
                        }
                    }
                    // A single-chat row is refused when the friend's ContactFriendsDB row has
                    // status 1. A friend with no local row passes this check.
                    if (item?.conversation?.type == Conversation.ConversationType.Single) {
                        //选择时会判断是否已经离职
                        val db = LitePal.where("friendid = ?", "" + item.conversation?.targetId)
                            .findFirst(ContactFriendsDB::class.java)
                        if (db != null) {
                            if (db.status == 1) {
                                MyToast.showToast("对方已离职，无法发送消息")
                                return@OnItemClickListener
                            }
                        }
                    }
                    // In multi mode a tap toggles the row. A picked id is removed from both lists
                    // at the same index, a tenth pick is refused with a toast, and any other pick
                    // is appended. Example: with picks [A, B, C], tapping B removes index 1 from
                    // mAddList and "B" from targetIdList, leaving [A, C].
                    if (item != null) {
                        if (selectMode == null || selectMode != 1) {
                            if (targetIdList.contains(item.conversation.targetId.toString())) {
                                mAddList.removeAt(
                                    targetIdList.indexOf(
                                        item.conversation.targetId.toString()))
                                targetIdList.remove(item.conversation.targetId.toString())
                                // When the last pick is removed, the right title shows the
                                // single-select label, although selectMode stays 2 until that
                                // title is tapped.
                                if (targetIdList.size == 0) {
                                    findViewById<TextView>(R.id.tv_title_right).text =
                                        getString(R.string.select_mode_single)
                                }
                                mAdapter!!.setTargetIdList(targetIdList)
                            } else if (targetIdList.size == 9) {
                                // The limit is checked only when adding, so removing a pick is
                                // still possible once 9 are chosen.
                                MyToast.showToast(getResourcesString(R.string.select_max_num_9))
                            } else {
                                targetIdList.add(item.conversation.targetId.toString())
                                // A conversation type value of 2 puts the target id into the
                                // groupId slot of AddFriendGroupBean; any other type fills userId.
                                // sendMessages later builds a Group or Single Conversation from
                                // the slot that is filled.
                                if (item.conversation.type.value == 2) {
                                    mAddList.add(AddFriendGroupBean(
                                        "",
                                        item.conversation.targetId.toString(),
                                        item.conversation.targetIcon,
                                        item.conversation.target,
                                        "",
                                        ""
                                    )
                                        .setGroupType(item.conversation))
                                } else {
                                    mAddList.add(AddFriendGroupBean(
                                        item.conversation.targetId.toString(),
                                        "",
                                        item.conversation.targetIcon,
                                        item.conversation.target,
                                        "",
                                        ""
                                    )
                                        .setGroupType(item.conversation))
                                }
                                mAdapter!!.setTargetIdList(targetIdList)
                            }
                        } else {
                            // In single mode the tap appends the row and opens a send dialog at
                            // once. If that dialog is dismissed without sending, both lists are
                            // cleared, so the next tap starts from an empty selection.
                            targetIdList.add(item.conversation.targetId.toString())
                            if (item.conversation.type.value == 2) {
                                mAddList.add(AddFriendGroupBean(
                                    "",
                                    item.conversation.targetId.toString(),
                                    item.conversation.targetIcon,
                                    item.conversation.target,
                                    "",
                                    ""
                                )
                                    .setGroupType(item.conversation))
                            } else {
                                mAddList.add(AddFriendGroupBean(
                                    item.conversation.targetId.toString(),
                                    "",
                                    item.conversation.targetIcon,
                                    item.conversation.target,
                                    "",
                                    ""
                                )
                                    .setGroupType(item.conversation))
                            }

                            //外部分享视频
                            if (toAppShareImg || toAppShareVideo) {
                                // An image or video shared from another app goes through the share
                                // dialog; any other single-mode tap uses showDialog. toAppType is
                                // checked in the order text, image, video, and for a video its Uri
                                // is moved into imgUrl so the dialog and the copy step see it.
                                if (toAppShareText) {
                                    toAppType = 1
                                } else if (toAppShareImg) {
                                    toAppType = 2
                                } else if (toAppShareVideo) {
                                    toAppType = 3
                                    imgUrl = outsideVideoUrl
                                }

                                // needOnceMore is true when the user confirms. Any typed note then
                                // joins stringList, and the media is copied locally first: images
                                // through copyImage and videos through copyFile, with the callback
                                // objects continuing the send from the copied file.
                                ToShareDialogUtils.showShareDialog(
                                    mContext,
                                    toAppExtra,
                                    toAppType,
                                    imgUrl,
                                    mAddList) { content: String, needOnceMore: Boolean ->
                                    if (needOnceMore) {
                                        // A repeated confirm is dropped, so the media is not
                                        // copied and sent twice.
                                        if (!ViewUtil.fastDoubleClick()) {
                                            if (content.isNotEmpty()) stringList.add(content)
                                            showLoadingDialog()
                                            if (imgUrl != null) {
                                                if (toAppShareImg) {
                                                    AndroidQFileUtils.copyImage(imgUrl,
                                                        InitViewImageCallback(this))
                                                } else if (isShareVideo) {
                                                    AndroidQFileUtils.copyFile(imgUrl,
                                                        InitViewVideoCallback(content, this))
                                                }
                                            }
                                        }
                                    } else {
                                        if (selectMode != null && selectMode == 1) {
                                            mAddList.clear()
                                            targetIdList.clear()
                                        }

                                    }

                                }
                            } else {
                                showDialog()
                            }
                            //外部分享视频  end
                        }
                    }
                    // In multi mode the counter shows the number of picks, and the confirm button
                    // uses its active background only while at least one pick exists.
                    if (selectMode != null && selectMode == 2) {
                        findViewById<TextView>(R.id.check_size).text =
                            targetIdList.size.toString() + ""

                        if (targetIdList.size == 0) {
                            findViewById<TextView>(R.id.confirm_button).setBackgroundResource(
                                R.drawable.bt_yichu_1)
                        } else {
                            findViewById<TextView>(R.id.confirm_button).setBackgroundResource(
                                R.drawable.bt_yichu)
                        }
                    }
                    // The adapter is refreshed after every handled tap so that its check marks
                    // match targetIdList.
                    mAdapter?.notifyDataSetChanged()
                }
            }

        // sendMessages, uploadLocalImage and onReceiveMessage all reach the view model through
        // this field, so it is created before any send can start.
        messageViewModel =
            ViewModelProvider(this).get(
                MessageViewModel::class.java)

        findViewById<LinearLayout>(R.id.bottom_sheet).setOnClickListener(this)
    }

    /**
     * Fills mChatList only while it is still empty, so the first list that leaves any rows is
     * kept. System users and conversations with userType 6 are skipped. Example: if the first
     * emission contains only system users, nothing is added, and the next emission can still fill
     * the list.
     */
    private fun setConversationList(list: List<ConversationInfo?>?) {
        if (mChatList.size >= 1) { //已设置过最新会话，则不再监听返回列表，保存第一次加载情况
            return
        }
        // The incoming list must not be null: the !! throws on null, and a null entry is added
        // only if it passes both filters.
        for (conversationInfo in list!!) {
            val targetId = conversationInfo?.conversation?.targetId
            // The null-safe targetId becomes the string "null" when absent, and that string is
            // what isSystemUser receives.
            if (!ChatManager.Instance().isSystemUser(targetId.toString())) {
                var isPubUser = false
                if (conversationInfo != null) {
                    if (conversationInfo.conversation != null && conversationInfo.conversation.userType == 6) {
                        isPubUser = true
                    }
                }
                //过滤订阅号数据
                if (!isPubUser) {
                    mChatList.add(conversationInfo!!)
                }
            }
        }
        // The adapter receives the same list object that mChatList holds.
        mAdapter!!.setData(this@RelayRecentlyChatActivity.mChatList)

    }

    /**
     * Used by the multi-select confirm button. The share dialog is used only when a media Uri
     * exists and one of the toApp flags marks it as coming from another app; every other case,
     * including an in-app image share, goes to showDialog.
     */
    private fun confirmSend() {
        if (imgUrl != null || outsideVideoUrl != null) {
            if (toAppShareImg || toAppShareVideo) {
                if (toAppShareText) {
                    toAppType = 1
                } else if (toAppShareImg) {
                    toAppType = 2
                } else if (toAppShareVideo) {
                    toAppType = 3
                    imgUrl = outsideVideoUrl
                }

                // The dialog receives every pick at once. On confirm, the copied media goes to the
                // callback objects, which continue the send for mAddList.
                ToShareDialogUtils.showShareDialog(
                    mContext,
                    toAppExtra,
                    toAppType,
                    imgUrl,
                    mAddList) { content: String, needOnceMore: Boolean ->
                    if (needOnceMore) {
                        if (!ViewUtil.fastDoubleClick()) {
                            if (content.isNotEmpty()) stringList.add(content)
                            showLoadingDialog()
                            if (imgUrl != null) {
                                if (toAppShareImg) {
                                    AndroidQFileUtils.copyImage(imgUrl,
                                        ConfirmSendImageCallback(this))
                                } else if (isShareVideo) {
                                    AndroidQFileUtils.copyFile(imgUrl,
                                        ConfirmSendVideoCallback(content, this))
                                }
                            }
                        }
                    } else {
                        // A dismissed share dialog clears the picks only in single mode. In multi
                        // mode the user's checks stay in place.
                        if (selectMode != null && selectMode == 1) {
                            mAddList.clear()
                            targetIdList.clear()
                        }
                    }
                }
            } else {
                showDialog()
            }
        } else {
            showDialog()
        }
    }

    /**
     * Clears both parallel lists together, updates the adapter and resets the counter. The confirm
     * button background is not changed here.
     */
    private fun resetChoose() {
        mAddList.clear()
        targetIdList.clear()
        mAdapter!!.setTargetIdList(targetIdList)
        findViewById<TextView>(R.id.check_size).text =
            "0"
    }

    /**
     * Lists the current picks in a ChooseConversationDialog, built through ChooseUserInfo.create
     * with a MessageDBDao, so the user can drop picks. Nothing is shown while there are no picks.
     */
    private fun showChooseBottomSheet() {
        if (mAddList.isEmpty()) {
            return
        }

        val list = arrayListOf<ChooseUserInfo>()
        val dao = MessageDBDao()
        for (item in mAddList) {
            list.add(ChooseUserInfo.create(item, dao))
        }
        XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(
                ChooseConversationDialog(this, list, object : ChooseConversationDialog.OnChooseItemClick {
                    override fun onConfirm(data: ArrayList<ChooseUserInfo>) {
                        // The edited list replaces mAddList. targetIdList is rebuilt in the same
                        // order from userId, or else from groupId; an entry with neither gets no
                        // id.
                        mAddList = ChooseUserInfo.format(data)
                        targetIdList.clear()
                        for (item in mAddList) {
                            when {
                                !TextUtils.isEmpty(item.userId) -> {
                                    targetIdList.add(item.userId.toString())
                                }
                                !TextUtils.isEmpty(item.groupId) -> {
                                    targetIdList.add(item.groupId.toString())
                                }
                                else -> {}
                            }
                        }
                        // Removing every pick in multi mode restores the single-select label on
                        // the right title, while selectMode stays 2.
                        if (targetIdList.size == 0 && selectMode != null && selectMode == 2) {
                            findViewById<TextView>(R.id.tv_title_right).text =
                                getString(R.string.select_mode_single)

                        }

                        // The adapter, the counter and the button background are all refreshed
                        // from the rebuilt targetIdList.
                        mAdapter!!.setTargetIdList(targetIdList)
                        findViewById<TextView>(R.id.check_size).text =
                            "${targetIdList.size}"
                        if (targetIdList.size == 0) {
                            findViewById<TextView>(R.id.confirm_button).setBackgroundResource(
                                R.drawable.bt_yichu_1)
                        } else {
                            findViewById<TextView>(R.id.confirm_button)
                                .setBackgroundResource(R.drawable.bt_yichu)
                        }
                    }
                })
            ).show()
    }

    override fun onClick(v: View?) {
        // Each selector screen receives the same state as the search screen. messageList is also
        // stored in Global before launching, and onDestroy clears Global's list.
        when (v?.id) {
            // Opens the contacts selector. Its picks return through onActivityResult with
            // REQUEST_SELECT_CODE.
            com.vonechain.zhiyun.R.id.bottom_sheet -> {
                showChooseBottomSheet()
            }
            com.vonechain.zhiyun.R.id.tv_select_contacts -> {
                val intent =
                    Intent(this, RelayContactFriendsForwardActivity::class.java)
                intent.putExtra("extra_select_mode", selectMode)
                intent.putExtra("message", _message)
                intent.putExtra("messageList", messageList)
                Global.getInstance().setMessageList(messageList)
                intent.putParcelableArrayListExtra("select_data", mAddList)
                intent.putExtra("toAppShareImg", toAppShareImg)
                intent.putExtra("imgUrl", imgUrl.toString())
                intent.putExtra("transmitType", transmitType)
                intent.putExtra("noTransmitType", noTransmitType)
                intent.putExtra("mergeSendTitle", mergeSendTitle)
                //外部分享视频
                intent.putExtra("isShareVideo", isShareVideo)
                intent.putExtra("outsideVideoUrl", outsideVideoUrl.toString())
                intent.putExtra("toAppShareVideo", toAppShareVideo)
                //外部分享视频 end
                startActivityForResult(intent, REQUEST_SELECT_CODE)
            }
            // Both group headers open RelayGroupChatForwardActivity. They differ only in the
            // 'groupType' extra, which is 1 here and 0 for the discussion header.
            com.vonechain.zhiyun.R.id.tv_select_group_cheat -> {
                val intent =
                    Intent(this, RelayGroupChatForwardActivity::class.java)
                intent.putExtra("extra_select_mode", selectMode)
                intent.putExtra("message", _message)
                intent.putExtra("messageList", messageList)
                intent.putParcelableArrayListExtra("select_data", mAddList)
                intent.putExtra("toAppShareImg", toAppShareImg)
                intent.putExtra("imgUrl", imgUrl.toString())
                intent.putExtra("groupType", 1)
                Global.getInstance().setMessageList(messageList)
                intent.putExtra("transmitType", transmitType)
                intent.putExtra("noTransmitType", noTransmitType)
                intent.putExtra("mergeSendTitle", mergeSendTitle)
                //外部分享视频
                intent.putExtra("isShareVideo", isShareVideo)
                intent.putExtra("outsideVideoUrl", outsideVideoUrl.toString())
                intent.putExtra("toAppShareVideo", toAppShareVideo)
                //外部分享视频 end
                startActivityForResult(intent, REQUEST_SELECT_CODE)
            }
            com.vonechain.zhiyun.R.id.tv_select_group_cheat_discuss -> {
                val intent = Intent(this, RelayGroupChatForwardActivity::class.java)
                intent.putExtra("extra_select_mode", selectMode)
                intent.putExtra("message", _message)
                intent.putExtra("messageList", messageList)
                intent.putParcelableArrayListExtra("select_data", mAddList)
                intent.putExtra("toAppShareImg", toAppShareImg)
                intent.putExtra("imgUrl", imgUrl.toString())
                intent.putExtra("groupType", 0)
                Global.getInstance().setMessageList(messageList)
                intent.putExtra("transmitType", transmitType)
                intent.putExtra("noTransmitType", noTransmitType)
                intent.putExtra("mergeSendTitle", mergeSendTitle)
                //外部分享视频
                intent.putExtra("isShareVideo", isShareVideo)
                intent.putExtra("outsideVideoUrl", outsideVideoUrl.toString())
                intent.putExtra("toAppShareVideo", toAppShareVideo)
                //外部分享视频 end
                startActivityForResult(intent, REQUEST_SELECT_CODE)
            }
            else -> Unit
        }

    }

    /**
     * Fills the list once. If MainActivity is alive and its fragment view model already holds a
     * non-empty conversation list, that list is used at once; otherwise a reload is requested, and
     * its result arrives through the observer set in initView.
     */
    private fun reloadConversations() {
        if (mChatList.size > 0) {//已查询获取过会话列表
            return
        }
        Logger.i("转发查询会话", "开始")
        // ActivityUtil returns the tracked MainActivity, or null when none is alive. The type
        // check guards the cast.
        val mainActivityRef: Activity? = ActivityUtil.getInstance().getActivity(MainActivity::class.java)
        if (mainActivityRef != null && mainActivityRef is MainActivity) {
            Logger.i("转发查询会话", "MainActivity")
            val mainActivity: MainActivity = mainActivityRef
            val fragmentConversaListViewModel = mainActivity.fragmentConversaListViewModel
            if (fragmentConversaListViewModel != null) {
                Logger.i("转发查询会话", "fragmentConversaListViewModel")
                // Only the current LiveData value is read here; no observer is attached to
                // MainActivity's view model.
                val list = fragmentConversaListViewModel.conversationListLiveData().value
                if (list != null && list.size > 0) {
                    setConversationList(list)
                    Logger.i("转发查询会话", "结束------")
                    return
                }
            }
            // An empty or missing cached list also falls back to a reload, so the screen still
            // fills when MainActivity exists but has not loaded yet.
            conversationListViewModel!!.reloadConversationList()
        } else {
            conversationListViewModel!!.reloadConversationList()
        }
    }

    /**
     * Opens the forward dialog with the picks and the messages to send. On confirm it either
     * uploads a local image first or sends right away; on cancel in single mode it clears the
     * picks.
     */
    private fun showDialog() {
        var list: ArrayList<Message> = ArrayList()
        // When messageList is empty, _message goes into both the dialog's list and messageList, so
        // that sendMessages finds it. With neither present, the dialog receives an empty list.
        if (messageList.size > 0) {
            list = messageList
        } else {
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
        ) { text: String, needOnceMore: Boolean ->
            if (needOnceMore) {
                // An optional note typed in the dialog is sent as one more text message after the
                // forwarded ones.
                if (text.isNotEmpty()) {
                    val m1 = Message()
                    m1.content = TextMessageContent(text)
                    messageList.add(m1)
                }

                // With an image Uri, the image is uploaded first. loadSuccess then calls
                // sendMessages with the uploaded content.
                if (imgUrl != null) {
                    uploadLocalImage()
                } else {
                    showLoadingDialog()
                    // The activity's own sendMessages, not the imported extension, runs on a
                    // GlobalScope coroutine, off the main thread. That is why sendMessages wraps
                    // its UI steps in runOnUiThread.
                    GlobalScope.launch { sendMessages() }
                }
            } else {
                // A cancelled dialog in single mode clears both lists, so the row tapped just
                // before does not remain picked.
                if (selectMode != null && selectMode == 1) {
                    mAddList.clear()
                    targetIdList.clear()
                }
            }
        }
    }

    /**
     * Copies the image to a local file, then uploads it with uploadImg2. Because this activity is
     * the UploadImageView, the result comes back through loadSuccess. If the copy fails, only the
     * loading dialog is closed and nothing is sent.
     */
    private fun uploadLocalImage() {
        showLoadingDialog()//Android 10,需要将相片 copy到本地
        AndroidQFileUtils.copyImage(imgUrl, object : AndroidQFileCallBack {
            override fun onSuccess(path: String) {
                Logger.d("外部分享图片-", "imagePath->" + path)
                messageViewModel?.uploadImg2(null, path, this@RelayRecentlyChatActivity)
            }

            override fun error() {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Builds the outgoing copies and sends them. transmitType 1 forwards them as a merged record
     * per pick, noTransmitType 1 forwards each copy, and any other mode forwards or sends the
     * shared content. imageMessageContent is the uploaded image passed from loadSuccess; it is
     * null on the other calls and is used as content only when isShareImg is set.
     */
    fun sendMessages(imageMessageContent: ImageMessageContent? = null) {
        // The connection is checked only for the two forward modes. When offline it shows a toast
        // and clears every pick, and the send is abandoned.
        if (!NetUtil.isConnected() && (transmitType == 1 || noTransmitType == 1)) {
            ToastUtil.showMToastNew(mContext, mContext.resources.getString(R.string.no_net))
            mAddList.clear()
            targetIdList.clear()
            runOnUiThread {
                dismissLoadingDialog()
                resetChoose()
            }
            return
        }
        // The copies are collected here first, and the mode branches at the end decide how they go
        // out.
        val messages: ArrayList<Message> = ArrayList()
        // 批量转发
        if (transmitType == 1) {
            // In batch mode each source message is copied once, addressed to the first pick only.
            // The merge step further down re-addresses these copies for every pick. Example: 3
            // messages and 2 picks give 3 copies here.
            if (messageList.size > 0) {
                for (m in messageList) {
                    if (mAddList != null && mAddList!!.size > 0) {
                        val message = Message()
                        val userId = mAddList!![0].userId
                        val groupId = mAddList!![0].groupId
                        // The source message id is kept so that mergeSend can list it as msgId
                        // inside the record.
                        message.messageId = m.messageId
                        if (!TextUtils.isEmpty(userId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Single,
                                "",
                                userId.toLong(),
                                null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            message.conversation =
                                Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                        }
                        // Content is chosen in a fixed order of priority: own card, image, blog,
                        // business card, and then by source content type. A type 25 content is
                        // cast to QuoteMessageContent and reduced to its text, type 1 is rebuilt
                        // as a new TextMessageContent, type 2 has its media body re-serialized,
                        // and any other type reuses the source content object.
                        if (isShareMine) {
                            val shareCardId = intent.getStringExtra("share_card_id")
                            val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                            val shareCardGroupId = intent.getStringExtra("group_id")
                            val share_mine_head = SpUtil.readUserBean().nickName
                            val shareMineContent =
                                MineMessageContent(
                                    shareCardId,
                                    shareCardNickName,
                                    share_mine_head,
                                    shareCardGroupId)
                            message.content = shareMineContent

                        } else if (isShareImg) {
                            message.content = imageMessageContent
                        } else if (isShareBlog) {
                            if (blogBean != null) {
                                // The cover image is the first picShortObjs url when that list has
                                // one. Otherwise it is articleImg when invitationType is 1, and
                                // with any other invitationType the post is sent with no image.
                                val blogDetailImg =
                                    if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) {
                                        blogBean!!.picShortObjs[0].url
                                    } else {
                                        if (blogBean!!.invitationType == 1) {
                                            blogBean!!.articleImg
                                        } else {
                                            ""
                                        }
                                    }
                                message.content =
                                    RichTextMessageContent(blogBean!!.title,
                                        "1",
                                        blogDetailImg,
                                        blogBean!!.id,
                                        blogBean!!.invitationSource)
                            }

                        } else if (isShareCard) {
                            val shareCardId = intent.getStringExtra("share_card_id")
                            val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                            val shareCardInviteCode = intent.getStringExtra("share_card_invite_code")
                            val shareCardUrl = intent.getStringExtra("share_card_url")
                            // The card type string decides the constructor: "2" builds the group
                            // card from five fields, and "1" builds the personal card with vip
                            // type, code type and rank added.
                            val groupType = if (isShareGroupCard) "2" else "1"
                            if (isShareGroupCard) {
                                message.content =
                                    BusinessCardMessageContent(shareCardId,
                                        shareCardNickName,
                                        groupType,
                                        shareCardInviteCode,
                                        shareCardUrl)
                            } else {
                                val shareCardViptype = intent.getStringExtra("share_card_viptype")
                                val shareCardCodetype = intent.getStringExtra("share_card_codetype")
                                val shareCardUserRank = intent.getStringExtra("share_card_user_rank")
                                message.content =
                                    BusinessCardMessageContent(shareCardId,
                                        shareCardNickName,
                                        groupType,
                                        shareCardInviteCode,
                                        shareCardUrl,
                                        shareCardViptype,
                                        shareCardCodetype,
                                        shareCardUserRank)
                            }
                        }//引用消息以发引用内容
                        else if (m.content.type == 25) {
                            val quoteMessageContent = m.content as QuoteMessageContent
                            val quoteText = quoteMessageContent.content
                            message.content = TextMessageContent(quoteText)
                        } else if (m.content.type == 1) {
                            val quoteMessageContent = m.content as TextMessageContent
                            val quoteText = quoteMessageContent.content
                            message.content = TextMessageContent(quoteText)
                        } else if (m.content.type == 2) {
                            // The source ImageMessageContent is parsed into a MediaMsgBean and
                            // written back through setMsgBody. The copy then holds that same, now
                            // updated, content object.
                            val imageMessageContent1 = m.content as ImageMessageContent
                            val mediaMsgBean = Gson().fromJson(
                                imageMessageContent1.msgBody,
                                MediaMsgBean::class.java)
                            mediaMsgBean.mediaId = mediaMsgBean.mediaId
                            mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                            imageMessageContent1.setMsgBody(mediaMsgBean)
                            message.content = imageMessageContent1
                        } else {
                            message.content = m.content
                        }
                        // For a batch forward, the sender details, response and badge fields of
                        // the source message are carried into the copy, so the merged record can
                        // show who wrote each entry. Sources without a conversation skip this
                        // block.
                        if (transmitType == 1 && m.conversation != null) {
                            message.sender = m.sender
                            message.senderId = m.senderId
                            message.response = m.response
                            // For a message received in a single chat, the sender icon falls back
                            // to the conversation's targetIcon when the message carries no icon of
                            // its own.
                            if (Conversation.ConversationType.Single == m.conversation.type && m.direction === MessageDirection.Receive) {
                                if (StringUtil.isNotEmptyOrNull(m.senderIcon)) {
                                    message.senderIcon = m.senderIcon
                                } else {
                                    message.senderIcon = m.conversation.targetIcon
                                }
                                // A sender id other than 1 takes its badge fields from
                                // ChatManager's friend cache. A sender id of 1 instead gets the
                                // fixed logo icon and no cached badges.
                                if (m.senderId != 1L) {
                                    val friendCache = ChatManager.Instance().getFriendCache(
                                        m.senderId)
                                    // a sender who is no friend (no cached row) leaves the badge fields empty
                                    message.response.inviteCode = friendCache?.inviteCode
                                    message.response.inviteCodeType = friendCache?.inviteCodeType
                                    message.response.userRank = friendCache?.userRank
                                    message.response.vipType = friendCache?.vipType
                                } else {
                                    message.senderIcon =
                                        "http://assets.example/logo.png"
                                }
                            } else {
                                // A message the current user wrote takes its head image and badges
                                // from the saved user bean, with the numeric badges converted to
                                // strings.
                                if (SpUtil.getUserId() == m.senderId.toString()) {
                                    message.senderIcon = SpUtil.readUserBean()
                                        .headImg
                                    val userBeanData =
                                        SpUtil.readUserBean()
                                    if (null != userBeanData) {
                                        message.response.inviteCode = userBeanData.inviteCode
                                        message.response.inviteCodeType = userBeanData.inviteCodeType.toString()
                                        message.response.userRank = userBeanData.userRank.toString()
                                        message.response.vipType = userBeanData.vipType.toString()
                                    }
                                } else {
                                    // For another sender, the group member row is looked up with
                                    // the source conversation's targetId, that is, the group the
                                    // message came from.
                                    message.senderIcon = m.senderIcon
                                    //获取头像信息
                                    val dao = MessageDBDao()
                                    val entity = dao.loadGroupMemberByUserId(
                                        m.conversation.targetId.toString(),
                                        message.senderId.toString())
                                    if (entity != null) {
                                        message.response.inviteCode = entity.inviteCode
                                        message.response.inviteCodeType = entity.inviteCodeType
                                        message.response.userRank = entity.userRank
                                        message.response.vipType = entity.vipType
                                    }
                                }
                            }
                            // The original server time is kept, and mergeSend uses it as the
                            // timestamp of each entry.
                            message.serverTime = m.serverTime
                        }
                        // With noTransmitType 1, the response body of the source is serialized to
                        // JSON and replaces the content body of the copy.
                        if (noTransmitType == 1 && m.response != null && m.response.getMsgBody() != null) {
                            val json = Gson().toJson(m.response.getMsgBody())
                            message.content.msgBody = json
                        }
                        messages.add(message)
                    }
                }
            }
        } else {// 逐条转发
            if (messageList.size > 0) {
                for (m in messageList) {
                    // The forward path builds one copy per message and pick, ordered message
                    // first. Example: messages [m1, m2] and picks [A, B] give m1→A, m1→B, m2→A,
                    // m2→B.
                    for (item in mAddList) {

                        val message = Message()
                        val userId = item.userId
                        val groupId = item.groupId
                        // A pick with userId becomes a Single conversation and one with groupId
                        // becomes a Group; the id string is parsed with toLong.
                        if (!TextUtils.isEmpty(userId)) {
                            message.conversation =
                                Conversation(Conversation.ConversationType.Single,
                                    "",
                                    userId.toLong(),
                                    null)
                        } else if (!TextUtils.isEmpty(groupId)) {
                            message.conversation =
                                Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                        }
                        // The content is chosen in the same order of priority as in the batch
                        // branch above.
                        if (isShareMine) {
                            val shareCardId = intent.getStringExtra("share_card_id")
                            val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                            val shareCardGroupId = intent.getStringExtra("group_id")
                            val shareMineHead = SpUtil.readUserBean().nickName
                            val shareMineContent =
                                MineMessageContent(
                                    shareCardId,
                                    shareCardNickName,
                                    shareMineHead,
                                    shareCardGroupId)
                            message.content = shareMineContent

                        } else if (isShareImg) {
                            message.content = imageMessageContent
                        } else if (isShareBlog) {
                            if (blogBean != null) {
                                val detailUrl =
                                    if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) {
                                        blogBean!!.picShortObjs[0].url
                                    } else {
                                        if (blogBean!!.invitationType == 1) {
                                            blogBean!!.articleImg
                                        } else {
                                            ""
                                        }
                                    }
                                message.content =
                                    RichTextMessageContent(blogBean!!.title,
                                        "1",
                                        detailUrl,
                                        blogBean!!.id,
                                        blogBean!!.invitationSource)
                            }

                        } else if (isShareCard) {
                            val shareCardId = intent.getStringExtra("share_card_id")
                            val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                            val shareCardInviteCode = intent.getStringExtra("share_card_invite_code")
                            val shareCardUrl = intent.getStringExtra("share_card_url")
                            val groupType = if (isShareGroupCard) "2" else "1"
                            if (isShareGroupCard) {
                                message.content =
                                    BusinessCardMessageContent(shareCardId,
                                        shareCardNickName,
                                        groupType,
                                        shareCardInviteCode,
                                        shareCardUrl)
                            } else {
                                val shareCardViptype = intent.getStringExtra("share_card_viptype")
                                val shareCardCodetype = intent.getStringExtra("share_card_codetype")
                                val shareCardUserRank = intent.getStringExtra("share_card_user_rank")
                                message.content =
                                    BusinessCardMessageContent(shareCardId,
                                        shareCardNickName,
                                        groupType,
                                        shareCardInviteCode,
                                        shareCardUrl,
                                        shareCardViptype,
                                        shareCardCodetype,
                                        shareCardUserRank)
                            }
                        }//引用消息以发引用内容
                        else if (m.content.type == 25) {
                            val quoteMessageContent = m.content as QuoteMessageContent
                            val quoteText = quoteMessageContent.content
                            message.content = TextMessageContent(quoteText)
                        } else if (m.content.type == 1) {
                            val quoteMessageContent = m.content as TextMessageContent
                            val quoteText = quoteMessageContent.content
                            message.content = TextMessageContent(quoteText)
                        } else if (m.content.type == 2) {
                            val imageMessageContent1 = m.content as ImageMessageContent
                            val mediaMsgBean = Gson().fromJson(
                                imageMessageContent1.msgBody,
                                MediaMsgBean::class.java)
                            mediaMsgBean.mediaId = mediaMsgBean.mediaId
                            mediaMsgBean.mediaCondenseId = mediaMsgBean.mediaCondenseId
                            imageMessageContent1.setMsgBody(mediaMsgBean)
                            message.content = imageMessageContent1
                        } else {
                            message.content = m.content
                        }
                        if (transmitType == 1 && m.conversation != null) {
                            message.sender = m.sender
                            message.senderId = m.senderId
                            message.response = m.response
                            if (Conversation.ConversationType.Single == m.conversation.type && m.direction === MessageDirection.Receive) {
                                if (StringUtil.isNotEmptyOrNull(m.senderIcon)) {
                                    message.senderIcon = m.senderIcon
                                } else {
                                    message.senderIcon = m.conversation.targetIcon
                                }
                                if (!m.senderId.toString().equals(1L)) {
                                    val friendCache = ChatManager.Instance().getFriendCache(
                                        m.senderId)
                                    if (friendCache != null) {
                                        message.response.inviteCode = friendCache.inviteCode
                                        message.response.inviteCodeType = friendCache.inviteCodeType
                                        message.response.userRank = friendCache.userRank
                                        message.response.vipType = friendCache.vipType
                                    }
                                } else {
                                    message.senderIcon =
                                        "http://assets.example/logo.png"
                                }
                            } else {
                                if (SpUtil.getUserId() == m.senderId.toString()) {
                                    message.senderIcon = SpUtil.readUserBean()
                                        .headImg
                                    val userBeanData =
                                        SpUtil.readUserBean()
                                    if (null != userBeanData) {
                                        message.response.inviteCode = userBeanData.inviteCode
                                        message.response.inviteCodeType = userBeanData.inviteCodeType.toString()
                                        message.response.userRank = userBeanData.userRank.toString()
                                        message.response.vipType = userBeanData.vipType.toString()
                                    }
                                } else {
                                    message.senderIcon = m.senderIcon
                                    //获取头像信息
                                    val dao = MessageDBDao()
                                    val entity = dao.loadGroupMemberByUserId(
                                        message.conversation.targetId.toString(),
                                        message.senderId.toString())
                                    if (entity != null) {
                                        message.response.inviteCode = entity.inviteCode
                                        message.response.inviteCodeType = entity.inviteCodeType
                                        message.response.userRank = entity.userRank
                                        message.response.vipType = entity.vipType
                                    }
                                }
                            }
                            message.serverTime = m.serverTime
                        }
                        // In this branch the response body of the source replaces the content body
                        // of the copy whenever both exist, regardless of the forward mode.
                        if (m.response != null && m.response.getMsgBody() != null) {
                            val json = Gson().toJson(m.response.getMsgBody())
                            message.content.msgBody = json
                        }
                        messages.add(message)
                        Log.d("合并转发头像", "messages：" + Gson().toJson(messages))
                    }
                }
            } else

                for (item in mAddList) {
                    // With no messages to forward, each pick gets one message whose content comes
                    // from the share flags, or else from _message. That content is null when
                    // _message is also null.
                    val message = Message()
                    val userId = item.userId
                    val groupId = item.groupId
                    if (!TextUtils.isEmpty(userId)) {
                        message.conversation =
                            Conversation(Conversation.ConversationType.Single,
                                "",
                                userId.toLong(),
                                null)
                    } else if (!TextUtils.isEmpty(groupId)) {
                        message.conversation =
                            Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                    }
                    if (isShareMine) {
                        val shareCardId = intent.getStringExtra("share_card_id")
                        val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                        val shareCardGroupId = intent.getStringExtra("group_id")
                        val shareMineHead = SpUtil.readUserBean().nickName
                        val shareMineContent =
                            MineMessageContent(
                                shareCardId,
                                shareCardNickName,
                                shareMineHead,
                                shareCardGroupId)
                        message.content = shareMineContent
                    } else if (isShareImg) {
                        message.content = imageMessageContent
                    } else if (isShareBlog) {
                        if (blogBean != null) {
                            val detailUrl: String
                            detailUrl = if (blogBean!!.picShortObjs != null && blogBean!!.picShortObjs.isNotEmpty()) {
                                blogBean!!.picShortObjs[0].url
                            } else {
                                if (blogBean!!.invitationType == 1) {
                                    blogBean!!.articleImg
                                } else {
                                    ""
                                }
                            }
                            message.content =
                                RichTextMessageContent(blogBean!!.title,
                                    "1",
                                    detailUrl,
                                    blogBean!!.id,
                                    blogBean!!.invitationSource)
                        }

                    } else if (isShareCard) {
                        val shareCardId = intent.getStringExtra("share_card_id")
                        val shareCardNickName = intent.getStringExtra("share_card_nick_name")
                        val shareCardInviteCode = intent.getStringExtra("share_card_invite_code")
                        val shareCardUrl = intent.getStringExtra("share_card_url")
                        val groupType = if (isShareGroupCard) "2" else "1"
                        if (isShareGroupCard) {
                            message.content =
                                BusinessCardMessageContent(shareCardId,
                                    shareCardNickName,
                                    groupType,
                                    shareCardInviteCode,
                                    shareCardUrl)
                        } else {
                            val shareCardViptype = intent.getStringExtra("share_card_viptype")
                            val shareCardCodetype = intent.getStringExtra("share_card_codetype")
                            val shareCardUserRank = intent.getStringExtra("share_card_user_rank")
                            message.content =
                                BusinessCardMessageContent(shareCardId,
                                    shareCardNickName,
                                    groupType,
                                    shareCardInviteCode,
                                    shareCardUrl,
                                    shareCardViptype,
                                    shareCardCodetype,
                                    shareCardUserRank)
                        }
                    } else {
                        message.content = _message?.content
                    }
                    // When extra texts exist, one text message per entry is added for each pick,
                    // and the main message is added before each text only when isShareImg is set.
                    // Example: texts ["a", "b"] with an image give [img, a, img, b]; without
                    // isShareImg they give [a, b]. For shared text the same string is already in
                    // stringList, so it goes out once.
                    if (stringList.size != 0) {
                        for (j in stringList.indices) {
                            val message1 = Message()
                            if (!TextUtils.isEmpty(userId)) {
                                message1.conversation =
                                    Conversation(Conversation.ConversationType.Single,
                                        "",
                                        userId.toLong(),
                                        null)
                            } else if (!TextUtils.isEmpty(groupId)) {
                                message1.conversation =
                                    Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                            }
                            if (isShareImg) {
                                messages.add(message)
                            }
                            val textMessageContent = TextMessageContent(stringList[j])
                            message1.content = textMessageContent
                            messages.add(message1)
                        }

                    } else {
                        messages.add(message)
                    }
                }
        }
        //合并转发
        if (transmitType == 1) {
            // Batch step, run once per pick: every copy is re-addressed to that pick's
            // conversation, then split by whether it carries a server response.
            if (mAddList != null && mAddList.size > 0) {
                for (item in mAddList) {
                    val sendMessage = Message()
                    val userId = item.userId
                    val groupId = item.groupId
                    if (!TextUtils.isEmpty(userId)) {
                        sendMessage.conversation =
                            Conversation(Conversation.ConversationType.Single,
                                "",
                                userId.toLong(),
                                null)
                    } else if (!TextUtils.isEmpty(groupId)) {
                        sendMessage.conversation =
                            Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                    }

                    val noteList: MutableList<Message> = ArrayList()
                    val textList: MutableList<Message> = ArrayList()
                    //合并转发 对纯文本可逐条转发
                    for (msg in messages) {
                        // Copies with a response go into the merged record. Copies without one are
                        // forwarded as plain messages in the same call.
                        if (msg.response != null) {
                            msg.conversation = sendMessage.conversation
                            noteList.add(msg)
                        } else {
                            msg.conversation = sendMessage.conversation
                            textList.add(msg)
                        }
                    }
                    // mergeSend also sends textList; without a merged record it is forwarded here.
                    if (noteList.size > 0) {
                        // mergeSend finishes the screen after its first send.
                        mergeSend(noteList, mergeSendTitle, textList, sendMessage.conversation)
                    } else if (textList.size > 0) {
                        // With no copy that has a response, the plain copies are forwarded
                        // directly, and the screen reports success and closes.
                        messageViewModel?.forward(textList)
                        ToastUtil.show(mContext, getString(R.string.send_complete))
                        setResult(200)
                        finish()
                    }
                }
            }
        } else if (noTransmitType == 1) {
            // Before anything is sent, each copy's JSON is measured. A copy longer than 60000
            // characters stops the whole send and shows a dialog, and both of its buttons close
            // the screen.
            for (message in messages) {
                if (message != null) {
                    val gson = Gson().toJson(message)
                    val charArray = gson.toCharArray()
                    if (charArray.size > 60000) {
                        DialogUtil.showDialog(
                            this, getString(R.string.dailog_tip),
                            getString(
                                R.string.selected_message_size_hint
                            ), true, "",
                            getString(R.string.i_know), true, object : DialogUtil.OnBtnListener {
                                override fun onBtnCancel(obj: Any?) {
                                    this@RelayRecentlyChatActivity.finish()
                                }

                                override fun onBtnConfirm(obj: Any?) {
                                    this@RelayRecentlyChatActivity.finish()
                                }
                            }
                        )

                        return
                    }
                }
            }
            // All copies are forwarded in one call, and the Global list is cleared so that later
            // screens do not reuse these messages.
            messageViewModel?.forward(messages)
            // The result code 200 and finish run on the main thread because this method may run on
            // a coroutine.
            runOnUiThread(Runnable {
                Global.getInstance().clearMessageList()
                setResult(200)
                finish()
            })

        } else {
            // The size check here works the same way as in the noTransmitType branch above.
            for (message in messages) {
                if (message != null) {
                    val gson = Gson().toJson(message)
                    val charArray = gson.toCharArray()
                    if (charArray.size > 60000) {
                        DialogUtil.showDialog(
                            this, getString(R.string.dailog_tip),
                            getString(
                                R.string.selected_message_size_hint
                            ), true, "",
                            getString(R.string.i_know), true, object : DialogUtil.OnBtnListener {
                                override fun onBtnCancel(obj: Any?) {
                                    this@RelayRecentlyChatActivity.finish()
                                }

                                override fun onBtnConfirm(obj: Any?) {
                                    this@RelayRecentlyChatActivity.finish()
                                }
                            }
                        )

                        return
                    }
                }
            }
            // Shared cards, blogs, images and own cards go through the view model's sendMessages;
            // plain forwards go through forward.
            if (isShareCard || isShareBlog || isShareImg || isShareMine) {

                if (isShareImg) {
                    messageViewModel?.sendMessages(messages)
                } else {
                    messageViewModel?.sendMessages(messages)
                }
            } else {
                messageViewModel?.forward(messages)
            }
            runOnUiThread(Runnable {
                // After a share, RelayContactFriendsActivity is closed through ActivityUtil along
                // with this screen.
                if (isShareCard || isShareBlog || isShareImg || isShareMine) {
                    ActivityUtil.getInstance()
                        .finishActivity(RelayContactFriendsActivity::class.java)
                }
                Global.getInstance().clearMessageList()
                setResult(200)
                finish()
            })

        }
    }

    /**
     * Sends messages as one merged record to conversation. Each copy becomes an entry with sender,
     * icon, time, type and body. If the JSON of the outgoing message exceeds 50000 characters, the
     * full body is uploaded as a file and only a four-entry preview plus the file URL is sent.
     * myMessages are then forwarded as plain messages, and the screen finishes.
     */
    fun mergeSend(messages: List<Message>, mergeSendTitle: String, myMessages: List<Message>, conversation: Conversation) {
        //需要之前的信息，1、发送者Id、sender（昵称）、targetId
        val mergeSendContent = MergeSendContent()

        val jsonMessageList: MutableList<MessageResponse.MsgBodyBean> = ArrayList()
        for (msg in messages) {
            val data = MessageResponse.MsgBodyBean()
            data.fromName = msg.sender
            data.fromId = msg.senderId.toString()
            data.fromIcon = msg.senderIcon
            data.timestamp = msg.serverTime
            data.msgType = msg.content.type
            // Every entry, and the wrapper built below, is tagged with fromType "999".
            data.fromType = "999"
            // Each entry's body is parsed back from the JSON body of the copy, so it is nested as
            // an object rather than as a string.
            data.msgBody = Gson().fromJson(msg.content.msgBody, MessageResponse.MsgBodyBean::class.java)
            // Badge fields and reqId are copied only when they are non-empty, so empty values do
            // not overwrite the entry's defaults.
            if (!TextUtils.isEmpty(msg.response.inviteCodeType)) {
                data.inviteCodeType = msg.response.inviteCodeType
            }
            if (!TextUtils.isEmpty(msg.response.inviteCode)) {
                data.inviteCode = msg.response.inviteCode
            }
            if (!TextUtils.isEmpty(msg.response.vipType)) {
                data.vipType = msg.response.vipType
            }
            if (!TextUtils.isEmpty(msg.response.userRank)) {
                data.userRank = msg.response.userRank
            }
            if (!TextUtils.isEmpty(msg.response.reqId)) {
                data.reqId = msg.response.reqId
            }
            data.msgId = msg.messageId.toString()
            data.targetId = msg.conversation.targetId.toString()
            // A response with msgType 40 contributes its own body, so a merged record inside the
            // selection keeps its nested entries.
            if (msg.response.getMsgType() == 40) {
                data.msgBody = msg.response.getMsgBody()
            }
            jsonMessageList.add(data)
        }

        // The wrapper holds the title and the entries, and its JSON becomes the body of the
        // MergeSendContent.
        val mergeSendData = MessageResponse.MsgBodyBean()
        mergeSendData.title = mergeSendTitle
        mergeSendData.msgs = jsonMessageList
        mergeSendData.fromType = "999"
        mergeSendContent.msgBody = Gson().toJson(mergeSendData)

        // A fresh outgoing message with a new UUID, Sending status and the current time, addressed
        // to the given conversation.
        val sendMessage = Message()
        sendMessage.msgUuid = sendMessage.getUUID()
        sendMessage.conversation = conversation
        sendMessage.content = mergeSendContent
        sendMessage.direction = MessageDirection.Send
        sendMessage.status = MessageStatus.Sending
        sendMessage.serverTime = System.currentTimeMillis()
        // Without a saved user id the method returns before sending, and the screen stays open.
        if (TextUtils.isEmpty(SpUtil.getUserId())) return
        val senderId = SpUtil.getUserId().toLong()
        sendMessage.senderId = senderId
        //将消息json数据大于50kb存储为txt
        val gson = Gson().toJson(sendMessage)
        val charArray = gson.toCharArray()
        // Example: a record whose message JSON is 80000 characters long is written to a file and
        // uploaded, and the sent body then carries only the preview and jsonURL.
        if (charArray.size > 50000) {
            showLoadingDialog()
            val content = sendMessage.content.msgBody
            // The full body is written to a file through BitmapAndStringUtils.jsonToFile, and that
            // file's path is passed to UploadHelper.uploadMergeFile.
            val sendFile = BitmapAndStringUtils.jsonToFile(content)
            UploadHelper.uploadMergeFile(sendFile.path, this, object :
                OnCommonSuccess {
                override fun onSuccess(url: String) {
                    // The loading dialog is closed on the main thread, since the upload callback
                    // may arrive on another thread.
                    runOnUiThread { dismissLoadingDialog() }
                    // An empty URL counts as a failed upload: a toast is shown, nothing is sent,
                    // and the screen stays open.
                    if (StringUtil.isEmptyOrNull(url)) {
                        ToastUtil.showToast("网络错误")
                        return
                    }
                    val jsons: MutableList<MessageResponse.MsgBodyBean> = ArrayList()
                    // The preview keeps at most the first four messages. Example: 7 messages give
                    // 4 preview entries, while the uploaded file holds all 7.
                    val indexMsgList = if (messages.size > 4) {
                        messages.subList(0, 4)
                    } else {
                        messages
                    }
                    for (msg in indexMsgList) {
                        val data = MessageResponse.MsgBodyBean()
                        data.fromName = msg.sender
                        data.fromId = msg.senderId.toString()
                        data.fromIcon = msg.senderIcon
                        data.timestamp = msg.serverTime
                        data.msgType = msg.content.type
                        data.fromType = "999"
                        data.msgBody = Gson().fromJson(msg.content.msgBody, MessageResponse.MsgBodyBean::class.java)
                        if (!TextUtils.isEmpty(msg.response.reqId)) {
                            data.reqId = msg.response.reqId
                        }
                        data.msgId = msg.messageId.toString()
                        data.targetId = msg.conversation.targetId.toString()
                        // In the preview, a nested record entry (response msgType 40) is shown as
                        // a TextMessageContent with placeholder text instead of its own body.
                        if (msg.response.getMsgType() == 40) {
                            val mTextMessageContent1 = TextMessageContent("[聊天记录]") //新消息体
                            data.msgBody = Gson().fromJson(mTextMessageContent1.msgBody, MessageResponse.MsgBodyBean::class.java)
                            data.msgType = mTextMessageContent1.type
                        }
                        jsons.add(data)
                    }
                    val mergeSendData = MessageResponse.MsgBodyBean()
                    mergeSendData.title = mergeSendTitle
                    mergeSendData.msgs = jsons
                    // The file URL lets the receiver load the full record, which the preview
                    // lacks.
                    mergeSendData.jsonURL = url
                    mergeSendData.fromType = "999"
                    mergeSendContent.msgBody = Gson().toJson(mergeSendData)
                    sendMessage.content = mergeSendContent

                    // The merged record is sent first, then the plain copies; after that the
                    // screen reports result 200 and finishes.
                    messageViewModel?.mergeSend2(sendMessage)
                    if (myMessages.size > 0) messageViewModel?.forward(myMessages)
                    ToastUtil.show(
                        mContext,
                        getString(R.string.send_complete)
                    )
                    this@RelayRecentlyChatActivity.setResult(200)
                    finish()
                    return
                }
            })
            return
        }
        // Under the size limit, the record is sent directly with every entry inline.
        messageViewModel?.mergeSend2(sendMessage)
        if (myMessages.size > 0) messageViewModel?.forward(myMessages)
        ToastUtil.show(mContext, getString(R.string.send_complete))
        setResult(200)
        finish()
    }

    /**
     * Accepts only a result for REQUEST_SELECT_CODE with RESULT_OK and data, and takes the
     * selector's picks as the new selection. A missing list becomes an empty one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val list =
                data.getParcelableArrayListExtra<AddFriendGroupBean>("select_data")
            mAddList = list ?: ArrayList()
            targetIdList.clear()
            // targetIdList is rebuilt in the same order from userId, or else groupId, so the
            // adapter can check the returned rows.
            for (item in mAddList) {
                val userId = item.userId
                val groupId = item.groupId
                if (!TextUtils.isEmpty(userId)) {
                    targetIdList.add(userId)
                } else if (!TextUtils.isEmpty(groupId)) {
                    targetIdList.add(groupId)
                }
            }
            // With no picks left in multi mode, the right title shows the single-select label
            // again.
            if (targetIdList.size == 0 && selectMode != null && selectMode == 2) {
                findViewById<TextView>(R.id.tv_title_right).text =
                    getString(R.string.select_mode_single)
            } else if (targetIdList.size >= 1) {
                if (targetIdList.size == 0) {
                    findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu_1)
                } else {
                    findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu)
                }
            }
            // The confirm background and the counter follow the rebuilt targetIdList size.
            if (targetIdList.size == 0) {
                findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu_1)
            } else {
                findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu)
            }
            mAdapter!!.setTargetIdList(targetIdList)
            findViewById<TextView>(R.id.check_size).text =
                targetIdList.size.toString() + ""
        }
    }

    private fun getAllGroupList() {
        RetrofitClient.get().retrofit.create(
            ApiService::class.java).getGroupList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupChatListBean>() {
                override fun onSuccess(t: GroupChatListBean?) {
                    if (t != null) {
                        mlist.clear()
                        val ownerList: MutableList<GroupChatListBean.ChatListBean>
                        val manageList: MutableList<GroupChatListBean.ChatListBean>
                        val joinList: MutableList<GroupChatListBean.ChatListBean>
                        ownerList = ArrayList()
                        manageList = ArrayList()
                        joinList = ArrayList()
                        var owner = 0
                        var manage = 0
                        var join = 0
                        if (t.ownerList != null && t.ownerList.size > 0) {//我创建的
                            owner = t.ownerList.size
                            ownerList.addAll(getList(t.ownerList, 1))
                        }
                        if (t.manageList != null && t.manageList.size > 0) {//我设置为管理员的
                            manage = t.manageList.size
                            manageList.addAll(getList(t.manageList, 2))
                        }
                        if (t.joinList != null && t.joinList.size > 0) {//我加入的
                            join = t.joinList.size
                            joinList.addAll(getList(t.joinList, 3))
                        }
                        mlist.addAll(ownerList)
                        mlist.addAll(manageList)
                        mlist.addAll(joinList)

                        // 此处根据选择的群聊来标记为已选择的群聊
                        val list = mAddList
                        if (list.isNotEmpty()) {
                            for (item1 in list) {
                                for (groupChatListBean in mlist) {
                                    if (item1.groupId == groupChatListBean.id) {
                                        groupChatListBean.setSelect(true)
                                    }
                                }
                            }
                        }
                    }
                }
            })

    }

    /**
     * Reached after uploadImg2 completes, because this activity is its UploadImageView. The
     * uploaded image becomes the content of the share copies.
     */
    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        dismissLoadingDialog()
        sendMessages(imageMessageContent)
    }

    /**
     * Both calls are forwarded to the activity's own loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    private fun saveDbChatGroups(mListBeans: ArrayList<GroupChatListBean.ChatListBean>) {
        for (i in mListBeans.indices) {
            val groupChatDB = GroupChatDB()
            groupChatDB.ids = mListBeans[i].getId()
            groupChatDB.groupName = mListBeans[i].getGroupName()
            groupChatDB.groupStatus = mListBeans[i].getGroupStatus()
            groupChatDB.groupAvatar = mListBeans[i].getGroupAvatar()
            groupChatDB.groupCode = mListBeans[i].getGroupCode()
            groupChatDB.people = mListBeans[i].getPeople()
            groupChatDB.saveOrUpdate("groupCode=?", groupChatDB.groupCode)
        }
        LitePal.findAll(
            GroupChatDB::class.java)
    }

    private fun getList(
        chatListBeans: List<GroupChatListBean.ChatListBean>,
        tag: Int,
    ): ArrayList<GroupChatListBean.ChatListBean> {
        val mTypeList = ArrayList<GroupChatListBean.ChatListBean>()
        for (i in chatListBeans.indices) {
            chatListBeans[i].tag = tag
            mTypeList.add(chatListBeans[i])
        }
        return mTypeList
    }

    /**
     * Registers a ChatMessageReceiver for the app's local message action and sets ChatManager's
     * flag to 1. The check in initView then skips registration while this one is active, and
     * onDestroy undoes both steps.
     */
    private fun doRegisterReceiver() {
        chatMessageReceiver = ChatMessageReceiver()
        val filter = IntentFilter("com.valsalio.didi.message_action")
        LocalBroadcastManager.getInstance(this).registerReceiver(chatMessageReceiver!!, filter)
        ChatManager.Instance().setReceivedRegistedStatus(1)
    }

    /**
     * Handles events on an EventBus background thread, and only while no MainActivity is alive.
     * The JSON is read as BaseDBJson and dispatched on msgType; other types are parsed again as
     * MessageResponse and go through a chain of fromType checks, most of which end in return. Any
     * throwable is caught and logged at the end, so a malformed event is dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onReceiveMessage(event: EventNewMessage) {
        try {
            Logger.d("消息广播：", "当前线程-->" + Thread.currentThread().name)
            val content = event.message

            // 主页面存在时由主页面处理
            if (ActivityUtil.getInstance().getActivity(MainActivity::class.java) != null) {
                // The log records that the event was skipped because MainActivity is alive.
                LogMessage.log_receiveMsg("收到消息Relay return")
                return
            }
            LogMessage.log_receiveMsg("收到消息Relay：$content")
            // The first parse only needs msgType, dt and pkn to pick a branch.
            val gson = Gson().fromJson(content, BaseDBJson::class.java)
            val dao = MessageDBDao()
            val userUid = SpUtil.getUserId()
            when (gson.msgType) {
                // msgType 20 is only logged here.
                20 -> {
                    Log.e("DiDi-BroadcastReceiver",
                        "完成【离线会话列表】处理：$content")
                }
                38 -> {
                    // The history is processed only when dt holds entries, and it is handed to
                    // HistoryServices together with both view models.
                    if (gson.dt.size() > 0) {
                        HistoryServices.processHistoryAudioAndData(
                            gson,
                            conversationListViewModel,
                            messageViewModel)
                    }
                    Log.d("DiDi-AUDIO",
                        "完成【离线语音批量消息】处理：$content")
                }
                1000 -> {
                    Log.e("DiDi-BroadcastReceiver",
                        "联系人列表数据：$content")
                    // MessageDbHelper receives the event with both view models. The !! reads throw
                    // if either view model is still null, and the catch at the end then logs it.
                    MessageDbHelper.onReceiveMessage(
                        gson, conversationListViewModel!!, messageViewModel!!)
                }
                // Public keys are parsed from dt as an array and saved for the current user under
                // the event's pkn.
                2100000 -> {
                    val publicKeyList: MutableList<PublicKeyModel> = GsonUtils.buildGson()
                        .fromJson(
                            gson.dt,
                            Array<PublicKeyModel>::class.java
                        ).toMutableList()
                    dao.savePublicKey(userUid, gson.pkn, publicKeyList)
                }
                else -> {
                    // For all other types, order matters: the checks before sendReceiveAck return
                    // without acknowledging, and the later ones are acknowledged first. A new case
                    // placed above the ack line is therefore never acknowledged by this method.
                    val msg_normal_Object = Gson().fromJson(
                        content,
                        MessageResponse::class.java
                    )
                    if (msg_normal_Object.msgType == 35) return

                    // msgType 23 with fromType 4014 or 4015 goes to MessageDbHelper.onReceiveAck
                    // and is not acknowledged here.
                    if (msg_normal_Object.msgType == 23 && (msg_normal_Object.fromType == 4014 || msg_normal_Object.fromType == 4015)) {
                        MessageDbHelper.onReceiveAck(msg_normal_Object, this)
                        return
                    }
                    if (msg_normal_Object.msgType == 2000 && msg_normal_Object.fromType == 9000) return
                    // This combination only posts the two EventBus codes 826 and 827, and nothing
                    // is stored.
                    if (msg_normal_Object.msgType == 2000 && msg_normal_Object.fromType == 9200) {
                        EventBus.getDefault().post(EventBusBean(826))
                        EventBus.getDefault().post(EventBusBean(827))
                        return
                    }
                    if (msg_normal_Object.msgType == 2000 && msg_normal_Object.fromType == 216) return

                    // Every event that passes the early returns is acknowledged before any local
                    // handling, including those that are later ignored.
                    messageViewModel?.sendReceiveAck(msg_normal_Object)

                    // fromType 6000 is handed entirely to MessageDbHelper.onReceiveHandleMsg.
                    if (msg_normal_Object.fromType == 6000) {
                        MessageDbHelper.onReceiveHandleMsg(msg_normal_Object, this)
                        return
                    }

                    // A read-state event sets the target's unread count to 0 for 4011 and to 1 for
                    // 4012, and leaves it unchanged for 4013. The conversation list is refreshed
                    // in all three cases.
                    if (msg_normal_Object.msgType == 23 && (msg_normal_Object.fromType == 4011 || msg_normal_Object.fromType == 4012 || msg_normal_Object.fromType == 4013)) {
                        if (msg_normal_Object.fromType == 4011) {
                            LastMessageTable.getInstance(
                                MainApp.getContext()).updateUnreadCount(
                                msg_normal_Object.targetId, 0)
                        } else if (msg_normal_Object.fromType == 4012) {
                            LastMessageTable.getInstance(
                                MainApp.getContext()).updateUnreadCount(
                                msg_normal_Object.targetId, 1)
                        }
                        ChatManager.Instance().onReceiveMessage(null, false)
                        return
                    }
                    //扫码登录
                    if (msg_normal_Object.fromType == 417) {
                        // The flag is set on MainActivity's companion, so it takes effect even
                        // though no MainActivity instance is alive.
                        MainActivity.pc_Login_Type = 0
                        EventBus.getDefault()
                            .post(EventBusBean(131, "0"))
                        return
                    }
                    //扫码退出登录
                    if (msg_normal_Object.fromType == 418) {
                        EventBus.getDefault().post(EventBusBean(803))
                        return
                    }
                    if (msg_normal_Object.fromType == 215 || msg_normal_Object.fromType == 217) {
                        return
                    }
                    if (msg_normal_Object.msgType == 29) return
                    if (msg_normal_Object.fromType == 219) {
                        msg_normal_Object.getRefMsgBody()
                        return
                    }
                    if (msg_normal_Object.fromType == 214) return
                    // A msgType 23 event with fromType 410 that was sent by the current user
                    // clears the target's unread count. If another user sent it, the event
                    // continues down the chain.
                    if (msg_normal_Object.msgType == 23 && msg_normal_Object.fromType == 410 && "" + msg_normal_Object.fromId == SpUtil.getUserId()) {
                        LastMessageTable.getInstance(
                            MainApp.getContext()).updateUnreadCount(
                            msg_normal_Object.targetId, 0)
                        ChatManager.Instance().onReceiveMessage(null, false)
                        return
                    }
                    // A msgType 4 event with fromType 401 raises the friend-request count only
                    // when the current user's member row in that group has authStatus 1 or 2.
                    if (msg_normal_Object.msgType == 4 && msg_normal_Object.fromType == 401) {
                        val db = dao.loadGroupMemberById(msg_normal_Object.targetId.toString(), SpUtil.getUserId())
                        if ((db != null && db.authStatus == 1) || (db != null && db.authStatus == 2)) {
                            val manager = ChatManager.Instance()
                            manager.setFriendUnreadCount(manager.getFriendRequestUnreadCount() + 1,
                                msg_normal_Object.msgId.toString())
                            conversationListViewModel?.friendRequestCountLiveData()
                        }
                    } else if (msg_normal_Object.msgType == 4 && msg_normal_Object.fromType == 212) {
                        // fromType 212 raises the friend-request count without any check, keyed by
                        // the message id.
                        val manager = ChatManager.Instance()
                        manager.setFriendUnreadCount(manager.getFriendRequestUnreadCount() + 1,
                            msg_normal_Object.msgId.toString())
                        conversationListViewModel?.friendRequestCountLiveData()
                    } else if (msg_normal_Object.msgType == 13) {
                        // msgType 13 only asks ChatManager to refresh through OnReceiveRefreshPub.
                        ChatManager.Instance().OnReceiveRefreshPub()
                    } else {
                        // 单聊联系人信息更新
                        if (msg_normal_Object.targetType == 1 && msg_normal_Object.fromType == 222) {
                            // Only the last message is stored for a fromType 222 contact update.
                            // The friend row is then refreshed from the attached users.
                            messageViewModel?.handleReceiveMessageOnlySaveLastMessage(
                                msg_normal_Object, msg_normal_Object.targetType, true, true)
                            val userId1 = SpUtil.getUserId()
                            if (msg_normal_Object.refMsgBody != null && msg_normal_Object.isReceiveMsg()) {
                                val users = msg_normal_Object.refMsgBody.users
                                if (users.size > 0) {
                                    // 只保存第一个不是自己的用户
                                    for (bean in users) {
                                        val userNickName = bean.userNickName
                                        val friendId = bean.friendId
                                        // The current user's own entry is skipped. The loop breaks
                                        // after saving one other user, whose row is matched on
                                        // friendId so an existing row is updated.
                                        if (userId1 == friendId) continue
                                        val db = ContactFriendsDB()
                                        db.setFriendId(friendId)
                                        db.setUserId(userId1)
                                        db.setFriendNickName(userNickName)
                                        db.setFriendHeadImg(bean.getUserHeadImg())
                                        db.setInviteCode(bean.getInviteCode())
                                        db.setFriendNotes(bean.getFriendNotes())
                                        db.setVipType(bean.getVipType())
                                        db.setVipExpireTime(bean.getVipExpireTime())
                                        db.setInviteCodeType(bean.getInviteCodeType())
                                        db.setUserRank(bean.getUserRank())
                                        db.setIsFriend(bean.getIsFriend())
                                        db.setIsColleague(bean.getIsColleague())
                                        db.setCompanyName(bean.getCompanyName())
                                        db.setDepartmentName(bean.getDepartmentName())
                                        db.setGender("" + bean.getUserGender())
                                        db.setUserUserName(bean.getUserUserName())
                                        db.setEmail(bean.getEmail())
                                        db.setPingyinName(bean.getPingyinName())
                                        db.setOperatingPost(bean.getOperatingPost())
                                        db.saveOrUpdate("friendId=?", friendId)
                                        // fromId is replaced with the saved friend's id.
                                        msg_normal_Object.fromId = friendId.toLong()
                                        break
                                    }
                                }
                            }
                            // RxBus code 101 is sent even when no user was saved.
                            RxBus.getDefault().send(101)
                            return
                        }
                        // 删除好友
                        if (msg_normal_Object.targetType == 1 && msg_normal_Object.fromType == 210) {
                            // The peer is fromId when targetId is the current user, and targetId
                            // otherwise. Example: with the own id 5, targetId 5 and fromId 9,
                            // conversation 9 is cleared and friend row 9 is deleted.
                            val conversation = Conversation(
                                Conversation.ConversationType.Single,
                                msg_normal_Object.targetName,
                                if (msg_normal_Object.targetId == SpUtil.getUserId().toLong()) {
                                    msg_normal_Object.fromId
                                } else {
                                    msg_normal_Object.targetId
                                },
                                msg_normal_Object.targetIcon)
                            LogMessage.log_receiveMsg("删除消息2")
                            ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                            LitePal.deleteAll(ContactFriendsDB::class.java,
                                "friendId = ?",
                                (if (msg_normal_Object.targetId == SpUtil.getUserId().toLong()) {
                                    msg_normal_Object.fromId
                                } else {
                                    msg_normal_Object.targetId
                                }).toString())
                            ChatManager.Instance().onReceiveMessage(null, false)
                            RxBus.getDefault().send(101)
                            EventBus.getDefault().post(EventBusBean(807, msg_normal_Object))
                            return
                        }

                        /** 群聊操作加入群聊*/
                        if (msg_normal_Object.targetType == Conversation.ConversationType.Group.value && (msg_normal_Object.fromType == 303 || msg_normal_Object.fromType == 2102)) {
                            // For fromType 303 or 2102 on a group: the group row is written, the
                            // group version is saved only when that write succeeds, the members
                            // are saved, then the last message and history are stored and the
                            // conversation list and listeners are notified.
                            val refMsgBody = msg_normal_Object.refMsgBody
                            val db = GroupChatDB()
                            db.ids = "" + msg_normal_Object.targetId
                            db.userId = userUid
                            db.groupName = refMsgBody?.getGroupName()
                            // The !! reads throw when the body lacks these fields, and the catch
                            // at the end of the method then logs and drops the event.
                            db.groupStatus = refMsgBody!!.groupStatus!!
                            db.setGroupAvatar(null)
                            db.setGroupProfile(refMsgBody.groupProfile)
                            db.setGroupType(refMsgBody.groupType!!)
                            db.setPeople("" + refMsgBody.people)
                            db.setMaxPeople(refMsgBody.maxPeople!!)
                            db.setSaveTime("" + refMsgBody.saveTime)
                            db.setPinyinName("" + refMsgBody.pinyinName)
                            db.showProfile = 0
                            db.setEnabled(refMsgBody.enabled!!)
                            db.groupAvatar = "" + refMsgBody.groupAvatar
                            db.setGroupStatus(refMsgBody.getGroupStatus()!!)
                            if (db.saveOrUpdate("ids=?", db.ids)) {
                                dao.saveGroupInfoVersion(SpUtil.getUserId(), refMsgBody.version)
                            }

                            //保存群成员
                            if (msg_normal_Object.refMsgBody != null) {
                                // Every user in the body becomes a GroupMemberInfoModel bound to
                                // the group's id, and the list is stored through saveGroupMember1
                                // with the group version.
                                val users = msg_normal_Object.refMsgBody.users
                                if (users.size > 0) {
                                    val mList: MutableList<GroupMemberInfoModel> =
                                        ArrayList()
                                    for (roles in users) {
                                        mList.add(
                                            GroupMemberInfoModel(roles.authStatus,
                                                "" + refMsgBody.id,
                                                "",
                                                roles.nickName,
                                                roles.userHeadImg,
                                                roles.t,
                                                roles.userId,
                                                roles.vipType,
                                                roles.vipExpireTime,
                                                roles.inviteCodeType,
                                                roles.inviteCode,
                                                roles.userRank,
                                                roles.operatingPost,
                                                roles.departmentName,
                                                roles.pinyinName,
                                                roles.userUsername,
                                                roles.forbiddenWordsStatus))
                                    }
                                    MessageDBDao().saveGroupMember1(
                                        SpUtil.getUserId(),
                                        refMsgBody.version,
                                        mList)
                                }
                            }
                            // The last message and history are stored before ChatManager and the
                            // view model are told, so the list they refresh already shows this
                            // event.
                            LastMessageTable.getInstance(
                                MainApp.getContext()).insertLast(msg_normal_Object)
                            ChatHistoryTable.getInstance(
                                MainApp.getContext()).insertHistory(msg_normal_Object)
                            ChatManager.Instance().onReceiveMessage(
                                Collections.singletonList(Message.parseData(msg_normal_Object)), false)
                            messageViewModel?.messageLiveData?.onNewMessage(
                                UiMessage(Message.parseData(msg_normal_Object)))
                            // The unread count is raised only when the event did not come from the
                            // current user.
                            messageViewModel?.handleReceiveCountMessage(
                                msg_normal_Object, msg_normal_Object.targetType,
                                msg_normal_Object.fromId != SpUtil.getUserId().toLong(), true)
                            RxBus.getDefault().send(104)
                            RxBus.getDefault().send(901)
                            EventBus.getDefault().post(EventBusBean(100))
                            return
                        }

                        if (msg_normal_Object.targetType == Conversation.ConversationType.Group.value && msg_normal_Object.fromType == 312) {
                            // A fromType 312 event whose targetId equals the current user's id
                            // ends here, before the removal handling below.
                            if (msg_normal_Object.targetId == SpUtil.getUserId().toLong()) {
                                return
                            }
                        }

                        //群组-移除成员/解散
                        if (msg_normal_Object.targetType == Conversation.ConversationType.Group.value && (msg_normal_Object.fromType == 312 || msg_normal_Object.fromType == 313 || msg_normal_Object.fromType == 309)) {
                            // fromType 313 removes the conversation, deletes the group row and all
                            // of its members, and posts 901 and 810; only 313 also posts 902 with
                            // the group id.
                            if (msg_normal_Object.fromType != 312 && msg_normal_Object.fromType != 309) {
                                ChatManager.Instance().removeConversation(
                                    Conversation(Conversation.ConversationType.Group,
                                        msg_normal_Object.targetName,
                                        msg_normal_Object.targetId,
                                        msg_normal_Object.targetIcon),
                                    true)
                                LitePal.deleteAll(GroupChatDB::class.java, "ids = ?",
                                    msg_normal_Object.targetId.toString())
                                dao.deleteGroupAllMemberByGroupId(msg_normal_Object.targetId.toString())
                                EventBus.getDefault().post(EventBusBean(901))
                                EventBus.getDefault().post(EventBusBean(810))
                                if (msg_normal_Object.fromType == 313) {
                                    EventBus.getDefault().post(
                                        EventBusBean(902, "" + msg_normal_Object.targetId))
                                }
                            } else if (msg_normal_Object.refMsgBody != null) {
                                // For 312 and 309 with a body, the group row is refreshed first.
                                // When users are listed, the last message and history are stored
                                // and each listed user is handled in turn.
                                val refMsgBody = msg_normal_Object.refMsgBody
                                val db = GroupChatDB()
                                db.ids = "" + msg_normal_Object.targetId
                                db.userId = userUid
                                db.groupName = refMsgBody?.getGroupName()
                                db.groupStatus = refMsgBody!!.groupStatus!!
                                db.groupAvatar = null
                                db.groupProfile = refMsgBody.groupProfile
                                db.groupType = refMsgBody.groupType!!
                                db.people = "" + refMsgBody.people
                                db.maxPeople = refMsgBody.maxPeople!!
                                db.saveTime = "" + refMsgBody.saveTime
                                db.pinyinName = "" + refMsgBody.pinyinName
                                db.groupAvatar = "" + refMsgBody.groupAvatar
                                db.showProfile = 0
                                db.enabled = refMsgBody.enabled!!
                                db.setGroupStatus(refMsgBody.getGroupStatus()!!)
                                if (db.saveOrUpdate("ids=?", db.ids)) {//群公告
                                    dao.saveGroupInfoVersion(SpUtil.getUserId(), refMsgBody.version)
                                }

                                val users = msg_normal_Object.refMsgBody.users
                                if (users.size > 0) {
                                    LastMessageTable.getInstance(
                                        MainApp.getContext()).insertLast(
                                        msg_normal_Object)
                                    ChatHistoryTable.getInstance(
                                        MainApp.getContext()).insertHistory(
                                        msg_normal_Object)
                                    for (roles in users) {
                                        // If the current user is among the removed users, the
                                        // whole group is dropped locally and the method returns at
                                        // once. That return also skips the unread counting after
                                        // the loop.
                                        if (roles.userId.equals(SpUtil.getUserId())) { //被移除的是自己
                                            ChatManager.Instance().removeConversation(
                                                Conversation(Conversation.ConversationType.Group,
                                                    msg_normal_Object.targetName,
                                                    msg_normal_Object.targetId,
                                                    msg_normal_Object.targetIcon),
                                                true)
                                            LitePal.deleteAll(
                                                GroupChatDB::class.java,
                                                "ids = ?",
                                                msg_normal_Object.targetId.toString())
                                            dao.deleteGroupAllMemberByGroupId("" +
                                                msg_normal_Object.targetId)
                                            ChatManager.Instance().onReceiveMessage(
                                                Collections.singletonList(Message.parseData(msg_normal_Object)),
                                                false)
                                            messageViewModel?.messageLiveData?.onNewMessage(
                                                UiMessage(Message.parseData(msg_normal_Object)))
                                            EventBus.getDefault().post(EventBusBean(901))
                                            EventBus.getDefault().post(EventBusBean(810))
                                            EventBus.getDefault().post(
                                                EventBusBean(998, msg_normal_Object))
                                            EventBus.getDefault().post(
                                                EventBusBean(902, "" + msg_normal_Object.targetId))
                                            ChatManager.Instance().onReceiveMessage(null, false)
                                            return
                                        } else {
                                            // Removed users other than the current user are
                                            // deleted from the member table one by one.
                                            dao.deleteGroupMember(
                                                "" + refMsgBody.id,
                                                roles.userId)
                                        }
                                    }
                                    ChatManager.Instance().onReceiveMessage(null, false)
                                    messageViewModel?.messageLiveData?.onNewMessage(
                                        UiMessage(Message.parseData(msg_normal_Object)))
                                    EventBus.getDefault().post(EventBusBean(100))
                                }
                            }
                            // This point is reached by 313 events, by 312 or 309 events with no
                            // body or no listed users, and by removals that did not include the
                            // current user.
                            messageViewModel?.handleReceiveCountMessage(
                                msg_normal_Object, msg_normal_Object.targetType,
                                msg_normal_Object.fromId != SpUtil.getUserId().toLong(), true)
                            ChatManager.Instance().onReceiveMessage(null, false)
                            return
                        }

                        /** 同意入群 */
                        if (msg_normal_Object.fromType == 301) {
                            // The join handling for 301 matches the 303 branch, except that it
                            // also sets sendPicturesStatus to 1 and stores members through
                            // saveGroupMember instead of saveGroupMember1.
                            val refMsgBody = msg_normal_Object.refMsgBody
                            val db = GroupChatDB()
                            db.ids = "" + msg_normal_Object.targetId
                            db.userId = userUid
                            db.groupName = refMsgBody?.getGroupName()
                            db.groupStatus = refMsgBody!!.groupStatus!!
                            db.setGroupAvatar(null)
                            db.setGroupProfile(refMsgBody.groupProfile)
                            db.setGroupType(refMsgBody.groupType!!)
                            db.setPeople("" + refMsgBody.people)
                            db.setMaxPeople(refMsgBody.maxPeople!!)
                            db.setSaveTime("" + refMsgBody.saveTime)
                            db.setPinyinName("" + refMsgBody.pinyinName)
                            db.showProfile = 0
                            db.groupAvatar = "" + refMsgBody.groupAvatar
                            db.setEnabled(refMsgBody.enabled!!)
                            db.setGroupStatus(refMsgBody.getGroupStatus()!!)
                            //加入发信息权限
                            db.sendPicturesStatus = 1
                            // As in the 303 branch, the group version is saved only when the row
                            // write succeeds.
                            if (db.saveOrUpdate("ids=?", db.ids)) { //群公告
                                dao.saveGroupInfoVersion(SpUtil.getUserId(), refMsgBody.version)
                            }

                            //保存群成员
                            if (msg_normal_Object.refMsgBody != null) {
                                val users = msg_normal_Object.refMsgBody.users
                                if (users.size > 0) {
                                    val mList: MutableList<GroupMemberInfoModel> =
                                        ArrayList()
                                    for (roles in users) {
                                        mList.add(
                                            GroupMemberInfoModel(roles.authStatus,
                                                "" + refMsgBody.id,
                                                "",
                                                roles.nickName,
                                                roles.userHeadImg,
                                                roles.t,
                                                roles.userId,
                                                roles.vipType,
                                                roles.vipExpireTime,
                                                roles.inviteCodeType,
                                                roles.inviteCode,
                                                roles.userRank,
                                                roles.operatingPost,
                                                roles.departmentName,
                                                roles.pinyinName,
                                                roles.userUsername,
                                                roles.forbiddenWordsStatus))
                                    }
                                    MessageDBDao().saveGroupMember(
                                        SpUtil.getUserId(),
                                        refMsgBody.version,
                                        mList)
                                }
                            }
                            LastMessageTable.getInstance(
                                MainApp.getContext()).insertLast(msg_normal_Object)
                            ChatHistoryTable.getInstance(
                                MainApp.getContext()).insertHistory(msg_normal_Object)
                            ChatManager.Instance().onReceiveMessage(
                                Collections.singletonList(Message.parseData(msg_normal_Object)), false)
                            messageViewModel?.messageLiveData?.onNewMessage(
                                UiMessage(Message.parseData(msg_normal_Object)))
                            messageViewModel?.handleReceiveCountMessage(
                                msg_normal_Object, msg_normal_Object.targetType,
                                msg_normal_Object.fromId != SpUtil.getUserId().toLong(), true)
                            RxBus.getDefault().send(104)
                            RxBus.getDefault().send(901)
                            return
                        }

                        // fromType 374 or 375 is stored as Sent in FullRedHistoryTable, and the
                        // screen is notified through UPDATE_FULL_RED_PACKET_DELAY_CLICK.
                        if (msg_normal_Object.fromType == 374 || msg_normal_Object.fromType == 375) {
                            Log.e("DiDi-FULL_RED", "：$content")
                            // 全站红包: 存入红包雨队列, 首页按队列播报
                            msg_normal_Object.messageStatus = MessageStatus.Sent
                            FullRedHistoryTable.getInstance(MainApp.getContext()).insertHistory(msg_normal_Object)
                            EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_FULL_RED_PACKET_DELAY_CLICK))
                            return
                        }
                        if (msg_normal_Object.fromType == 413) {
                            return
                        }
                        // 常用联系人-添加
                        if (msg_normal_Object.fromType == 2001) {
                            // A contact entry is built from the first user only, and an empty
                            // users list throws. It is saved keyed by contactId unless it is the
                            // current user; with no saved user id it is saved regardless.
                            val db = TopContactDB()
                            db.setUserId(userUid)
                            val users = msg_normal_Object.refMsgBody.users
                            db.setContactId(users[0].getContactId())
                            db.setUserNickName(users[0].getName())
                            db.setUserHeadImg(users[0].getHeadImg())
                            db.setStatus(users[0].getStatus())
                            db.setOperatingPost(users[0].getOperatingPost())
                            db.setPingyinName(users[0].getPingyinName())
                            if (StringUtil.isNotEmptyOrNull(SpUtil.getUserId())) {
                                if (!SpUtil.getUserId().equals(db.getContactId())) {
                                    db.saveOrUpdate("contactId = ?", db.getContactId())
                                }
                            } else {
                                db.saveOrUpdate("contactId = ?", db.getContactId())
                            }
                            RxBus.getDefault().send(101)
                            return
                        }
                        // 常用联系人-删除
                        if (msg_normal_Object.fromType == 2000) {
                            // The deletion also uses the first user's contactId.
                            val users = msg_normal_Object.refMsgBody.users
                            LitePal.deleteAll(TopContactDB::class.java, "contactId = ?",
                                users[0].getContactId())
                            RxBus.getDefault().send(101)
                            return
                        }
                        // Group status events go to the view model first. 2003 and 2005 then
                        // update the stored last message, while 2004 and 2006 remove the
                        // conversation and post 998, 810 and 998 with the event.
                        if (msg_normal_Object.fromType == 2004 || msg_normal_Object.fromType == 2005 || msg_normal_Object.fromType == 2006 || msg_normal_Object.fromType == 2003) {
                            messageViewModel?.handleReceiveGroupStatusMessage(msg_normal_Object)
                            if (msg_normal_Object.fromType != 2004 && msg_normal_Object.fromType != 2006) {
                                LastMessageTable.getInstance(
                                    MainApp.getContext()).updateLastMessage(msg_normal_Object.targetId, Gson().toJson(msg_normal_Object))
                                ChatManager.Instance().onReceiveMessage(null, false)
                            } else {
                                ChatManager.Instance().removeConversation(
                                    Conversation(Conversation.ConversationType.Group,
                                        msg_normal_Object.targetName,
                                        msg_normal_Object.targetId,
                                        msg_normal_Object.targetIcon),
                                    false)
                                EventBus.getDefault().post(EventBusBean(998))
                                EventBus.getDefault().post(EventBusBean(810))
                                EventBus.getDefault().post(EventBusBean(998, msg_normal_Object))
                            }
                            return
                        }
                        // The next three checks each hand the event to one view model handler and
                        // stop.
                        if (msg_normal_Object.fromType == 2100) {
                            messageViewModel?.handleReceiveLeaveJobMessage(msg_normal_Object)
                            return
                        }
                        if (msg_normal_Object.fromType == 2101 || msg_normal_Object.fromType == 2104) {
                            messageViewModel?.handleReceiveLeaveFriendMessage(msg_normal_Object)
                            return
                        }
                        if (msg_normal_Object.fromType == 2103) {
                            messageViewModel?.handleReceiveJionFriendMessage(msg_normal_Object)
                            return
                        }
                        if (msg_normal_Object.fromType == 2007) {
                            return
                        }
                        // fromType 2011 closes LoginQrResultActivity and posts event 803.
                        if (msg_normal_Object.fromType == 2011) {
                            Log.d("pc通知app退出扫码登录", "111")
                            ActivityUtil.getInstance().finishActivity(LoginQrResultActivity::class.java)
                            EventBus.getDefault().post(EventBusBean(803))
                            return
                        }
                        if (msg_normal_Object.fromType == 2010) {
                            // MainApp.isUpdate is called only when ChatManager reports that the
                            // app is not in the background.
                            if (!ChatManager.Instance().isBackground()) {
                                MainApp.isUpdate()
                            }
                            return
                        }
                        /** 群聊设置-群截屏提醒*/
                        if (msg_normal_Object.fromType == 2009) {
                            // The group row is updated with showprofile set to 1 and the new
                            // groupProfile, and listeners are told through event 804.
                            val values = ContentValues()
                            values.put("showprofile", 1)
                            values.put("groupProfile", msg_normal_Object.getRefMsgBody().groupProfile)
                            dao.updateGroupInfo("" + msg_normal_Object.targetId, values)
                            EventBus.getDefault().post(EventBusBean(804))
                            return
                        }

                        /**  群聊设置-消息免打扰 */
                        if (msg_normal_Object.fromType == 369) {
                            // A non-empty groupId in the body selects a Group conversation with
                            // that id; otherwise a Single conversation with friendId is used. The
                            // noNoticeFlag string is parsed with toInt.
                            val refMsgBody = msg_normal_Object.refMsgBody
                            if (msg_normal_Object.fromId != SpUtil.getUserId().toLong()) { //只有发件人是自己时才更新
                                return
                            }
                            if (StringUtil.isNotEmptyOrNull(refMsgBody.groupId)) {
                                ChatManager.Instance().setDisturbType(
                                    Conversation(Conversation.ConversationType.Group,
                                        "" + msg_normal_Object.targetId,
                                        refMsgBody.groupId.toLong(),
                                        "" + msg_normal_Object.targetId),
                                    refMsgBody.noNoticeFlag.toInt())
                            } else {
                                ChatManager.Instance().setDisturbType(
                                    Conversation(Conversation.ConversationType.Single,
                                        "" + msg_normal_Object.targetId,
                                        refMsgBody.friendId.toLong(),
                                        "" + msg_normal_Object.targetId),
                                    refMsgBody.noNoticeFlag.toInt())
                            }
                            ChatManager.Instance().onReceiveMessage(null, false)
                            return
                        }

                        /** 群聊设置-群置顶*/
                        if (msg_normal_Object.fromType == 370) {
                            // Built the same way as the 369 branch, but topFlag is passed to
                            // setTagStatus.
                            if (msg_normal_Object.fromId != SpUtil.getUserId().toLong()) { //只有发件人是自己时才更新
                                return
                            }
                            val refMsgBody = msg_normal_Object.refMsgBody
                            if (StringUtil.isNotEmptyOrNull(refMsgBody.groupId)) {
                                ChatManager.Instance().setTagStatus(
                                    Conversation(Conversation.ConversationType.Group,
                                        "" + msg_normal_Object.targetId,
                                        refMsgBody.groupId.toLong(),
                                        "" + msg_normal_Object.targetId),
                                    refMsgBody.topFlag.toInt())
                            } else {
                                ChatManager.Instance().setTagStatus(
                                    Conversation(Conversation.ConversationType.Single,
                                        "" + msg_normal_Object.targetId,
                                        refMsgBody.friendId.toLong(),
                                        "" + msg_normal_Object.targetId),
                                    refMsgBody.topFlag.toInt())
                            }
                            ChatManager.Instance().onReceiveMessage(null, false)
                            return
                        }

                        // For msgType 31, the otc order id is taken from the body map's conversion
                        // id before the event is stored.
                        if (msg_normal_Object.msgType == 31) {
                            msg_normal_Object.setOtcOrderId(
                                "${msg_normal_Object.getMsgBody().getMap().getConversionId()}")
                        }
                        // Every event not matched above is handed to the view model's normal
                        // receive handling.
                        messageViewModel?.receiverMsg(msg_normal_Object)
                        return
                    }
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable keeps a bad event from ending the background delivery; the event
            // is only logged.
            Log.e("DiDi-MainActivity", "ChatMessageReceiver onReceive: ", e)
        }
    }

    /**
     * The confirm background is re-synced on each resume, because a selector screen may have
     * changed the picks in the meantime.
     */
    override fun onResume() {
        super.onResume()
        if (targetIdList.size == 0) {
            findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu_1)
        } else {
            findViewById<TextView>(R.id.confirm_button).setBackgroundResource(R.drawable.bt_yichu)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears Global's list so a later screen does not pick up these messages. The receiver is
        // unregistered and the shared flag is reset only when this instance had registered one.
        Global.getInstance().clearMessageList()
        chatMessageReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            ChatManager.Instance().setReceivedRegistedStatus(0)
            chatMessageReceiver = null
        }
    }

    //上传外部分享文件成功，再发送消息
    override fun uploadFileSuccess(messageContent: MessageContent, noteText: String) {
        Logger.d("UpLoadFileHelper", "上传文件成功!")
        dismissLoadingDialog()
        // The uploaded content and the note text are sent to every pick in mAddList through
        // BuilderMessageHelper, with this activity passed in as the context.
        BuilderMessageHelper.builderSendMessage(
            mAddList,
            messageContent,
            noteText,
            messageViewModel,
            this)
    }

    /**
     * On failure the loading dialog closes and the error text is shown. The picks stay, so the
     * user can try again.
     */
    override fun uploadFileFailure(error: String?) {
        dismissLoadingDialog()
        ToastUtil.showToast(error)
        Logger.d("UpLoadFileHelper", "上传文件失败!")
    }

    inner class ChatMessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
}
