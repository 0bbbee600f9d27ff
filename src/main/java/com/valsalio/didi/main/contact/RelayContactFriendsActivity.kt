/*
 * Lets the user pick friends, groups or discussions and sends each one a message: a forwarded
 * message, a user or group card, a blog post, a personal card, an image, or text or an image
 * shared in from another app through ACTION_SEND. initView reads the mode flags from the intent,
 * loads friends from the local database, and wires search, the letter index and the header rows
 * that open RelayGroupChatActivity for group targets. The finish button either uploads the image
 * first, with loadSuccess then calling sendMessages, or calls sendMessages on an IO coroutine.
 * sendMessages builds one Message per entry in mAddList, hands the list to MessageViewModel and
 * finishes the activity.
 */
package com.valsalio.didi.main.contact

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.uploadImg2
import com.valsalio.didi.main.im.message.sendMessages
import com.valsalio.didi.main.im.message.forward
import com.valsalio.didi.main.im.message.MineMessageContent
import com.valsalio.didi.main.im.message.RichTextMessageContent
import com.valsalio.didi.main.im.message.TextMessageContent
import com.valsalio.didi.main.im.message.UploadImageView
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ForwardPromptView

import java.io.File
import java.io.IOException
import java.util.Locale

import kotlinx.android.synthetic.main.activity_group_chat_choose_friends.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card type strings; sendMessages writes the same values literally, "2" for a group card and "1"
 * otherwise.
 */
const val SHARE_CARD_SINGLE_TYPE = "1"
const val SHARE_CARD_GROUP_TYPE = "2"
/**
 * Request code for RelayGroupChatActivity; onActivityResult takes the returned selection only for
 * this code with RESULT_OK.
 */
const val REQUEST_SELECT_CODE = 1001

