/*
 * Shows the detail screen of one bot (a WebHookBean fetched by botId) and lets the viewer copy its
 * webhook, open the edit, settings, add-group and usage screens, and publish or unpublish it.
 * initView reads the intent extras and the local forbiddenWordsStatus, then wires the click
 * listeners. onResume calls botDetail, which replaces mWebHookBean, fills the views, decides which
 * controls the current user sees and caches the bot locally. Every click handler and both publish
 * calls read mWebHookBean, so they act on the last loaded bot. botPublish and botUnPublish update
 * the flag and buttons locally instead of reloading.
 */
package com.valsalio.didi.main.im.webhook

import android.content.Intent
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.helper.BotMoreSettingPopHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_web_hook_detail.*
import org.greenrobot.eventbus.EventBus

class WebHookDetailActivity : BaseActivity() {
    /**
     * Read once in initView from the local group member record and left at 0 when no record
     * exists; it feeds the menu visibility rule in botDetail and the popup.
     */
    var forbiddenWordsStatus: Int = 0
    var groupId = ""
    var groupType = 1
    var botId = ""
    var authStatus = 1
    /**
     * Only the values 0 and 1 are tested in botDetail's menu rule for groups whose groupType is
     * not 1; any other value hides the menu there, even for the owner.
     */
    var fromWhere = 0

