/*
 * Shows a grid of icon-and-label menu entries and starts an action when one is tapped. The icon
 * array and the label list are read at the same position, and the count comes from the labels. A
 * tap is dispatched on the label text itself, with each entry's label listed in several languages.
 * Depending on the entry, it calls SpUtil.setCommonMap, opens a screen or web view, shows a
 * not-yet-open toast, or asks for camera permission before scanning. The scan path casts context
 * to Activity, so the adapter must be built with an Activity for that entry to work.
 */
package com.valsalio.didi.main.im.adapter;

import android.app.Activity;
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
import com.valsalio.didi.permission.Permission;
import com.valsalio.didi.permission.UsesPermission;
import com.valsalio.didi.utils.AppGoSettingUtil;
import com.valsalio.didi.utils.JumpInviteActivityUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.google.zxingli.client.android.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    boolean isShowVip = false;
    private int[] icon;
    private List<String> iconName;
    int length;
    Context context;

    public GridViewAdapter(Context context, int[] icon, List<String> iconName, int length, boolean isShowVip) {
        this.icon = icon;
        this.iconName = iconName;
        this.length = length;
        this.context = context;
        this.isShowVip = isShowVip;
    }

    @Override
    public int getCount() {
        // The count follows iconName, so icon must have at least as many entries to avoid an index
        // error in getView.
        return iconName.size();
    }

    public void getIsShowVip(boolean f) {
        isShowVip = f;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_gridview_me, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.ivIcon.setImageResource(icon[position]);
        holder.tvTitle.setText(iconName.get(position));

        // A fresh click listener is set on every bind, bound to this position's label; the
        // web-view Intent is only used by the Business, ICCSWAP and Easy2quant branches.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyWebViewActivity.class);
            // Matching is on the displayed text, so a label outside these case groups does nothing
            // when tapped.
            switch (iconName.get(position)) {
                case "My Wallet":
                case "我的钱包":
                case "내 지갑":
                case "Мой бумажник":
                    // Several entries below open nothing here and only pass their Chinese label
                    // and 1 to SpUtil.setCommonMap.
                    SpUtil.setCommonMap("我的钱包", 1);
                    break;
                case "Red packet":
                case "全站红包":
                case "축의금":
                case "Красный пакет":
                    context.startActivity(new Intent(context, SendFullRedPacketActivity.class));
                    break;
                case "我的看点":
                case "나의 의견":
                case "Мое мнение":
                case "My Opinion":
                    SpUtil.setCommonMap("我的看点", 1);

                    break;
                case "意见反馈":
                case "피드백":
                case "Feedback":
                case "Обратная связь":
                    SpUtil.setCommonMap("意见反馈", 1);

                    break;
                case "商务合作":
                case "사업":
                case "Бизнес":
                case "Business":
                    // SpUtil.getTheme returning true gives "day", otherwise "night"; this value is
                    // appended to the relative URL as colorMode.
                    String theme = SpUtil.getTheme() ? "day" : "night";
                    SpUtil.setCommonMap("商务合作", 1);
                    intent.putExtra("url", "/#/business/businesscenter?colorMode=" + theme);
                    context.startActivity(intent);
                    break;
                case "联系客服":
                case "고객 서비스에 문의":
                case "Связаться со службой поддержки клиентов":
                case "Contact Customer Service":
                    SpUtil.setCommonMap("联系客服", 1);
                    break;
                case "我的直播":
                case "내 라이브":
                case "Моя жизнь":
                case "My Live":
                    // Live and Family entries share the same not-yet-open toast.
                    ToastUtil.showToast(context.getString(R.string.not_yet_open_hint));
                    break;
                case "扫一扫":
                case "스캔":
                case "Scan":
                case "Считать код":
                    // The scan entry goes through the camera permission check rather than opening
                    // the scanner directly.
                    checkPermisson(context);
                    break;
                case "我的家族":
                case "나의 가족":
                case "Моя семья":
                case "My Family":
                    ToastUtil.showToast(context.getString(R.string.not_yet_open_hint));
                    break;
                case "邀请有礼":
                case "초대하고 선물 받기":
                case "Пригласите и получите подарки":
                case "Invite and Get Gifts":
                    SpUtil.setCommonMap("邀请有礼", 1);
                    // Passes the label to SpUtil.setCommonMap first, then hands navigation to
                    // JumpInviteActivityUtil.
                    JumpInviteActivityUtil.INSTANCE.jump(context);
                    break;
                case "ICCSWAP":
                    // SpUtil.getICCSWAP chooses between opening the web view directly and going to
                    // AccreditLoginActivity first.
                    if (SpUtil.getICCSWAP()) {
                        intent.putExtra("url", "");
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, AccreditLoginActivity.class));
                    }

                    break;
                case "Easy2quant":
                    intent.putExtra("web_app", true);
                    intent.putExtra("web_app_name", "e2q");
                    intent.putExtra("url", "");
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

    /**
     * Creates a UsesPermission for CAMERA against the Activity, which drives the callbacks below;
     * casting context fails with ClassCastException if it is not an Activity.
     */
    private void checkPermisson(Context context) {
        new UsesPermission((Activity) context, Permission.CAMERA) {

            @Override
            protected void onComplete(ArrayList<String> resolvePermission, ArrayList<String> lowerPermission, ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onComplete(resolvePermission, lowerPermission, rejectFinalPermissions, rejectPermissions, invalidPermissions);

            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
                // When camera access is refused, the user is sent to this app's system settings
                // page.
                AppGoSettingUtil.toSelfSetting(context);

            }

            @Override
            protected void onTrue(ArrayList<String> lowerPermission) {
                super.onTrue(lowerPermission);

                // Once camera access is granted, the scanner starts for a result; the host
                // Activity's onActivityResult receives it under request code 30.
                Intent intent = new Intent(context, CaptureActivity2.class);
                intent.putExtra("use_defualt_isbn_activity", true);
                ((Activity) context).startActivityForResult(intent, 30);
            }
        };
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
