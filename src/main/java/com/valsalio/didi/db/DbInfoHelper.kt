/*
 * Tracks an initial load of data into the local database and reports its progress. initVersion
 * reads four version strings (utn, gtn, gtmn, gtmcn) for the stored user, and these are sent
 * whenever the next page of a data kind is requested through ChatManager. Each save method hands a
 * page to the shared MessageDBDao on an IO coroutine, together with a callback. That callback adds
 * to a shared, synchronized progress total. When more pages remain, it either subscribes the next
 * page at once or, when offline, records that page in dbPageInfo so onNetConnected can request it
 * later. destory resets the versions, progress, dialog and pending pages.
 */
package com.valsalio.didi.db

import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.BaseDBJson
import com.valsalio.didi.model.DbPageInfo
import com.valsalio.didi.model.FriendInfoModel
import com.valsalio.didi.model.GroupInfoModel
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.GroupMemberPermissionModel
import com.valsalio.didi.services.HistoryServices
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.NetUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UtilsBigDecimal
import com.valsalio.didi.view.dialog.InitDataDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import kotlin.math.ceil

class DbInfoHelper {

    /**
     * Receives the running total of progress, not the step that was just added.
     */
    interface OnBatchProgressCallBack {
        fun onOnBatchProgress(progress: Double)

    }

    /**
     * The implementations in this class treat current in onBatchContinue as the page just saved,
     * and they request page current + 1.
     */
    interface OnBatchFinishCallBack {
        fun onEnd()
        fun updateProgress(currentIndex:Int)
        fun onBatchContinue(current: Int)
    }

