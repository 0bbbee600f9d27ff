/*
 * Binds each top-level Tree node to a row that does one of two things: it lists the node's courses
 * directly, or, when the node has level-2 children, it shows tabs over a paged set of course
 * fragments. All tree and course data is read from the static NewMyClassFragment.onlineClassBean
 * and filtered per row by parent id and type id. Tabbed rows build one fragment per tab and feed
 * them to a ViewPager2 owned by the fragment passed to getf. A TabLayoutMediator links the tabs to
 * that pager. Each page change restyles the tabs and resizes the pager to the shown page.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.fragment.MyClassItemFragment
import com.valsalio.didi.main.workbench.newschool.fragment.NewMyClassFragment
import com.valsalio.didi.main.workbench.newschool.model.Course
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.main.workbench.newschool.model.Tree
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.luck.picture.lib.tools.ScreenUtils

class NewClassAdapter : BaseQuickAdapter<Tree, BaseViewHolder>(R.layout.item_new_class) {
    private var mListener: onItemClickListener? = null
    /**
     * Owner of every row's FragmentStateAdapter. Tabbed rows need it set through getf before they
     * bind; otherwise the not-null assertion throws and the catch below leaves the row partly
     * bound.
     */
    private var fagemnt:NewMyClassFragment?=null

    /**
     * Stores the host fragment and rebinds every row so tabbed rows can build their pagers with
     * it.
     */
    fun getf(fagemnt:NewMyClassFragment){
        this.fagemnt=fagemnt
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Tree?) {
        helper?.apply {
            item?:return
            try {
                // Direct children at level "2". This is null only when onlineClassBean or its tree
                // is null, and that case falls to the tabbed branch with just the leading
                // synthetic tab.
                var items = NewMyClassFragment.onlineClassBean?.tree?.filter { it.typeClassifyTreeParentId == item.id && it.typeClassifyTreeLevel=="2" }
                // A node with no level-2 children gets the flat layout, a nested list of courses
                // whose typeId equals this node's id.
                if(items!=null&&items.size==0){
                    helper.setGone(R.id.ll_paret,true)
                    helper.setGone(R.id.ll_chard,false)
                    var re=helper.getView<RecyclerView>(com.vonechain.zhiyun.R.id.class_re1)
                    var adapterOneItem=OneClassItemAdapter()
                    adapterOneItem.bindToRecyclerView(re)
                    var arrayList= NewMyClassFragment.onlineClassBean?.course?.filter { it.typeId==item.id }
                    adapterOneItem.setNewData(arrayList)
                    helper.setText(com.vonechain.zhiyun.R.id.tv_one_class_name,item.typeClassifyTreeNodeName)

                }else{
                    helper.setGone(R.id.ll_paret,false)
                    helper.setGone(R.id.ll_chard,true)
                    helper.setText(com.vonechain.zhiyun.R.id.tv_one_class_name2,item.typeClassifyTreeNodeName)
                    // Tab order is fixed here: a synthetic node with id "-1" first, then the
                    // children in tree order. datas gets one fragment per entry in the same order,
                    // which lets the mediator label tab n from treebeans[n].
                    var treebeans=ArrayList<Tree>()
                    var tree=Tree()
                    tree.typeClassifyTreeNodeName="全部"
                    tree.id="-1"
                    treebeans.add(0,tree)
                    items?.mapTo(treebeans) { it }
                    var datas= ArrayList<Fragment>()
                    datas.clear()
                    if(treebeans!=null && treebeans.size>0){
                        var mapAll= ArrayList<Course>()
                        treebeans.reversed()
                        treebeans.forEach {
                            // A child tab collects courses typed with the child's id plus those
                            // typed with any node directly under it; deeper nodes are not
                            // searched. For example, child A with c1, and A's sub-node B with c2
                            // and c3, gives the tab [c1, c2, c3].
                            if(it.id!="-1"){
                                var listi=NewMyClassFragment.onlineClassBean?.course?.filterTo(ArrayList()){ court-> court.typeId==it.id }
                                var moduls=NewMyClassFragment.onlineClassBean?.tree?.filter { tree-> tree.typeClassifyTreeParentId==it.id }
                                if(moduls!!.isNotEmpty()){
                                    moduls.forEach {
                                        var mod=NewMyClassFragment.onlineClassBean?.course?.filter {court -> court.typeId==it.id }
                                        if(mod!=null){
                                            listi?.addAll(mod)
                                        }

                                    }
                                }
                                datas.add(MyClassItemFragment.newInstance(listi!!,""))
                                // The synthetic tab comes first, so its fragment receives the
                                // mapAll list object before these appends happen.
                                mapAll.addAll(listi)
                            }else{

                                // The synthetic tab's own courses are those typed directly with
                                // this parent node, placed at the front of mapAll.
                                var listj=NewMyClassFragment.onlineClassBean?.course?.filter {court-> court.typeId==item.id }
                                if(listj!=null){
                                    mapAll.addAll(0,listj)
                                }
                                datas.add(MyClassItemFragment.newInstance(mapAll,""))
                            }

                        }
                    }
                    //fragment
                    val viewPager: ViewPager2 = helper.getView(com.vonechain.zhiyun.R.id.contentViewPager)
                    val tabLayout: TabLayout = helper.getView(com.vonechain.zhiyun.R.id.tab_center_add)
                    viewPager.isUserInputEnabled= true //设定可滑动
                    viewPager.offscreenPageLimit = 1 //预加载限定大小
                    // A new adapter replaces the pager's previous one on each bind and returns the
                    // pre-built fragments from datas.
                    viewPager.adapter = object : FragmentStateAdapter(fagemnt!!) {
                        override fun getItemCount() = datas.size

                        override fun createFragment(position: Int): Fragment = datas[position]
                    } //设置适配器

                    (viewPager.getTag(com.vonechain.zhiyun.R.id.contentViewPager) as? ViewPager2.OnPageChangeCallback)?.let {
                        // A recycled row still holds its last bind's callback in the view tag.
                        // Unregistering it keeps one callback per pager, so an old datas list is
                        // not used on page changes.
                        viewPager.unregisterOnPageChangeCallback(it)
                    }
                    val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            //判断 是否tab被选中
                            for (i in 0 until tabLayout.tabCount) {
                                // Explicit colors here override the ColorStateList given in the
                                // mediator, and the background swaps between two drawables. The
                                // cast relies on the mediator always setting a TextView as
                                // customView.
                                val tabAt: TabLayout.Tab = tabLayout.getTabAt(i)!!
                                val textView: TextView? = tabAt.customView as TextView?
                                if (tabAt.position == position) {
                                    textView!!.setTextColor(mContext.resources.getColor(R.color.white))
                                    textView!!.setBackgroundResource(R.drawable.bg_bt_tab_view)
                                } else {
                                    textView!!.setTextColor(mContext.resources.getColor(R.color.color_A5B0D1))
                                    textView!!.setBackgroundResource(R.drawable.bg_bt_tab_view1)
                                }
                            }
                            //更新viewpag2高度
                            try {
                                // The page's fragment view is null until that fragment is created,
                                // and then nothing is resized.
                                updatePagerHeightForChild(datas[position].view,viewPager)
                            }catch (e:Exception){}
                        }
                    }
                    viewPager.registerOnPageChangeCallback(pageCallback)
                    viewPager.setTag(com.vonechain.zhiyun.R.id.contentViewPager, pageCallback)
                    (tabLayout.getTag(com.vonechain.zhiyun.R.id.tab_center_add) as? TabLayoutMediator)?.detach()
                    // Any mediator from an earlier bind was detached just above, and this one is
                    // saved in the tab layout's tag so the next bind can do the same.
                    val mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        val textView = TextView(mContext)
                        var color: ColorStateList? = null
                        // 设置tab的选中状态
                        val states : Array<IntArray> = arrayOf(
                            intArrayOf(android.R.attr.state_selected),  // selected
                            IntArray(0) // 默认状态,这里必须要传一个空的数组，不然无法正常显示色值
                        )
                        // 设置tab的选中颜色
                        val color1 = intArrayOf(
                            mContext.resources.getColor(R.color.white),    // selected
                            mContext.resources.getColor(R.color.color_A5B0D1)  // others
                        )

                        // The empty state array matches every state, so it must follow
                        // state_selected. The first matching entry wins, so putting it first would
                        // give every tab the unselected color.
                        color = ColorStateList(states, color1)
                        textView.setText(treebeans.get(position).getTypeClassifyTreeNodeName())
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        textView.setTextColor(color)
                        textView.setGravity(Gravity.CENTER)
                        textView.setPadding(ScreenUtils.dip2px(mContext,10f),ScreenUtils.dip2px(mContext,3f),
                            ScreenUtils.dip2px(mContext,10f),ScreenUtils.dip2px(mContext,3f))
                        tab.customView= textView
                    }
                    mediator.attach()
                    tabLayout.setTag(com.vonechain.zhiyun.R.id.tab_center_add, mediator)

                }


            } catch (e: Exception) {

            }
        }
    }

    /**
     * Posted so it runs after the child is laid out and has a real width. The child is measured at
     * exactly that width with unlimited height, and the pager takes the resulting height. For
     * example, content measuring 900 px in a 600 px pager makes the pager 900 px. The layout
     * params are reassigned only when the height differs.
     */
    fun updatePagerHeightForChild(view: View?, pager: ViewPager2) {
        view?.let {
            it.post {
                it.measure(
                    View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (pager.layoutParams.height != it.measuredHeight) {
                    pager.layoutParams = (pager.layoutParams)
                        .also { lp ->
                            lp.height = it.measuredHeight
                        }
                }
            }
        }
    }
    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }


    interface onItemClickListener {
        fun onItemClick(uiMsg: QuestionBean, positon: Int)
    }

}
