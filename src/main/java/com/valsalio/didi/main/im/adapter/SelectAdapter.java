/*
 * Lists the options of a card message's drop-down in a RecyclerView and reports the tapped option
 * to the listener. Each row is a plain TextView built in code. It shows the option's text content
 * as markdown when a Markwon is given, or the option value when the option has no text object.
 */
package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.utils.DeviceUtil;

import java.util.List;

import io.noties.markwon.Markwon;

/** The options of a card message drop-down ("select_static"), each shown as its markdown text; a tap picks it. */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {

    private final Context context;
    private final List<ElementsBean.ActionsBean.OptionsBean> options;
    private final Markwon markwon;
    private OnItemClickListener listener;

    public SelectAdapter(Context context, List<ElementsBean.ActionsBean.OptionsBean> options, Markwon markwon) {
        this.context = context;
        this.options = options;
        this.markwon = markwon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // dip2px converts 10dp to pixels, giving equal padding on all four sides.
        int pad = DeviceUtil.dip2px(context, 10);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(14);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ElementsBean.ActionsBean.OptionsBean option = options.get(position);
        // The value is the fallback. Example: an option with no text object but value "b" shows
        // "b".
        String content = option.getText() != null ? option.getText().getContent() : option.getValue();
        // Markdown is used only when both a Markwon and some content exist; otherwise the content
        // is set as plain text, and null shows an empty row.
        if (markwon != null && content != null) {
            markwon.setMarkdown(holder.text, content);
        } else {
            holder.text.setText(content);
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null option list shows no rows.
        return options == null ? 0 : options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }

    public interface OnItemClickListener {
        void onClick(ElementsBean.ActionsBean.OptionsBean option);
    }
}
