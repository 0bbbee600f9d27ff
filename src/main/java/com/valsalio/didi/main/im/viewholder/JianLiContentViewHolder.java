/*
 * Shows a resume card message. onBind fills in the name, position, gender, age and education, and
 * hides one title line. A tap on the card, after a double-click guard and once the input panel and
 * keyboard are closed, opens the card's H5 page in MyWebViewActivity 200 ms later, with the resume
 * id and a timestamp added to the query.
 */
package com.valsalio.didi.main.im.viewholder;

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
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.JianLiMessageContent;
import com.valsalio.didi.main.im.message.QuoteMessageHandler;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.SpUtil;

@LayoutRes(resId = R.layout.conversation_item_jianli)
@MessageContentType(value = {JianLiMessageContent.class})
@EnableContextMenu
public class JianLiContentViewHolder extends NormalMessageContentViewHolder {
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

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        onBind(message);
    }

    public JianLiContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @OnClick(R.id.ll_jianli)
    void onViewClicked() {
        // The cast happens before the double-click check, so it runs on every tap.
        JianLiMessageContent content = (JianLiMessageContent) this.message.message.content;
        if (ViewUtil.fastDoubleClick()) return;
        fragment.onInputPanelCollapsed();
        fragment.onKeyboardHidden();
        // When the card has no H5 URL, the tap only closes the input panel and keyboard.
        if (!TextUtils.isEmpty(content.getH5Url())) {
            ChatManager.Instance().getWorkHandler2().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips opening the page if the fragment was detached during the 200 ms delay.
                    if (!fragment.isAdded()) return;
                    Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                    // The query is built as h5Url?Authorization=…&resumeId=…&t=…. The access token
                    // is included only when QuoteMessageHandler.isAppWebHost accepts the URL;
                    // otherwise Authorization is empty, as in "?Authorization=&resumeId=7&t=…".
                    // The t parameter makes every URL unique.
                    intent.putExtra("url", content.getH5Url() + "?Authorization=" + (QuoteMessageHandler.isAppWebHost(content.getH5Url()) ? SpUtil.getAccessToken() : "") + "&resumeId=" + content.getResumeId() + "&t=" + System.currentTimeMillis());
                    // The log line leaves out the Authorization part.
                    Log.d("MyWebViewActivity", content.getH5Url() + "?resumeId=" + content.getResumeId() );
                    fragment.startActivity(intent);
                }
            }, 200);
        }
    }

    @Override
    protected void onBind(UiMessage message) {
        JianLiMessageContent content = (JianLiMessageContent) message.message.content;
        notice_position.setText(content.getPosition());
        notice_title.setText(content.getUserName());

        // Gender code 1 shows "女", 0 shows "男", and any other value shows "未知".
        if (content.getGender() == 1) {
            notice_gender.setText("女");
        } else if (content.getGender() == 0) {
            notice_gender.setText("男");
        } else {
            notice_gender.setText("未知");
        }

        // An age of 0 shows two spaces instead of a number, so the text field keeps its height.
        if (content.getAge() != 0) {
            notice_age.setText(content.getAge() + "岁");
        } else {
            notice_age.setText("  ");
        }

        notice_enduc.setText(content.getEducation());
        // Hidden on every bind. Money, time and the other bound fields are not set here.
        notice_bztitle.setVisibility(View.GONE);
    }

    // Starts cls through an explicit intent with no extras.
    private void startActivity(Context context, Class cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }
}
