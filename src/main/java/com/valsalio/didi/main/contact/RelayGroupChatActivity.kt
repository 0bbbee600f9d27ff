/*
 * Lets the user pick group conversations and then forwards or shares one piece of content to each
 * of them. initView reads intent extras that choose the share mode and any earlier selection,
 * fills the list from locally stored groups through getGroups4DB, and wires search and item taps
 * to mAddList. The title-right button either uploads a shared image first, with loadSuccess then
 * calling sendMessages, or calls sendMessages directly. sendMessages builds one Message per entry
 * in mAddList and hands the batch to MessageViewModel, while a back press returns the current
 * selection to the caller under "select_data".
 */
package com.valsalio.didi.main.contact

import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.BusinessCardMessageContent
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
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import org.litepal.LitePal
import java.util.Locale

//转发群聊消息
class RelayGroupChatActivity : BaseActivity(), UploadImageView {
    /**
     * Created in getGroups4DB and null until then; search and taps reach it through safe calls.
     */
    private var mAdapter: RelayGroupChatAdapter? = null
    /**
     * The chosen targets, passed in and back out as "select_data". Entries added by a tap carry an
     * empty first argument and the group id; sendMessages treats an entry with a non-empty userId
     * as a single chat and otherwise uses its groupId.
     */
    private var mAddList: ArrayList<AddFriendGroupBean> = ArrayList()
    private var _message: Message? = null
    private var imgUrl: Uri? = null
    /**
     * The share flags are checked in sendMessages in a fixed order: isShareMine, isShareImg,
     * isShareBlog, isShareCard, then toAppShareText, with plain forwarding of _message last.
     */
    private var isShareCard = false //分享名片
    private var isShareGroupCard = false//分享名片类型
    private var isShareBlog = false //分享帖子
    private var isShareImg = false//分享图片
    private var isShareMine = false//分享我的信息
    private var messageViewModel: MessageViewModel? = null
    private var blogBean: SquareList.RowsBean? = null
    /**
     * Picks the toolbar title, filters the database query, and when it is 1 turns on the
     * owner/manager/joined ordering.
     */
    private var groupType = 0

