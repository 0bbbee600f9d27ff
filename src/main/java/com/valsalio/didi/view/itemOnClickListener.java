package com.valsalio.didi.view;

/**
 * 列表里某一项被点击 (position 为其位置)
 */
public interface itemOnClickListener {
    void onClick(int position);
}
