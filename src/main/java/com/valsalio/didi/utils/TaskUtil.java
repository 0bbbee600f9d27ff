/*
 * Maps page codes, either numeric strings or short letter codes, to navigation actions taken from
 * a given Activity. Each branch does one of three things. It may start a screen through
 * startActivityForResult, which adds CLEAR_TOP and a request code. It may open a one-to-one chat
 * with a fixed contact. Or it may post an EventBusBean carrying a numeric code and often finish
 * the caller. The HtmlReturnBean overload handles the blog, group-detail and disabled codes itself
 * and passes every other page to newJumpActivity. A code with no case does nothing.
 */
package com.valsalio.didi.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsalio.didi.R;
import com.valsalio.didi.http.HttpUrl;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.contact.GroupChatListActivity;
import com.valsalio.didi.main.forgetPwd.bi.TaskActivity;
import com.valsalio.didi.main.forgetPwd.miner.MinerActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.SendFullRedPacketActivity;
import com.valsalio.didi.main.im.groupchat.GroupChatDetailActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.me.InvitationFriendActivity;
import com.valsalio.didi.main.me.bindMobile.BindMobileActivity;
import com.valsalio.didi.main.me.info.InfoActivity;
import com.valsalio.didi.main.me.safeSet.AuthActivity1;
import com.valsalio.didi.main.me.safeSet.AuthActivity2;
import com.valsalio.didi.main.me.safeSet.AuthActivity3;
import com.valsalio.didi.main.me.safeSet.GoogleVerActivity;
import com.valsalio.didi.main.me.safeSet.SafeSetActivity;
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity;
import com.valsalio.didi.main.opinion.PostBlogActivity;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.HtmlReturnBean;
import com.luck.picture.lib.rxbus2.RxBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义跳转类
 */
public class TaskUtil {