class  RelayContactFriendsActivity : BaseActivity(),UploadImageView{
    private var isScale: Boolean = false
    private var mAdapter: RelayFriendsAdapter? = null
    private var _message: Message?=null
    private var isShareBlog: Boolean  = false
    private var isShareCard: Boolean  = false
    private var isShareGroupCard: Boolean =false
    private var blogBean: SquareList.RowsBean?=null
    /**
     * Friends from the local database, minus the super admin, sorted; the index bar scans these
     * positions.
     */
    private val mFriendsList = ArrayList<FriendsLsitBean.RowsBean>()
    /**
     * The current search hits, shown instead of mFriendsList while the query is not blank.
     */
    private val searchLists = ArrayList<FriendsLsitBean.RowsBean>()
    /**
     * The chosen targets, each holding a userId for a friend or a groupId for a group; it is sent
     * to RelayGroupChatActivity, replaced by its result, and walked by sendMessages.
     */
    private var mAddList: ArrayList<AddFriendGroupBean> = ArrayList()
    var groupId = ""
    private var isShareImg: Boolean = false
    private var isShareMine: Boolean =false
    /**
     * 客户端分享
     */
    private var toAppShareText: Boolean = false
    /**
     * Set only for an image shared in from another app; such an image is refused when its path
     * lies inside this app's data directory.
     */
    private var toAppShareImg: Boolean = false
    private var toAppType: Int =0
    private var toAppExtra: String=""
    private var sendMessage: String=""
    private var stringList: ArrayList<String> = ArrayList()
    /**
     * Content URI of the image to send; when it is set, the finish button uploads the image before
     * any message is built.
     */
    private var imgUrl: Uri?=null
    private var messageViewModel: MessageViewModel?=null


    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_choose_friends
    }

    override fun initView() {
         initToolbar(false, R.string.select_mobile_contacts, backIconRes())

        // When no share flag is set, this message's content is what gets forwarded.
        if (intent.hasExtra("message")) {
            _message = intent.getParcelableExtra("message")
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
        if (intent.hasExtra("share_mine")) {
            isShareMine = intent.getBooleanExtra("share_mine", false)
        }



        initToolbar(false, R.string.select_mobile_contacts,
            backIconRes())

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setText(R.string.finish)
        tv_title_right.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        tv_title_right.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) return@setOnClickListener

            // Nothing is sent until at least one target is chosen.
            if(mAddList.size <=0){
                ToastUtil.showToast(mContext.resources.getString(R.string.place_select_one_conversion))
            }else{
                showLoadingDialog()
                if(imgUrl != null){
                    val path = FileUtils.getPath(this, imgUrl!!)
                    // A path that FileUtils cannot resolve, or an external share pointing into
                    // this app's own data directory, is refused with a toast instead of being
                    // uploaded.
                    if (StringUtil.isNotEmptyOrNull(path) && !(toAppShareImg && isAppPrivateFile(path))) {
                        // The upload runs through the view model with this activity as the
                        // UploadImageView; loadSuccess receives the image content and sends it.
                        messageViewModel?.uploadImg2(null,path,this)
                    } else {
                        dismissLoadingDialog()
                        ToastUtil.show(mContext, getString(R.string.pic_delete_error_hint))
                    }
                }else{
                    showLoadingDialog()
                    // Building and sending run off the main thread; sendMessages finishes the
                    // activity, and the loading dialog is dismissed on the UI thread afterwards.
                    GlobalScope.launch{
                        withContext(Dispatchers.IO) {
                            sendMessages()
                            runOnUiThread {
                                dismissLoading()
                            }
                        }
                    }
                }
            }

        }

        var view = layoutInflater.inflate(R.layout.relay_header, null)
        listview?.addHeaderView(view)

        view.findViewById<LinearLayout>(com.vonechain.zhiyun.R.id.ll_group).setOnClickListener {
            // Reuses this activity's own intent, so RelayGroupChatActivity receives every incoming
            // extra plus the current selection, with groupType 1 here and 0 for the discussion row
            // below.
            intent.setClass(mContext, RelayGroupChatActivity::class.java)
            intent.putExtra("share_card", true)
            intent.putParcelableArrayListExtra("select_data", mAddList)
            intent.putExtra("groupType", 1)
            startActivityForResult(intent, REQUEST_SELECT_CODE)
        }

        view.findViewById<LinearLayout>(R.id.ll_group_discuss).setOnClickListener {
            intent.setClass(mContext, RelayGroupChatActivity::class.java)
            intent.putExtra("share_card", true)
            intent.putParcelableArrayListExtra("select_data", mAddList)
            intent.putExtra("groupType", 0)
            startActivityForResult(intent, REQUEST_SELECT_CODE)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val trim = charSequence.toString().trim()

                if (trim.isNotEmpty()) {
                    searchLists.clear()
                    for (bean in mFriendsList) {
                        //昵称或备注包含关键字,或邀请码一致时,添加到集合中
                        val friendNickName = bean.friendNickName
                        var friendNotes = bean.friendNotes
                        val inviteCode = bean.inviteCode
                        // A friend matches when the nickname or note contains the query ignoring
                        // case, or when the invite code equals it exactly; for the query "ab", the
                        // nickname "Abby" matches, while an invite code "ab12" alone does not.
                        if ((friendNickName != null && friendNickName.toLowerCase(Locale.getDefault()).contains(trim.toLowerCase())) || (friendNotes != null && friendNotes.toLowerCase(Locale.getDefault()).contains(trim.toLowerCase())) || inviteCode == trim) {
                            searchLists.add(bean)
                        }
                    }
                    //数据处理,进行相关排序
                    setPinYin(searchLists)
                    // Hits get a pinyin and are sorted the same way as the full list.
                    searchLists.sort()
                    mAdapter?.setData(searchLists)
                } else {
                    searchLists.clear()
                    // A blank query shows the full list again.
                    mAdapter?.setData(mFriendsList)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })


        my_quick_index_bar.setOnTouchIndexListener { index ->
            //根据字母找到应该在listview上显示的条目位置
            //遍历联系人所有数据，找到第一个字母和index相等的那个条目的位置
            for(i in 0 until mFriendsList.size){
                // Scrolls to the first friend whose firstLetter equals the touched letter,
                // ignoring case; a letter with no friends only shows the popup letter.
                if (index.equals(mFriendsList[i].firstLetter,ignoreCase = true)) {
                    listview.setSelection(i)
                    break;
                }
            }
            showCurrentWord(index)
        }
        tv_text.visibility = View.GONE
        getFriendsList()
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)

        //客户端分享
        /**
         * 所有第三方app分享进入此界面
         */
        if (Intent.ACTION_SEND == intent.action) {
            // Only ACTION_SEND with a non-null type switches the screen into app-to-app sharing.
            val type = intent.type
            if (type != null) {
                // a shared photo comes as its own type (image/png, image/jpeg): matched by its kind
                when (if (type == "text/plain") type else type.substringBefore('/') + "/*") {
                    "text/plain" -> {
                        toAppShareText = true
                        toAppExtra = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
                        // The shared text becomes the content of _message, which the final else
                        // branch of sendMessages copies; toAppShareText then routes the list to
                        // sendMessages instead of forward.
                        _message = Message().apply { content = TextMessageContent(toAppExtra) }
                        stringList.add(toAppExtra)
                    }
                    "image/*" -> {
                        isShareImg = true
                        toAppShareImg = true
                        // Setting isShareImg makes the uploaded result take the image branch; the
                        // file uploaded is the EXTRA_STREAM uri.
                        imgUrl = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    }
                }
            }
        }
    }

    /**
     * Called with no argument from the IO coroutine, or from loadSuccess with the uploaded image.
     */
    private fun sendMessages(imageMessageContent: ImageMessageContent?= null) {
        val messageList= ArrayList<Message>()
        mAddList.forEach { b->
            var conversation:Conversation
            var message:Message=Message()
            val targetId = b.userId
            val groupId = b.groupId
            // A non-empty userId makes a single chat and wins over groupId; both are parsed with
            // toLong, so they must be numeric, and an entry with neither gets no conversation
            // assigned here.
            if (!TextUtils.isEmpty(targetId)) {
                conversation= Conversation(Conversation.ConversationType.Single, "",targetId.toLong(),null)
                message.conversation=conversation
            } else if(!TextUtils.isEmpty(groupId)){
                val conversation = Conversation(Conversation.ConversationType.Group, "",groupId.toLong(),null)
                message.conversation=conversation
            }
            // Content follows a fixed priority: personal card, image, blog, user or group card,
            // then the content of the passed-in message.
            if (isShareMine) {
                val stringExtra = intent.getStringExtra("share_card_id")
                val stringExtra2 = intent.getStringExtra("share_card_nick_name")
                val stringExtra5 = intent.getStringExtra("group_id")
                message.content= MineMessageContent(stringExtra, stringExtra2, SpUtil.readUserBean().nickName,stringExtra5)
            } else if (isShareImg) {
                message.content= imageMessageContent
            } else if (isShareBlog) {
                //分享博客的消息
                if(blogBean!=null){
                    var img: String? = ""
                    val picShortObjs = blogBean?.picShortObjs
                    // The blog's picture is its first short image, else articleImg when
                    // invitationType is 1, else empty; with no blogBean, no content is set here.
                    if (picShortObjs != null && picShortObjs.isNotEmpty()) {
                        img = picShortObjs[0].url
                    } else {
                        if (blogBean?.invitationType == 1) {
                            img = blogBean?.articleImg
                        }
                    }
                    val title = blogBean?.title
                    val invitationId = blogBean?.id
                    val invitationSource = blogBean?.invitationSource
                    message.content= RichTextMessageContent(title, "1", img, invitationId, invitationSource)
                }

            } else if (isShareCard) {
                val stringExtra = intent.getStringExtra("share_card_id")
                val stringExtra1 = intent.getStringExtra("share_card_nick_name")
                val stringExtra2 = intent.getStringExtra("share_card_invite_code")
                val stringExtra3 = intent.getStringExtra("share_card_url")
                if(isShareGroupCard){
                    // Group cards carry five fields; user cards also add the VIP type, code type
                    // and rank.
                    message.content= BusinessCardMessageContent(stringExtra, stringExtra1, if (isShareGroupCard) "2" else "1", stringExtra2, stringExtra3)
                }else{
                    val stringExtra4 = intent.getStringExtra("share_card_viptype")
                    val stringExtra5 = intent.getStringExtra("share_card_codetype")
                    val stringExtra6 = intent.getStringExtra("share_card_user_rank")
                    message.content= BusinessCardMessageContent(stringExtra, stringExtra1, if (isShareGroupCard) "2" else "1", stringExtra2, stringExtra3, stringExtra4, stringExtra5, stringExtra6)
                }
            } else {
                message.content= _message?.content
            }
            messageList.add(message)
        }


        // New content goes through sendMessages; a plain relay of an existing message goes through
        // forward.
        if(isShareCard || isShareBlog || isShareImg || isShareMine || toAppShareText){
            messageViewModel?.sendMessages(messageList)
        }else{
            messageViewModel?.forward(messageList)
        }
        // finish may be reached from the IO thread, so it is posted to the UI thread.
        runOnUiThread {
            finish()
        }
    }
    private val handler= Handler()
    private fun showCurrentWord(text: String) {
        tv_text.text=text
        if(!isScale){
            isScale=true
            tv_text.visibility = View.VISIBLE
        }
        // Each touch cancels the pending hide, so the letter stays up while dragging and
        // disappears 500 ms after the last touch.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            tv_text.visibility=View.GONE
            isScale=false
        },500)
    }

    private val messageDBDao: MessageDBDao by lazy {
     MessageDBDao()
    }

    /**
     * 获取联系人列表
     */
    private fun getFriendsList() {


        // Friends come only from the local database; a null result adds nothing to the list.
        var list = messageDBDao.getLocalContact4DB()
        if (list != null) {
            mFriendsList.clear()
            for (contactFriendsDB in list) {
                val rowsBean = FriendsLsitBean.RowsBean()
                rowsBean.userId = contactFriendsDB.userId
                rowsBean.friendId = contactFriendsDB.friendId
                rowsBean.friendNickName = contactFriendsDB.friendNickName
                rowsBean.friendHeadImg = contactFriendsDB.friendHeadImg
                rowsBean.friendNotes = contactFriendsDB.friendNotes
                rowsBean.userType = contactFriendsDB.userType
                rowsBean.friendType = contactFriendsDB.friendType
                rowsBean.friendUserRank = contactFriendsDB.userRank
                rowsBean.friendVipType = contactFriendsDB.vipType
                rowsBean.friendInviteCodeType = contactFriendsDB.inviteCodeType
                rowsBean.inviteCode = contactFriendsDB.inviteCode
                rowsBean.vipExpireTime = contactFriendsDB.vipExpireTime

                // The super admin account, compared by its id as a string, is never offered as a
                // target.
                if (rowsBean.friendId != ChatManager.Instance().superAdmin.toString()) {
                    mFriendsList.add(rowsBean)
                }
            }
        }

        //数据处理,进行相关排序
        setPinYin(mFriendsList)
        mFriendsList.sort()
        mAdapter = RelayFriendsAdapter(mContext, mFriendsList)
        listview?.adapter = mAdapter

        listview?.setOnItemClickListener { parent, view, position, id ->
            //点击设置选中效果
            var item = mAdapter?.getItem(position - listview.headerViewsCount)
            if (item != null) {
                if (item.isSelect()) {
                    item.setSelect(false)
                    for (index in 0 until mAddList.size) {
                        if (index < mAddList.size) {
                            // Deselecting removes the entry with the matching userId from
                            // mAddList; selecting adds an entry with empty group fields.
                            if (mAddList[index].userId == item.getFriendId()) {
                                mAddList.removeAt(index)
                            }
                        }
                    }
                } else {
                    item.setSelect(true)
                    mAddList.add(AddFriendGroupBean(item.getFriendId(), "", "", item.getFriendNickName(), item.getFriendHeadImg()))
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun isAppPrivateFile(path: String?): Boolean {
        // A null path, or one that cannot be made canonical, counts as private, so the share is
        // refused.
        if (path == null) return true
        return try {
            val file = File(path).canonicalFile
            val dataDir = File(applicationInfo.dataDir).canonicalFile
            // Canonical paths resolve ".." and links before the comparison; with data dir /d/app,
            // /d/app/files/a.jpg is private, while /d/app2/a.jpg is not, because the prefix
            // includes the separator.
            file.path == dataDir.path || file.path.startsWith(dataDir.path + File.separator)
        } catch (e: IOException) {
            true
        }
    }

    private fun setPinYin(mFriendsList: ArrayList<FriendsLsitBean.RowsBean>) {
        for (bean in mFriendsList) {
            //如果昵称设置了备注,有备注优先用当前拼音进行排序.
            if (!TextUtils.isEmpty(bean.friendNotes)) {
                bean.pinYin = bean.friendNotes
            } else if (!TextUtils.isEmpty(bean.friendNickName)) {
                bean.pinYin = bean.friendNickName
            } else {
                bean.pinYin = bean.friendId
            }
        }

    }

    private fun forward(
        targetName: String,
        targetPortrait: String,
        targetConversation: Conversation
    ) {
        val forwardPromptView = ForwardPromptView(this)
        forwardPromptView.bind(targetName, targetPortrait, message)
        MaterialDialog.Builder(this)
            .customView(forwardPromptView, false)
            .negativeText(MainApp.getContext().getString(R.string.cancel))
            .positiveText(MainApp.getContext().getString(R.string.send))
            .onPositive { dialog, which ->
                if (!TextUtils.isEmpty(forwardPromptView.getEditText())) {
                    val content                  =
                        TextMessageContent(forwardPromptView.getEditText())
                    Message().content= content
                }
            }
            .build().show()
    }

    private var message: Message?=null

    /**
     * The uploadImg2 callback: it closes the loading dialog and sends the uploaded image to every
     * selected target.
     */
    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        dismissLoadingDialog()
        this?.sendMessages(imageMessageContent)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SELECT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.run {
                        // The returned list replaces the whole selection; a result without
                        // select_data clears it.
                        mAddList = getParcelableArrayListExtra<AddFriendGroupBean>("select_data") ?: ArrayList()
                    }

                }
            }
        }

    }
}
