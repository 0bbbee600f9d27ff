/*
 * Shows a drill-down through organisation levels, keeping BreadCrumbsView tabs in step with a
 * stack of OrganFragment instances. initView starts a background load of the friend list into
 * ChatManager, which OrganAdapter reads for avatars. It then sets the tab listener and adds the
 * root tab from the intent extras. onAdded pushes a fragment for each tab, an EventAddOrgan from
 * EventBus adds a deeper tab, and onRemoved pops the top fragment. onDestroy clears the shared
 * friend list.
 */
package com.valsalio.didi.main.organizational

import android.util.Log

import androidx.fragment.app.Fragment

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.event.EventAddOrgan

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrganDetilActivity :  BaseActivity(){

    override fun getLayoutResId(): Int = R.layout.activity_organ_detail_activity
    /**
     * id and pople hold the root level's intent extras, and each defaults to 0 when absent.
     */
    var id :Int = 0
    var pople:Int = 0





    /**
     * One entry per added tab, in the same order as the FragmentManager back stack. The last entry
     * is the visible level.
     */
    var fragments: LinkedList<Fragment> = LinkedList<Fragment>()
    override fun initView() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        val title = intent.getStringExtra("title") ?:""
        id = intent.getIntExtra("id",0)
        pople = intent.getIntExtra("pople",0)
        initToolbar(false,title,backIconRes())
        GlobalScope.launch{
            withContext(Dispatchers.IO){
                Log.d("adsasdas",""+ ChatManager.Instance().contactFriends.size)
                //加载本地好友列表
                val allFriendsDBInfo = MessageDBDao().getAllFriendsDBInfo()

                // Assigned on the main thread and skipped once the activity is destroyed, so a
                // slow load cannot refill the list after onDestroy cleared it.
                runOnUiThread {
                    if (!isDestroyed) ChatManager.Instance().contactFriends = allFriendsDBInfo
                }

                Log.d("adsasdas",""+ ChatManager.Instance().contactFriends.size)
            }
        }


        // Set before the root addTab below, because fragments are only created from onAdded.
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).setOnTabListener(object : BreadCrumbsView.OnTabListener {
            override fun onAdded(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onAdded tab:" + tab.index)
                addFragment(tab)
            }

            override fun onActivated(tab: BreadCrumbsView.Tab) {
                initToolbar(false,tab.content,backIconRes())
            }

            override fun onRemoved(tab: BreadCrumbsView.Tab) {
                Log.e("BreadCrumbsView", "BreadCrumbsView.OnTabListener#onRemoved tab:" + tab.index)
                removeLastFragment()
            }

        })
        val path = StringBuilder()
        var tabName = "$title"
        val value = HashMap<String,String>()
        value["organInfo"] = "$id"
        value["pople"] = "$pople"
        path.append(tabName)
        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(path.toString(),value)
    }

    override fun onBackPressed() {
        if (fragments != null && fragments.size > 1) {
            // With n fragments this selects index n-2. For example, 3 levels select index 1, the
            // parent of the visible one. With one fragment or none, the activity finishes.
            findViewById<BreadCrumbsView>(R.id.breadCrumbs).selectAt(fragments.size - 1 - 1)
            return
        }
        finish()

    }

    private fun addFragment(tab: BreadCrumbsView.Tab) {
        val organInfo = "" + tab.value["organInfo"]
        val tag = "" + tab.index
        // Throws if "pople" is missing or not numeric, and every tab added in this class sets it.
        val pople = tab.value["pople"]!!.toInt()
        val fragment = OrganFragment.newInstance(organInfo,tag,pople)

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Tagged with the tab index and put on the back stack so removeLastFragment can undo it
        // with popBackStackImmediate.
        transaction.add(R.id.container, fragment, tab.index.toString())
            .show(fragment)
            .addToBackStack(null)
            .commit()
        fragments.add(fragment)
    }

    private fun removeLastFragment() {
        // The root fragment is never removed, since removal happens only while more than one is
        // stacked.
        if (fragments != null && fragments.size > 1) {
            val manager = supportFragmentManager
            manager.popBackStackImmediate()
            fragments.removeLast()
            // The new top is shown explicitly, and executePendingTransactions makes it visible at
            // once.
            manager.beginTransaction().show(fragments.last).commit()
            manager.executePendingTransactions()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddOrgan(eventAddOrgan: EventAddOrgan) {
        val organInfo = eventAddOrgan.organInfo
        // The event's organInfo must carry a non-null name, or this throws.
        var tabName = organInfo.name!!
        val value = HashMap<String,String>()
        value["organInfo"] = "${organInfo.id}"
        value["pople"] = "${organInfo.peopleNumber}"


        findViewById<BreadCrumbsView>(R.id.breadCrumbs).addTab(tabName,value)
        // The toolbar title follows the newly added, deepest level.
        initToolbar(false,organInfo.name!!,backIconRes())

    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the friend list loaded in initView so it does not outlive this screen.
        ChatManager.Instance().contactFriendsClear();
    }

}
