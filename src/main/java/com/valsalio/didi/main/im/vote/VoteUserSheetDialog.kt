/*
 * Builds a bottom dialog listing the voters for one option. The constructor inflates the layout
 * and sets a heading from a count of the voters passed in. It then requests the option's records,
 * and on success replaces the list and recounts from the reply. Every heading change is also
 * passed to the ChangeText callback. show widens the window to full width and pins it to the
 * bottom of the screen.
 */
package com.valsalio.didi.main.im.vote

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.VoteOptionUserBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bottom sheet listing who chose one option of a vote: the voters come from the server (vote/getRecords) by the
 * option's id; the heading counts the voters the message already knows and changes to the server's count. onTextChange
 * gets the heading each time it is set.
 */
class VoteUserSheetDialog(
    context: Context,
    private val voters: ArrayList<VoteOptionUserBean>,
    private val msgBodyBean: MessageResponse.MsgBodyBean?,
    private val optionId: String?,
    private val changeText: ChangeText
) : Dialog(context, R.style.bottomDialog) {

    interface ChangeText {
        fun onTextChange(optionName: String)
    }

    private val adapter = VoteUserMsgAdapter(ArrayList())
    private val heading: TextView

    init {
        val view = View.inflate(context, R.layout.dialog_vote_user_sheet, null)
        setContentView(view)
        heading = view.findViewById(R.id.tv_vote_option)
        view.findViewById<View>(R.id.tv_vote_close).setOnClickListener { dismiss() }
        val list = view.findViewById<RecyclerView>(R.id.vote_user_list)
        list.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(list)
        // Entries whose userId is "-1" are left out of the count. For example, three voters with
        // one "-1" entry give the heading "2人已选".
        setHeading(voters.count { it.userId != "-1" })
        load()
    }

    private fun setHeading(count: Int) {
        val text = "${count}人已选"
        heading.text = text
        // The callback gets the whole heading text, not just the number, once during construction
        // and again after a successful load.
        changeText.onTextChange(text)
    }

    private fun load() {
        // Without an option id no request is made, and the heading keeps the locally counted
        // value.
        val id = optionId ?: return
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getRecords(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<MutableList<VoteUserInfoBean?>?>() {
                override fun onSuccess(data: MutableList<VoteUserInfoBean?>?) {
                    // A null reply becomes an empty list and null entries are dropped, so the
                    // heading then reads "0人已选".
                    val users = ArrayList<VoteUserInfoBean>(data?.filterNotNull() ?: emptyList())
                    // The same filtered list goes to both adapter calls before the heading is set
                    // to its size.
                    adapter.setlsita(users)
                    adapter.setNewData(users)
                    setHeading(users.size)
                }
            })
    }

    override fun show() {
        super.show()
        window?.let { w ->
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Zeroing the decor view's padding lets the MATCH_PARENT width reach both screen
            // edges.
            w.decorView.setPadding(0, 0, 0, 0)
            w.attributes = lp
            w.setGravity(Gravity.BOTTOM)
        }
    }
}
