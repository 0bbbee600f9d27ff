/*
 * Manages schedule subscriptions: on every resume it fetches the subscription list from ApiService
 * and fills the RecyclerView rows from subscribeLists and a separate header entry (sub) from the
 * first manageList item. The shared ScheduleConfig.subscribes list is changed by row taps, by the
 * header checkbox and by the long-press popup; isdd = true and the checked icon go with sub being
 * absent from that list. A long press stores the row index in pos and its user id in username,
 * which the popup actions and removeSub read later. The add button prepares ChatManager's
 * selection lists before opening SelectPeopleForSchudelActivity.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.adapter.SubscribeAdapter
import com.valsalio.didi.main.schudle.model.SubscribeBean
import com.valsalio.didi.main.schudle.model.SubscribeList
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.shadowlayout.ShadowLayout
import com.lqr.imagepicker.Utils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import org.greenrobot.eventbus.EventBus

class SchudleSettingActivity :BaseActivity(){

    /**
     * Created in initListView and bound to space_recyclerView, so it is null until initView has
     * run.
     */
    private var adapter : SubscribeAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_schudle_setting
    }
    /**
     * The event is posted after super, so it is sent while the activity is already finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(EventBusBean(847))
    }
    /**
     * Header checkbox state: true means sub was taken out of ScheduleConfig.subscribes, false
     * means it was added back.
     */
    var isdd = false
    private var mNormalPopup: QMUIPopup?=null


    /**
     * Rows backing the adapter; refilled on each load and shrunk by removeSub.
     */
    private var  lists  =  ArrayList<SubscribeList> ()
    /**
     * Header entry, replaced by manageList[0] on each load; until then an empty SubscribeList.
     */
    private var sub=  SubscribeList()
    override fun initView() {
        val backResId = backIconRes()
        initToolbar(false, "日程设置", backResId)
        initListView()
        findViewById<RelativeLayout>(R.id.add_sub).setOnClickListener {
            // targetOrganInfos is rebuilt from scratch: for each listed row, the first
            // checkOrganInfos entry whose id string equals its subscribeUserId, then every
            // checkOrganInfos entry whose type is not 2.
            ChatManager.Instance().targetOrganInfos.clear()
            lists.forEach { list ->
                 var people = ChatManager.Instance().checkOrganInfos.filter {
                    list.subscribeUserId==it.id.toString()
                 }
                if (people.isNotEmpty()){
                    ChatManager.Instance().targetOrganInfos.add(people.get(0))
                }
            }
            var infos=  ChatManager.Instance().checkOrganInfos.filter {
                it.type!=2
             }

            ChatManager.Instance().targetOrganInfos.addAll(infos)
            // The picker starts with no picks; when this screen returns, onResume reloads the
            // list.
            ChatManager.Instance().xzPeoples.clear()
            val intent = Intent(this, SelectPeopleForSchudelActivity::class.java)
            intent.putExtra("title","组织架构")
            intent.putExtra("id", 0)
            intent.putExtra("pople",  0)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_renyuan).setOnClickListener {
            if (isdd){
                isdd =false
                findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
                ScheduleConfig.subscribes.add(sub)
            }else{


                isdd =true

                ScheduleConfig.subscribes=   ScheduleConfig.subscribes.filter {
                      sub.subscribeUserId!=it.subscribeUserId
                } as ArrayList<SubscribeList>

                findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_item_chekcbox_checked)
            }
        }
    }

    /**
     * username and pos are set by a long press and read later by the popup actions and removeSub;
     * pos stays -1 until the first long press.
     */
    var username: String=""
    var pos = -1
    fun initListView() {
        adapter = SubscribeAdapter(lists)
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (!ViewUtil.fastDoubleClick()){

            }
        }

        adapter!!.setOnItemLongClickListener { adapter, view, position ->
            val anchorView  =  view.findViewById<View>(R.id.ll_root)
            showpop(  anchorView)
            pos = position
              username=  lists[position].subscribeUserId
            true}

        adapter!!.setOnItemClickListener(object :SubscribeAdapter.onItemClickListener{
            // Toggles the tapped row: presence is tested by subscribeUserName, but removal drops
            // every entry with the same subscribeUserId; notifyDataSetChanged then redraws the
            // rows against the new list.
            override fun onItemClick(uiMsg: SubscribeList, pos: Int) {

                if (ScheduleConfig.subscribes.filter {
                        it.subscribeUserName ==  uiMsg?.subscribeUserName
                    }.isEmpty() ){
                    ScheduleConfig.subscribes.add(uiMsg!!)
                }else{
                    ScheduleConfig.subscribes =  ScheduleConfig.subscribes.filter {
                        uiMsg?.subscribeUserId!=it.subscribeUserId
                    } as ArrayList<SubscribeList>
                }
                adapter!!.notifyDataSetChanged()

            }
        })
    }

    /**
     * Popup entries are handled by index in the listener below, so their order in datas matters.
     */
    private fun showpop(view: View) {
        val inflater = LayoutInflater.from(this)
       val    content= inflater.inflate(R.layout.add_popup_sub, null)

        val datas = ArrayList<String>()
        datas.add("仅看他")
        datas.add("取消订阅")
        val onItemClickListener: AdapterView.OnItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    try {

                        mNormalPopup!!.dismiss()
                        // Replaces subscribes with every row except the long-pressed one, then
                        // adds sub and unchecks the header to match; example: rows A, B, C with
                        // pos = 1 give subscribes = [A, C, sub].
                        if (position==0){
                            ScheduleConfig.subscribes= lists.filter {
                                   lists[pos].subscribeUserId!=it.subscribeUserId
                              } as ArrayList<SubscribeList>

                              val b = isdd
                              if (b ){
                                  isdd = false
                                  findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
                              }

                             ScheduleConfig.subscribes.add(sub)
                             adapter!!.notifyDataSetChanged()

                        }else{
                            // Only a positive answer in the confirm dialog calls removeSub, with
                            // the stored subscribeUserId in username.
                            ConfirmDialog. showConfirmDialog(view.context,"","确定取消订阅吗?",true,object : ConfirmDialog.OnClickListener{
                                override fun onClick(ok: Boolean) {
                                    if (ok){

                                        removeSub(username)

                                    }
                                }
                            })
                        }



                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                }
            }

        mNormalPopup = QMUIPopups.popup(this)
            .view(createListView(this, datas, onItemClickListener))
            .animStyle(3)
            .preferredDirection(1)
            .shadow(false)
            .arrow(false)
            .borderWidth(0)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this, -30))
            .offsetYIfBottom(QMUIDisplayHelper.dp2px(this, -30))
            .offsetX(QMUIDisplayHelper.getScreenWidth(this) / 2 - QMUIDisplayHelper.dp2px(this, 89))
            .onDismiss(null)
            .show(view)
    }

    /**
     * 实现弹窗内容，这里使用一个 ListView 实现
     */
    private fun createListView(
        context: Context,
        mDatas: List<String>,
        listener: AdapterView.OnItemClickListener
    ): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.pop_conversation_layout, null, false)
        val listView = inflate.findViewById<ListView>(com.vonechain.zhiyun.R.id.listview)
        val layout = inflate.findViewById<ShadowLayout>(R.id.layout)
        val itemAdapter: PopItemAdapter = PopItemAdapter(mDatas)
        listView.onItemClickListener = listener
        listView.adapter = itemAdapter
        // The popup's ShadowLayout is widened to the widest row plus 20 dp; when the widest width
        // is 0 or less, the layout's own width is kept.
        val widestView = Utils.getWidestView(context, itemAdapter)
        if (widestView > 0) {
            layout.layoutParams.width = widestView + UIUtils.dip2Px(20)
        }
        return inflate
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the people picker or any other screen refreshes
        // both the rows and the header.
        subscribeList()
    }

    private fun subscribeList() {
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // views are touched; the loading dialog is closed in both onSuccess and onError.
        showLoadingDialog()
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .subscribeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SubscribeBean?>() {
                override fun onSuccess(data: SubscribeBean?) {
                    dismissLoadingDialog()
                    // lists is cleared before refilling, so repeated loads replace rows.
                    // ScheduleConfig.subscribeLists is cleared and refilled here. A null body or a
                    // null subscribeLists throws at `!!`.
                    lists.clear()
                    ScheduleConfig.subscribeLists.clear()
                    // Both branches call setNewData, so an empty response still clears rows shown
                    // earlier.
                    if (data?.subscribeLists!!.size>0){
                        ScheduleConfig.subscribeLists.addAll(data?.subscribeLists!!)
                        lists.addAll(data.subscribeLists)
                        adapter?.setNewData(lists)
                    }else{
                        adapter?.setNewData(lists)
                        ScheduleConfig.subscribeLists.addAll( arrayListOf())

                    }
                    // Only manageList[0] is used, and a null manageList throws at `!!`; the header
                    // is unchecked when subscribes already holds an entry with its
                    // subscribeUserName and checked otherwise, matching the toggle in initView.
                    if (data?.manageList!!.size>0){

                         var filter =  ScheduleConfig.subscribes.filter {
                             it.subscribeUserName ==  data?.manageList!![0].subscribeUserName
                         }
                         if (filter.isNotEmpty()){
                             isdd = false
                             findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
                         }else{
                             isdd= true
                             findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_item_chekcbox_checked)
                         }


                        findViewById<TextView>(R.id.tv_name1).setText(  data.manageList[0].subscribeName) ;
                         // Kept so that the header toggle and the popup's first action add or
                         // remove this same entry.
                         sub=data?.manageList!! [0]
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()

                }
            })
    }
    private fun removeSub(type:String) {
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
                .removeSub(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {

                        // Runs only after the server confirms. The filter reads lists[pos] before
                        // removeAt, so this order must stay; example: rows [A, B, C] with pos 1
                        // drop B from subscribes and leave rows [A, C].
                        if (pos !=-1){

                            ScheduleConfig.subscribes= ScheduleConfig.subscribes.filter {
                                    lists[pos].subscribeUserId!=it.subscribeUserId
                            } as ArrayList<SubscribeList>
                            lists.removeAt(pos)
                            adapter?.setNewData(lists)

                        }
                    }

                    // On failure, the rows, subscribes and pos stay as they were.
                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })
    }


    /**
     * Feeds the popup's ListView; a null list gives zero rows, and getItemId is always 0.
     */
    class PopItemAdapter(mDatas: List<String>?) : BaseAdapter() {
        private val mDatas: List<String?>?
        override fun getCount(): Int {
            return mDatas?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return mDatas!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses convertView when given and inflates item_conversation_pop_layout otherwise; the
         * text is set only when that layout has a TextView with id text.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_conversation_pop_layout, parent, false)
            }
            val textView =
                convertView!!.findViewById<TextView>(R.id.text)
            if (textView != null) {
                textView.text = mDatas!![position]
            }
            return convertView
        }

        init {
            this.mDatas = mDatas
        }
    }
}