    /**
     * Each field is set only when its key is present, so anything absent keeps its default (false,
     * null, 0 or an empty list).
     */
    override fun initView() {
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
        if (intent.hasExtra("select_data")) {
            // Replaces the selection with the caller's earlier picks; a null list becomes empty so
            // later loops never see null.
            mAddList = intent.getParcelableArrayListExtra("select_data") ?: ArrayList()
        }
        if (intent.hasExtra("share_mine")) {
            isShareMine = intent.getBooleanExtra("share_mine", false)
        }
        if (intent.hasExtra("groupType")) {
            groupType = intent.getIntExtra("groupType", 0)
        }
        if (intent.hasExtra("toAppExtra")) {
            // A present "toAppExtra" always switches on the text-share mode, even if the string
            // itself is null and becomes "".
            toAppExtra = intent.getStringExtra("toAppExtra") ?: ""
            toAppShareText = true
        }
        // Resolves the themed back icon and falls back to ic_back when the theme lacks it; the
        // TypedArray must be recycled after reading.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backRes = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        if (groupType == 0) {
            initToolbar(false, R.string.select_group_cheat_discuss, backRes)
        } else {
            initToolbar(false, R.string.select_group_cheat, backRes)
        }
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = resources.getString(R.string.finish)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // Repeated quick taps are ignored, so one click cannot send the batch twice.
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            } else {
                // With nothing selected only a toast is shown, and no loading dialog or send
                // happens.
                if (mAddList.isEmpty()) {
                    ToastUtil.showToast(mContext.resources.getString(R.string.place_select_one_conversion))
                    return@setOnClickListener
                }
                // The dialog opened here is closed on the path error below, or later in
                // loadSuccess once the upload ends.
                showLoadingDialog()
                // When an image Uri was passed, it is resolved to a file path and uploaded; this
                // activity is the UploadImageView, whose loadSuccess then sends the messages with
                // the uploaded content.
                imgUrl?.let {
                    //说明要转发图片
                    val path = FileUtils.getPath(this, it)
                    if (StringUtil.isNotEmptyOrNull(path)) {
                        messageViewModel?.uploadImg2(null, path, this)
                        return@setOnClickListener
                    } else {
                        // The Uri gave no usable path, so the dialog is closed and nothing is
                        // sent.
                        dismissLoadingDialog()
                        ToastUtil.show(mContext, getString(R.string.pic_delete_error_hint))
                        return@setOnClickListener
                    }
                } ?: run {
                    sendMessages(null)
                }
            }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The match is a case-insensitive substring test: the group name is lowercased
                // with the default locale and the trimmed query with toLowerCase().
                val search = charSequence.toString().trim()
                if (search.isNotEmpty()) {
                    // mSearchList is reused and rebuilt from mlist on every change rather than
                    // narrowed from the previous result.
                    mSearchList.clear()
                    for (item in mlist) {
                        if (item.groupName?.toLowerCase(Locale.getDefault())?.contains(search.toLowerCase()) == true) {
                            mSearchList.add(item)
                        }
                    }
                    // sortGroup returns the counts as "owner,manager,joined", e.g. tags [1,2,3,3]
                    // give "1,1,2". For groupType 1, filtering keeps mlist's order, so the matches stay grouped in
                    // those three runs that the adapter indexes by these counts. Other types use zeros.
                    val index = (if (groupType == 1) sortGroup(mSearchList) else "0,0,0").split(",")
                    mAdapter?.setData2(mSearchList, index[0].toInt(), index[1].toInt(), index[2].toInt())
                } else {
                    // An empty query restores the full list with the counts stored by
                    // getGroups4DB.
                    mSearchList.clear()
                    mAdapter?.setData2(mlist, ownerSize, manageSize, joinSize)
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })
        // A tap flips the row's isSelect and keeps mAddList in step with it.
        findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            val item = mAdapter?.getItem(position)
            item?.apply {
                if (isSelect) {
                    isSelect = false
                    //取消删除选中的用户
                    mAddList.remove(AddFriendGroupBean("", item.id))
                    //遍历每个群确保没有重复的数据
                    for (data in 0 until mAddList.size) {
                        // The size check keeps the index in range, because removeAt shrinks the
                        // list while the range was fixed at the start of the loop.
                        if (data < mAddList.size && mAddList[data].groupId == item.id) {
                            mAddList.removeAt(data)
                        }
                    }
                } else {
                    isSelect = true
                    mAddList.add(AddFriendGroupBean("", item.id))
                }
            }
            // Redraws the rows so the changed isSelect shows.
            mAdapter?.notifyDataSetChanged()
        }
        // The list is built before the view model exists; the view model is only needed by the
        // button handler, which cannot run until initView returns.
        getGroups4DB()
        messageViewModel = ViewModelProvider(this)[MessageViewModel::class.java]
    }

    /**
     * Set only by a present "toAppExtra"; it makes sendMessages send that string as a text
     * message.
     */
    private var toAppShareText = false
    private var toAppShareImg = false
    private var toAppExtra = ""
    private var toAppType = 0

    private var sendMessage = ""


    /**
     *  转发消息
     */
    private fun sendMessages(imageMessageContent: ImageMessageContent?) {
        // One Message is built per target, so every selected chat gets its own copy.
        val messages: MutableList<Message> = ArrayList()
        for (addFriendsBean in mAddList) {
            val message = Message()
            val userId = addFriendsBean.userId
            val groupId = addFriendsBean.groupId
            // userId wins over groupId; either is parsed with toLong, which throws on a
            // non-numeric id, and if both are empty the conversation stays unset.
            if (!TextUtils.isEmpty(userId)) {
                message.conversation = Conversation(Conversation.ConversationType.Single, "", userId.toLong(), null)
            } else if (!TextUtils.isEmpty(groupId)) {
                message.conversation = Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
            }
            when {
                //自己的主页名片
                isShareMine -> {
                    // The same intent extras are read again on every pass of the loop, so each
                    // target gets identical content.
                    val mineId = intent.getStringExtra("share_card_id")
                    val mineName = intent.getStringExtra("share_card_nick_name")
                    val tag = intent.getStringExtra("group_id")
                    message.content = MineMessageContent(mineId, mineName, SpUtil.readUserBean().nickName, tag)
                }
                //保存到本地的图片
                isShareImg -> {
                    message.content = imageMessageContent
                }
                //分享帖子
                isShareBlog -> {
                    blogBean?.let {
                        //有图片取第一张,否则 invitationType 为 1 时取文章图
                        val img = if (it.picShortObjs.isNullOrEmpty()) if (it.invitationType == 1) it.articleImg else "" else it.picShortObjs[0].url
                        val title = it.title
 
                        message.content = RichTextMessageContent(
                            title,
                            "1",
                            img,
                            it.id,
                            it.invitationSource
                        )
                    }
                }
                //分享名片
                isShareCard -> {
                    val cardId = intent.getStringExtra("share_card_id")
                    val cardName = intent.getStringExtra("share_card_nick_name")
                    val inviteCode = intent.getStringExtra("share_card_invite_code")
                    val cardUrl = intent.getStringExtra("share_card_url")
                    // A group card passes five fields with type "2"; a personal card also adds vip
                    // type, code type and user rank, with type "1".
                    if (isShareGroupCard) {
                        val groupOrFriendCard = if (isShareGroupCard) {
                            "2"
                        } else {
                            "1"
                        }
                        message.content = BusinessCardMessageContent(cardId, cardName, groupOrFriendCard, inviteCode, cardUrl)
                    } else {
                        val vipType = intent.getStringExtra("share_card_viptype")
                        val codeType = intent.getStringExtra("share_card_codetype")
                        val userRank = intent.getStringExtra("share_card_user_rank")

                        val groupOrFriendCard = if (isShareGroupCard) {
                            "2"
                        } else {
                            "1"
                        }
                        message.content =
                            BusinessCardMessageContent(
                                cardId,
                                cardName,
                                groupOrFriendCard,
                                inviteCode,
                                cardUrl,
                                vipType,
                                codeType,
                                userRank
                            )
                    }
                }
                //服务号分享
                toAppShareText -> {
                    message.content = TextMessageContent(toAppExtra)
                }
                else -> {
                    message.content = _message?.content
                }
            }
            messages.add(message)
        }

        // The four share modes go through sendMessages; text shares and plain forwards go through
        // forward.
        if (isShareCard || isShareBlog || isShareImg || isShareMine) {
            //单独处理这种类型的消息
            messageViewModel?.sendMessages(messages)
        } else {
            messageViewModel?.forward(messages)
        }
        // RelayContactFriendsActivity is asked to close as well, so both pickers close after
        // sending.
        ActivityUtil.getInstance().finishActivity(RelayContactFriendsActivity::class.java)
        finish()
    }

    /**
     * Counts tag 1 as owner, 2 as manager and anything else as joined, giving the comma form that
     * the search handler splits into three ints.
     */
    private fun sortGroup(chatListBean: ArrayList<GroupChatListBean.ChatListBean>): String {
        var o = 0
        var m = 0
        var j = 0
        for (item in chatListBean) {
            when (item.tag) {
                1 -> {
                    o += 1
                }
                2 -> {
                    m += 1
                }
                else -> {
                    j += 1
                }
            }
        }
        return "$o,$m,$j"
    }

    /**
     * Full list shown when the search is empty; for groupType 1 it holds owners, then managers,
     * then joined groups.
     */
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()
    private var mSearchList = ArrayList<GroupChatListBean.ChatListBean>()
    /**
     * These counts are only increased in getGroups4DB and only for groupType 1, so they stay 0 for
     * other types.
     */
    var ownerSize = 0
    var manageSize = 0
    var joinSize = 0
    /**
     * Loads the current user's groups of this groupType from LitePal and turns each row into a
     * list bean, with its member count and the user's role tag read from MessageDBDao.
     */
    private fun getGroups4DB() {
        val ownerList = ArrayList<GroupChatListBean.ChatListBean>()
        val manageList = ArrayList<GroupChatListBean.ChatListBean>()
        val joinList = ArrayList<GroupChatListBean.ChatListBean>()
        val list = LitePal.where(
            "userId =? and groupType=?", SpUtil.getUserId(), groupType.toString()
        ).find(GroupChatDB::class.java)
        // On a null or empty result mlist is left as it was and the adapter below is still built,
        // so the screen shows an empty list.
        if (!list.isNullOrEmpty()) {
            mlist.clear()
            list.forEach {
                val bean = GroupChatListBean.ChatListBean()
                bean.id = it.ids
                bean.groupName = it.groupName
                bean.groupStatus = it.groupStatus
                bean.groupAvatar = it.groupAvatar
                bean.groupCode = it.groupCode
                bean.groupType = it.groupType
                bean.groupType = it.groupType
                bean.groupTab = it.groupTab
                bean.people = messageDBDao.getGroupMemberCount(bean.id).toString()
                // This tag picks the bucket below and is also what sortGroup counts during search.
                bean.tag = messageDBDao.getGroupAuthStatus(bean.id)
                if (groupType == 1) {
                    //群留帖人员排序
                    when (bean.tag) {
                        1 -> {
                            ownerList.add(bean)
                            ownerSize++
                        }
                        2 -> {
                            manageList.add(bean)
                            manageSize++
                        }
                        else -> {
                            joinList.add(bean)
                            joinSize++
                        }
                    }
                } else {
                    mlist.add(bean)
                }
            }
            // Concatenating the buckets gives runs matching the counts; for example 1 owner, 2
            // managers and 3 joined fill positions 0, 1–2 and 3–5.
            if (groupType == 1) {
                mlist.addAll(ownerList)
                mlist.addAll(manageList)
                mlist.addAll(joinList)
            }
            // Marks rows whose id matches a groupId already in the selection, so a returning user
            // sees their earlier picks ticked.
            if (mAddList.isNotEmpty()) {
                //根据邀请返回的结果集,初始化群列表中的选中状态
                for (item1 in mAddList) {
                    for (item2 in mlist) {
                        if (item1.groupId == item2.id) {
                            item2.isSelect = true
                        }
                    }
                }
            }
        }
        // The adapter receives the same mlist instance, so later changes to isSelect on those
        // beans show after notifyDataSetChanged.
        mAdapter = RelayGroupChatAdapter(mContext, mlist, ownerSize, manageSize, joinSize)
        findViewById<ListView>(R.id.listview)?.apply {
            adapter = mAdapter
        }
    }

    /**
     * The upload result becomes the content of every message when isShareImg is set.
     */
    override fun loadSuccess(imageMessageContent: ImageMessageContent) {
        dismissLoadingDialog()
        sendMessages(imageMessageContent)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Copies id, name, status, avatar, code and member count into GroupChatDB rows, updating any
     * row whose groupCode matches instead of adding a duplicate.
     */
    private fun saveDbChatGroups(datas: ArrayList<GroupChatListBean.ChatListBean>) {
        for (i in datas.indices) {
            val groupChatDB = GroupChatDB()
            groupChatDB.ids = datas[i].id
            groupChatDB.groupName = datas[i].groupName
            groupChatDB.groupStatus = datas[i].groupStatus
            groupChatDB.groupAvatar = datas[i].groupAvatar
            groupChatDB.groupCode = datas[i].groupCode
            groupChatDB.people = datas[i].people

            groupChatDB.saveOrUpdate("groupCode=?", groupChatDB.groupCode)
        }
        val all = LitePal.findAll(GroupChatDB::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_choose_groups
    }

    /**
     * Created on first use, which is the first getGroups4DB call.
     */
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    /**
     * Stamps the given tag onto each item in place and returns the same item objects in a new
     * list, so the caller's items change too.
     */
    private fun getList(list: List<GroupChatListBean.ChatListBean>, tag: Int): ArrayList<GroupChatListBean.ChatListBean> {
        val arrayList = ArrayList<GroupChatListBean.ChatListBean>()
        for (j in list.indices) {
            list[j].tag = tag
            arrayList.add(list[j])
        }
        return arrayList
    }

    override fun onBackPressed() {
        //回传mAddList
        intent?.apply {
            // The selection is written into this activity's own intent and set as the result
            // before super finishes, so the caller gets it back even when nothing was sent.
            putParcelableArrayListExtra("select_data", mAddList)
            setResult(Activity.RESULT_OK, this)
        }
        super.onBackPressed()
    }
}
