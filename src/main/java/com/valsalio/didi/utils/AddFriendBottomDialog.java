/*
 * Shows a bottom dialog that lists contacts with checkboxes. On commit, it hands the selected
 * contacts to the system SMS app (type 0) or mail app (any other type) with a prefilled invitation
 * link. The caller's list of MyContactBean is shared by reference. The select-all icon and the
 * commit buttons read and write its isSelect flags, and DialogAdapter draws its rows from it. The
 * adapter and the select-all toggle state live in static fields, so setNotifyData reaches only the
 * most recently built dialog.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.MyContactBean;
import com.valsalio.didi.view.itemOnClickListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.net.URLEncoder;
import java.util.List;

public class AddFriendBottomDialog {
    /**
     * Static, so it holds the adapter of the last dialog built. setNotifyData needs
     * AddFriendBottomDialog to have run first.
     */
    private static DialogAdapter adapter;
    private static boolean isSelect = false;

    /**
     * An invite_type of 1 builds a personal invitation link; any other value builds a group link
     * from group_id and invite_code. The list is not copied, so flags set here are seen by the
     * caller.
     */
    public static void AddFriendBottomDialog(
            final Context context, final int type, int invite_type, String group_id, String invite_code,
            final List<MyContactBean> list, final itemOnClickListener listener
    ) {
        // isSelect tells whether the next tap on the select-all icon selects all: a new dialog starts unselected
        isSelect = true;
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.dialog_send_message, null);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        final ImageView iv_select_all = (ImageView) view.findViewById(R.id.iv_select_all);
        final ListView dialog_listview = (ListView) view.findViewById(R.id.dialog_listview);

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //发送邀请（type 0 为短信，其余为邮件）
        if (type == 0) {
            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected phone numbers are joined with ';', for example 123 and 456 become
                    // "123;456". They go into one smsto: URI so the SMS app opens with every
                    // recipient.
                    String phoneToString = phoneToString(list, ';');
                    // With nothing selected the joined string is empty, so the user is told to
                    // pick contacts and no intent is sent.
                    if (TextUtils.isEmpty(phoneToString)) {
                        ToastUtil.showToast(context.getString(R.string.add_contact_people_tips));
                    } else {
                        //调用系统发消息
                        Uri smsToUri = Uri.parse("smsto:" + phoneToString);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        // The personal link carries the invite code, user id, request language
                        // code and URL-encoded nickname. The share text is formatted with the
                        // nickname and this link.
                        if (invite_type == 1) {
                            String invite_url = "/#/invite/personal" +
                                    "?inviteCode=" + SpUtil.readUserBean().getInviteCode() +
                                    "&userId=" + SpUtil.getUserId() +
                                    "&language=" + AppLanguageUtils.getHttpHeardLanguage()
                                    + "&category=fgg" +
                                    "&nickName=" + URLEncoder.encode(SpUtil.readUserBean().getNickName());

                            // sms_body is the extra that SMS apps read as the message text.
                            intent.putExtra("sms_body", String.format(context.getString(R.string.personal_invitation_friend_share_content), SpUtil.readUserBean().getNickName(),
                                    invite_url));
                        } else {
                            // Group invitations add groupId and groupCode to the personal link's
                            // parameters.
                            String invite_url = "/#/invite/groups" +
                                    "?inviteCode=" + SpUtil.readUserBean().getInviteCode() +
                                    "&userId=" + SpUtil.getUserId() +
                                    "&groupId=" + group_id +
                                    "&groupCode=" + invite_code +
                                    "&language=" + AppLanguageUtils.getHttpHeardLanguage()
                                    + "&category=fgg" +
                                    "&nickName=" + URLEncoder.encode(SpUtil.readUserBean().getNickName());
                            intent.putExtra("sms_body", String.format(context.getString(R.string.group_invitation_friend_share_content), SpUtil.readUserBean().getNickName(),
                                    invite_url));
                        }
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the SMS branch but uses the selected emails, joined with ';' into a
                    // mailto: URI. The subject and body go in as EXTRA_SUBJECT and EXTRA_TEXT.
                    String phoneToString = emailToString(list, ';');
                    if (TextUtils.isEmpty(phoneToString)) {
                        ToastUtil.showToast(context.getString(R.string.add_contact_people_tips));
                    } else {
                        //调用系统发邮件
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + phoneToString));
                        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invite_you_add_didi));
                        if (invite_type == 1) {
                            String invite_url = "/#/invite/personal" +
                                    "?inviteCode=" + SpUtil.readUserBean().getInviteCode() +
                                    "&userId=" + SpUtil.getUserId() +
                                    "&language=" + AppLanguageUtils.getHttpHeardLanguage()
                                    + "&category=fgg" +
                                    "&nickName=" + URLEncoder.encode(SpUtil.readUserBean().getNickName());

                            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.personal_invitation_friend_share_content), SpUtil.readUserBean().getNickName(),
                                    invite_url));
                        } else {
                            String invite_url = "/#/invite/groups" +
                                    "?inviteCode=" + SpUtil.readUserBean().getInviteCode() +
                                    "&userId=" + SpUtil.getUserId() +
                                    "&groupId=" + group_id +
                                    "&groupCode=" + invite_code +
                                    "&language=" + AppLanguageUtils.getHttpHeardLanguage()
                                    + "&category=fgg" +
                                    "&nickName=" + URLEncoder.encode(SpUtil.readUserBean().getNickName());
                            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.group_invitation_friend_share_content), SpUtil.readUserBean().getNickName(),
                                    invite_url));
                        }
                        context.startActivity(intent);
                    }
                }
            });
        }


        //全选
        iv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When true, a tap selects every contact; the flag flips after each tap. Taps
                // therefore alternate between selecting all and clearing all, whatever rows were
                // ticked one by one.
                if (isSelect) {
                    //全选
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSelect = true;
                    }
                    iv_select_all.setImageResource(R.mipmap.ic_group_check_checked);
                } else {
                    //取消全选
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSelect = false;
                    }
                    iv_select_all.setImageResource(R.mipmap.ic_group_check_normal);
                }
                isSelect = !isSelect;
                // Redraws the rows so each checkbox icon follows the flags just changed.
                adapter.notifyDataSetChanged();
            }
        });

        //List内容
        adapter = new DialogAdapter(context, type, list);
        dialog_listview.setAdapter(adapter);
        dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is forwarded; toggling that contact and refreshing the rows is
                // up to the listener.
                listener.onClick(position);
            }
        });

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);

        // Full width and two-thirds of the screen height. The multiply happens first, so a
        // 1920-pixel screen gives 1920*2/3 = 1280.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context) * 2 / 3);
        dialog.show();
    }

    //把List中选中的号码转成String
    public static String phoneToString(List<MyContactBean> list, char separator) {
        // Appends each selected phone followed by the separator, then drops the last separator.
        // For example, with ';' the buffer "123;456;" becomes "123;456".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                sb.append(list.get(i).phone).append(separator);
            }
        }
        // Empty only when no contact is selected; the check avoids cutting a character from an
        // empty buffer.
        if (TextUtils.isEmpty(sb)) {
            return "";
        } else {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    //把List中选中的邮箱转成String
    public static String emailToString(List<MyContactBean> list, char separator) {
        // Works like phoneToString but reads the emails field.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect) {
                sb.append(list.get(i).emails).append(separator);
            }
        }
        if (TextUtils.isEmpty(sb)) {
            return "";
        } else {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    //设置数据
    public static void setNotifyData(List<MyContactBean> list) {
        // Changes only what the rows show. Select-all and commit still use the list given to
        // AddFriendBottomDialog, so both stay in step only if the same list object is passed here.
        adapter.setData(list);
    }

    /**
     * Binds each MyContactBean to a row showing the name, the phone or email, and a checkbox icon
     * from isSelect().
     */
    private static class DialogAdapter extends BaseAdapter {
        private List<MyContactBean> list = null;
        private Context mContext;
        private int type;

        public DialogAdapter(Context mContext, int type, List<MyContactBean> list) {
            this.list = list;
            this.mContext = mContext;
            this.type = type;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void setData(List<MyContactBean> list) {
            // An empty list is ignored, so the rows keep showing the previous data.
            if (list.isEmpty() || list.size() == 0) {
                return;
            }
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyContactBean m = list.get(position);
            AddFriendBottomDialog.DialogAdapter.ViewHolder holder;
            // A view is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder tag so findViewById runs once per row view.
            if (convertView == null) {
                holder = new AddFriendBottomDialog.DialogAdapter.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_friend_send_msg, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (AddFriendBottomDialog.DialogAdapter.ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(m.name);
            holder.tv_phone.setText(m.phone);
            // Type 0 shows the phone number and any other type shows the emails, matching what the
            // commit button sends.
            if (type == 0) {
                holder.tv_phone.setText(m.phone);
            } else {
                holder.tv_phone.setText(m.emails);
            }
            // The icon is set on every bind in both states, because a recycled row still shows the
            // previous contact's state.
            if (m.isSelect()) {
                holder.iv_select.setImageResource(R.mipmap.ic_group_check_checked);
            } else {
                holder.iv_select.setImageResource(R.mipmap.ic_group_check_normal);
            }
            return convertView;
        }

        final class ViewHolder {
            //姓名
            TextView tv_name;
            //电话号码
            TextView tv_phone;
            //是否选中
            ImageView iv_select;
        }
    }

}
