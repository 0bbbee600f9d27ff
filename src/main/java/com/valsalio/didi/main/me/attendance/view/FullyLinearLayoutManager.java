/*
 * A linear layout manager that reports it cannot scroll vertically. The RecyclerView then never
 * scrolls itself up or down, leaving vertical scrolling to its parent.
 */
package com.valsalio.didi.main.me.attendance.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的列表用: 不自己滚动, 列表按全部条目的高度展开, 由外层 ScrollView 滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
