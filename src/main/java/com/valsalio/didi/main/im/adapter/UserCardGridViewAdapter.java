package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;

import java.util.List;

/**
 * The actions grid of a user's card (view/dialog/UserCardDialog): each cell an icon with its label, read from
 * the two parallel lists the dialog keeps (and relabels in place, then notifies).
 */
public class UserCardGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> icons;
    private final List<String> names;

    public UserCardGridViewAdapter(Context context, List<Integer> icons, List<String> names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_user_card_grid, null);
        ((ImageView) view.findViewById(R.id.iv_card_icon)).setImageResource(icons.get(position));
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(names.get(position));
        return view;
    }
}
