/*
 * Lists the people picked for a schedule and, unless the title equals the literal checked in
 * `initView`, asks the server whether each person has schedule entries between `startTime` and
 * `endTIme`, storing the answer in each `fm` flag. `ChatManager.targetPeoples` supplies the
 * starting list, and `ChatManager.targetOrganInfos` is the shared working set. Item clicks remove
 * people from that set and post event 840 or 845. `onUpdateMembers` then rebuilds the list from it
 * and queries again. Tapping `rl_renyuan` copies the current list back into the shared set and
 * opens one of two selector screens.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.PeopleItemAdapter
import com.valsalio.didi.main.schudle.model.SchudleJsonRootBean
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.PinYinUtil
import com.valsalio.didi.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_people_selectd.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PeopleSelectdActivity : BaseActivity() {

    /**
     * The displayed people. It is cleared and refilled in place, and it is what `scheduleUsers`
     * sends and marks.
     */
    private var cyrs = ArrayList<OrganInfo>()

    private var adapter: PeopleItemAdapter? = null

    /**
     * Read from the "title" extra, or empty when absent. It is compared against a literal to skip
     * schedule lookups and to choose the selector screen.
     */
    var title = ""

    var startTime = 0L

    var endTIme = 0L

    /**
     * A value of 1 or 10 makes item removal post event 840, and any other value posts 845. It is
     * also forwarded to the selector as "forType".
     */
    var fromType = 1

    override fun getLayoutResId(): Int {
        return R.layout.activity_people_selectd
    }

    override fun initView() {
        // EventBus throws when a subscriber registers twice, so the guard keeps a repeated
        // `initView` safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        title = intent.getStringExtra("title")?:""
        // The defaults fall back to the current time, which gives an empty window when no extras
        // are passed.
        startTime = intent.getLongExtra("startTime", nowMillis)
        endTIme = intent.getLongExtra("endTime", nowMillis)
        fromType = intent.getIntExtra("fromType", 1)
        initToolbar(
            false,
            title,
            backIconRes()
        )
        cyrs.clear()
        cyrs.addAll(ChatManager.Instance().targetPeoples)

        // The shared working set is seeded with the same people, so later removals edit it rather
        // than `cyrs`.
        ChatManager.Instance().targetOrganInfos.clear()
        ChatManager.Instance().targetOrganInfos.addAll(ChatManager.Instance().targetPeoples)
        initListView()
        if (title!="关注人") {
            scheduleUsers()
        }
        rl_renyuan.setOnClickListener {
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            // The newer selector is used only when the active invitee list is non-empty and the
            // title is not the skipped literal. Otherwise the older selector opens with the same
            // extras.
            if (SpUtil.getActiveInviteeList().size>0&&title!="关注人") {
                var intent1 = Intent(this.mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent1.putExtra("title", "组织架构")
                intent1.putExtra("id", 0)
                intent1.putExtra("pople", 0)
                intent1.putExtra("forType", fromType)
                startActivity(intent1)
            }else {
                var intent1 = Intent(this.mContext, SelectPeopleForSchudelActivity::class.java)
                intent1.putExtra("title", "组织架构")
                intent1.putExtra("id", 0)
                intent1.putExtra("pople", 0)
                intent1.putExtra("forType", fromType)
                startActivity(intent1)
            }
        }

    }

    fun initListView() {
        // People are ordered by the pinyin of their names, so the order ignores the script the
        // names are written in.
        if (cyrs.size > 1) {
            cyrs.sortBy { selector ->
                PinYinUtil.getPinYin(selector.name)
            }

        }
        adapter = PeopleItemAdapter()
        adapter?.bindToRecyclerView(space_recyclerView)
        adapter?.settds(title)
        adapter?.setNewData(cyrs)
        if (cyrs.size > 0) {
            iv_queshen.visibility = View.GONE
            space_recyclerView.visibility = View.VISIBLE

        } else {
            iv_queshen.visibility = View.VISIBLE
            space_recyclerView.visibility = View.GONE

        }
        // A click removes the person only from the shared set. `cyrs` and the screen change when
        // the posted event comes back to `onUpdateMembers`.
        adapter?.setOnItemClickListener(PeopleItemAdapter.onItemClickListener { uiMsg, pos ->
            ChatManager.Instance().targetOrganInfos.remove(uiMsg)
            if(fromType==1||fromType==10) {
                EventBus.getDefault().post(EventBusBean(840))
            }else{
                EventBus.getDefault().post(EventBusBean(845))
            }


        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Both codes are handled the same way here, whichever `fromType` produced them.
        if(message1.code==840||message1.code==845) {
            cyrs.clear()
            val targetOrganInfos = ChatManager.Instance().targetOrganInfos
            if (targetOrganInfos.isNotEmpty()) {
                // Only entries with type 2 are shown. Other entries stay in the shared set but
                // drop out of the display.
                val filter = targetOrganInfos.filter {
                    it.type == 2
                }
                if (filter.isNotEmpty()) {
                    iv_queshen.visibility = View.GONE
                    space_recyclerView.visibility = View.VISIBLE
                    cyrs.addAll(filter)
                    cyrs.sortBy { selector ->
                        PinYinUtil.getPinYin(selector.name)
                    }
                    if (cyrs.size > 0) {
                        adapter?.setNewData(cyrs)
                    }

                } else {
                    // When no entries remain, only the visibility switches and `setNewData` is not
                    // called.
                    iv_queshen.visibility = View.VISIBLE
                    space_recyclerView.visibility = View.GONE
                }
            } else {
                iv_queshen.visibility = View.VISIBLE
                space_recyclerView.visibility = View.GONE
            }
            // This runs even when `cyrs` is now empty, which sends an empty `userIds` array.
            if (title!="关注人") {
                scheduleUsers()
            }
        }
    }


    private fun scheduleUsers() {

        val ids = ArrayList<String>()
        val map = LinkedHashMap<String, Any>()
        map["startTime"] = getYyyyMMddHHmm(startTime)
        map["endTime"] = getYyyyMMddHHmm(endTIme)

        for (organinfo in cyrs) {
            // Ids are sent as strings. For example, people with ids 12 and 7 give userIds
            // ["12","7"].
            ids.add("" + organinfo.id)
        }
        val string: Array<String> = ids.toTypedArray()
        map["userIds"] = string


        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java)
            .scheduleUsers(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<SchudleJsonRootBean>>() {
                override fun onSuccess(response: ArrayList<SchudleJsonRootBean>?) {
                    if (response != null) {
                        for (schud in response) {
                            // Matching compares the response's `userId` with the id as a string.
                            // Responses with no match are ignored, and with duplicate ids only the
                            // first person is marked.
                            val firstOrNull = cyrs.firstOrNull{
                                schud.userId == ""+it.id
                            }
                            // `fm` becomes true only when `datas` has at least one element. A null
                            // or empty `datas` sets it to false.
                            firstOrNull?.fm = (schud.datas?.size ?: 0) > 0

                        }
                    }
                    if (cyrs.size > 0) {
                        adapter?.setNewData(cyrs)
                    }
                }

                override fun onError(e: Throwable) {
                    // On failure, handling is left to `BaseObserver` and every `fm` flag keeps its
                    // previous value.
                    super.onError(e)

                }
            })
    }


}