    /**
     * Starts non-null and is only ever replaced by a non-null result, so the !! reads below do not
     * throw; before the first load they see the empty bean's defaults.
     */
    var mWebHookBean: WebHookBean? = WebHookBean()

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_hook_detail
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes name, intro and publish state after the user returns
        // from the edit or settings screens this activity opens.
        botDetail()
    }

    override fun initView() {
        initToolbar(false, "机器人信息",
                backIconRes())

        // Missing string extras become empty strings, so botDetail is still called with a non-null
        // botId.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("groupType", 1)
        botId = intent.getStringExtra("botId") ?: ""
        authStatus = intent.getIntExtra("authStatus", 1)
        fromWhere = intent.getIntExtra("fromWhere", 0)
        // The lookup key passed here is the groupId; when no record is found, forbiddenWordsStatus
        // keeps its default of 0.
        val groupMemberDB = MessageDBDao().loadGroupMemberByUserId("" + this.groupId)
        if (groupMemberDB != null)
            forbiddenWordsStatus = groupMemberDB.forbiddenWordsStatus

        iv_title_right.setImageResource(R.drawable.ic_more_horiz_white_24dp)
        iv_title_right.setOnClickListener {
            var p = BotMoreSettingPopHelper()
            // The popup receives the bean and permission values as they are at click time, so it
            // reflects the last completed load.
            p.showPopupWindow(iv_title_right, mWebHookBean!!, groupId, authStatus, forbiddenWordsStatus, fromWhere)
        }

        //名称/简介
        web_hook_jj.setOnClickListener {
            // Only the creator, compared with the stored user id, can open the edit screen; for
            // anyone else the tap does nothing.
            if (mWebHookBean!!.botSourceId != SpUtil.getUserId()) return@setOnClickListener
            var it = Intent(this, UpdateWebHookInfoActivity::class.java)
            it.putExtra("id", mWebHookBean!!.id)
            it.putExtra("type", 2)
            it.putExtra("mWebHookBean", mWebHookBean)
            startActivity(it)
        }

        //设置
        bot_setting.setOnClickListener {
            if (mWebHookBean!!.botSourceId != SpUtil.getUserId()) return@setOnClickListener
            var it = Intent(mContext, BotSettingActivity::class.java)
            it.putExtra("groupType", groupType)
            it.putExtra("groupId", groupId)
            it.putExtra("botId", mWebHookBean!!.id)
            it.putExtra("authStatus", authStatus)
            startActivity(it)
        }

        //添加群聊
        btn_add_group.setOnClickListener {
            // There is no owner check here; botDetail instead hides this button for non-owners
            // unless botPublish is 0.
            var i = Intent(mContext, AddBotRecentlyActivity::class.java)
            i.putExtra("groupType", groupType)
            i.putExtra("groupId", groupId)
            i.putExtra("botId", mWebHookBean!!.id)
            i.putExtra("authStatus", authStatus)
            startActivity(i)
        }

        hook_using.setOnClickListener {
            if (mWebHookBean == null) return@setOnClickListener
            // An empty list returns early, but a null list gives a null size, which is not 0, so
            // the usage screen still opens.
            if (mWebHookBean?.addGroupList?.size == 0) return@setOnClickListener
            val intent=Intent(this,BootUseListActivity::class.java)
            intent.putExtra("mWebHookBean", mWebHookBean)
            startActivity(intent)
        }

        btn_jxz.setOnClickListener {
            ConfirmDialog.showConfirmDialog(this, "提示", "发布到公司后，当前机器人会出现在公司内已发布的机器人中，可被同事添加到其他群聊", true) {
                // The dialog calls back with true on confirm, and the request only goes out while
                // botPublish is 1, the state in which btn_jxz is shown.
                if (it && mWebHookBean!!.botPublish == 1) {
                    botPublish()
                }
            }
        }

        unpush.setOnClickListener {
            ConfirmDialog.showConfirmDialog(this, "提示", "取消发布不会移出已添加到群聊的机器人，确定取消发布吗？", true) {
                // The reverse of the publish check: it runs only when confirmed and botPublish is
                // 0, the state that shows ll_bot_push.
                if (it && mWebHookBean!!.botPublish == 0) {
                    botUnPublish()
                }
            }
        }

        tv_bot_adress.setOnClickListener {
            // A toast is shown only when the copy reports success; a failed copy stays silent.
            var isSuccess = MyAppUtil.copyContent(mWebHookBean!!.botWebhook)
            if (isSuccess) MyToast.showToast(R.string.copy_success)
        }
    }

    fun botDetail() {
        // The loading dialog is dismissed on every path, including both finish branches in
        // onSuccess and the onError path.
        showLoadingDialog()
        RetrofitClientTask.get()
                .retrofit
                .create(ApiService::class.java)
                .botDetail(botId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<WebHookBean>() {
                    override fun onSuccess(data: WebHookBean?) {
                        if (data != null) {
                            mWebHookBean = data
                            dismissLoadingDialog()
                            // A body without an id is treated like a null body: toast and close.
                            // mWebHookBean has already been replaced by this point.
                            if (data.id == null) {
                                ToastUtil.showToast("机器人已注销")
                                finish()
                                return
                            }
                            GlideUtils.loadBot(iv_person_img, data.botIcon)
                            tv_bot_name.text = data.botName
                            tv_bot_adress.text = data.botWebhook
                            if (StringUtil.isEmptyOrNull(data.botIntro)) {
                                tv_bot_intro.text = "暂无简介"
                            } else {
                                tv_bot_intro.text = data.botIntro
                            }
                            tv_bot_create.text = "由" + data.botSource + "制作"
                            tv_bot_das.text = data.addGroupList?.size.toString() + ""
                            if (data.addGroupList?.size == 0) {
                                das_iv_rigt.visibility = View.GONE
                            } else {
                                das_iv_rigt.visibility = View.VISIBLE
                            }

                            // Owners always see add-group; non-owners see it only when botPublish
                            // is 0.
                            if (data.botSourceId != SpUtil.getUserId() && data.botPublish != 0) {
                                btn_add_group.visibility = View.GONE
                            } else {
                                btn_add_group.visibility = View.VISIBLE
                            }

                            // For the owner exactly one of btn_jxz (flag 1) or ll_bot_push (flag
                            // 0) is shown; non-owners see neither, and any other flag value hides
                            // both.
                            if (data.botSourceId == SpUtil.getUserId() && data.botPublish == 1) {
                                btn_jxz.visibility = View.VISIBLE
                            } else {
                                btn_jxz.visibility = View.GONE
                            }

                            if (data.botSourceId == SpUtil.getUserId() && data.botPublish == 0) {
                                ll_bot_push.visibility = View.VISIBLE
                            } else {
                                ll_bot_push.visibility = View.GONE
                            }


                            // For example, a non-owner in a type 1 group with authStatus 3 gets no
                            // menu. In another group type, the same user gets no menu either, but
                            // the owner with fromWhere 1 fails the first test and passes the
                            // second, so it becomes visible.
                            if (groupType == 1) {
                                if ((forbiddenWordsStatus == 0 && authStatus != 3) || data.botSourceId == SpUtil.getUserId()) {
                                    iv_title_right.visibility = View.VISIBLE
                                } else {
                                    iv_title_right.visibility = View.GONE
                                }
                            } else {
                                if ((authStatus != 3 || data.botSourceId == SpUtil.getUserId()) && fromWhere == 0) {
                                    iv_title_right.visibility = View.VISIBLE
                                } else {
                                    if (data.botSourceId == SpUtil.getUserId() && fromWhere == 1) {
                                        iv_title_right.visibility = View.VISIBLE
                                    } else {
                                        iv_title_right.visibility = View.GONE
                                    }
                                }
                            }

                            // The webhook address, edit arrows and usage entry are shown only to
                            // the creator, matching the owner checks in the click handlers.
                            if (data.botSourceId == SpUtil.getUserId()) {
                                ll_web_hook.visibility = View.VISIBLE
                                iv_name.visibility = View.VISIBLE
                                iv_jj.visibility = View.VISIBLE
                                hook_using.visibility = View.VISIBLE
                            } else {
                                ll_web_hook.visibility = View.GONE
                                iv_name.visibility = View.GONE
                                iv_jj.visibility = View.GONE
                                hook_using.visibility = View.GONE
                            }

                            // The save runs on ChatManager's work handler instead of the main
                            // thread, and event 1004 is posted only after saveBotDB returns, so
                            // listeners find the stored bot.
                            ChatManager.Instance().getWorkHandler7().post {
                                var dao = MessageDBDao()
                                dao.saveBotDB(data)
                                EventBus.getDefault().post(EventBusBean(1004))
                            }

                        } else {
                            dismissLoadingDialog()
                            ToastUtil.showToast("机器人已注销")
                            finish()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Nothing on screen changes on failure; the fields keep their previous
                        // values.
                        dismissLoadingDialog()
                    }
                })
    }

    fun botPublish() {
        showLoadingDialog()
        val params = HashMap<String, String>()
        // The id comes from the last loaded bean, and the response body is not read.
        params["botId"] = "" + mWebHookBean!!.id
        RetrofitClientTask.get()
                .retrofit
                .create(ApiService::class.java)
                .botPublish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        // The local state is flipped on any success, with or without a body.
                        // Publishing sets botPublish to 0 and swaps the buttons without reloading
                        // the detail.
                        dismissLoadingDialog()
                        ToastUtil.showToast("发布成功")
                        btn_jxz.visibility = View.GONE
                        ll_bot_push.visibility = View.VISIBLE
                        mWebHookBean!!.botPublish = 0
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }


    fun botUnPublish() {
        showLoadingDialog()
        val params = HashMap<String, String>()
        // The unpublish request is built the same way, keyed only by the loaded bot's id.
        params["botId"] = "" + mWebHookBean!!.id
        RetrofitClientTask.get()
                .retrofit
                .create(ApiService::class.java)
                .botUnPublish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // Success sets the flag back to 1 and swaps the buttons locally without
                    // reloading the detail, mirroring botPublish.
                    override fun onSuccess(t: Any?) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("取消发布成功")
                        btn_jxz.visibility = View.VISIBLE
                        ll_bot_push.visibility = View.GONE
                        mWebHookBean!!.botPublish = 1
                    }

                    override fun onError(e: Throwable) {
                        // Only the loading dialog is closed; the flag and buttons keep their
                        // state, so the user can confirm again.
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

}