    companion object {
        private const val TAG = "DbInfoHelper"
        private const val percentage = 0.25 //每块占25%
        /**
         * Scales fractions to a percent: percentage × flag = 25.0, which is the amount each
         * finished block adds to currentProgress.
         */
        private const val flag= 100.0
        /**
         * One DAO instance is shared by every save method, so batches from different coroutines go
         * through the same object.
         */
        internal val messDbDao = MessageDBDao()
        /**
         * Set only by showInfoLoading on the UI thread and cleared by destory. isRunning and the
         * show check both rely on it being null when no dialog is up.
         */
        private var initDataDialog: InitDataDialog? = null
        var seretotle = 0

        /**
         * Version strings sent with each page subscription; "0" is the default and is what destory
         * restores.
         */
        var utn = "0"
        var gtn = "0"
        var gtmn = "0"
        var gtmcn = "0"

        /**
         * When this is null, progress updates are only logged.
         */
        var onProgressCallBack: OnBatchProgressCallBack? = null

        /**
         * Volatile so that reads on the UI thread in showInfoLoading see the sum written from IO
         * coroutines.
         */
        @Volatile
        private var currentProgress = 0.0

        /**
         * Holds, for each data kind, the next page to request and whether that request is waiting
         * for a network connection; destory replaces it with a fresh instance.
         */
        internal var dbPageInfo= DbPageInfo()

        /**
         * Loads the first TotalVersionDB row for the stored user id, turning blank fields into
         * "0". If no row matches, the current values are kept, so a fresh start stays at "0". An
         * exception is only printed, and any fields set before it keep their new values.
         */
        fun initVersion() {
            val userId = SpUtil.getUserId()
            try {
                val findFirst = LitePal.where("userId=?", userId)
                    .findFirst(TotalVersionDB::class.java)
                if (findFirst != null) {
                    utn= if (StringUtil.isEmptyOrNull(findFirst.utn)) "0" else findFirst.utn
                    gtn=if (StringUtil.isEmptyOrNull(findFirst.gtn)) "0" else findFirst.gtn
                    gtmn=if (StringUtil.isEmptyOrNull(findFirst.gtmn)) "0" else findFirst.gtmn
                    gtmcn=if (StringUtil.isEmptyOrNull(findFirst.gtmcn)) "0" else findFirst.gtmcn
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }


        }


        /**
         * Hands session history to HistoryServices with a callback that does nothing. Unlike
         * processHistorySession1, it neither shows the dialog nor adds progress.
         */
        fun processHistorySession(
            baseJson: BaseDBJson,
            conversationListViewModel: ConversationListViewModel?,
            messageViewModel: MessageViewModel?
        ) {
            HistoryServices.processHistorySession1(
                baseJson,
                conversationListViewModel,
                messageViewModel,
                object : DbInfoHelper.OnBatchFinishCallBack {
                    override fun onEnd() {

                    }

                    override fun updateProgress(currentIndex: Int) {

                    }

                    override fun onBatchContinue(current: Int) {

                    }
                })
        }

        /**
         * Works like processHistorySession but for a single session, through
         * processHistorySingleSession1; progress is left unchanged.
         */
        fun processHistorySingleSession(
            baseJson: BaseDBJson,
            conversationListViewModel: ConversationListViewModel?,
            messageViewModel: MessageViewModel?
        ) {
            HistoryServices.processHistorySingleSession1(
                baseJson,
                conversationListViewModel,
                messageViewModel,
                object : DbInfoHelper.OnBatchFinishCallBack {
                    override fun onEnd() {

                    }

                    override fun updateProgress(currentIndex: Int) {

                    }

                    override fun onBatchContinue(current: Int) {

                    }
                })
        }

        /**
         * Session-list step of the load: shows the dialog, then adds 25 at once for an empty list,
         * or adds 25 when HistoryServices reports the end.
         */
        fun processHistorySession1(
            baseJson: BaseDBJson,
            conversationListViewModel: ConversationListViewModel?,
            messageViewModel: MessageViewModel?
        ) {
            // A failure to show the dialog is logged and does not stop the sessions from being
            // processed.
            try {
                showInfoLoading()
            }catch (e:Exception){
                LogMessage.log_receiveMsg("基本数据处理"+e.message)
            }

            Logger.d(TAG, "会话列表->" + baseJson.dt.size())
            // With no sessions, nothing is passed to HistoryServices, but the block still counts
            // as done so the total can reach its full value.
            if (baseJson.dt.size() == 0) {
                updatePercentage(25.0)
                return
            }
            HistoryServices.processHistorySession(
                baseJson,
                conversationListViewModel,
                messageViewModel,
                object : OnBatchFinishCallBack {
                    override fun onEnd() {
                        Logger.d(TAG, "会话列表加载结束->25.0")
                        updatePercentage(25.0)


                    }

                    override fun onBatchContinue(current: Int) {

                    }

                    override fun updateProgress(currentIndex: Int) {

                    }
                })
        }

        /**
         * Saves one page of friends. Each item is worth 25 / pages / size, so one full page adds
         * 25 / pages and all pages together add 25. An empty page or zero pages adds the whole 25
         * up front and leaves progress at 0, so later updateProgress calls add nothing.
         */
        fun saveContact(
            userId: String,
            utn: String,
            friendInfoModels: List<FriendInfoModel>,
            current: Int,
            pages: Int
        ) {
            Logger.d(TAG, "好友当前页数->" + current + "-总页数->" + pages)
            showInfoLoading()
            var progress: Double = 0.0
            if (pages == 0 || friendInfoModels.size == 0) {
                updatePercentage(25.0)
            } else {
                progress = calculateCurrent(friendInfoModels.size, pages)
            }
            // The DAO work runs on Dispatchers.IO in GlobalScope, so this method returns before
            // the page is stored, and the job is not tied to any lifecycle.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    messDbDao.saveContact(
                        userId,
                        friendInfoModels,
                        utn,
                        current,
                        pages,
                        object : OnBatchFinishCallBack {
                            override fun onEnd() {
                                // Runs once the DAO reports that the friend save finished; only
                                // the friend path calls onReceiveMessage here.
                                ChatManager.Instance().onReceiveMessage(null, false)

                            }

                            override fun updateProgress(currentIndex: Int) {
                                updatePercentage(progress)
                            }

                            // This current shadows the method parameter; it is the page the DAO
                            // reports, and the page after it is the one requested.
                            override fun onBatchContinue(current: Int) {
                                dbPageInfo.utnPage=current+1

                                if (NetUtil.isConnected()) {
                                    dbPageInfo.needLoadUtn = false
                                    // DbInfoHelper.utn is written out because the parameter utn
                                    // shadows it, so the request carries the version loaded by
                                    // initVersion rather than the one passed to this method.
                                    ChatManager.Instance()
                                        .subscribeFriend(current + 1, DbInfoHelper.utn)
                                } else {
                                    // While offline, the page stays in dbPageInfo and
                                    // onNetConnected requests it once the network is back.
                                    dbPageInfo.needLoadUtn = true
                                }

                            }
                        })
                }
            }

        }


        /**
         * Follows the same flow as saveContact for group info: per-item progress from
         * calculateCurrent, with the next page requested through subscribeGroup or deferred in
         * dbPageInfo. onEnd does nothing here.
         */
        fun saveGroupInfo(
            userId: String,
            groupInfoModels: List<GroupInfoModel>,
            gtn: String,
            current: Int,
            pages: Int
        ) {
            Logger.d(TAG, "群信息当前页数->" + current + "-总页数->" + pages)
            showInfoLoading()
            var progress: Double = 0.0
            if (pages == 0 || groupInfoModels.size == 0) {
                updatePercentage(25.0)
            } else {
                progress = calculateCurrent(groupInfoModels.size, pages)
            }
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    messDbDao.saveGroupInfo(
                        userId,
                        groupInfoModels,
                        gtn,
                        current,
                        pages,
                        object : OnBatchFinishCallBack {
                            override fun onEnd() {

                            }

                            override fun updateProgress(currentIndex: Int) {

                                updatePercentage(progress)

                            }

                            override fun onBatchContinue(current: Int) {
                                dbPageInfo.gtnPage=current+1

                                if (NetUtil.isConnected()) {
                                    dbPageInfo.needLoadGtn = false
                                    ChatManager.Instance().subscribeGroup(current + 1, DbInfoHelper.gtn)
                                } else {
                                    dbPageInfo.needLoadGtn = true
                                }
                            }
                        })
                }
            }

        }

        /**
         * Follows the same flow for group members, requesting the next page through
         * subscribeGroupUser and deferring it while offline.
         */
        fun saveGroupMember(
            userId: String,
            groupMemberInfoModels: List<GroupMemberInfoModel>,
            gtmn: String,
            current: Int,
            pages: Int
        ) {
            Logger.d(TAG, "群成员当前页数->" + current + "-总页数->" + pages)
            var progress: Double = 0.0
            showInfoLoading()
            if (pages == 0 || groupMemberInfoModels.size == 0) {
                updatePercentage(25.0)
            } else {
                progress = calculateCurrent(groupMemberInfoModels.size, pages)
            }
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    messDbDao.saveGroupMember(
                        userId,
                        groupMemberInfoModels,
                        gtmn,
                        current,
                        pages,
                        object : OnBatchFinishCallBack {
                            override fun onEnd() {
                            }

                            override fun updateProgress(currentIndex: Int) {
                                updatePercentage(progress)

                            }

                            override fun onBatchContinue(current: Int) {
                                dbPageInfo.gtmnPage=current+1

                                if (NetUtil.isConnected()) {
                                    dbPageInfo.needLoadGtmn = false
                                    ChatManager.Instance()
                                        .subscribeGroupUser(current + 1, DbInfoHelper.gtmn)
                                } else {
                                    dbPageInfo.needLoadGtmn = true
                                }
                            }
                        })
                }
            }
        }


        /**
         * Group member permissions are saved and paged like the other kinds, but they never show
         * the dialog or add progress, so they do not count toward the total.
         */
        fun saveGroupMemberPermission(
            userId: String,
            groupMemberPermissionModels: List<GroupMemberPermissionModel>,
            gtmcn: String?,
            current: Int,
            pages: Int
        ) {

            Logger.d(TAG, "群成员权限当前页数->" + current + "-总页数->" + pages)

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    messDbDao.saveGroupMemberPermission(
                        userId,
                        groupMemberPermissionModels,
                        gtmcn,
                        current,
                        pages,
                        object : OnBatchFinishCallBack {
                            override fun onEnd() {

                            }

                            override fun updateProgress(currentIndex: Int) {
                            }

                            // The next page goes through subscribeGroupAuth with the companion
                            // gtmcn, or waits in dbPageInfo while offline.
                            override fun onBatchContinue(current: Int) {
                                dbPageInfo.gtmcnPage=current+1


                                if (NetUtil.isConnected()) {
                                    dbPageInfo.needLoadGtmcn = false
                                    ChatManager.Instance()
                                        .subscribeGroupAuth(current + 1, DbInfoHelper.gtmcn)
                                } else {
                                    dbPageInfo.needLoadGtmcn = true
                                }
                            }
                        })
                }
            }
        }

        /**
         * Example: pages = 2 and size = 50 give 1 / 2 × 0.25 × 100 = 12.5, then 12.5 / 50 = 0.25
         * per item, before any rounding UtilsBigDecimal.div2 applies. The callers only reach this
         * when pages and size are both non-zero.
         */
        private fun calculateCurrent(size: Int, pages: Int): Double {
            val div = UtilsBigDecimal.div2(1.0, pages) * percentage*flag
            val div1 = UtilsBigDecimal.div2(div, size)
            Logger.d(TAG, "div--->$div---div1->$div1--size-->$size")
            return div1
        }

        private fun calculate(pages: Int) {
            if (initDataDialog == null || pages == 0) {
                return
            }
            val percentage = UtilsBigDecimal.div(1.0, pages) * percentage*flag
            updatePercentage(ceil(percentage))

        }

        /**
         * Adds a step to the running total and reports the new total. It is synchronized on the
         * companion so that increments from parallel IO coroutines are not lost; nothing caps the
         * sum at 100.
         */
        @Synchronized
        internal fun updatePercentage(percentage: Double) {


            currentProgress += percentage

            Logger.d("初始化数据进度", "percentage-->$percentage---currentProgress->$currentProgress")
            onProgressCallBack?.onOnBatchProgress(currentProgress)

        }

        fun showMainLoading() {
        }

        @Synchronized
        private fun showInfoLoading() {


            if (!SpUtil.isShowInfoLoading()) {
                return
            }

            val currentActivity = ActivityUtil.getInstance().currentActivity ?: return
            // The flag and null check are repeated on the UI thread because several calls may post
            // work before the first dialog exists; only the first run that finds the dialog null
            // shows one.
            currentActivity.runOnUiThread {
                // 这里是在UI线程中执行的代码
                if (SpUtil.isShowInfoLoading() && initDataDialog == null) {

                    synchronized(initDataDialog == null) {
                        Logger.d("所需时间-->", "initDataDialog初始化")
                        initDataDialog = InitDataDialog.show(currentActivity)
                        // Blocks saved before the dialog existed are shown at once.
                        onProgressCallBack?.onOnBatchProgress(currentProgress)
                    }

                }
            }

        }


        /**
         * Returns all shared state to its start: versions become "0", the dialog is dismissed and
         * cleared, progress goes to 0 and a new DbPageInfo drops any pending offline requests.
         */
        fun destory(postEvent: Boolean) {
            utn = "0"
            gtn = "0"
            gtmn = "0"
            gtmcn = "0"
            initDataDialog?.dismiss()
            initDataDialog = null
            currentProgress = 0.0
            dbPageInfo = DbPageInfo()
        }

        /**
         * True only while a dialog exists and reports itself shown; after destory it is false.
         */
        fun isRunning(): Boolean {
            return initDataDialog != null && initDataDialog!!.isShow()
        }

        /**
         * Requests every page that was deferred while offline, using the page stored in dbPageInfo
         * and the current version string. Each flag is then cleared so the request is not repeated
         * on the next connection.
         */
        fun onNetConnected() {
            if (dbPageInfo.needLoadUtn) {
                ChatManager.Instance().subscribeFriend(dbPageInfo.utnPage, DbInfoHelper.utn)
                dbPageInfo.needLoadUtn = false
            }

            if (dbPageInfo.needLoadGtn) {
                ChatManager.Instance().subscribeGroup(dbPageInfo.gtnPage, DbInfoHelper.gtn)
                dbPageInfo.needLoadGtn = false
            }
            if (dbPageInfo.needLoadGtmn) {
                ChatManager.Instance()
                    .subscribeGroupUser(dbPageInfo.gtmnPage, DbInfoHelper.gtmn)
                dbPageInfo.needLoadGtmn = false
            }

            if (dbPageInfo.needLoadGtmcn) {
                ChatManager.Instance()
                    .subscribeGroupAuth(dbPageInfo.gtmcnPage, DbInfoHelper.gtmcn)
                dbPageInfo.needLoadGtmcn = false
            }
        }

    }

}
