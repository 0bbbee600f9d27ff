/*
 * Inflates the tab bar layout through data binding, attached to this view, and keeps the binding
 * so later calls can update the unread badge. The drawer button acts only when the view's context
 * is MainActivity itself.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.valsalio.didi.R;
import com.valsalio.didi.databinding.WidgetTabBarLayoutBinding;
import com.valsalio.didi.main.MainActivity;

/**
 * 标签页顶栏: 抽屉按钮、标题、搜索框和消息入口 (widget_tab_bar_layout)
 */
public class TabBarView extends LinearLayout {
    private WidgetTabBarLayoutBinding binding;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToParent true the inflated layout becomes this LinearLayout's child, and the
        // binding is kept for setMessageUnread.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_tab_bar_layout, this, true);
        // 左上角打开公司抽屉
        binding.openDrawer.setOnClickListener(v -> {
            // A wrapped context, such as a theme wrapper around the activity, fails this check and
            // the tap does nothing.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).onDrawerToggle();
            }
        });
    }

    /**
     * 消息角标: 大于 0 时显示数量 (超过 99 显示 99+), 否则隐藏
     */
    public void setMessageUnread(int unread) {
        if (unread > 0) {
            // 5 shows "5", 99 shows "99", 100 shows "99+"; zero or a negative count takes the
            // branch that hides the badge.
            binding.messageUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            binding.messageUnread.setVisibility(View.VISIBLE);
        } else {
            binding.messageUnread.setVisibility(View.GONE);
        }
    }
}
