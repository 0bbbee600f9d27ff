/*
 * Fills EditMeetingFragment's option lists from a room-type response and reflects the fragment's
 * loaded meetingDetailBean in its views. The type decides the target: "schedule_sign_remind_type"
 * fills qxs3 and drives the sign-in reminder, and any other type fills qxs1 and drives the remind
 * list.
 */
package com.valsalio.didi.main.schudle.main

import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.utils.StringUtil

class RoomTypeObserver(  private val type : String,private val fragment: EditMeetingFragment) : BaseObserver<ArrayList<RoomTypeBean>>() {
    override fun onSuccess(data: ArrayList<RoomTypeBean>?) {
        if (type == "schedule_sign_remind_type"){
            fragment.qxs3.clear()
            data?.let { fragment.qxs3.addAll(it) }
            // Runs only for meetings with isSign above 0. The first option whose value equals
            // signRemindType as text sets tc_qiandao, qd and qdTimeId; with no match, all three
            // stay unchanged.
            if (fragment.meetingDetailBean != null && fragment.meetingDetailBean?.isSign!! > 0){
                val bean = fragment.qxs3.find {
                    it.value == ""+ fragment.meetingDetailBean!!.signRemindType
                }

                bean?.let {

                    fragment.view!!.findViewById<TextView>(R.id.tc_qiandao).text = it.label
                    fragment.qd = ""+it.value
                    fragment.qdTimeId = it.id
                }
            }
        }else{
            fragment.qxs1.clear()
            data?.let {
                fragment.qxs1.addAll(it)
                // With more than three options, the third is preselected as a default; with three
                // or fewer, nothing is.
                if (fragment.qxs1.size>3){
                    fragment.qxs1[2].select = true
                }
            }

                if (fragment.meetingDetailBean != null){
                    if (StringUtil.isNotEmptyOrNull(fragment.meetingDetailBean!!.remindType)){
                        // remindType is comma-separated, and every option whose value matches a
                        // part is also selected, on top of the default.
                        fragment.meetingDetailBean!!.remindType.split(",").forEach {
                            fragment.qxs1.forEachIndexed { index, bean ->
                                if (bean.value == it){
                                    fragment.qxs1[index].select = true
                                }
                            }
                        }
                        // labe is rebuilt by joining the selected labels with commas in list
                        // order, so two selected options "A" and "B" give "A,B".
                        fragment.labe = ""
                        fragment.qxs1.forEach {
                            if (it.select){
                                if (fragment.labe == ""){
                                    fragment.labe = it.label
                                }else{
                                    fragment.labe = fragment.labe+","+it.label
                                }
                            }
                        }
                        fragment.view!!.findViewById<TextView>(R.id.tv_tix).text = fragment.labe
                    }

                }

        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
