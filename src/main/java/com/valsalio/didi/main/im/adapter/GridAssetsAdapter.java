/*
 * Shows a grid of icon-and-label entries and starts an action when one is tapped. The icon array
 * and the label list are read at the same position, and the count comes from the labels, so icon
 * needs at least as many entries as iconName. A tap is dispatched on the label text itself. A
 * label's entry may show a screen, open a web view or only call SpUtil.setCommonMap.
 */
package com.valsalio.didi.main.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.accreditLogin.AccreditLoginActivity;
import com.valsalio.didi.main.im.SendFullRedPacketActivity;
import com.valsalio.didi.utils.SpUtil;

import java.util.List;

public class GridAssetsAdapter extends BaseAdapter {
    boolean isShowVip = false;
    private int[] icon;
    private List<String> iconName;
    int length;
    Context context;

    public GridAssetsAdapter(Context context, int[] icon, List<String> iconName, int length, boolean isShowVip) {
        this.icon = icon;
        this.iconName = iconName;
        this.length = length;
        this.context = context;
        this.isShowVip = isShowVip;
    }

    @Override
    public int getCount() {
        // The count follows iconName, not the icon array or the length field.
        return iconName.size();
    }

    public void getIsShowVip(boolean f) {
        isShowVip = f;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon resource id for the position, boxed as an Integer.
        return icon[position];
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_gridview_assets, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.ivIcon.setImageResource(icon[position]);
        holder.tvTitle.setText(iconName.get(position));

        // A fresh click listener is set on every bind, bound to this position's label; the
        // web-view Intent is built up front but only the ICCSWAP and Easy2quant branches use it.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyWebViewActivity.class);
            // Matching is on the displayed text, so each case group lists the same entry's label
            // in several languages; any label not listed does nothing when tapped.
            switch (iconName.get(position)) {
                case "My Wallet":
                case "我的钱包":
                case "내 지갑":
                case "Мой бумажник":
                    // The wallet entry opens no screen here; it only passes the Chinese label and
                    // 1 to SpUtil.setCommonMap.
                    SpUtil.setCommonMap("我的钱包", 1);
                    break;
                case "Red packet":
                case "全站红包":
                case "축의금":
                case "Красный пакет":
                    context.startActivity(new Intent(context, SendFullRedPacketActivity.class));
                    break;
                case "ICCSWAP":
                    // SpUtil.getICCSWAP chooses between opening the web view directly and going to
                    // AccreditLoginActivity first.
                    if (SpUtil.getICCSWAP()) {
                        intent.putExtra("url",  "");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, AccreditLoginActivity.class));
                    }

                    break;
                case "Easy2quant":
                    intent.putExtra("url", "");
                    intent.putExtra("web_app", true);
                    intent.putExtra("web_app_name", "e2q");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;

        public ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(com.vonechain.zhiyun.R.id.tv_text);
        }
    }
}
