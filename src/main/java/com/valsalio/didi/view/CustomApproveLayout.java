/*
 * Hosts a list of form fields. setStyle inflates a container holding a RecyclerView, lays the
 * fields out with a flexbox manager through CustomAdapter, and appends the container to this
 * layout. Once viewTop has a measured width, that width is handed to the adapter if the adapter
 * has none yet.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.adapter.CustomAdapter;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.cardmsg.ElementsBean;
import com.google.android.flexbox.FlexboxLayoutManager;

import io.noties.markwon.Markwon;

import java.util.List;

/**
 * 审批中的自定义字段布局
 */
public class CustomApproveLayout extends LinearLayout {

    Context context;

    public CustomApproveLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }


    public CustomApproveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public CustomApproveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }


    /**
     * Empty; all content arrives through setStyle.
     */
    private void initView(AttributeSet attrs) {
    }



    /**
     * Holds the most recently inflated container. Each setStyle call replaces it and adds another
     * child, so calling twice shows two lists.
     */
    View myView =null;

    /**
     * 加载审批字段列表并添加到当前布局
     */
    public void setStyle(List<ElementsBean.FieldsBean> fieldsBeans, Markwon markwon, View viewTop, UiMessage uiMessage) {
        // Inflated with no parent, so the container root's layout attributes are not applied;
        // addView gives it this layout's default parameters.
        myView = LayoutInflater.from(context).inflate(R.layout.custom_approve_layout, null);
        LinearLayout lLApprove = myView.findViewById(R.id.ll_approve);
        RecyclerView recyclerView = myView.findViewById(com.vonechain.zhiyun.R.id.recyclerView);

        // Flexbox places items in rows that wrap onto the next line.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(context));

        CustomAdapter adapter = new CustomAdapter(markwon, fieldsBeans,uiMessage);

        // 布局完成后把宽度交给adapter
        viewTop.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread through viewTop.post, after viewTop has had a chance
                // to be laid out, instead of now while its width may still be zero.
                int w =viewTop.getWidth();
                // The width is set only if it is non-zero and the adapter has none, so the adapter
                // receives it at most once.
                if (w!=0&&adapter.getmWidth()==0){
                    adapter.setWidth(w);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        addView(myView);
    }

}
