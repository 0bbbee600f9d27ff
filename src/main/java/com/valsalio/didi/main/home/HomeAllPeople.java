/*
 * Compound LinearLayout that inflates home_all_people and shows a vertical, non-animated list
 * through PeopleAdapter; setDate passes a new list straight to the adapter.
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

public class HomeAllPeople extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTvMoreComm;
    private PeopleAdapter adapter;


    public HomeAllPeople(Context context) {
        this(context, null);
        mContext = context;
    }

    public HomeAllPeople(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes this view's child and the returned
        // view is this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_all_people, this, true);
        mTvMoreComm = view.findViewById(R.id.tv_more_comm);
        mRecyclerView = view.findViewById(com.vonechain.zhiyun.R.id.recyclerView);
        mRecyclerView.setItemAnimator(null);//去除item动画
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list moves with an enclosing scroll container instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new PeopleAdapter();
        mRecyclerView.setAdapter(adapter);
        mTvMoreComm.setOnClickListener(v -> {
        });


    }

    public void setDate(List<HtmlReturnBean.DataBean> head) {
        adapter.setPeople(head);
    }

}
