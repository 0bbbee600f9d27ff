/*
 * Builds a new vote for a group. The screen starts with two empty option rows and lets the user
 * add rows up to twenty. Rows can be deleted while more than two remain. On submit it posts the
 * theme together with the non-blank options. voteItemBeans is shared with CreateVoteAdapter, which
 * writes typed text back into it through the listener set in initView, so addVote reads each row's
 * current text from that list. dxTag is toggled by an icon and sent as the options field.
 */
package com.valsalio.didi.main.im.vote

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_create_vote.*

class CreateVoteActivity : BaseActivity(){
    var createVoteAdapter: CreateVoteAdapter? = null
    // Backing list handed to the adapter. Rows are added, removed and replaced here, then pushed
    // back to the adapter with setNewData.
    var voteItemBeans = ArrayList<VoteItemBean>()
    var dxTag = 1
    var groupId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_vote
    }

    override fun initView() {
        initToolbar(false,"发布投票",backIconRes())
        // Throws if the starting intent carries no groupId extra, because the cast to String fails
        // on null.
        groupId =intent.getStringExtra("groupId") as String
        createVoteAdapter = CreateVoteAdapter(voteItemBeans)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        createVoteAdapter!!.bindToRecyclerView(recyclerView)
        recyclerView?.adapter = createVoteAdapter
        // Runs after the adapter was built on voteItemBeans, so the two rows it adds to that same
        // list are what the list first shows.
        getData()
        createVoteAdapter?.setItemClickListener(object : CreateVoteAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: VoteItemBean?, position: Int) {
                // Deletion only happens with three or more rows, so at least two options remain.
                // For example, size 3 gives 2 > 1 and the row is removed, while size 2 gives 1 > 1
                // and nothing happens.
                if (voteItemBeans.size - 1 > 1) {
                    removeData(position)
                }
            }

            override fun onItemTextChanged(uiMsg: VoteItemBean?, positon: Int) {
                // Replaces the row at that position with the edited bean, so addVote sees the
                // typed text.
                voteItemBeans[positon] = uiMsg!!
            }
        })

        btn_put_vote.setOnClickListener{addVote()}

        ll_add_vote.setOnClickListener{
            // size - 1 >= 19 means twenty rows already exist, so a twenty-first row is refused
            // with a toast.
            if (voteItemBeans.size - 1 >=19){
                ToastUtil.showToast("最多可添加20个选项")
                return@setOnClickListener
            }
            addData()
        }


        iv_vote_dx .setOnClickListener{
            // Toggles dxTag between 1 and 2 and swaps the icon background to match. The starting
            // value is 1.
            if (dxTag == 2){
                dxTag = 1
                iv_vote_dx.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }else{
                dxTag = 2
                iv_vote_dx.background = resources.getDrawable(R.drawable.ic_drawer_on)
            }
        }
    }

    fun getData(){
        voteItemBeans.clear()
        val bean = VoteItemBean()
        bean.postion = System.currentTimeMillis()
        voteItemBeans.add(bean)

        val bean1 = VoteItemBean()
        bean1.postion = System.currentTimeMillis()
        voteItemBeans.add(bean1)
    }

    fun addData(){
        // The adapter is emptied and then given voteItemBeans again, so every row is rebound. This
        // refreshes each row's delete icon, which depends on the row count.
        createVoteAdapter?.setNewData(ArrayList())
        val bean = VoteItemBean()
        bean.postion = System.currentTimeMillis()
        voteItemBeans.add(bean)
        createVoteAdapter?.setNewData(voteItemBeans)
        // Hides the add button once twenty rows exist and shows it otherwise.
        if (voteItemBeans.size >= 20){
            findViewById<LinearLayout>(R.id.ll_add_vote).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_add_vote).visibility = View.VISIBLE
        }

    }

    fun removeData(pos : Int){
        voteItemBeans.removeAt(pos)
        createVoteAdapter?.setNewData(voteItemBeans)
        // Same rule as in addData, so deleting a row from twenty rows brings the add button back.
        if (voteItemBeans.size >= 20){
            findViewById<LinearLayout>(R.id.ll_add_vote).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_add_vote).visibility = View.VISIBLE
        }
    }

    fun addVote(){
        val name = findViewById<EditText>(R.id.tv_create_name).text.toString()
        if (StringUtil.isEmptyOrNull(name)){
            ToastUtil.showToast("请输入投票主题")
            return
        }
        val list = ArrayList<VoteOptions>()
        var i = 0
        // Only rows with text and a type other than 1 become options, numbered from 0 without
        // gaps. For example, rows "A", blank, "B" give sequences 0 and 1.
        for (bean in voteItemBeans){
            if (StringUtil.isNotEmptyOrNull(bean.voteContent)&& bean.type !=1){
                val options = VoteOptions()
                options.sequence = i
                options.voteContent = bean.voteContent
                list.add(options)
                i++
            }
        }

        // i counts the kept options, so fewer than two non-blank ones stop the submission before
        // any request is made.
        if (i<2){
            ToastUtil.showToast("至少2个选项（不含空白选项）")
            return
        }

        showLoadingDialog()

        // Request body holds the creator id from SpUtil, the target group, dxTag as options, the
        // numbered option list and the theme.
        val map = LinkedHashMap<String, Any>()
        val uid = SpUtil.getUserId()
        map["createdBy"] = uid
        map["groupId"] = groupId
        map["options"] = dxTag
        map["optionList"] = list
        map["votingTheme"] = name


        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .voteAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                // On success the loading dialog is closed and the screen finishes. On error the
                // base observer's handling runs first, then the dialog is closed.
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("发布成功")
                    dismissLoadingDialog()
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })


    }

}
