/*
 * Binds each PunchInfo to one row. typeText turns the type code into a label, and the address line
 * shows only when the adapter was built in MODE_WITH_ADDRESS. The list is held as given, not
 * copied, so changes to it show only after the adapter is notified.
 */
package com.valsalio.didi.main.me.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.me.attendance.bean.PunchInfo;

import java.util.List;

/**
 * 一天的打卡记录: 类型 (上班/下班/异常打卡)、时间、状态; mode 2 (考勤记录页) 还显示打卡地点
 */
public class AttendanceDetailAdapter extends RecyclerView.Adapter<AttendanceDetailAdapter.Holder> {
    /**
     * Any other mode value hides the address.
     */
    public static final int MODE_WITH_ADDRESS = 2;

    private final Context context;
    private final List<PunchInfo> list;
    private final int mode;

    public AttendanceDetailAdapter(Context context, List<PunchInfo> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    /** 打卡类型: 1 上班, 2 下班, 3 异常打卡 (节假日/加班/轮班); 其它照原样显示 */
    static String typeText(String type) {
        if ("1".equals(type)) {
            return "上班打卡";
        }
        if ("2".equals(type)) {
            return "下班打卡";
        }
        if ("3".equals(type)) {
            return "异常打卡";
        }
        return type == null ? "" : type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_attendance_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PunchInfo info = list.get(position);
        holder.type.setText(typeText(info.getType()));
        holder.time.setText(info.getPunchTime());
        holder.state.setText(info.getState());
        holder.address.setText(info.getPunchAddress());
        // Visibility is set on every bind because recycled holders keep the state of the row they
        // showed before.
        holder.address.setVisibility(mode == MODE_WITH_ADDRESS ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated row and reused while the holder is recycled.
         */
        final TextView type, time, state, address;

        Holder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tv_punch_type);
            time = itemView.findViewById(R.id.tv_punch_time);
            state = itemView.findViewById(R.id.tv_punch_state);
            address = itemView.findViewById(R.id.tv_punch_address);
        }
    }
}
