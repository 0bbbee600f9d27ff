/*
 * Shows the settings of one group chat and sends each edit to the server through ApiService; the
 * group is picked by the groupId extra. initView fills the screen from the locally stored group
 * record and starts the top-level area fetch. onClick then sends each row either to a sheet
 * handled here or to another activity, whose reply comes back through onActivityResult by request
 * code. A new avatar goes from camera or album to setData, then uploadAvatarNew, then
 * updateAvatar. Fields such as groupName, addCheck, maxPeople and groupTab mirror what is on
 * screen, so later taps can pass the current values on, and EventBusBean(103) is posted after
 * edits.
 */
package com.valsalio.didi.main.im.groupchat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.SelectAreaAdapter
import com.valsalio.didi.model.AreaListBean
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.SaveTimeBean
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.showAreaDialog as showBottomDialog
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.MyListDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef
import com.wl.vod.common.ClientException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.GroupMemberPermissionDB
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation

/**
 * The activity listens to all of its tappable rows itself, and onClick picks the action by view
 * id, so an id wired in initView without a matching branch there does nothing.
 */
class GroupChatManageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Adapter of the area dialog. It is null until the dialog has been opened once, and
     * getAreaList gives it new rows when a country's children arrive.
     */
    var adapter: SelectAreaAdapter? = null
    /**
     * Join rule from the server or from GroupCheckActivity: 0 shows allow_add_group, 1 shows
     * check_add_group and any other value shows no_add_group. It is sent back to
     * GroupCheckActivity so that screen opens on the current value.
     */
    var addCheck: Int = 0
    /**
     * Caller's role from the "type" extra, 3 when the extra is absent. Role 1 takes the dissolve
     * path (releaseGroup) and every other value takes the leave path (quitGroup).
     */
    var authStatus = 0
    /**
     * Level of the area dialog. False means the next tap picks a country; true means it picks a
     * city of the country already chosen.
     */
    var defaultSelect = false
    var dialogHeadPhoto: MyListDialog? = null
    /**
     * Tag number; loadDataOnView shows a fixed label for 1 to 10 and an empty label for anything
     * else. The current value is handed to GroupChatTabActivity.
     */
    var groupTab = 0
    var inviteAuth: Int = 0
    /**
     * Group capacity. It is shown as people/maxPeople and as the upgrade value, and it limits the
     * upgrade row to values of 300 or less.
     */
    var maxPeople: Int = 0
    /**
     * Holds the local path of the picked image, then the uploaded URL once the upload reports
     * success. It is lateinit, so it is only read after setData has assigned it.
     */
    private lateinit var tempPath: String
    /**
     * Copies of the group values, kept for the screens launched from onClick. groupName is also
     * used in the toast shown after dissolving.
     */
    var groupId = ""
    var groupName = ""
    var groupProfile = ""
    var people = ""
    var groupAvatar = ""
    private val headPhotoItem = arrayOf(R.string.photograph, R.string.select_from_album)

    /**
     * Results for request codes 188 and 909; setData uses only the first item of either list.
     */
    private var selectFrontList: List<LocalMedia> = ArrayList()
    private var selectReverseList: List<LocalMedia> = ArrayList()

    /**
     * Seven retention choices, in hours, in the same order as chooseTime's positions 0 to 6. An
     * index picked in the bottom dialog therefore maps to the matching hours string, and isSelect
     * marks the row shown as chosen.
     */
    val saveTimeList: ArrayList<SaveTimeBean> = ArrayList()
    /**
     * Tap guard for the area list. A tap clears it, and it is set again when getAreaList succeeds
     * or when a city is saved, so taps made while a city list is loading are ignored.
     */
    var hasClicked = true
    /**
     * Built on first use. Both initView and the 405/406 results read the stored group from it.
     */
    private val messageDBDao: MessageDBDao by lazy {
        createMessageDBDao()
    }
    //区域相关数据
    var country = ""
    /**
     * Last area chosen in the dialog: the names build the area label, and the codes are sent
     * through setGroupArea.
     */
    var city = ""
    var countryCode = ""
    var cityCode = ""
    /**
     * Rows the area dialog shows right now: the top-level list, or that country's children after a
     * country tap. The list is refilled in place, so the adapter keeps the same list object.
     */
    var countryList = arrayListOf<AreaListBean>()//当前一级列表
    /**
     * Top-level list kept from the first getAreaList call, so each new dialog can start again at
     * the country level.
     */
    var mlist = arrayListOf<AreaListBean>()//总的一级列表
    /**
     * Passed to the publisher through setAppServerUrl in uploadAvatarNew.
     */
    private val mAppServerUrl = "https://vod-server.example/"
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_manage
    }

    /**
     * Clicks are wired first. groupId and the role are read before the stored group is loaded,
     * because the database lookup and every later request use groupId.
     */
    override fun initView() {
        initToolbar(false, R.string.group_to_manage, backIconRes())
        findViewById<CircleImageView>(R.id.iv_group_chat_manage_avater).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_content).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_permisson).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_currency).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_setting_type).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_manage_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_group_chat_manage_delete).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_setting_area).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_setting_upgrade).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_setting_add_status).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_chat_setting_tab).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.go_up_group).setOnClickListener(this)

        // A missing extra becomes an empty string, which is then used for the database lookup and
        // for every request.
        groupId = intent.getStringExtra("groupId") ?: ""
        authStatus = intent.getIntExtra("type", 3)
        loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
        // An empty id with selected=false fetches the top-level list into mlist before the first
        // area dialog is opened.
        getAreaList("", false)
        //根据群主，管理员，群成员设置操作按钮
        when (authStatus) {
            // In this block only the text of the delete view depends on the role: role 1 gets the
            // dissolve text, and 2 and every other value get the leave text.
            1 -> {
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setText(mContext.resources.getString(R.string.group_to_dissolve))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setText(mContext.resources.getString(R.string.group_to_out))
            }
            else -> {
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_group_chat_manage_delete).setText(mContext.resources.getString(R.string.group_to_out))
            }
        }
        // The index passed back follows headPhotoItem: 0 is the photograph entry and 1 the album
        // entry.
        dialogHeadPhoto = MyListDialog(this, headPhotoItem) { which ->
            when (which) {
                0 -> {
                    toCamera()
                }
                1 -> {
                    toAlbum()
                }
            }
        }
        // Values are hours. saveTime and chooseTime show 72, 120 and 168 as 3, 5 and 7 days.
        saveTimeList.add(SaveTimeBean("1", false))
        saveTimeList.add(SaveTimeBean("3", false))
        saveTimeList.add(SaveTimeBean("12", false))
        saveTimeList.add(SaveTimeBean("24", false))
        saveTimeList.add(SaveTimeBean("72", false))
        saveTimeList.add(SaveTimeBean("120", false))
        saveTimeList.add(SaveTimeBean("168", false))
    }

    /**
     * Fetches the group from the server and paints it with loadDataOnView. It dismisses the
     * loading dialog on success, so it pairs with a showLoadingDialog call made before it.
     */
    @SuppressLint("CheckResult")
    private fun queryGroupByGroupId(groupId: String) {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onSuccess can touch views. Every request in this activity uses the same pattern.
        RetrofitClient.get().retrofit.create(ApiService::class.java).queryGroupByGroupId(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupDataBean>() {
                override fun onSuccess(data: GroupDataBean?) {
                    dismissLoadingDialog()
                    loadDataOnView(data)
                }
            })
    }

    /**
     * Paints every row from one group record and copies the values that later taps pass on into
     * the activity's fields; a null record leaves the screen unchanged. Inside apply, bare names
     * such as groupName read the record, so the activity's own fields are written through
     * this@GroupChatManageActivity.
     */
    private fun loadDataOnView(data: GroupDataBean?) {
        data?.apply {
            if (!TextUtils.isEmpty(groupAvatar)) GlideUtils.load(findViewById<CircleImageView>(R.id.iv_group_chat_manage_avater), groupAvatar)
            if (!TextUtils.isEmpty(groupName)) {
                findViewById<TextView>(R.id.tv_group_chat_manage_name).setText(groupName)
                this@GroupChatManageActivity.groupName = groupName
            }
            // An empty profile is stored as an empty string, so the intro editor opens with no
            // text.
            this@GroupChatManageActivity.groupProfile = if (!TextUtils.isEmpty(data.groupProfile)) data.groupProfile else ""
            if (!TextUtils.isEmpty(groupCode)) findViewById<TextView>(R.id.tv_group_chat_setting_code).setText(groupCode)
            // The area lookup runs only when both the country and the city code are present;
            // getAreaByCode fills the label later.
            if (!TextUtils.isEmpty(data.country) && !TextUtils.isEmpty(city)) {
                getAreaByCode(data.country, city)
            }
            this@GroupChatManageActivity.maxPeople = data.maxPeople
            this@GroupChatManageActivity.people = data.people
            this@GroupChatManageActivity.groupAvatar = data.groupAvatar
            this@GroupChatManageActivity.addCheck = data.addCheck
            this@GroupChatManageActivity.inviteAuth = data.inviteAuth
            // For example, people "12" and maxPeople 50 show as 12/50.
            findViewById<TextView>(R.id.groupCapacity).text = "${this@GroupChatManageActivity.people}/${this@GroupChatManageActivity.maxPeople}"
            findViewById<TextView>(R.id.tv_group_upgrade).text = this@GroupChatManageActivity.maxPeople.toString()
            when (data.addCheck) {
                0 -> {
                    findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.allow_add_group))
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.check_add_group))
                }
                else -> {
                    findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.no_add_group))
                }
            }
            // groupStatus 1 shows public, and every other value shows private.
            if (data.groupStatus == 1) {
                findViewById<TextView>(R.id.tv_group_type).setText(mContext.resources.getString(R.string.type_public))
            } else {
                findViewById<TextView>(R.id.tv_group_type).setText(mContext.resources.getString(R.string.type_private))
            }
            // Marks the option whose hours string equals saveTime; for example, saveTime 72
            // selects the "72" row. Rows that do not match keep their existing flags.
            for (bean in saveTimeList) {
                if (bean.time.equals(data.saveTime.toString())) {
                    bean.isSelect = true
                }
            }
            val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
            // A saveTime outside the seven options leaves the label as it was.
            saveTime(data.saveTime, tvSaveTime)
            this@GroupChatManageActivity.groupTab = data.groupTab
            // Server tag numbers map to fixed labels, and the same numbers are passed to
            // GroupChatTabActivity at request 406.
            when (data.groupTab) {
                1 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.mine))
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.btc))
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.cryptocurrency))
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.information_sharing))
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.industry_communications))
                }
                6 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.project_communications))
                }
                7 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.defi))
                }
                8 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.trading_sharing))
                }
                9 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.contract_trading))
                }
                10 -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText(getResourcesString(R.string.comprehensive))
                }
                else -> {
                    findViewById<TextView>(R.id.tv_group_tab).setText("")
                }
            }
        }
    }

    /**
     * Looks up both codes in one request by joining them with a comma, and reads the reply as a
     * map keyed by code. With country "A" and city "B" the query is "A,B", and the label becomes
     * the city name, a dash, then the country name. If either name is missing, the label stays as
     * it was.
     */
    private fun getAreaByCode(countrycode: String, citycode: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getAreaByCode(countrycode+","+citycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<MutableMap<String, AreaListBean?>?>() {
                    override fun onSuccess(data: MutableMap<String, AreaListBean?>?) {
                        if (data != null) {
                            if (data.get(citycode)?.name != null){
                                if (data.get(countrycode)?.name!=null) {
                                    findViewById<TextView>(R.id.tv_group_area).setText(data.get(citycode)?.name + "-" + data.get(countrycode)?.name)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Formats retention hours for display. Values 1 to 24 use the hour string with the same
     * number; 72, 120 and 168 use the day string with 3, 5 and 7. Any other value writes nothing.
     */
    private fun saveTime(time: Int, tvSaveTime: TextView) {
        when (time) {
            1 -> {
                val s = String.format(mContext.resources.getString(R.string.people_hour), "1")
                tvSaveTime.setText(s)
            }
            3 -> {
                val s = String.format(mContext.resources.getString(R.string.people_hour), "3")
                tvSaveTime.setText(s)
            }
            12 -> {
                val s = String.format(mContext.resources.getString(R.string.people_hour), "12")
                tvSaveTime.setText(s)
            }
            24 -> {
                val s = String.format(mContext.resources.getString(R.string.people_hour), "24")
                tvSaveTime.setText(s)
            }
            72 -> {
                val s = String.format(mContext.resources.getString(R.string.people_day), "3")
                tvSaveTime.setText(s)
            }
            120 -> {
                val s = String.format(mContext.resources.getString(R.string.people_day), "5")
                tvSaveTime.setText(s)
            }
            168 -> {
                val s = String.format(mContext.resources.getString(R.string.people_day), "7")
                tvSaveTime.setText(s)
            }
        }
    }

    /**
     * Each branch either opens a sheet here or starts another screen. The screens started for a
     * result use codes 400, 401, 403 and 406, which onActivityResult reads back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_group_chat_manage_avater -> {  //群头像
                showPhotoDialog()
            }
            // Name and intro both open ChangeGroupChatNameActivity. The "type" extra chooses which
            // field it edits, and the request code (400 or 401) tells onActivityResult which reply
            // key to read.
            R.id.ll_group_chat_manage_name -> { //群名称
                val bundle = Bundle()
                bundle.putString("type", "nickName")
                bundle.putString("content", groupName)
                bundle.putString("groupId", groupId)
                startActivityForResult(ChangeGroupChatNameActivity::class.java, bundle, 400)
            }
            R.id.ll_group_chat_manage_content -> { //群介绍
                val bundle = Bundle()
                bundle.putString("type", "sign")
                bundle.putString("content", groupProfile)
                bundle.putString("groupId", groupId)
                startActivityForResult(ChangeGroupChatNameActivity::class.java, bundle, 401)
            }
            R.id.ll_group_chat_manage_permisson -> {  //群权限管理
                val intent = Intent(mContext, GroupChatPermissionActivity::class.java)
                intent.putExtra("groupId", groupId)
                startActivity(intent)
            }
            R.id.ll_group_chat_manage_currency -> {  //本群货币
                // The screen is started by a class-name string, so renaming that activity is not
                // caught at compile time.
                startActivity(Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatCurrencySecletActivity"))
            }
            R.id.ll_group_chat_setting_type -> {   //本群类型
                showGroupType()
            }
            R.id.ll_group_chat_manage_save -> {
                // The callback receives the tapped index. All flags are cleared before one is set,
                // so only that row shows as chosen. The same index then goes to chooseTime, which
                // depends on saveTimeList keeping chooseTime's order.
                showBottomDialog.showBottomDialog(mContext, saveTimeList) { pos ->
                    for (bean in saveTimeList) {
                        bean.isSelect = false
                    }
                    saveTimeList[pos].isSelect = true
                    showBottomDialog.setNotifyData(saveTimeList)
                    chooseTime(pos)
                }
            }
            R.id.ll_group_chat_manage_more -> {   //更多
                startActivity(Intent(mContext, GroupChatMoreActivity::class.java))
            }
            R.id.tv_group_chat_manage_delete -> {  //解散或退出群聊
                deleteGroupChat()
            }
            R.id.ll_group_chat_setting_area -> {
                // Resets to the country level and unlocks taps before each opening, so a dialog
                // closed halfway does not reopen at the city level.
                defaultSelect = false
                hasClicked = true
                showAreaDialog()
            }
            R.id.ll_group_chat_setting_upgrade -> {  //群升级
                // Only groups with a capacity of 300 or less open the upgrade screen; for example,
                // 300 opens it and 500 does nothing.
                if (maxPeople <= 300) {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.UpgradeGroupActivity")
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("maxPeople", maxPeople)
                    startActivity(intent)
                }
            }
            // Both current values are passed so the check screen starts from them. The reply comes
            // back under the same two keys.
            R.id.ll_group_chat_setting_add_status -> { //群加入状态
                val bundle = Bundle()
                bundle.putString("groupId", groupId)
                bundle.putInt("addCheck", addCheck)
                bundle.putInt("inviteAuth", inviteAuth)
                startActivityForResult(GroupCheckActivity::class.java, bundle, 403)
            }

            // The reply at 406 is not read from extras; the tab is reloaded from the database
            // instead.
            R.id.ll_group_chat_setting_tab -> { //群标签
                val bundle = Bundle()
                bundle.putInt("groupTab", groupTab)
                bundle.putString("groupId",groupId)
                startActivityForResult(GroupChatTabActivity::class.java, bundle, 406)
            }
            // Passes the current copies of the group fields, that is, whatever loadDataOnView or a
            // later result stored last.
            R.id.go_up_group -> { //升级
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.GoUpGroupActivity")
                intent.putExtra("groupId",groupId)
                intent.putExtra("maxPeople", maxPeople)
                intent.putExtra("people", people)
                intent.putExtra("groupName", groupName)
                intent.putExtra("groupAvatar", groupAvatar)
                startActivity(intent)
            }
        }
    }

    /**
     * Two-step picker in one bottom dialog. The first tap stores the country and loads its
     * children into the same list. The second tap stores the city, sets the label to city-country
     * and sends both codes through setGroupArea.
     */
    private fun showAreaDialog() {
        val dialog = Dialog(mContext, R.style.DialogTheme)
        val view = View.inflate(mContext, R.layout.dialog_select_area_layout, null)
        val listView: ListView = view.findViewById(R.id.dialog_listview)
        val tv_dialog: TextView = view.findViewById(R.id.tv_area)
        tv_dialog.setText(getResourcesString(R.string.area_county))
        dialog.setContentView(view)
        val window: Window? = dialog.getWindow()
        // If the top-level list has not arrived yet, the dialog shows whatever countryList holds.
        // Otherwise countryList is reset from mlist, so every opening starts at the countries.
        if (mlist.isEmpty()) {
            adapter = SelectAreaAdapter(mContext, countryList)
        } else {
            countryList.clear()
            countryList.addAll(mlist)
            adapter = SelectAreaAdapter(mContext, countryList)
        }
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (hasClicked) {
                hasClicked = false
                if (!defaultSelect) {
                    defaultSelect = true
                    // The name and code are read after the request is issued. The reply is
                    // delivered on the main thread only after this handler returns, so they still
                    // come from the tapped country.
                    getAreaList(countryList.get(position).id, true)
                    country = countryList[position].name
                    countryCode = countryList[position].code
                    tv_dialog.setText(getResourcesString(R.string.area_city))
                } else {
                    city = countryList[position].name
                    cityCode = countryList[position].code
                    findViewById<TextView>(R.id.tv_group_area).setText(city + "-" + country)
                    defaultSelect = false
                    // setGroupArea takes the city before the country. The label is updated before
                    // the request is sent.
                    setGroupArea(groupId, cityCode, countryCode)
                    dialog.dismiss()
                    hasClicked = true
                }
            }
        }
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.main_menu_animStyle)
        // The dialog takes the full width and two thirds of the screen height; for example, 1200
        // px on an 1800 px screen.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext) * 2 / 3)
        dialog.show()
    }

    /**
     * Loads the children of AreaId (empty for the top level) into countryList. With selected true,
     * the open dialog's adapter gets the new rows; with false, they are appended to mlist, the
     * top-level store. A null reply changes nothing and leaves hasClicked as it was.
     */
    private fun getAreaList(AreaId: String, selected: Boolean) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getAreaList(AreaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArrayList<AreaListBean>?>() {
                    override fun onSuccess(data: ArrayList<AreaListBean>?) {
                        if (data != null) {
                            hasClicked = true
                            countryList.clear()
                            countryList.addAll(data)
                            if (selected) {
                                adapter?.setData(countryList)
                            } else {
                                mlist.addAll(countryList)
                            }
                        }
                    }
                })
    }

    /**
     * 调用系统相机,拍摄图片
     */
    private fun toCamera() {
        // requestEach emits one result per permission. If granted, the camera opens with a square
        // crop and compression; if denied, the user is sent to the app settings. Request code 188
        // is shared with the album, so both results reach setData the same way.
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe {
            when {
                it.granted -> // 获得权限
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 压缩 true or false
                            .isZoomAnim(true)//动画
                            .isDragFrame(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .rotateEnabled(false)
                            .withAspectRatio(1, 1)
                            .minimumCompressSize(100) // 小于100kb的图片不压缩
                            .forResult(188)
                else ->
                    // 被禁止授权
                    AppGoSettingUtil.toSelfSetting(this) //去应用设置页面
            }
        }
    }

    /**
     * 打开相册
     */
    private fun toAlbum() {
        // Same flow as toCamera, but it needs the storage permission and opens the gallery for a
        // single image (selectionMode 1), with no GIFs and no camera tile.
        RxPermissions(this@GroupChatManageActivity).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            when {
                it.granted -> // 获得权限
                    PictureSelector.create(this@GroupChatManageActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageSpanCount(4)// 照片：自定义单行显示个数
                            .isCamera(false)// 照片 第一个是否显示相机
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 压缩 true or false
                            .isZoomAnim(true)//动画效果
                            .isDragFrame(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .rotateEnabled(false)
                            .withAspectRatio(1, 1)
                            .isGif(false)
                            .minimumCompressSize(100)
                            .selectionMode(1)
                            .forResult(188)
                else ->
                    // 被禁止授权
                    AppGoSettingUtil.toSelfSetting(this@GroupChatManageActivity) //去应用设置页面
            }
        }
    }

    private fun showPhotoDialog() {
        dialogHeadPhoto?.show()
    }


    //解散群或者退出群聊
    private fun deleteGroupChat() {
        // Role 1 is asked to confirm dissolving, and any other role is asked to confirm leaving.
        // Only the positive button acts, calling releaseGroup or quitGroup with the same role
        // test.
        var content = ""
        if (authStatus == 1) {
            content = mContext.resources.getString(R.string.delete_group_chat_tips)
        } else {
            content = mContext.resources.getString(R.string.out_group_chat_tips)
        }
        MaterialDialog.Builder(mContext)
                .content(content)
                .negativeText(mContext.resources.getString(R.string.cancel))
                .positiveText(mContext.resources.getString(R.string.sure))
                .onPositive { dialog, which ->
                    if (authStatus == 1)
                        releaseGroup(groupId)
                    else
                        quitGroup(groupId)
                }.build().show()
    }

    /**
     * Results arrive by request code: 188 and 909 hold picked images, 400 a new name, 401 a new
     * intro and 403 the join settings. For 405 and 406 the group is reread from the local
     * database.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image results need RESULT_OK and data. The 400, 401 and 403 branches below check only
        // for data, and 405 and 406 reload from the database in every case.
        if (Activity.RESULT_OK == resultCode && data != null) {
            when (requestCode) {
                //相机、相册返回结果
                188 -> {
                    // Each picked path is logged, then setData uploads the first image.
                    selectFrontList = PictureSelector.obtainMultipleResult(data)   // 图片选择结果回调
                    for (media in selectFrontList) {
                        Log.i("图片-----》", media.path)
                    }
                    setData(selectFrontList)
                }
                909 -> {
                    selectReverseList = PictureSelector.obtainMultipleResult(data)  // 图片选择结果回调
                    for (media in selectReverseList) {  //多选
                        Log.i("图片-----》", media.path)
                    }
                    setData(selectReverseList)
                }
            }
        }
        if (requestCode == 400) {//群组名称
            if (data != null) {
                // The name comes back under "nickName", matching the type sent for 400. A missing
                // extra shows an empty name.
                val groupName = data.getStringExtra("nickName") ?: ""
                findViewById<TextView>(R.id.tv_group_chat_manage_name).text = groupName
                this@GroupChatManageActivity.groupName = groupName
                EventBus.getDefault().post(EventBusBean(103))
            }
        }
        if (requestCode == 401) {
            if (data != null) {
                val content = data.getStringExtra("content") ?: ""
                findViewById<TextView>(R.id.tv_group_chat_setting_sign).text = content
                groupProfile = content
                EventBus.getDefault().post(EventBusBean(103))
            }
        }
        if (requestCode == 403) {
            if (data != null) {
                // Missing extras read as 0, which displays allow_add_group.
                val addCheck = data.getIntExtra("addCheck", 0)
                val inviteAuth = data.getIntExtra("inviteAuth", 0)
                this@GroupChatManageActivity.addCheck = addCheck
                this@GroupChatManageActivity.inviteAuth = inviteAuth
                when (addCheck) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.allow_add_group))
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.check_add_group))
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_group_add_status).setText(getResourcesString(R.string.no_add_group))
                    }
                }
            }
        }
        if (requestCode == 405 || requestCode == 406) {
            // Rereads the whole stored record instead of reading returned extras, then posts 103
            // as the other edits do.
            loadDataOnView(messageDBDao.loadGroupInfo4DB(groupId))
            EventBus.getDefault().post(EventBusBean(103))
        }
    }

    /**
     * Chooses which file to upload. An image that is only cropped uses cutPath; any compressed
     * image, cropped or not, uses compressPath; otherwise the original path is used. It reads
     * index 0, so it expects at least one item.
     */
    private fun setData(selectList: List<LocalMedia>) {
        val media = selectList[0]
        val mimeType = media.mimeType
        when {
            media.isCut && !media.isCompressed ->      // 裁剪过
                this@GroupChatManageActivity.tempPath = media.cutPath
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            media.isCompressed || media.isCut && media.isCompressed -> this@GroupChatManageActivity.tempPath = media.compressPath
            else ->
                // 原图
                this@GroupChatManageActivity.tempPath = media.path
        }

        // With no connection, nothing is uploaded and no loading dialog is shown. Otherwise the
        // dialog stays open until uploadAvatarNew or updateAvatar dismisses it.
        if (NetUtil.isConnected()) {
            showLoadingDialog()
            uploadAvatarNew(tempPath)
        } else {
            ToastUtil.showToast(getString(R.string.no_net))
        }
    }

    /**
     * Builds a new publisher for each upload, then starts the image publish with the user's access
     * token. The return code of publishImage tells whether the start failed; success comes later
     * through the listener, which passes the first image URL to updateAvatar. Every failure path
     * here dismisses the loading dialog and shows upload_avatar_failed.
     */
    private fun uploadAvatarNew(path: String){
        var publish : IUGCPublish
        val factory = UGCPublishFactory(this, "YOUR_VOD_APP_ID")
        //设置区域
        factory.setVodRegion("cn-shanghai")

        //设置是否上报上传进度统计日志
        factory.setVodRecordUploadProgressEnable(true)


        factory.setBucket("YOUR_S3_BUCKET") //存储桶
        factory.setS3Region("ap-northeast-1")
        publish = factory.create(UGCPublishFactory.CSP.aws)


        publish.setListener(object : UGCPublishTypeDef.IImagePublishListener {
            override fun onImagePublishComplete(imageResult: UGCPublishTypeDef.ImagePublishResult?) {
                // 多图上传返回结果在  imageResult.images
                Log.d("群头像上传图片：","retCode-：${imageResult?.retCode}")
                // Here retCode 0 counts as success. If images has no first entry, the catch below
                // shows the failure toast.
                if (imageResult != null && imageResult.retCode == 0){
                    try {
                        // tempPath now holds the remote URL, which updateAvatar saves on the
                        // server and loads into the avatar view.
                        tempPath = imageResult!!.images[0].url
                        Log.d("群头像上传图片2：","headerUrl-：${tempPath}")
                        updateAvatar(groupId, tempPath)//修改群头像--服务端
                    }catch (e: Exception){
                        e.printStackTrace()
                        dismissLoadingDialog()
                        ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                    }
                }else {
                    dismissLoadingDialog()
                    Log.d("群头像上传图片2--", "失败2")
                    ToastUtil.showToast(getString(R.string.upload_avatar_failed))
                }
            }
            override fun onImagePublishProgress(uploadBytes: Long, totalBytes: Long) {
                // 进度汇报
            }

        })
        publish.setAppServerUrl(mAppServerUrl)

        var param = UGCPublishTypeDef.ImagePublishParam()
        param.imagePath = path  //本地图片路径
        param.resolutions = arrayOf(UGCPublishTypeDef.Resolution("headshot",95,200))//通过分辨率  指定上传到后端的“label” 和 "质量"
        param.usage = UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot

        try {
            val publishImage = publish.publishImage(param, SpUtil.getAccessToken())
            Log.d("群头像上传图片：","publishCode：$publishImage")
            // A non-zero code means the publish did not start, so the dialog is dismissed here.
            if (publishImage != 0){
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
     * Saves the uploaded URL as the group avatar. On success it loads the URL into the avatar view
     * and posts 103; on error it shows upload_error. Both paths dismiss the loading dialog opened
     * in setData.
     */
    private fun updateAvatar(groupId: String, path: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).updateGroupAvatar(groupId, path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    Log.d("path", path)
                    GlideUtils.load(findViewById<ImageView>(R.id.iv_group_chat_manage_avater), path)
                    EventBus.getDefault().post(EventBusBean(103))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                    MyToast.showToast(getString(R.string.upload_error))
                }
            })
    }

    /**
     * Sends the group type. chooseType passes "1" for public and "2" for private, while
     * loadDataOnView reads groupStatus 1 as public and any other value as private.
     */
    private fun setGroupPermissionPrivate(groupId: String, status: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).setGroupPermissionPrivate(groupId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                    }
                })
    }

    /**
     * Arguments go to the server as city, then country.
     */
    private fun setGroupArea(groupId: String, city: String, country: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).setGroupArea(groupId, city,country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                    }
                })
    }

    /**
     * Sends the retention hours string. On success it stores, for this group, the time that many
     * hours from now, computed by parseTime.
     */
    private fun setGroupSaveTime(groupId: String, status: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).setGroupSaveTime(groupId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // The stored value is a point in time, not a duration; with status "24" it
                        // is the current time plus one day.
                        SpUtil.setConversationMsgTimeout(groupId, parseTime(status))
                    }
                })
    }

    /**
     * Returns the current time plus the given hours, in epoch milliseconds. For example, "72" at
     * 10:00 gives 10:00 three days later. Strings outside the seven options return the current
     * time unchanged.
     */
    fun parseTime(time: String): Long {
        val dateTime = Calendar.getInstance()
        when (time) {
            "1" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 1)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "3" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 3)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "12" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 12)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "24" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 24)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "72" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 72)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "120" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 120)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
            "168" -> {
                dateTime.add(Calendar.HOUR_OF_DAY, 168)
                Log.d("11", DateTimeUtils.dateToString(dateTime.time, "yyyy-MM-dd HH:mm:ss"))
                return dateTime.timeInMillis
            }
        }
        return dateTime.timeInMillis
    }

    /**
     * Dissolves the group on the server. If the reply body is non-null, it removes the
     * conversation and deletes the local group, member and member-permission rows, then opens
     * MainActivity and posts 104. groupId must parse as a Long, or toLong throws.
     */
    private fun releaseGroup(groupId: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).releaseGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            val conversation = Conversation(Conversation.ConversationType.Group, null, groupId.toLong(), null)
                            ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", groupId)
                            LitePal.deleteAll(GroupMemberDB::class.java,"groupId = ?",groupId)
                            LitePal.deleteAll(GroupMemberPermissionDB::class.java,"groupId = ?",groupId)
                            val s = String.format(mContext.resources.getString(R.string.delete_group_success), groupName)
                            ToastUtil.showToast(s)
                            startActivity(MainActivity::class.java)
                            EventBus.getDefault().post(EventBusBean(104))
                            finish()
                        }
                    }
                })
    }

    /**
     * Leaving removes the conversation and only the local group row. Unlike releaseGroup, it keeps
     * the member tables and posts no event.
     */
    private fun quitGroup(groupId: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).quitGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            val conversation = Conversation(Conversation.ConversationType.Group, null, groupId.toLong(), null)
                            ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", groupId)
                            startActivity(MainActivity::class.java)
                            finish()
                        }
                    }
                })
    }

    /**
     * Another retention picker: a centered list of the seven labels in the order chooseTime
     * expects. The tapped position goes straight to chooseTime.
     */
    private fun showSaveTime() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder.setGravityCenter(true).setTitle("").setAllowDrag(false).setNeedRightMark(false).setOnSheetItemClickListener { dialog, itemView, position, tag ->
            dialog.dismiss()
            chooseTime(position)
        }
        val s1 = String.format(mContext.resources.getString(R.string.people_hour), "1")
        builder.addItem(s1)
        val s2 = String.format(mContext.resources.getString(R.string.people_hour), "3")
        builder.addItem(s2)
        val s3 = String.format(mContext.resources.getString(R.string.people_hour), "12")
        builder.addItem(s3)
        val s4 = String.format(mContext.resources.getString(R.string.people_hour), "24")
        builder.addItem(s4)
        val s5 = String.format(mContext.resources.getString(R.string.people_day), "3")
        builder.addItem(s5)
        val s6 = String.format(mContext.resources.getString(R.string.people_day), "5")
        builder.addItem(s6)
        val s7 = String.format(mContext.resources.getString(R.string.people_day), "7")
        builder.addItem(s7)
        builder.build().show()
    }

    /**
     * Updates the label and sends the hours string for positions 0 to 6 of the retention list; for
     * example, position 4 shows the day text with 3 and sends "72". Any other position does
     * nothing.
     */
    private fun chooseTime(position: Int) {
        when (position) {
            0 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_hour), "1")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "1")
            }
            1 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_hour), "3")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "3")
            }
            2 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_hour), "12")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "12")
            }
            3 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_hour), "24")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "24")
            }
            4 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_day), "3")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "72")
            }
            5 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_day), "5")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "120")
            }
            6 -> {
                val tvSaveTime = findViewById<TextView>(R.id.tv_group_save_time)
                val str = String.format(mContext.resources.getString(R.string.people_day), "7")
                tvSaveTime.setText(str)
                setGroupSaveTime(groupId, "168")
            }
        }
    }

    /**
     * Public is listed before private, so positions 0 and 1 match chooseType.
     */
    private fun showGroupType() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder.setGravityCenter(true).setTitle("").setAllowDrag(false).setNeedRightMark(false).setOnSheetItemClickListener { dialog, itemView, position, tag ->
            dialog.dismiss()
            chooseType(position)
        }
        builder.addItem(mContext.resources.getString(R.string.type_public))
        builder.addItem(mContext.resources.getString(R.string.type_private))
        builder.build().show()
    }

    /**
     * Updates the label first, then sends "1" or "2" to the server.
     */
    private fun chooseType(position: Int) {
        when (position) {
            0 -> { //公开
                findViewById<TextView>(R.id.tv_group_type).setText(mContext.resources.getString(R.string.type_public))
                setGroupPermissionPrivate(groupId, "1")
            }
            1 -> { //私有
                findViewById<TextView>(R.id.tv_group_type).setText(mContext.resources.getString(R.string.type_private))
                setGroupPermissionPrivate(groupId, "2")
            }
        }
    }
}
