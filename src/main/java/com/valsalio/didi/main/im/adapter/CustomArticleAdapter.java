/*
 * Renders each card field as markdown in its own row and sizes it to half or full width from the
 * field's is_short flag; rows have no click handling. Unlike CustomAdapter, bind applies the width
 * directly instead of posting it. mWidth must therefore be set through setWidth or setmWidth
 * before rows are bound, or bind uses 0.
 */
package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.valsalio.didi.utils.MarkWonSingletonUtil;

import io.noties.markwon.Markwon;

import java.util.List;

public class CustomArticleAdapter extends RecyclerView.Adapter<CustomArticleAdapter.ViewHolder> {

    private final Markwon markwon;
    private List<ElementsBean.FieldsBean> dataList;
    /**
     * Row width in pixels, read at bind time; setmWidth and setWidth both write it.
     */
    private int mWidth=0;
    public CustomArticleAdapter(Markwon markwon, List<ElementsBean.FieldsBean> dataList) {
        this.markwon = markwon;
        this.dataList=dataList;
    }

    public static Context getContext() {
        return MarkWonSingletonUtil.getContext();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MarkWonSingletonUtil.getContext()).inflate(R.layout.item_approve, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }
    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }
    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private boolean isViewWidthGreaterThanHalfScreen(int viewWidth) {
        return viewWidth > mWidth / 2;
    }
    public void setGreaterThanHalfScreen(TextView textView){
        int parentWidth = mWidth;
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Half the width minus 50 pixels; with mWidth 1080 a short field gets 490.
        layoutParams.width = parentWidth / 2-50;
        textView.setLayoutParams(layoutParams);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);

        }

        public void bind(ElementsBean.FieldsBean item) {
            String markdownText = MarkWonSingletonUtil.markdownReplaceColor(item.getText().getContent());
            // The link colour is set before the markdown is rendered into the view.
            textView.setLinkTextColor(getContext().getResources().getColor(R.color.color_2d97f8));
            markwon.setMarkdown(textView, markdownText);
            // The flag is used as given, with no special handling for a last field left alone on
            // its row.
            if (item.isIs_short()) {
                setGreaterThanHalfScreen(textView);
            } else {
                textView.setWidth(mWidth);
            }
        }


    }


}
