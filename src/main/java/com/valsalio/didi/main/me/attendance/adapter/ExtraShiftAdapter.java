/*
 * Shows one OaInfo per row, copying its flow, duration, apply time, start and end times, and
 * remark into five text views. The range line joins the start and end times with a tilde.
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
import com.valsalio.didi.main.me.attendance.bean.OaInfo;

import java.util.List;

/**
 * 请假/调休的OA记录: 流程、申请时间、起止时间、时长、备注
 */
public class ExtraShiftAdapter extends RecyclerView.Adapter<ExtraShiftAdapter.Holder> {
    private final Context context;
    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private final List<OaInfo> list;

    public ExtraShiftAdapter(Context context, List<OaInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false lets the row take its layout parameters
        // from the RecyclerView without adding it to the parent.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_extra_shift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OaInfo info = list.get(position);
        holder.flow.setText(info.getOaFlow());
        holder.duration.setText(info.getDuration());
        holder.apply.setText(info.getApplyTime());
        // Example: 09:00 and 18:00 show as 09:00 ~ 18:00, and a null end time shows as the word
        // null.
        holder.range.setText(info.getStartTime() + " ~ " + info.getEndTime());
        holder.mark.setText(info.getRequestMark());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView flow, duration, apply, range, mark;

        Holder(View itemView) {
            super(itemView);
            flow = itemView.findViewById(R.id.tv_oa_flow);
            duration = itemView.findViewById(R.id.tv_oa_duration);
            apply = itemView.findViewById(R.id.tv_oa_apply_time);
            range = itemView.findViewById(R.id.tv_oa_range);
            mark = itemView.findViewById(R.id.tv_oa_mark);
        }
    }
}