    /**
     * The page must not be null, because a Java switch on a null String throws
     * NullPointerException. Several codes share one branch, and any code without a case falls
     * through with no effect.
     */
    public static void jumpActivity(Activity activity, String page) {
        // The url variable is only assigned in the 3010 branch; every other branch ignores it.
        String url = "";
        switch (page) {
            //挖矿（全民挖矿）
            case "1001":
            case "1002":
            case "103":
                startActivityForResult(activity, MinerActivity.class, null, 30);
                break;
            case "1003":
            case "2001":
            case "6001":
            case "1004":
            case "100":
                // This Bundle is empty, and putExtras on an empty bundle adds nothing, so the
                // launch behaves the same as passing null.
                Bundle bundle = new Bundle();
                startActivityForResult(activity, InvitationFriendActivity.class, bundle, 30);
                break;
            //谷歌
            case "1005":
                startActivityForResult(activity, GoogleVerActivity.class, null, 30);
                break;
            //社群
            case "1008":
            case "104":
                Bundle bundle2 = new Bundle();
                // These web-view branches pass a route fragment under the "url" key and use
                // request code 10, while most other launches use 30.
                bundle2.putString("url", "/#/nav/shequn");
                startActivityForResult(activity, MyWebViewActivity.class, bundle2, 10);
                break;
            //游戏
            case "109":
            case "6002":
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "/#/nav/game");
                startActivityForResult(activity, MyWebViewActivity.class, bundle1, 10);
                break;
            //社群列表
            case "1014":
            case "1015":
            case "1016":
            case "2005":
            case "2007":
                startActivityForResult(activity, GroupChatListActivity.class, null, 30);
                break;
            case "3010":
                // This reuses the bundle declared in the 1003 branch. All cases share one scope,
                // so declaring it again would not compile, and it must be assigned afresh because
                // the earlier assignment may never have run.
                bundle = new Bundle();
                url = HttpUrl.webViewMineListUrl;
                bundle.putString("url", url);
                startActivityForResult(activity, MyWebViewActivity.class, bundle, 30);
                break;
            case "1017":
            case "107":
            case "108":
            case "3020":
                // The event is posted before finish(), so subscribers receive code 4 while this
                // screen is still alive.
                EventBus.getDefault().post(new EventBusBean(4));
                activity.finish();
                break;
            case "2006":
                EventBus.getDefault().post(new EventBusBean(1));
                activity.finish();
                break;
            //动态新建
            case "2008":
                startActivityForResult(activity, PostBlogActivity.class, null, 30);
                break;
            case "2004":
            case "6003":
            case "106":
                EventBus.getDefault().post(new EventBusBean(3));
                // The comparison is on the exact runtime class. MainActivity posts the event and
                // stays open, and any other screen is finished.
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
                break;
            case "3015":
                // 3015 posts no event; it only closes the caller when the caller is not
                // MainActivity.
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
                break;
            //邀请好友
            case "110":
                JumpInviteActivityUtil.INSTANCE.jump(activity);
                break;
            case "9001":
                // This opens a single chat addressed to the business-assistant id from
                // ChatManager, titled with the business_nick string, with an empty final argument.
                Intent intent9 = ConversationActivity.buildConversationIntent(activity, Conversation.ConversationType.Single, activity.getString(R.string.business_nick), ChatManager.Instance().getBusinessAssistant(), "");
                // setFlags replaces every flag the builder may have set with CLEAR_TOP alone.
                intent9.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent9);
                break;
            case "9002":
                Intent intent2 = ConversationActivity.buildConversationIntent(activity, Conversation.ConversationType.Single, activity.getString(R.string.app_name), ChatManager.Instance().getSuperAdmin(), "");
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent2);
                break;
            case "7001":
            case "7002":
            case "7003":
            case "7004":
            case "7005":
            case "7006":
            case "7007":
                // Skipping the launch when the caller is already TaskActivity keeps a second copy
                // from stacking on itself.
                if (activity.getClass() != TaskActivity.class) {
                    startActivityForResult(activity, TaskActivity.class, null, 30);
                }
                break;
            //绑定手机
            case "3002":
                startActivityForResult(activity, BindMobileActivity.class, null, 30);
                break;
            //信息完善
            case "3004":
            case "3005":
                //个人信息
                startActivityForResult(activity, InfoActivity.class, null, 30);
                break;
            case "3017":
                startActivityForResult(activity, AuthActivity1.class, null, 30);
                break;
            case "3018":
                startActivityForResult(activity, AuthActivity2.class, null, 30);
                break;
            case "3019":
                startActivityForResult(activity, AuthActivity3.class, null, 30);
                break;
        }
    }

    /**
     * html跳转
     */
    public static void jumpActivity(Activity activity, HtmlReturnBean.DataBean htmlBean) {
        // A null bean is ignored, so callers may pass an unparsed result straight through.
        if (htmlBean == null) {
            return;
        }
        // getPage() must not be null, for the same switch-on-String reason as the other overload.
        switch (htmlBean.getPage()) {
            case "9007":
                //未开启
                break;
            case "9003":
                //动态页面
                Intent intent = new Intent(activity, NewBlogUserDetailActivity.class);
                // The same user id goes under two keys, "friendId" and "extra_user_id".
                intent.putExtra("friendId", htmlBean.getUserId());
                intent.putExtra("extra_user_id", htmlBean.getUserId());
                activity.startActivity(intent);
                break;
            case "8001":
                //社群详情
                intent = new Intent(activity, GroupChatDetailActivity.class);
                intent.putExtra("groupId", htmlBean.getGroupId());
                intent.putExtra("groupCode", htmlBean.getGroupCode());
                activity.startActivity(intent);
                break;
            default:
                // newJumpActivity knows only letter codes plus 9001, so numeric codes such as 1001
                // that reach this path do nothing.
                newJumpActivity(activity, htmlBean.getPage());
                break;
        }

    }


    public static void newJumpActivity(Activity activity, String page) {
        switch (page) {
            case "TG101":
                // Two events are posted in order, 2 and then 1001, before the caller finishes.
                EventBus.getDefault().post(new EventBusBean(2));
                EventBus.getDefault().post(new EventBusBean(1001));
                activity.finish();
                break;
            //邀请好友页面
            case "TR105":
                JumpInviteActivityUtil.INSTANCE.jump(activity);
                break;
            //动态新建页面
            case "TP102":
                startActivityForResult(activity, PostBlogActivity.class, null, 30);
                break;
            case "TR104":
                EventBus.getDefault().post(new EventBusBean(1));
                // Besides the EventBus post, this sends an EventBusBean(0) on RxBus with code 1,
                // so listeners on either bus are notified.
                RxBus.getDefault().send(1,new EventBusBean(0));

                activity.finish();
                break;
            case "TP101":
                EventBus.getDefault().post(new EventBusBean(3));
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
                break;
            //完善资料
            case "TR101":
                //个人信息
                startActivityForResult(activity, InfoActivity.class, null, 30);
                break;
            //设置
            case "TR102":
                startActivityForResult(activity, SafeSetActivity.class, null, 30);
                break;
            case "TC101":
                EventBus.getDefault().post(new EventBusBean(0));
                activity.finish();
                break;
            //全仓紫包
            case "TT101":
                startActivityForResult(activity, SendFullRedPacketActivity.class, null, 30);
                break;
            case "TR103":
                EventBus.getDefault().post(new EventBusBean(1));
                activity.finish();
                break;
            // This is the same business-assistant chat launch as case 9001 in
            // jumpActivity(Activity, String).
            case "9001":
                Intent intent1 = ConversationActivity.buildConversationIntent(activity, Conversation.ConversationType.Single, activity.getString(R.string.business_nick), ChatManager.Instance().getBusinessAssistant(), "");
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent1);
                break;
        }
    }


    /**
     * All activity launches in this class go through here. The result returns to the caller's
     * onActivityResult under requestCode, and a null bundle adds no extras.
     */
    public static void startActivityForResult(Activity activity, Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // With CLEAR_TOP, if the target already exists in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }
}
