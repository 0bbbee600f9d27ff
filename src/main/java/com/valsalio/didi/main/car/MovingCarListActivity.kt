/*
 * Lists the plates passed in the "plate" extra. Tapping a row opens MovingCarResActivity for that
 * plate, and input_car_number opens MovingCarActivity for manual entry. getData fills lists before
 * the adapter is given it.
 */
package com.valsalio.didi.main.car

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.schudle.adapter.CarNumberAdapter
import com.valsalio.didi.utils.StringUtil

class MovingCarListActivity : BaseActivity() {

    private var adapter: CarNumberAdapter? = null
    private val lists = arrayListOf<String>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_moving_cars
    }

    override fun initView() {
        val res =
            backIconRes()
        initToolbar(false, "一键挪车", res)
        initListView()
    }

    fun initListView() {
        // getData must run before setNewData so the adapter receives the filled list.
        getData()
        adapter = CarNumberAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        adapter?.setNewData(lists)
        // The position indexes lists directly, so lists and the adapter's data must stay the same.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (ViewUtil.fastDoubleClick()) return@setOnItemClickListener
            var intent = Intent(this, MovingCarResActivity::class.java)
            intent.putExtra("plate", lists.get(position))
            startActivity(intent)
        }
        findViewById<TextView>(R.id.input_car_number).setOnClickListener {
            var intent = Intent(this, MovingCarActivity::class.java)
            startActivity(intent)
        }
    }

    fun getData() {
        // A missing extra becomes "", which adds nothing. Otherwise the extra is split on commas:
        // "A,B" gives ["A","B"], and "A," gives ["A",""], since Kotlin split keeps the trailing
        // empty part.
        val pla = intent.getStringExtra("plate") ?: ""
        if (StringUtil.isNotEmptyOrNull(pla)) {
            for(com in pla.split(",")){
                lists.add(com)
            }
        }
    }
}
