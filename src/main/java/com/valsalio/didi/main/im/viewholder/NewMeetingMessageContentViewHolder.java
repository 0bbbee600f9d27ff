/*
 * Renders a meeting notice card in the chat list and opens a schedule web page when the card is
 * tapped. The list calls onBind(UiMessage, int), which runs the base binding and then the
 * one-argument onBind. That method reads the response's message body, resets the shared views,
 * fills the form list and the type-specific texts, and installs a click listener. The listener
 * asks BusinessTokenHelper for a common token, and only in its callback builds the URL and starts
 * MyWebViewActivity. removeMessage is a context-menu action that deletes the message locally and
 * then reports the deletion through ChatManager.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.adapter.NoticeDiv1ListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.NewMeetingMessageContent;
import com.valsalio.didi.main.schudle.ScheduleConfig;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.Collections;

/**
 * 服务通知模板消息
 */
@EnableContextMenu
@MessageContentType(NewMeetingMessageContent.class)
@LayoutRes(resId = R.layout.conversation_item_meeting1)
public class NewMeetingMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * These fields are assigned by NewMeetingMessageContentViewHolder_ViewBinding, so they are
     * null before that binding runs and again after its unbind.
     */
    @BindView(R.id.notice_title)
    TextView notice_title;
    @BindView(R.id.notice_image)
    ImageView notice_image;
    @BindView(R.id.notice_content)
    WebView notice_content;
    @BindView(R.id.notice_subtitle)
    TextView notice_subtitle;
    @BindView(R.id.notice_subtitle1)
    TextView notice_subtitle1;
    @BindView(R.id.notice_subtitle2)
    TextView notice_subtitle2;
    @BindView(R.id.notice_subtitle3)
    TextView notice_subtitle3;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;
    @BindView(R.id.div_list)
    RecyclerView div_list;
    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;

    /**
     * This field is not a bound view: onBind replaces it with a new adapter whenever the form list
     * is non-empty, and otherwise leaves it as it was.
     */
    NoticeDiv1ListAdapter divListAdapter;
    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;
    @BindView(com.vonechain.zhiyun.R.id.ci_user_header)
    CircleImageView ci_user_header;
    @BindView(R.id.notice_subtitle6)
    TextView notice_subtitle6;

    public NewMeetingMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        // The base binding runs first, so the card fill below writes its views last.
        super.onBind(message, position);
        onBind(message);
    }

    /**
     * Deletes the message locally through the view model, then reports the deletion through
     * ChatManager, using the target id parsed from the response's unique code. If the local delete
     * throws, the exception is caught, logged and told to the user, so the report is never sent.
     */
    @MessageContextMenuItem(confirm = true, priority = 15, tag = "delete", title = "", titleImgResId = 2131689696, confirmPromptResId = 2131886550, titleResId = 2131887783)
    public void removeMessage(View itemView, UiMessage message) {
        try {
            messageViewModel.deleteMessage(message.message);
            // Appending "" turns the parsed target id into a String, and the UiMessage is passed
            // as a one-element immutable list.
            ChatManager.Instance().sendDeletMsg(message.message.response.getTargetType(), SpUtil.parseTargetId(message.message.response.getUniqueCode()) + "", 1, Collections.singletonList(message));
        } catch (Exception e) {
            Log.e("NewMeetingMessage", "delete message failed", e);
            Toast.makeText(itemView.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Gives false only for the "delete" tag and true for every other tag.
        return !"delete".equals(tag);
    }

    /**
     * Fills the meeting card. Nothing is drawn when the message or its response is null. Any
     * exception during binding is caught and logged, and the title and click of an earlier item
     * are cleared.
     */
    protected void onBind(UiMessage message) {
        try {
            if (message.message != null && message.message.response != null) {
                MessageResponse.MsgBodyBean messagebody = message.message.response.getMsgBody();
                // RecyclerView reuses holders, so these views are hidden on every bind before
                // anything is shown; otherwise a card could keep the visibility left by the
                // previous message. Only ci_user_header is shown again, and only for type "6".
                tv_content.setVisibility(View.GONE);
                notice_subtitle1.setVisibility(View.GONE);
                notice_subtitle2.setVisibility(View.GONE);
                notice_subtitle3.setVisibility(View.GONE);
                ci_user_header.setVisibility(View.GONE);
                // A missing or empty form list hides the list view. A non-empty list gets a new
                // adapter and layout manager on every bind.
                if (messagebody.getForm() != null && messagebody.getForm().size() > 0) {
                    div_list.setVisibility(View.VISIBLE);
                    divListAdapter = new NoticeDiv1ListAdapter(messagebody.getForm());
                    div_list.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                    divListAdapter.bindToRecyclerView(div_list);
                    div_list.setAdapter(divListAdapter);
                } else {
                    div_list.setVisibility(View.GONE);
                }
                // getType() is called before equals, so a null type throws and ends in the catch
                // below. Types other than "6" and "7" leave notice_subtitle6 and notice_title with
                // whatever text they already had.
                if (messagebody.getType().equals("6")) {
                    ci_user_header.setVisibility(View.VISIBLE);
                    // String concatenation prints a null creator as "null".
                    notice_subtitle6.setText(messagebody.getCreator() + "的会议需指定会议秘书");
                    notice_title.setText(messagebody.getTitle());

                } else if (messagebody.getType().equals("7")) {
                    notice_subtitle6.setText("会议预约失败");
                    notice_title.setText("失败原因：" + messagebody.getReason());

                }
                // The listener captures this bind's messagebody and tests its type when tapped;
                // the next bind replaces it.
                itemView.setOnClickListener(it -> {
                    if (messagebody.getType().equals("6")) {
                        // The token arrives through the callback, and the URL is built and the
                        // Activity started only there, so nothing opens until getCommonToken
                        // answers.
                        BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), 0, info -> {
                            // Parts are appended with "&" right after getScheduleUrl(); for
                            // example, bizType 2 and bizId 10 give
                            // ...&isSecretary=1&type=2&token=…&id=10&deptId=…&Authorization=…
                            String url = ScheduleConfig.INSTANCE.getScheduleUrl() + "&isSecretary=1&type=" + messagebody.getBizType() + "&token=" + info.getToken() + "&id=" + messagebody.getBizId() + "&deptId=" + SpUtil.getSubCompanyId()
                                    + "&Authorization=" + SpUtil.getAccessToken();
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("topbar", 1);
                            intent.putExtra("webViewTitle", "日程详情");
                            fragment.getContext().startActivity(intent);
                        });
                    } else {
                        BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), 0, info -> {
                            // This is the same as the type "6" branch but without isSecretary=1;
                            // every other type, "7" included, takes this path.
                            String url = ScheduleConfig.INSTANCE.getScheduleUrl() + "&type=" + messagebody.getBizType() + "&token=" + info.getToken() + "&id=" + messagebody.getBizId() + "&deptId=" + SpUtil.getSubCompanyId()
                                    + "&Authorization=" + SpUtil.getAccessToken();
                            Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("topbar", 1);
                            intent.putExtra("webViewTitle", "日程详情");
                            fragment.getContext().startActivity(intent);
                        });

                    }
                });
                // The head image is loaded on every bind, including type "7", where ci_user_header
                // stays hidden.
                GlideUtils.load(ci_user_header, messagebody.getHeadImg());
            }
        } catch (Exception e) {
            notice_title.setText("");
            itemView.setOnClickListener(null);
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.d("esadass", String.valueOf(e.getMessage()));
        }
    }
}
