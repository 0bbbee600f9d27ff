/*
 * Compound LinearLayout that inflates home_communi and shows a horizontal, non-animated
 * RecyclerView driven by HeaderAdapter, whose three items each take a third of the width.
 */
package com.valsalio.didi.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.HtmlReturnBean;

import java.util.List;

public class HomeCommunity extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTvMoreComm;
    private HeaderAdapter adapter;


    public HomeCommunity(Context context) {
        this(context, null);
        mContext = context;
    }

    public HomeCommunity(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_communi, this, true);
        mTvMoreComm = view.findViewById(R.id.tv_more_comm);
        mRecyclerView = view.findViewById(com.vonechain.zhiyun.R.id.recyclerView);
        mRecyclerView.setItemAnimator(null);//去除item动画
        // Horizontal orientation lets HeaderAdapter's third-width items sit side by side across
        // one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Built with the no-argument constructor, so the adapter holds no Activity.
        adapter = new HeaderAdapter();
        mRecyclerView.setAdapter(adapter);
        mTvMoreComm.setOnClickListener(v -> {
        });


    }

    public void setDate(List<HtmlReturnBean.DataBean> head) {

    }

}
