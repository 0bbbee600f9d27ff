/*
 * Binds a caller-supplied list of GroupCurrencyBean items to rows for a ListView-style widget,
 * reusing recycled rows and refilling the name and icon on every bind. The list is kept by
 * reference, not copied.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.GroupCurrencyBean;
import com.valsalio.didi.utils.ViewUtil;

import java.util.List;

/**
 * The coins a group may use, one row each: icon and name.
 */
public class GroupChatCurrencySelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<GroupCurrencyBean> list;

    public GroupChatCurrencySelectAdapter(Context context, List<GroupCurrencyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GroupCurrencyBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row only as long as the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when none is recycled; passing the parent with attachToRoot
            // false keeps the root layout params from the row XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_chat_currency_select, parent, false);
        }
        GroupCurrencyBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_currency_name)).setText(bean.getCurrency());
        ImageView icon = convertView.findViewById(R.id.iv_currency_icon);
        // The icon loader takes an Activity. With any other context, or a coin with no icon, the
        // image is cleared, so a recycled row never keeps the icon of the coin it showed before.
        if (context instanceof Activity && !TextUtils.isEmpty(bean.getIcon())) {
            ViewUtil.INSTANCE.loadCurrencyIcon((Activity) context, icon, bean.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
