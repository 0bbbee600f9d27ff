/*
 * Shows a JianLiMessageContent message as a card in the merged-record list and opens its web page
 * when tapped. onBind copies the message body into a JianLiMessageContent, fills the position,
 * name, gender, age and education views, and hides notice_bztitle. It then puts a click listener
 * on ll_jianli. After a double-click check, and only when the content has an H5 URL, that listener
 * posts a task to ChatManager's second work handler with a 200 ms delay. The task starts
 * MyWebViewActivity on a URL built from the content.
 */
package com.valsalio.didi.main.im.mergesend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.mergesend.adapter.MMNormalViewHolder;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.JianLiMessageContent;
import com.valsalio.didi.main.im.message.QuoteMessageHandler;
import com.valsalio.didi.utils.SpUtil;
import com.google.gson.Gson;

/**
 * Every field below is looked up as required by MMJianLiContentViewHolder_ViewBinding, so each id
 * must exist in conversation_item_jianli with the declared view type.
 */
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_jianli)
@MessageContentType({JianLiMessageContent.class})
public class MMJianLiContentViewHolder extends MMNormalViewHolder {
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_money)
    TextView notice_money;
    @BindView(R.id.notice_position)
    TextView notice_position;
    @BindView(R.id.notice_time)
    TextView notice_time;
    @BindView(R.id.notice_money_type)
    TextView notice_money_type;
    @BindView(R.id.notice_bztitle)
    TextView notice_bztitle;
    @BindView(R.id.notice_timetitle)
    TextView notice_timetitle;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;

    @BindView(R.id.notice_gender)
    TextView notice_gender;

    @BindView(R.id.notice_age)
    TextView notice_age;

    @BindView(R.id.notice_enduc)
    TextView notice_enduc;
    @BindView(R.id.ll_jianli)
    LinearLayout ll_jianli;

    public MMJianLiContentViewHolder(MergeRecordListActivity activity, RecyclerView.Adapter adapter, View itemView) {
        super(activity, adapter, itemView);
    }

    private void startActivity(Context context, Class clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    @Override
    protected void onBind(final MergeMessageModel message) {
        // Serializes the body to JSON and parses it back as JianLiMessageContent, so only fields
        // whose JSON names match are filled; the rest keep Gson's defaults of 0 or null.
        JianLiMessageContent content = new Gson().fromJson(new Gson().toJson(message.getMsgBody()), JianLiMessageContent.class);
        notice_position.setText(content.getPosition());
        notice_title.setText(content.getUserName());

        // A gender of 1 shows 女, 0 shows 男, and any other value shows 未知.
        if (content.getGender() == 1) {
            notice_gender.setText("女");
        } else if (content.getGender() == 0) {
            notice_gender.setText("男");
        } else {
            notice_gender.setText("未知");
        }

        // Age 0 counts as unknown and shows blank spaces instead of 0岁; age 25 shows 25岁.
        if (content.getAge() != 0) {
            notice_age.setText(content.getAge() + "岁");
        } else {
            notice_age.setText("  ");
        }
        notice_enduc.setText(content.getEducation());
        notice_bztitle.setVisibility(View.GONE);

        ll_jianli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.fastDoubleClick()) return;
                // TextUtils.isEmpty covers both null and empty, so a tap on content without an H5
                // URL does nothing beyond the double-click check.
                if (!TextUtils.isEmpty(content.getH5Url())) {
                    ChatManager.Instance().getWorkHandler2().postDelayed(new Runnable() {
                        public void run() {
                            Intent it = new Intent(activity, MyWebViewActivity.class);
                            // For h5Url U and resumeId 7 on a host accepted by isAppWebHost, this
                            // gives U?Authorization=<access token>&resumeId=7&t=<current millis>.
                            // For any other host Authorization is left empty, so the token goes
                            // only to accepted hosts, and the t value makes each opened URL
                            // differ.
                            it.putExtra("url", content.getH5Url() + "?Authorization=" + (QuoteMessageHandler.isAppWebHost(content.getH5Url()) ? SpUtil.getAccessToken() : "")+"&resumeId="+content.getResumeId()+"&t="+System.currentTimeMillis());
                            // Logs only the base URL and resumeId, keeping the token out of the
                            // log.
                            Log.d("MyWebViewActivity",content.getH5Url() + "?resumeId="+content.getResumeId());
                            activity.startActivity(it);
                        }
                    }, 200);
                }
            }
        });
    }
}
