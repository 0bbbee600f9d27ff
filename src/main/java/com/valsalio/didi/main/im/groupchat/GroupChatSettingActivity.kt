/*
 * Shows and edits the settings of one group (groupType 1) or discussion group (groupType 0) for
 * the signed-in user. initView reads groupId and groupType from the intent, starts database loads
 * in coroutines and asks the server for this user's mute and pin flags. loadDataOnView then paints
 * the group data and overwrites authStatus, groupType, addCheck and the toggle tags, and it is
 * also where the mute and pin click listeners are attached. Member rows go through mList, which
 * compareList orders and loadGroupMemberOnView trims and pads with invite and remove cells. User
 * actions become Retrofit calls whose success callbacks update the views, EventBus events trigger
 * reloads, and picked photos pass through setData, uploadAvatarNew and updateAvatar.
 */
package com.valsalio.didi.main.im.groupchat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.BotDetailDB
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.main.im.webhook.BotSelectAdapter
import com.valsalio.didi.main.im.webhook.WebHookListActivity
import com.valsalio.didi.main.workbench.school.ParamsMap
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.SaveTimeBean
import com.valsalio.didi.model.event.EventRemoveGroupUser
import com.valsalio.didi.model.event.EventUpdateMember
import com.valsalio.didi.model.form.FormQuitGroup
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.utils.media.GlideEngine
import com.valsalio.didi.utils.showAreaDialog as showBottomDialog
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.MyListDialog
import com.valsalio.didi.view.helper.HomeGuidePopHelper
import com.valsalio.didi.view.dialog.UserCardDialog
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException
import com.lxj.xpopup.XPopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_group_chat_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class GroupChatSettingActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Pin state as 0 or 1. Click handlers flip it before the server call, and
     * updateGroupstickyStatus flips it back in onError, so it matches the server only once a call
     * has finished.
     */
    var topTag: Int = 0//群置顶
    /**
     * Mute state as 0 or 1, kept the same way as topTag: flipped before
     * updateGroupMuteNotifications and restored in its onError.
     */
    var distrubTag: Int = 0//消息免打扰
    var pople: Int = 0
    /**
     * Mirrors the member-level switch. It is set from memberLevelStatus in loadDataOnView and from
     * onCheckedChanged, and no server call goes with it here.
     */
    var levelTag: Int = 0
    /**
     * groupName, groupAvatar and groupProfile are filled by loadDataOnView and passed as extras to
     * the QR, invite, remove and profile screens, so they stay empty until the first load.
     */
    var groupName = ""
    var groupAvatar = ""
    var groupProfile = ""
    var groupNumPeople = ""
    var groupId = "" //群id
    /**
     * Read once when the activity is built. It is the first argument of the mute and pin calls,
     * while other calls read SpUtil.getUserId() again.
     */
    var id = SpUtil.getUserId()
    private lateinit var messageSettingViewModel: MessageSettingViewModel
    var groupCode = ""
    /**
     * 1 is the owner, 2 an admin and 3 an ordinary member, judged by how the code branches on it.
     * It starts as 1 and stays so until loadDataOnView copies data.authStatus, so anything that
     * runs before that treats the user as owner.
     */
    var authStatus = 1//群员的身份
    /**
     * Copied from data.addCheck and only forwarded as an extra to the invite, remove and
     * member-list screens.
     */
    var addCheck = 0//是否允许任意人邀请加群请求
    private var dialogHeadPhoto: MyListDialog? = null
    /**
     * Member count from data.people. onUpdateMembers(EventRemoveGroupUser) lowers it locally
     * without asking the server again.
     */
    private var groupCount = 0//群员个数
    var mAdapter: GroupMemberAdapter? = null
    /**
     * Set by setData to the local file path, then replaced by the uploaded image URL inside the
     * upload listener before updateAvatar is called.
     */
    private lateinit var tempPath: String
    /**
     * Number of owner and admin entries found by the last compareList call.
     */
    private var topNum = 0
    /**
     * 0 means discussion group and 1 means group. The intent value (default 0) is replaced by
     * data.groupType in loadDataOnView.
     */
    var groupType = 1//是否是讨论组
    var loadtaf = 0

    /**
     * Backing list of the member grid. The database load fills it with members, and
     * loadGroupMemberOnView rebuilds it as the sorted, capped members followed by the "-1" invite
     * and "-2" remove cells. The grid click handler indexes into it by position.
     */
    val mList = ArrayList<GroupMembersBean>()
    /**
     * Full member list from the last loadGroupMember, untrimmed. Only the group branch of the
     * invite cell sends it along.
     */
    val userList = ArrayList<GroupMembersBean>()
    /**
     * Bots shown in the horizontal list. queryBots refills it from the database and sorts it by
     * baseObjId.
     */
    var cyrs = ArrayList<BotDetailDB>()
    private val adapter: BotSelectAdapter by lazy {
        BotSelectAdapter(cyrs)
    }
    /**
     * The four retention choices in hours, in the same order as the indices chooseTime accepts.
     * isSelect marks the current one.
     */
    val saveTimeList = ArrayList<SaveTimeBean>()

    internal val messageDBDao: MessageDBDao by lazy { MessageDBDao() }
    private var headPhotoItem: Array<Int> =
        arrayOf(R.string.photograph, R.string.select_from_album)

    /**
     * Both beans are reused as the invite ("-1") and remove ("-2") grid cells.
     * loadGroupMemberOnView sets their ids and appends them when they are not already in mList.
     */
    private val addUser = GroupMembersBean()
    private val removeUser = GroupMembersBean()

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_setting
    }

    companion object {
        /**
         * Static copy of the last loaded members. It lives on the class, so it outlasts this
         * activity and is read without a reference to it. loadGroupMember replaces its content
         * each time.
         */
        var groupMembers = ArrayList<GroupMembersBean>()
    }

    /**
     * The order matters: EventBus is registered before any loading so that events sent during
     * loading reach the handlers, and groupId is read before the coroutines that use it are
     * launched.
     */
    override fun initView() {
        initToolbar(
            false,
            R.string.set,
            backIconRes()
        )
        // Paired with EventBusUtil.unregister in onDestroy.
        EventBusUtil.register(this)
        iv_group_chat_setting_share.setOnClickListener(this)
        iv_group_chat_setting_avater.setOnClickListener(this)
        iv_avater_distv.setOnClickListener(this)//未设置头像
        ll_group_chat_setting_news.setOnClickListener(this)// 群组新闻
        tv_group_chat_setting_sign.setOnClickListener(this) // 群组签名
        iv_bianji.setOnClickListener(this)
        ll_group_chat_manage.setOnClickListener(this)// 群组管理
        ll_group_chat_clean.setOnClickListener(this)//群组清理
        tv_group_chat_delete.setOnClickListener(this)
        iv_group_chat_setting_qr.setOnClickListener(this)
        ll_group_chat_setting_group_num.setOnClickListener(this)
        ll_group_chat_report.setOnClickListener(this)
        ll_group_chat_gonggao.setOnClickListener(this)
        ll_group_chat_manage_save.setOnClickListener(this)
        ll_group_chat_find_msg.setOnClickListener(this)

        // A missing groupId becomes an empty string. groupType falls back to 0, so the screen is
        // treated as a discussion group until loadDataOnView sets the real type.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("groupType", 0)
        mAdapter = GroupMemberAdapter(mContext)
        gridview.adapter = mAdapter
        // Both launches use GlobalScope, so they are not cancelled when the activity finishes. The
        // second one runs refreshGroupChatInfo, which is ordered after the IO work through
        // prepareIoTask.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                loadGroupChatInfoOnIo()
            }
        }
        GlobalScope.launch {
            refreshGroupChatInfo()
        }
        // Only fetches this user's mute and pin flags. Its success callback repaints the two image
        // toggles and sets distrubTag and topTag.
        queryPersonalDataGroup(groupId, SpUtil.getUserId())
        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        messageSettingViewModel.clearMsgStatus.observe(this) {
        }
        // "-1" opens the invite screen and "-2" the remove screen. In groups both need a
        // non-ordinary member, while in discussion groups anyone may use them. Any other cell
        // opens that member's card.
        gridview.setOnItemClickListener { _, _, i, _ ->
            if (mList[i].id.equals("-1")) {
                if (groupType == 0) {
                    val intent = Intent(mContext, com.valsalio.didi.main.contact.GroupChatAddFriendsSearchListActivity::class.java)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("authStatus", authStatus)
                    intent.putExtra("addCheck", addCheck)
                    intent.putExtra("groupType", 0)
                    intent.putExtra("isAdd", 0)
                    startActivity(intent)
                } else {
                    // For ordinary members (authStatus 3) in a group the tap does nothing. In
                    // discussion groups the invite screen opens for everyone.
                    if (authStatus != 3) {
                        val intent = Intent(mContext, com.valsalio.didi.main.contact.GroupChatAddFriendsSearchListActivity::class.java)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("groupName", groupName)
                        intent.putExtra("authStatus", authStatus)
                        intent.putExtra("addCheck", addCheck)
                        intent.putExtra("groupType", 1)
                        intent.putExtra("isAdd", 0)
                        intent.putExtra("groupMembers", userList)
                        startActivity(intent)
                    }
                }
            } else if (mList[i].id.equals("-2")) {
                if (groupType == 0) {
                    val intent = Intent(mContext, GroupChatMebRemoveActivity::class.java)
                    intent.putExtra("type", authStatus)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("addCheck", addCheck)
                    intent.putExtra("groupType", groupType)
                    // onActivityResult reloads only for request codes 100 and 401, so returning
                    // from the remove screen triggers no reload through this code.
                    startActivityForResult(intent, 404)
                } else {
                    if (authStatus != 3) {
                        val intent = Intent(mContext, GroupChatMebRemoveActivity::class.java)
                        intent.putExtra("type", authStatus)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("groupName", groupName)
                        intent.putExtra("addCheck", addCheck)
                        intent.putExtra("groupType", groupType)
                        startActivityForResult(intent, 404)
                    }
                }
            } else {
                // 群成员名片: 群主和管理员在名片上设置该成员
                XPopup.Builder(mContext).asCustom(UserCardDialog(mContext, mList[i].userId, groupType, 0, groupName, "", 2, 0, authStatus, groupId)).show()
            }
        }
        // Item 0 opens the camera and item 1 the album, matching the order of headPhotoItem.
        dialogHeadPhoto = MyListDialog(this, headPhotoItem) {
            when (it) {
                0 -> toCamera()
                1 -> toAlbum()
            }
        }

        // The values are hours. saveTime shows 525600 as permanent, 168 as 7 days (7 × 24), 24 as
        // 1 day and 1 as 1 hour. Index order here must stay in line with chooseTime and
        // setGroupSaveTime, which marks the selection by index.
        saveTimeList.add(SaveTimeBean("525600", false))
        saveTimeList.add(SaveTimeBean("168", false))
        saveTimeList.add(SaveTimeBean("24", false))
        saveTimeList.add(SaveTimeBean("1", false))
        // This row's clickable flag is set again by queryBots on every onResume, which runs after
        // initView, so queryBots decides whether the tap reaches this listener.
        ll_group_chat_weehook.setOnClickListener {
            val intent = Intent(mContext, WebHookListActivity::class.java)
            intent.putExtra("groupType", groupType)
            intent.putExtra("groupId", groupId)
            intent.putExtra("authStatus", authStatus)
            startActivity(intent)
        }
        ll_group_chat_meeting.setOnClickListener { startActivity(Intent(mContext, com.valsalio.didi.main.schudle.main.GroupMeetingActivity::class.java).putExtra("groupId", groupId).putExtra("groupType", "" + groupType)) }
        // Shows a fixed explanation tooltip anchored to the tips icon.
        boot_tips.setOnClickListener {
            var popHelper = HomeGuidePopHelper()
            popHelper.showPopupWindow(boot_tips, "Webhook机器人只是一个工具，不是一个用户，可实现给该群和讨论组发送消息。不支持单聊，不支持将机器人数据推送给各个业务系统")
        }
    }

    /**
     * Asks for CAMERA. requestEach emits once for this single permission. If granted, it opens the
     * camera with a square, compressed crop whose result comes back as
     * PictureConfig.CHOOSE_REQUEST. Otherwise it sends the user to the app's system settings.
     */
    private fun toCamera() {
        val rxPermission = RxPermissions(this)
        rxPermission.requestEach(Manifest.permission.CAMERA
        ).subscribe { permission ->
            when {
                permission.granted -> {
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)
                        .compress(true)
                        .isZoomAnim(true)
                        .isDragFrame(false)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .rotateEnabled(false)
                        .withAspectRatio(1, 1)
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                else -> {
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
        }
    }

    /**
     * Same flow as toCamera, but it asks for WRITE_EXTERNAL_STORAGE and opens the gallery for one
     * image only, without GIFs or an in-gallery camera. The result also arrives as CHOOSE_REQUEST.
     */
    private fun toAlbum() {
        val rxPermission = RxPermissions(this)
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { permission ->
            when {
                permission.granted -> {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .imageSpanCount(4)
                        .isCamera(false)
                        .enableCrop(true)
                        .compress(true)
                        .isZoomAnim(true)
                        .isDragFrame(false)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .rotateEnabled(false)
                        .withAspectRatio(1, 1)
                        .isGif(false)
                        .minimumCompressSize(100)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                else -> {
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_group_chat_setting_share -> {
            }
            // The initial-letter avatar opens the photo dialog only in groups and only for owners
            // and admins.
            R.id.iv_avater_distv -> {
                if (authStatus != 3 && groupType == 1) {
                    dialogHeadPhoto?.show()
                }
            }
            // Discussion groups return at once. Groups open a one-image preview with edit mode 2
            // for owners and admins or 0 for ordinary members, using the "group_avatar" string as
            // the thumbnail when no avatar URL is known.
            R.id.iv_group_chat_setting_avater -> {
                if (groupType == 0) {
                    return
                }
                var mediaList = ArrayList<MediaEntry>()
                var media = MediaEntry()
                if (TextUtils.isEmpty(groupAvatar))
                    media.setThumbnailUrl("group_avatar")
                else
                    media.setThumbnailUrl(groupAvatar)
                var isEdit = if (authStatus == 3) 0 else 2
                mediaList.add(media)
                if (mediaList.isEmpty()) {
                    return
                }
                MMPreviewActivity.startActivity(this, mediaList, 1, isEdit, groupId)
            }
            R.id.iv_group_chat_setting_qr -> {
                val intent = Intent(mContext, GroupChatQRActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("groupName", groupName)
                intent.putExtra("groupAvatar", groupAvatar)
                intent.putExtra("groupProfile", groupProfile)
                intent.putExtra("groupCode", groupCode)
                startActivity(intent)
            }
            R.id.ll_group_chat_setting_news -> {
                val intent = Intent(mContext, SendGroupChatNewsActivity::class.java)
                intent.putExtra("groupId", groupId)
                startActivity(intent)
            }
            R.id.ll_group_chat_manage -> {
                val intent = Intent(mContext, GroupChatManageActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("type", authStatus)
                startActivityForResult(intent, 100)
            }
            // The success toast appears right after clearMessages is called. It does not wait for
            // clearMsgStatus, whose observer in initView has an empty body.
            R.id.ll_group_chat_clean -> {//清空聊天
                ConfirmDialog.showConfirmDialog(
                    this, "",
                    mContext.resources
                        .getString(R.string.group_chat_clean),
                    true
                ) {
                    if (it) {
                        messageSettingViewModel.clearMessages(groupId)
                        MyToast.showToast(
                            mContext.resources
                                .getString(R.string.delete_successful)
                        )
                    }
                }
            }
            // The confirm text and the choice between releasing the group and quitting it are made
            // in deleteGroupChat.
            R.id.tv_group_chat_delete -> {//删除并退出群聊
                deleteGroupChat()
            }
            R.id.ll_group_chat_setting_group_num -> {
                val intent = Intent(mContext, GroupChatContactFriendsListActivity::class.java)
                intent.putExtra("type", authStatus)
                intent.putExtra("groupId", groupId)
                intent.putExtra("groupName", groupName)
                intent.putExtra("addCheck", addCheck)
                intent.putExtra("groupType", groupType)
                startActivity(intent)
            }
            R.id.ll_group_chat_report -> {
                val intent = Intent(mContext, GroupChatReportActivity::class.java)
                intent.putExtra("type", "2")
                intent.putExtra("othersId", groupId)
                startActivity(intent)
            }
            R.id.iv_bianji, R.id.ll_group_chat_gonggao, R.id.tv_group_chat_setting_sign -> {//讨论组签名跟群公告
                //公告为空时，全员禁言或自己是普通群员则不进入编辑
                var ContactsDB: GroupMemberDB? = MessageDBDao().loadGroupMemberByUserId(groupId + "")
                if (StringUtil.isEmptyOrNull(groupProfile) && (ContactsDB != null && ContactsDB.forbiddenWordsStatus == 1 || authStatus == 3)) {
                    return
                }
                var bundle = Bundle()
                bundle.putString("type", "sign")
                bundle.putString("content", groupProfile)
                bundle.putString("groupId", groupId)
                bundle.putInt("authStatus", authStatus)
                bundle.putInt("groupType", groupType)
                startActivityForResult(UpdateGroupProfileActivity::class.java, bundle, 401)
            }
            // Rename dialog. Its listener is attached only for discussion groups in
            // loadDataOnView. The counter reads length/30, and Confirm is enabled only when the
            // trimmed text is longer than 2 characters, e.g. "ab " stays disabled and "abc"
            // enables it.
            R.id.disgroup_edit_iv -> {
                val dialog = Dialog(mContext, R.style.DialogTheme)
                val dialogView =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_updata_group_name_dialog, null)
                dialog.setContentView(dialogView)
                val mInputShortName = dialogView.findViewById<EditText>(R.id.input_name)
                val mInputShortNameNum = dialogView.findViewById<TextView>(R.id.input_name_num)

                val btCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
                val btConfrim = dialogView.findViewById<Button>(R.id.btn_confirm)

                if (!TextUtils.isEmpty(groupName)) {
                    mInputShortNameNum.text = "${groupName.length}/30"
                    mInputShortName.text = Editable.Factory.getInstance().newEditable(groupName)
                }
                mInputShortName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        mInputShortNameNum.text = "${mInputShortName.length()}/30"
                        if (mInputShortName.length() > 2 && mInputShortName.text.toString().trim().length > 2) {
                            btConfrim.setBackgroundResource(R.drawable.shape_login_button)
                            btConfrim.isEnabled = true
                        } else {
                            btConfrim.setBackgroundResource(R.drawable.btn_gray_radius_5)
                            btConfrim.isEnabled = false
                        }
                    }
                })
                // Runs the same check once for the prefilled name, because the watcher only reacts
                // to later edits.
                if (mInputShortName.length() > 2 && mInputShortName.text.toString().trim().length > 2) {
                    btConfrim.setBackgroundResource(R.drawable.shape_login_button)
                    btConfrim.isEnabled = true
                } else {
                    btConfrim.setBackgroundResource(R.drawable.btn_gray_radius_5)
                    btConfrim.isEnabled = false
                }

                btCancel.setOnClickListener {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
                btConfrim.setOnClickListener {
                    // Sends the trimmed name. The dialog closes at once, and the screen changes
                    // only if setDisGroupNickname succeeds.
                    setDisGroupNickname(groupId, mInputShortName.text.toString().trim())
                    dialog.dismiss()
                }
                // Back and outside taps do not close the dialog, only its two buttons do.
                dialog.setCancelable(false)
                dialog.show()
                // 15 dp of side padding, applied by setWindow after show().
                val dp35 = DeviceUtil.dip2px(mContext, 15F)
                setWindow(dialog, dp35)
            }
            R.id.ll_group_chat_manage_save -> {
                // Ordinary members return here before the picker opens. The index they pick goes
                // to chooseTime.
                if (authStatus == 3) {
                    return
                }
                showBottomDialog.showBottomDialog(mContext, saveTimeList) {
                    //更新群消息保存时长
                    chooseTime(it)
                }
            }

            R.id.ll_group_chat_find_msg -> {
                var intent = Intent(mContext, com.valsalio.didi.main.im.record.FindRecordMainActivity::class.java)
                intent.putExtra("type", groupType)
                intent.putExtra("targetId", groupId)
                startActivity(intent)
            }
        }
    }

    /**
     * Makes the dialog full width with dp10 pixels of padding on each side and centers it. The
     * window is only present once the dialog has been shown, which is why it is called after
     * show().
     */
    private fun setWindow(dialog: Dialog, dp10: Int) {
        val lp = dialog.window!!.attributes
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT//设置宽度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT//设置高度
        dialog.window!!.decorView.setPadding(dp10, 0, dp10, 0)
        dialog.window!!.attributes = lp
        dialog.window!!.setGravity(Gravity.CENTER)
    }

    /**
     * The text depends on the type and on being owner: dissolve texts for owners (authStatus 1),
     * leave texts for everyone else, each in a discussion-group and a group variant.
     */
    private fun deleteGroupChat() {
        val text = if (groupType == 0) {
            if (authStatus == 1) {
                mContext.resources.getString(R.string.discussion_group_dissolve)
            } else {
                mContext.resources.getString(R.string.discussion_group_out)
            }
        } else {
            if (authStatus == 1) {
                mContext.resources.getString(R.string.delete_group_chat_tips)
            } else {
                mContext.resources.getString(R.string.out_group_chat_tips)
            }
        }
        ConfirmDialog.showConfirmDialog(
            this, "",
            text,
            true
        ) {
            if (it) {
                // Only the owner calls releaseGroup; admins and ordinary members call quitGroup.
                if (authStatus == 1) {
                    //群主
                    releaseGroup(groupId)
                } else {
                    //普通群员
                    quitGroup(groupId)
                }
            }
        }
    }

    /**
     * Turns the picked index into hours, e.g. 1 gives "168". Indices outside 0..3 send nothing.
     */
    private fun chooseTime(it: Int) {
        when (it) {
            0 -> {
                var time = "525600"
                setGroupSaveTime(groupId, time, it)
            }
            1 -> {
                var time = "168"
                setGroupSaveTime(groupId, time, it)

            }
            2 -> {
                var time = "24"
                setGroupSaveTime(groupId, time, it)

            }
            3 -> {
                var time = "1"
                setGroupSaveTime(groupId, time, it)

            }
            else -> {
            }
        }

    }


    /**
     * Returns the current time plus the given hours as epoch milliseconds, e.g. "24" gives now +
     * 86,400,000 ms and "525600" is 60 × 8760 hours, about 60 years ahead. Any other string
     * returns the current time unchanged.
     */
    internal fun parseTime(time: String): Long {
        val calendar = Calendar.getInstance()
        when (time) {
            "525600" -> {
                calendar.add(Calendar.HOUR_OF_DAY, 525600);
                Log.d("11", DateTimeUtils.dateToString(calendar.time, "yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "168" -> {
                calendar.add(Calendar.HOUR_OF_DAY, 168);
                Log.d("11", DateTimeUtils.dateToString(calendar.time, "yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "24" -> {
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                Log.d("11", DateTimeUtils.dateToString(calendar.time, "yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            "1" -> {
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                Log.d("11", DateTimeUtils.dateToString(calendar.time, "yyyy-MM-dd HH:mm:ss"))
                return calendar.timeInMillis

            }
            else -> {
                return calendar.timeInMillis
            }
        }
    }

    /**
     * Only a successful call marks index s as selected and rewrites the label. On failure the old
     * selection and text stay.
     */
    private fun setGroupSaveTime(groupId: String, time: String, s: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setGroupSaveTime(groupId, time).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    saveTimeList.forEachIndexed { index, bean ->
                        bean.isSelect = index == s
                    }
                    saveTime(time, tv_group_save_time)
                }
            })
    }

    /**
     * Shows a loading dialog that both callbacks close. On success it updates groupName, the local
     * GroupChatDB row for this user and group, and the title text with newlines shown as spaces,
     * then posts 103 and EventBusBean(19). This activity's EventBusBean handler does not act on
     * code 19.
     */
    private fun setDisGroupNickname(groupId: String, nickname: String) {
        showLoadingDialog(getResourcesString(R.string.loading_tips))
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setGroupChangeNickname(groupId, nickname).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    var groupChatDB = LitePal.where(
                        "userId=? and ids=?",
                        SpUtil.getUserId(), groupId
                    ).findFirst(GroupChatDB::class.java)
                    groupName = nickname
                    groupChatDB.groupName = nickname
                    groupChatDB.save()
                    EventBus.getDefault().post(103)
                    EventBus.getDefault().post(EventBusBean(19))
                    findViewById<TextView>(R.id.tv_group_chat_setting_name).text = nickname.replace("\n", " ")
                    MyToast.showToast(R.string.set_success)
                }


                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

    /** Reads the group and its members from the database and shows them (off the UI thread). */
    internal fun loadGroupChatInfoOnIo() = RefreshGroupInfo()

    /** Waits for the IO work started before it, then reloads the members and shows them again. */
    internal suspend fun refreshGroupChatInfo() {
        prepareIoTask()
        ReloadGroupMembersAgain()
    }

    /** Reloads the members from the database and shows them (off the UI thread). */
    internal fun refreshMembersOnIo() = ReloadGroupMembers()

    /** Reloads the group and its members from the database and shows them (off the UI thread). */
    internal fun refreshGroupOnIo() = RefreshGroupInfo()

    @Synchronized
    internal fun loadGroupMemberOnView() {
        this@GroupChatSettingActivity.runOnUiThread {
            var datas = compareList(mList)
            mList.clear()
            //普通群员不显示邀请或移除入口，空出的位置多显示成员
            var num = if (groupType == 1) {
                if (authStatus != 3) 8 else 10
            } else {
                if (authStatus != 3) 8 else 9
            }
            if (datas.size > num) {
                var listTemp = datas.subList(0, num)
                mList.addAll(listTemp)
            } else {
                mList.addAll(datas)
            }
            if (!mList.contains(addUser)) {
                addUser.id = "-1"
                mList.add(addUser)
            }
            if (!mList.contains(removeUser)) {
                removeUser.id = "-2"
                mList.add(removeUser)
            }
            if (groupType == 1) {
                if (authStatus == 3) {
                    mList.removeAt(mList.size - 1)//删除群成员功能
                    mList.removeAt(mList.size - 1)
                } else {
                    if (mList.size == 3) {
                        mList.removeAt(mList.size - 1)//删除群成员功能
                    }
                }
            }
            if (groupType == 0) {
                if (authStatus == 3 || mList.size == 3) {
                    mList.removeAt(mList.size - 1)//删除群成员功能
                }
            }
            mAdapter?.setdate(mList)
        }
    }


    /**
     * Picks the display name per member. For owners and admins the order is memberNotes, then
     * friendNotes, then nickName. Ordinary members always get nickName.
     */
    private fun setPinYin(list: ArrayList<GroupMembersBean>) {
        for (groupMembersBean in list) {
            if (authStatus != 3) {
                if (!TextUtils.isEmpty(groupMembersBean.memberNotes)) {
                    groupMembersBean.pinYin = groupMembersBean.memberNotes
                } else if (TextUtils.isEmpty(groupMembersBean.memberNotes) && !TextUtils.isEmpty(groupMembersBean.friendNotes)) {
                    groupMembersBean.pinYin = groupMembersBean.friendNotes
                } else if (TextUtils.isEmpty(groupMembersBean.memberNotes) && TextUtils.isEmpty(groupMembersBean.friendNotes)) {
                    groupMembersBean.pinYin = groupMembersBean.nickName
                } else {
                    groupMembersBean.pinYin = groupMembersBean.nickName
                }
            } else {
                groupMembersBean.pinYin = groupMembersBean.nickName
            }
        }
    }


    /**
     * Orders members as: owner first (each status-1 entry is inserted at the front), admins in
     * their original order, then everyone else, and status-0 members without a nickname last.
     * Example: [A(3), B(2), C(1), D(0, no name)] becomes [C, B, A, D] with topNum 2.
     */
    private fun compareList(list: ArrayList<GroupMembersBean>): ArrayList<GroupMembersBean> {
        val mData = ArrayList<GroupMembersBean>()
        val toplist = ArrayList<GroupMembersBean>()
        var list2 = ArrayList<GroupMembersBean>()
        var nickNameList = ArrayList<GroupMembersBean>()
        //重新拼装list
        for (i in list.indices) {
            if (list[i].authStatus == 1) {
                toplist.add(0, list[i])
            } else if (list[i].authStatus == 2) {
                toplist.add(list[i])
            } else if (list[i].authStatus == 0) {
                if (StringUtil.isEmptyOrNull(list[i].nickName)) {
                    nickNameList.add(list[i])
                } else {
                    list2.add(list[i])
                }
            } else {
                list2.add(list[i])
            }
        }
        mData.addAll(toplist)
        mData.addAll(list2)

        mData.addAll(nickNameList)

        topNum = toplist.size
        return mData
    }

    /**
     * 获取群成员列表并更新
     */
    @Synchronized
    internal fun loadGroupMember(groupID: String) {
        // A null result leaves mList, userList and groupMembers all empty. This method does not
        // touch the adapter; loadGroupMemberOnView is what shows mList.
        val list = messageDBDao.getGroupMebers(groupID, 20)
        mList.clear()
        userList.clear()
        if (list != null) {
            mList.addAll(list)
        }
        if (list != null) {
            userList.addAll(list)
        }
        groupMembers.clear()
        groupMembers.addAll(userList)
    }


    /**
     * queryBots runs on every resume, so bots added in WebHookListActivity appear when the user
     * comes back. On the first resume groupType may still be the value from the intent.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_title)?.text =
            if (groupType == 0) "讨论组设置" else "群设置"
        queryBots(groupId)
    }

    /**
     * Null data changes nothing. It overwrites the shared fields (groupName, groupProfile,
     * addCheck, groupType, authStatus, topTag, distrubTag), so the permission checks in the click
     * handlers only hold after it has run once.
     */
    internal fun loadDataOnView(data: GroupDataBean?) {
        if (data != null) {
            if (data.groupType == 0) {
                iv_avater_distv.visibility = View.VISIBLE
                iv_group_chat_setting_avater.visibility = View.GONE
                ll_group_chat_gonggao.visibility = View.VISIBLE
                tv_group_chat_setting_sign.visibility = View.VISIBLE
                if (!StringUtil.isEmptyOrNull(data.groupAvatar)) {
                    iv_group_chat_setting_avater.visibility = View.VISIBLE
                    iv_avater_distv.visibility = View.GONE
                    groupAvatar = data.groupAvatar
                    GlideUtils.load(iv_group_chat_setting_avater, data.groupAvatar)
                } else {
                    iv_avater_distv.visibility = View.VISIBLE
                    LL_111.visibility = View.VISIBLE
                    iv_group_chat_setting_avater.visibility = View.GONE
                    iv_avater_distv.text = ViewUtil.getDisGroupName1(data.groupName)
                }
                tv_group_chat_setting_gonggao.text = "讨论组公告"
            } else {
                iv_group_chat_setting_avater.visibility = View.VISIBLE
                ll_group_chat_gonggao.visibility = View.VISIBLE
                iv_avater_distv.visibility = View.GONE
                LL_111.visibility = View.VISIBLE
                tv_group_chat_setting_sign.visibility = View.VISIBLE
                if (!StringUtil.isEmptyOrNull(data.groupAvatar)) {
                    groupAvatar = data.groupAvatar
                    GlideUtils.load(iv_group_chat_setting_avater, data.groupAvatar)
                } else {
                    iv_avater_distv.visibility = View.VISIBLE
                    LL_111.visibility = View.VISIBLE
                    iv_group_chat_setting_avater.visibility = View.GONE
                    iv_avater_distv.text = ViewUtil.getDisGroupName1(data.groupName)
                }
                tv_group_chat_setting_gonggao.text = "群公告"
            }
            // people is parsed as an Int and shown through the people_nums format.
            groupCount = data.people.toInt()
            tv_group_chat_setting_num.text =
                String.format(
                    getString(R.string.people_nums),
                    groupCount
                )
            // The count is hidden only for the one group id compared here and shown for all
            // others.
            if (groupId != "1363612027147313152") {
                tv_group_chat_setting_num.visibility = View.VISIBLE
            } else {
                tv_group_chat_setting_num.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(data.groupName)) {
                groupName = data.groupName
                tv_group_chat_setting_name.text = data.groupName.replace("\n", " ")
            }
            if (!TextUtils.isEmpty(data.groupProfile)) {
                groupProfile = data.groupProfile
                tv_group_chat_setting_sign.text = data.groupProfile
            } else {
                groupProfile = ""
                tv_group_chat_setting_sign.text = "暂无公告"
            }
            tv_group_chat_setting_id.text =
                mContext.resources
                    .getString(R.string.group_to_pass_1) + data.groupCode

            // All choices are cleared first, then the one equal to saveTime is marked. A value
            // outside the four leaves none selected, and saveTime leaves the label unchanged.
            saveTimeList.forEach {
                it.isSelect = false
            }
            saveTimeList.forEach {
                if (it.time == data.saveTime.toString()) {
                    it.isSelect = true
                }
            }
            var time = data.saveTime.toString()
            saveTime(time, tv_group_save_time)
            // On later calls the listener from an earlier call is still attached, so this can fire
            // onCheckedChanged, whose level branch only sets levelTag.
            tb_group_chat_setting_level.isChecked = data.memberLevelStatus != 0//成员等级状态是否开启
            levelTag = data.memberLevelStatus
            // 是否允许群员邀请好友加群
            addCheck = data.addCheck
            groupType = data.groupType
            groupCode = data.groupCode ?: ""
            SpUtil.setMemberSingleChat(data.memberSingleChatStatus)// 是否允许群成员单聊
            topTag = data.stickyStatus
            distrubTag = data.muteNotifications
            authStatus = data.authStatus
            if (groupType == 0) {
                tv_group_chat_setting_sign.visibility = View.VISIBLE
                iv_bianji.visibility = View.GONE
                xiangji.visibility = View.GONE
            } else {
                tv_group_chat_setting_sign.visibility = View.VISIBLE
                // The camera badge shows for owners and admins of groups and is hidden for
                // ordinary members and in discussion groups. Both branches of the avatar check
                // make it visible.
                if (authStatus != 3) {
                    iv_bianji.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(data.groupAvatar)) {
                        xiangji.visibility = View.VISIBLE
                    } else {
                        xiangji.visibility = View.VISIBLE
                    }
                } else {
                    xiangji.visibility = View.GONE
                }
            }
            if (data.muteNotifications == 0) {
                tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            } else {
                tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_on)
            }
            if (data.stickyStatus == 0) {
                tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            } else {
                tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_on)
            }
            // The listener is removed before isChecked is set so that this repaint does not reach
            // onCheckedChanged and send a pin request. It is attached again further down.
            tb_group_chat_setting_top.setOnCheckedChangeListener(null)
            tb_group_chat_setting_top.isChecked = data.stickyStatus != 0
            if (data.groupType == 0) {
                setting_ll.visibility = View.GONE
                disgroup_edit_iv.visibility = View.VISIBLE
                disgroup_edit_iv.setOnClickListener(this)
            } else {
                setting_ll.visibility = View.VISIBLE
                disgroup_edit_iv.visibility = View.GONE
            }
            if (groupType == 0) {
                group_num_tv.text = mContext.resources
                    .getString(R.string.discussion_group_people)
            } else {
                group_num_tv.text = mContext.resources
                    .getString(R.string.group_num_people)
            }
            if (groupType == 0) {//讨论组显示删除群组
                tv_group_chat_delete.visibility = View.VISIBLE
            } else {
                tv_group_chat_delete.visibility = View.GONE
            }
            // The manage row shows for owners and admins of groups (discussion groups hide it
            // below). The save-time arrow shows only for owners and admins, and ordinary members
            // cannot open the picker.
            when (authStatus) {
                1 -> {
                    ll_group_chat_manage.visibility = View.VISIBLE
                    ll_group_chat_manage_save.visibility = View.VISIBLE
                    im_save_time.visibility = View.VISIBLE
                    if (groupType == 0) {
                        tv_group_chat_delete.text =
                            mContext.resources.getString(R.string.discussion_group_to_dissolve)
                    } else {
                        tv_group_chat_delete.text =
                            mContext.resources
                                .getString(R.string.group_to_dissolve)
                    }
                }
                2 -> {
                    ll_group_chat_manage.visibility = View.VISIBLE
                    ll_group_chat_manage_save.visibility = View.VISIBLE
                    im_save_time.visibility = View.VISIBLE
                    if (groupType == 0) {
                        tv_group_chat_delete.text =
                            mContext.resources
                                .getString(R.string.discussion_group_out_btn)
                    } else {
                        tv_group_chat_delete.text =
                            mContext.resources
                                .getString(R.string.group_to_out)
                        tv_group_chat_delete.visibility = View.GONE
                    }
                }
                else -> {
                    ll_group_chat_manage.visibility = View.GONE
                    ll_group_chat_manage_save.visibility = View.VISIBLE
                    im_save_time.visibility = View.GONE
                    if (groupType == 0) {
                        tv_group_chat_delete.text =
                            mContext.resources
                                .getString(R.string.discussion_group_out_btn)
                    } else {
                        tv_group_chat_delete.text =
                            mContext.resources
                                .getString(R.string.group_to_out)
                        tv_group_chat_delete.visibility = View.GONE
                    }
                }
            }
            if (groupType == 0) {//讨论组都不显示
                ll_group_chat_manage.visibility = View.GONE
            }

            tb_group_chat_setting_top.setOnCheckedChangeListener(this)
            tb_group_chat_setting_disturb.setOnCheckedChangeListener(this)

            // Without a connection it shows a toast and changes nothing. Otherwise it flips
            // distrubTag first and sends it. Only success repaints the icon, and onError flips the
            // tag back, so a failed call leaves both the icon and the tag as they were.
            tb_group_chat_setting_disturb1.setOnClickListener {
                if (!NetUtil.isConnected()) {
                    ToastUtil.showToast("网络连接错误")
                    return@setOnClickListener
                }
                distrubTag = if (distrubTag == 0) 1 else 0
                showLoadingDialog()
                updateGroupMuteNotifications(id, groupId, distrubTag.toString())
            }
            // Same as the mute toggle but for pinning, through updateGroupstickyStatus and topTag.
            tb_group_chat_setting_top1.setOnClickListener {
                if (!NetUtil.isConnected()) {
                    ToastUtil.showToast("网络连接错误")
                    return@setOnClickListener
                }
                topTag = if (topTag == 0) 1 else 0
                showLoadingDialog()
                updateGroupstickyStatus(id, groupId, topTag.toString())
            }
            tb_group_chat_setting_level.setOnCheckedChangeListener(this)
        }
    }

    /**
     * Only the four known hour values get a label. Anything else leaves the TextView as it was.
     */
    private fun saveTime(time: String, tv_group_save_time: TextView) {
        when (time) {
            "525600" -> {
                tv_group_save_time.text = "永久"
            }
            "168" -> {
                tv_group_save_time.text = String.format(mContext.resources.getString(R.string.people_day), "7")
            }
            "24" -> {
                tv_group_save_time.text = String.format(mContext.resources.getString(R.string.people_day), "1")
            }
            "1" -> {
                tv_group_save_time.text = String.format(mContext.resources.getString(R.string.people_hour), "1")
            }
            else -> {
            }
        }
    }

    /**
     * 更新群置顶状态
     */
    private fun updateGroupstickyStatus(id: String, groupId: String, stickyStatus: String) {

        // Repaints the icon on success from the requested status, not from the returned bean. On
        // error it restores topTag, e.g. a failed request for "1" sets it back to 0.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .updateGroupstickyStatus(id, groupId, stickyStatus).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupDataBean>() {
                override fun onSuccess(t: GroupDataBean?) {
                    dismissLoadingDialog()
                    if (stickyStatus == "0") {
                        tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                    } else {
                        tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_on)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    this@GroupChatSettingActivity.topTag = if (stickyStatus == "0") 1 else 0
                }
            })
    }

    /**
     * 更新消息免打扰
     */
    private fun updateGroupMuteNotifications(id: String, groupId: String, distrubTag: String) {
        // Same shape as updateGroupstickyStatus: the icon changes only on success, and onError
        // restores distrubTag from the requested value.
        var disposable = RetrofitClient.get().retrofit.create(ApiService::class.java)
            .updateGroupMuteNotifications(id, groupId, distrubTag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupDataBean>() {
                override fun onSuccess(t: GroupDataBean?) {
                    dismissLoadingDialog()
                    if (distrubTag == "0") {
                        tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                    } else {
                        tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_on)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    this@GroupChatSettingActivity.distrubTag = if (distrubTag == "0") 1 else 0
                }
            })
    }

    /**
     * 删除并退出群聊
     */
    private fun quitGroup(groupId: String) {
        // The body is JSON of FormQuitGroup holding a one-element list with the current user id
        // and the group id. On success this screen finishes and MainActivity opens.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .quitPersonsGroup(
                ParamsMap.paramsToRequestBodyJson(
                    Gson().toJson(
                        FormQuitGroup(
                            arrayListOf(SpUtil.getUserId()),
                            groupId
                        )
                    )
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    finish()
                    startActivity(MainActivity::class.java)
                }
            })
    }

    /**
     * Used only for owners, from deleteGroupChat. It needs only the group id, and on success it
     * leaves for MainActivity like quitGroup.
     */
    private fun releaseGroup(groupId: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .releaseGroup(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    finish()
                    startActivity(MainActivity::class.java)
                }
            })
    }

    /**
     * Pin and mute switches set their tag and send it to the server. The level switch only updates
     * levelTag.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.tb_group_chat_setting_top -> {//**群置顶**
                topTag = if (isChecked) 1 else 0
                showLoadingDialog()
                updateGroupstickyStatus(id, groupId, topTag.toString())
            }
            R.id.tb_group_chat_setting_disturb -> {//群免打扰
                distrubTag = if (isChecked) 1 else 0
                showLoadingDialog()
                updateGroupMuteNotifications(id, groupId, distrubTag.toString())

            }
            R.id.tb_group_chat_setting_level -> {//群成员等级
                levelTag = if (isChecked) 1 else 0
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This reload happens before the RESULT_OK check, so it runs even if the manage or profile
        // screen was cancelled.
        if (requestCode == 100 || requestCode == 401) {
            loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Both toCamera and toAlbum request CHOOSE_REQUEST, so picks normally arrive in
                // this branch. The REQUEST_CAMERA branch does the same work with the other list.
                PictureConfig.CHOOSE_REQUEST -> {
                    selectFrontList = PictureSelector.obtainMultipleResult(data)
                    selectFrontList.forEach {
                        Log.i("图片-----》", it.path)
                    }
                    setData(selectFrontList)
                }
                PictureConfig.REQUEST_CAMERA -> {
                    selectReverseList = PictureSelector.obtainMultipleResult(data)
                    selectReverseList.forEach {
                        Log.i("图片-----》", it.path)
                    }
                    setData(selectReverseList)
                }
            }
        }
    }


    /**
     * Members reload on IO, while the group data is read from the database and painted right away
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(@Suppress("UNUSED_PARAMETER") event: EventUpdateMember) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                refreshMembersOnIo()
            }
        }
        loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        Logger.d("添加群人员","message-->"+message.code)
        // 100 and 104 reload the whole group on IO and repaint it. 802 only repaints and refreshes
        // the mute and pin flags. 902 closes this screen for MainActivity only when its value
        // equals this groupId. All other codes are ignored.
        if (message.code == 100||message.code==104) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    refreshGroupOnIo()
                }
            }
            loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
            queryPersonalDataGroup(groupId, SpUtil.getUserId())
        } else if (message.code == 802) {
            loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
            queryPersonalDataGroup(groupId, SpUtil.getUserId())
        } else if (message.code == 902) {
            if (message.value == "" + groupId) {
                finish()
                startActivity(MainActivity::class.java)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(user: EventRemoveGroupUser) {
        // Lowers the count by the number of removed users, e.g. 10 with 2 removed shows 8, and
        // deletes entries with matching ids from mList in place. No setdate call follows here.
        var removeUsers = user.removeUsers
        //本地删除成员数量
        groupCount -= removeUsers.size
        tv_group_chat_setting_num.text = String.format(
            getString(R.string.people_nums),
            groupCount
        )
        if (removeUsers.isNotEmpty()) {
            val it = mList.iterator()
            while (it.hasNext()) {
                val x = it.next()
                for (removeUser in removeUsers) {
                    if (x.id == removeUser.id) {
                        it.remove()
                        break
                    }
                }
            }
        }
    }

    /**
     * Unregistering ends event delivery. Coroutines started on GlobalScope are not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * Results of the last pick, kept as fields so onActivityResult can pass them to setData.
     */
    private var selectFrontList: List<LocalMedia> = ArrayList()
    private var selectReverseList: List<LocalMedia> = ArrayList()
    private val mAppServerUrl = "https://appserver.example/"
    /**
     * Uses only the first picked item. A crop without compression uses cutPath, any compressed
     * image uses compressPath, and otherwise the original path is used. When offline it shows a
     * toast and never opens the loading dialog.
     */
    private fun setData(selectFrontList: List<LocalMedia>) {
        val media = selectFrontList[0]
        val mediaType = media.mimeType
        val path: String
        if (media.isCut && !media.isCompressed) {
            // 裁剪过
            path = media.cutPath
        } else if (media.isCompressed || media.isCut && media.isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.compressPath
        } else {
            // 原图
            path = media.path
        }
        tempPath = path
        if (NetUtil.isConnected()) {
            showLoadingDialog()
            uploadAvatarNew(tempPath)
        } else {
            ToastUtil.showToast(getString(R.string.no_net))
        }
    }

    /**
     * Configures the publisher and its listener, then calls publishImage. A nonzero return code or
     * a ClientException fails right away. A zero code waits for onImagePublishComplete, and every
     * failure path closes the loading dialog and shows the upload-failed toast.
     */
    private fun uploadAvatarNew(imagePath: String) {
        val factory = UGCPublishFactory(this, "independence_android")
        factory.setVodRegion("cn-shanghai")
        factory.setVodRecordUploadProgressEnable(true)
        factory.setBucket("YOUR_BUCKET")
        factory.setS3Region("ap-northeast-1")
        val publish = factory.create(UGCPublishFactory.CSP.aws)
        publish.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                Log.d("群头像上传图片：", "retCode-：${imageResult?.retCode}")
                if (null != imageResult && imageResult.retCode == 0) {
                    try {
                        // With more than 2 results the second URL is used, otherwise the first,
                        // e.g. 3 images give index 1 and 2 images give index 0. An empty list
                        // throws, which the catch turns into the failure toast.
                        if (imageResult.images.size > 2) {
                            tempPath = imageResult.images[1].url
                        } else {
                            tempPath = imageResult.images[0].url
                        }
                        Log.d("群头像上传图片2：", "headerUrl-：$tempPath")
                        updateAvatar(groupId, tempPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoadingDialog()
                        ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                    }
                } else {
                    dismissLoadingDialog()
                    Log.d("群头像上传图片2--", "失败2")
                    ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                }
            }

            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
            }
        })
        publish.setAppServerUrl(mAppServerUrl)


        var param = UGCPublishTypeDef.ImagePublishParam()
        //指定图片路径
        param.imagePath = imagePath
        //指定需要的转码策略
        param.resolutions = arrayOf(UGCPublishTypeDef.Resolution("headshot", 95, 200))
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot

        try {
            // Authenticated with the current access token from SpUtil.
            val publishCode = publish.publishImage(param, SpUtil.getAccessToken())
            Log.d("群头像上传图片：", "publishCode：$publishCode")
            if (publishCode != 0) {
                dismissLoadingDialog()
                ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                Log.d("群头像上传图片--", "失败1")
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            dismissLoadingDialog()
            ToastUtil.showToast(getString(R.string.upload_avatar_failed))
        }
    }

    /**
     * On success it shows the image view with the uploaded URL and hides the initial-letter view.
     * groupAvatar keeps its old value until loadDataOnView runs again.
     */
    private fun updateAvatar(groupId: String, path: String) {
        RetrofitClient.get().retrofit
            .create(ApiService::class.java)
            .updateGroupAvatar(groupId, path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(it: Any?) {
                    dismissLoadingDialog()
                    Log.d("path", path)
                    iv_group_chat_setting_avater.visibility = View.VISIBLE
                    iv_avater_distv.visibility = View.GONE
                    GlideUtils.load(iv_group_chat_setting_avater, path)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    MyToast.showToast(getString(R.string.upload_error))
                }
            })
    }

    /**
     * Sets distrubTag and topTag from the server and repaints the two image toggles. The
     * tb_group_chat_setting_top switch is left as it is.
     */
    private fun queryPersonalDataGroup(groupid: String, queryId: String) {
        RetrofitClient.get().retrofit
            .create(ApiService::class.java)
            .queryPersonalOfGroup(groupid, queryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupDataBean>() {
                override fun onSuccess(it: GroupDataBean?) {
                    distrubTag = it?.muteNotifications!!
                    topTag = it.stickyStatus
                    if (it.muteNotifications == 0) {
                        tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                    } else {
                        tb_group_chat_setting_disturb1.background = resources.getDrawable(R.drawable.ic_drawer_on)
                    }
                    if (it.stickyStatus == 0) {
                        tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                    } else {
                        tb_group_chat_setting_top1.background = resources.getDrawable(R.drawable.ic_drawer_on)
                    }
                }
            })
    }

    /**
     * Observes on the IO scheduler, so saveGroupMember writes to the database off the main thread.
     * A null list saves nothing.
     */
    internal fun queryGroupMembers(groupId: String) {
        RetrofitClient.get().retrofit
            .create(ApiService::class.java)
            .queryGroupMembers(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeWith(object : BaseObserver<ArrayList<GroupMemberInfoModel>>() {
                override fun onSuccess(it: ArrayList<GroupMemberInfoModel>?) {
                    if (it != null) {
                        messageDBDao.saveGroupMember(SpUtil.getUserId(), null, it)
                    }
                }
            })
    }

    /**
     * Sets the layout manager and adapter again on each call, then reads the bots from the
     * database. When bots exist it shows their count and the list sorted by baseObjId, and cyr_add
     * appears only above 5 bots.
     */
    fun queryBots(groupId: String) {
        cyr_recyclerView.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        cyr_recyclerView.setAdapter(adapter)
        var mData = messageDBDao.getBotsDB(groupId)
        if (mData!!.size > 0) {
            tv_group_chat_webhook_num.text = mData?.size.toString()
            cyrs.clear()
            cyrs.addAll(mData)
            cyrs.sortBy { it.baseObjId }
            cyr_recyclerView.visibility = View.VISIBLE
            adapter.setNewData(cyrs)
            if (cyrs.size > 5) {
                cyr_add.visibility = View.VISIBLE
            } else {
                cyr_add.visibility = View.GONE
            }
        } else {
            // In groups an empty list offers "去添加" only to owners and admins who are not muted.
            // Muted users, ordinary members and users without a member record see "0" and an
            // unclickable row. Discussion groups always offer adding.
            if (groupType == 1) {
                var ContactsDB: GroupMemberDB? = MessageDBDao().loadGroupMemberByUserId(groupId + "")
                if (ContactsDB != null && ContactsDB.authStatus != 3) {
                    if (ContactsDB.forbiddenWordsStatus == 0) {//未禁言
                        tv_group_chat_webhook_num.text = "去添加"
                        ll_group_chat_weehook.isClickable = true
                        iv_aadf.visibility = View.VISIBLE
                    } else {//已禁言
                        tv_group_chat_webhook_num.text = "0"
                        ll_group_chat_weehook.isClickable = false
                        iv_aadf.visibility = View.GONE
                    }

                } else {//普通群员或无成员信息
                    tv_group_chat_webhook_num.text = "0"
                    ll_group_chat_weehook.isClickable = false
                    iv_aadf.visibility = View.GONE
                }

            } else {
                tv_group_chat_webhook_num.text = "去添加"
                ll_group_chat_weehook.isClickable = true
                iv_aadf.visibility = View.VISIBLE
            }

            cyr_recyclerView.visibility = View.GONE
            cyr_add.visibility = View.GONE
        }
    }
}
