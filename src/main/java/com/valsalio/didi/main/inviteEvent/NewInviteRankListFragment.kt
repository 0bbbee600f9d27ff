/*
 * Shows one invite leaderboard in a ListView for the period string passed to newInstance.
 * initCustomView reads that string from the arguments, attaches a RankAdapter and posts loadDatas
 * onto the list, so the request starts after the view is laid out. getData calls requestInviteRank
 * on the io scheduler and hands the result to the adapter on the main thread. A DataSetObserver on
 * the adapter switches between the list and the no-data view each time the adapter reports a
 * change. Pull-to-refresh and load-more are both switched off on the refresh layout here.
 */
package com.valsalio.didi.main.inviteEvent

import android.database.DataSetObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.personal.UserImageIDSetUtil
import com.valsalio.didi.model.NewInviteRankBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.view.CircleImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class NewInviteRankListFragment : BaseFragment() {

    companion object {
        /**
         * The bundle key "type" must match the key read in initCustomView, or the fragment gets a
         * null type.
         */
        fun newInstance(type:String): NewInviteRankListFragment {
            val bundle : Bundle = Bundle().apply {
                putString("type",type)
            }
            return NewInviteRankListFragment().apply {
                arguments = bundle
            }
        }
    }

    private  var  adapter : RankAdapter?=null
    override fun initView(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun getLayoutResId(): Int = R.layout.new_fragment_rank_list

    override fun initData() {
    }
    private var footview: TextView? = null
    /**
     * The "DAY" default is overwritten in initCustomView by arguments?.getString, which gives null
     * when no "type" argument was set.
     */
    private var type: String? = "DAY"
    override fun initCustomView(view: View) {
        super.initCustomView(view)
        type = arguments?.getString("type")
        adapter = RankAdapter()
        // view!! requires initCustomView to be called after the fragment's root view exists,
        // otherwise this throws.
        this.view!!.findViewById<ListView>(R.id.listView)?.adapter = adapter
        // The observer is registered only on the next statement, so this first empty notification
        // does not reach it and the visibility set in the layout stays as it is.
        adapter!!.setData(null)
        footview = LayoutInflater.from(context).inflate(R.layout.footview_newspage, null) as TextView
        adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                // A response can arrive after the view has been destroyed, so the visibility
                // update is skipped once view is null.
                if (this@NewInviteRankListFragment.view == null) return
                if (adapter != null && adapter!!.count == 0) {
                    this@NewInviteRankListFragment.view!!.findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    this@NewInviteRankListFragment.view!!.findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.VISIBLE
                } else {
                    this@NewInviteRankListFragment.view!!.findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    this@NewInviteRankListFragment.view!!.findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }

            // Unlike onChanged, an empty adapter hides both the list and the no-data view here.
            // setData and addData only call notifyDataSetChanged, so they never reach this branch.
            override fun onInvalidated() {
                if (adapter != null && adapter!!.count == 0) {
                    this@NewInviteRankListFragment.view!!.findViewById<ListView>(R.id.listView)?.visibility = View.GONE
                    this@NewInviteRankListFragment.view!!.findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                } else {
                    this@NewInviteRankListFragment.view!!.findViewById<ListView>(R.id.listView)?.visibility = View.VISIBLE
                    this@NewInviteRankListFragment.view!!.findViewById<LinearLayout>(R.id.view_nodata)?.visibility = View.GONE
                }
            }
        })
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableRefresh(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!.setOnRefreshListener {
            // The load is skipped when MyAppUtil.isDoubleClick returns true. A null type ends the
            // listener without loading.
            if (!MyAppUtil.isDoubleClick()){
                loadDatas(type ?: return@setOnRefreshListener)
            }
        }
        // type!! throws here when the fragment was created without a "type" argument.
        this.view!!.findViewById<ListView>(R.id.listView).post { loadDatas(type!!)}
    }

    /**
     * Storing the type first means a later refresh reloads the same period that was last
     * requested.
     */
    fun loadDatas(type: String) {
        this.type = type
        getData(type)
    }

    /**
     * Every callback ends the refresh animation. A failure clears the adapter, which makes the
     * observer show the no-data view.
     */
    private fun getData(first: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .requestInviteRank(first)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MutableList<NewInviteRankBean>>() {
                override fun onSuccess(data: MutableList<NewInviteRankBean>?) {
                    // The spinner is stopped before the rows are replaced. Both a null body and an
                    // empty list leave the adapter with a count of 0.
                    loadDataFinish()
                    if (data != null)
                        adapter!!.setData(data)
                    else
                        adapter!!.setData(null)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadDataFinish()
                    adapter!!.setData(null)
                }

                override fun onComplete() {
                    super.onComplete()
                    loadDataFinish()
                }
            })
    }

    /**
     * Uses safe calls, so it does nothing when the view or the layout is gone.
     */
    private fun loadDataFinish() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshlayout)?.finishRefresh()
    }




    /**
     * An inner class so that getView can use the fragment's mContext and getString.
     */
    inner class RankAdapter : BaseAdapter() {
        private var data: List<NewInviteRankBean>? = null

        override fun getCount(): Int {

            return if (data == null) {
                0
            } else {
                data!!.size
            }
        }

        override fun getItem(position: Int): NewInviteRankBean? {
            // An out-of-range position throws from the list index, the same as in getView.
            return if (data == null) null else data!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled. Each branch below resets the hat and the rank colour, so a reused row
         * does not keep the previous rank's badge.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val holder: ViewHolder
            if (view == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_invite_rank_list, null)!!
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            val bean: NewInviteRankBean? = if (data != null) data!![position] else null

            // When bean or rank is null, the text shows the literal "null".
            holder.num.setText(bean?.rank.toString())
            if (bean != null) {
                // A null or empty userLevel counts as 0, and "12" becomes 12. Text that is not
                // numeric makes toInt throw NumberFormatException.
                val level: Int = if (!bean.userLevel.isNullOrEmpty()) {
                    bean.userLevel!!.toInt()
                } else {
                    0
                }
                UserImageIDSetUtil.setImage(mContext,null,holder.ivUserPhotoBorder,holder.ivVip,holder.tvLv,holder.llLv,holder.tvLvLeft,holder.tvLvRight,bean.isVip, bean.headImg,level)

                Glide.with(mContext)
                    ?.load(bean.headImg)
                    ?.placeholder(R.mipmap.icon_image_placeholder)
                    ?.error(R.mipmap.icon_image_placeholder)
                    ?.into(holder.civFriendIcon)

            }
            holder.tvName.setText(bean?.nickName)
            holder.symble.setText("USDT")
            // The amount is padded with a space on each side, so 5.5 is shown as " 5.5 ".
            holder.tvNum.setText(" ${bean?.inviteAmount} ")

            // The invite_and_people string is used as a format pattern, with inviteNum filled in
            // as its single argument.
            holder.tvInvitePeopleNum.setText(String.format(getString(R.string.invite_and_people),bean?.inviteNum))
            // Ranks 1 to 3 get a hat image and a matching colour. Any other rank, or a null bean,
            // hides the hat with INVISIBLE, which keeps the row's spacing.
            if (bean != null && bean!!.rank == 1) {
                holder.ivHat.setVisibility(View.VISIBLE)
                holder.ivHat.setImageResource(R.drawable.new_icon_gold)
                holder.num.setTextColor(ContextCompat.getColor(
                    parent.context,
                    R.color.talent_text_gold
                ))

            } else if (bean != null && bean!!.rank == 2) {
                holder.ivHat.setVisibility(View.VISIBLE)
                holder.ivHat.setImageResource(R.drawable.new_icon_silver)
                holder.num.setTextColor(ContextCompat.getColor(parent.context, R.color.talent_text_silver))
            } else if (bean != null && bean!!.rank == 3) {
                holder.ivHat.setVisibility(View.VISIBLE)
                holder.ivHat.setImageResource(R.drawable.new_icon_copper)
                holder.num.setTextColor(ContextCompat.getColor(parent.context, R.color.talent_text_copper))
            } else {
                holder.ivHat.setVisibility(View.INVISIBLE)
                holder.num.setTextColor(ContextCompat.getColor(parent.context, R.color.talent_text_gray_dark))
            }

            return view!!
        }

        /**
         * Keeps the passed list reference itself and notifies observers. null gives a count of 0.
         */
        fun setData(data: List<NewInviteRankBean>?) {
            this.data = data
            notifyDataSetChanged()
        }

        /**
         * When there is no list yet, a LinkedList is created first. New rows are appended after
         * the existing ones, and a null argument only triggers a notification.
         */
        fun addData(data: List<NewInviteRankBean>?) {
            if (this.data == null) {
                this.data = LinkedList()
            }
            if (data != null)
                (this.data!! as MutableList<NewInviteRankBean>).addAll(data)
            notifyDataSetChanged()
        }

        /**
         * Each lookup runs once per inflated row, and the holder is then reused through view.tag.
         */
        inner class ViewHolder(view: View) {
            internal val num: TextView = view.findViewById(R.id.num)
            internal val ivUserPhotoBorder: ImageView = view.findViewById<ImageView>(R.id.iv_user_photo_border)
            internal val civFriendIcon: CircleImageView =view.findViewById<CircleImageView>(R.id.civ_friend_icon)
            internal val ivHat: ImageView = view.findViewById(R.id.iv_hat)
            internal val tvName: TextView = view.findViewById(R.id.tv_name)
            internal val tvInvitePeopleNum: TextView = view.findViewById(R.id.tv_invite_people_num)
            internal val tvNum: TextView = view.findViewById(R.id.tv_num)
            internal val symble: TextView = view.findViewById(R.id.symble)
            internal val ivVip: ImageView = view.findViewById<ImageView>(R.id.iv_vip)
            internal val tvLv: TextView = view.findViewById<TextView>(R.id.tv_lv)
            internal val tvLvLeft: ImageView = view.findViewById<ImageView>(R.id.tv_lv_left)
            internal val tvLvRight: ImageView = view.findViewById<ImageView>(R.id.tv_lv_right)
            internal val llLv: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_lv)
        }
    }

}
