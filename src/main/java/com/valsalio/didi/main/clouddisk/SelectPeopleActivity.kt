/*
 * Hosts a drill-down picker for adding members, where each breadcrumb tab opens a
 * SpaceUserFragment for one organization unit. The fragments list is kept in step with the
 * fragment back stack. Tabs come from the intent at start and from EventAddOrgan events on the
 * EventBus, and back or tab removal pops one level. At start the friend list is loaded from the
 * local database into ChatManager off the main thread, and onDestroy clears it.
 */
package com.valsalio.didi.main.clouddisk

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.BreadCrumbsView
import com.valsalio.didi.model.event.EvenSelectPeople
import com.valsalio.didi.model.event.EventAddOrgan
import com.gyf.immersionbar.ImmersionBar

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectPeopleActivity :
    BaseActivity() {

    companion object {
        /**
         * Shared by all instances. It changes only when an intent carries companyId, so otherwise
         * the value left by an earlier launch stays.
         */
        var companyId: String = ""
    }

    /**
     * Mirrors the fragments added by addFragment, in order. The last item is the visible level,
     * and the first is the root, which removeLastFragment never removes.
     */
    var fragments: LinkedList<Fragment> = LinkedList()

    /*
     *添加成员的person
     */

    var id: Int = 0
    var pople: Int = 0


    override fun initView() {
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this@SelectPeopleActivity)) {
            EventBus.getDefault().register(this@SelectPeopleActivity)
        }
        var title: String? = intent.getStringExtra("title")
        id = intent.getIntExtra("id", 0)
        pople = intent.getIntExtra("pople", 0)

        if (intent.hasExtra("companyId")) {//联系人组织架构使用
            companyId = intent.getStringExtra("companyId") ?: ""
        }
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_left).setImageResource(R.mipmap.icon_otc_close_white)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_disk_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(SearchPeopleActivity::class.java)
        }
        initToolbar(false, "添加成员", backIconRes());
        ImmersionBar.with(this@SelectPeopleActivity).navigationBarColor(R.color.white).transparentStatusBar()
            .init();
        findViewById<TextView>(R.id.confirm_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            EventBus.getDefault().post(EvenSelectPeople(ArrayList()))
            finish()
        }
        //获取本地数据库中的好友集合
        GlobalScope.launch(Dispatchers.Main) {
            Log.d("adsasdas", "${ChatManager.Instance().contactFriends.size}")
            // The read runs on the IO dispatcher. The result is stored only if the activity is
            // still alive, so a late result cannot refill the list that onDestroy clears.
            val allFriendsDBInfo = withContext(Dispatchers.IO) {
                MessageDBDao().getAllFriendsDBInfo()
            }
            if (!isDestroyed) {
                ChatManager.Instance().setContactFriends(allFriendsDBInfo)
                Log.d("adsasdas", "${ChatManager.Instance().contactFriends.size}")
            }
        }

        findViewById<BreadCrumbsView>(R.id.breadCrumbs).setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded ${"tab:" + tab.index}")
                addFragment(tab)
            }

            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved ${"tab:" + tab.index}")
                removeLastFragment()
            }

            override fun onActivated(tab: BreadCrumbsView.Tab) {
            }
        })
        //添加第一页
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab("$title", HashMap<String, String>().apply {
            // A null title becomes the text "null" through the template. The organInfo and pople
            // keys are the ones addFragment reads.
            put("organInfo", "$id")
            put("pople", "$pople")
        })
    }

    override fun onBackPressed() {
        // With three fragments this selects tab index 1, the one before the last. With one
        // fragment, back closes the activity.
        if (fragments.size > 1) {
            findViewById<BreadCrumbsView>(R.id.breadCrumbs).selectAt(fragments.size - 1 - 1)
        } else {
            finish()
        }
    }

    private fun addFragment(tab: BreadCrumbsView.Tab) {
        // A missing organInfo key yields the text "null". A missing pople key throws at the
        // assertion, and a non-numeric value makes toInt throw.
        val organId = "" + tab.value["organInfo"]
        val sca = "" + tab.index
        val fragment = SpaceUserFragment.newInstance(organId, sca, tab.value["pople"]!!.toInt())
        // Each level is added on top rather than replacing, and goes on the back stack so
        // removeLastFragment can pop it. The fragment tag is the tab index.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, "${tab.index}")
            .show(fragment)
            .addToBackStack(null)
            .commit()
        fragments.add(fragment)
    }

    /**
     * 移除最后一个Fragment
     */
    private fun removeLastFragment() {
        if (fragments.size > 1) {
            //在栈中移除最后一个记录，成功时，返回true。
            supportFragmentManager.popBackStackImmediate()
            fragments.removeLast()

            //还需要显示最后一个Fragment
            supportFragmentManager.beginTransaction()
                .show(fragments.last)
                .commit()

            //一次性执行全部挂起的事物
            supportFragmentManager.executePendingTransactions()
        }
    }


    /**
     * 获取到添加的组织架构
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {
        val organInfo = eventAddOrgan.organInfo
        // A null name throws. peopleNumber is stored as text and later parsed with toInt, so it
        // must be numeric.
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab("${organInfo.name!!}", HashMap<String, String>().apply {
            put("organInfo", "${organInfo.id}")
            put("pople", "${organInfo.peopleNumber}")
        });
        initToolbar(false, "添加成员", backIconRes());
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatManager.Instance().contactFriendsClear()
    }

    override fun getLayoutResId() = R.layout.activity_space_detail_activity

}
