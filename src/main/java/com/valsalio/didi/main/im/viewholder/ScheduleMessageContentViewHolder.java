/*
 * Renders a schedule or meeting notification card in a chat conversation and opens its detail web
 * page when the card is tapped. The class annotations pair the holder with ScheduleMessageContent,
 * its card layout and a context menu. onBind(UiMessage, int) runs the superclass binding first and
 * then the one-argument onBind, which resets the card's views, rebuilds the form list, picks the
 * header text by message type, loads the avatar and installs the click listener. A tap does not
 * open the page directly: it first asks BusinessTokenHelper for a token, and the URL is built only
 * in that request's onSuccess callback. The view fields must already be filled by the companion
 * binding class before any bind call.
 */
package com.valsalio.didi.main.im.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.help.BusinessTokenHelper;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.adapter.NoticeDiv1ListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.ScheduleMessageContent;
import com.valsalio.didi.main.schudle.ScheduleConfig;
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.model.work.WorkItemTokenInfo;
import com.valsalio.didi.utils.GlideUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.view.CircleImageView;

import java.util.Collections;

import kotlin.Unit;
import com.valsalio.didi.help.OnCommonToken;
import kotlin.jvm.functions.Function1;

@LayoutRes(resId = R.layout.conversation_item_meeting1)
@MessageContentType(ScheduleMessageContent.class)
@EnableContextMenu
public class ScheduleMessageContentViewHolder extends MessageContentViewHolder {

    /**
     * Title text from the message body; types 4 and 10 replace it with a fixed sign-in prompt.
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

    /**
     * Shown at the start of every bind and hidden only for the sign-in types 4 and 10.
     */
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;

    /**
     * Shows the body's form rows; hidden whenever the form is null or empty.
     */
    @BindView(R.id.div_list)
    NoTouchRecyclerView div_list;
    /**
     * Rebuilt on every bind from the current message's form and set to null when there is none, so
     * a recycled holder never keeps the previous message's rows.
     */
    NoticeDiv1ListAdapter divListAdapter;


    /**
     * These three ids come from a different R class than the other fields; the binding class looks
     * them up the same way, so both must change together.
     */
    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;


    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;

    /**
     * Hidden at the start of each bind and shown only for types 1 and 8, although an image is
     * loaded into it for every type.
     */
    @BindView(com.vonechain.zhiyun.R.id.ci_user_header)
    CircleImageView ci_user_header;

    /**
     * Header label chosen by message type; onBind leaves it unchanged for types outside the listed
     * ones.
     */
    @BindView(R.id.notice_subtitle6)
    TextView notice_subtitle6;

    /**
     * Shown by default; type 5 hides this row and shows tc_ads with the body text instead.
     */
    @BindView(R.id.ll_adsx)
    LinearLayout ll_adsx;

    @BindView(R.id.tc_ads)
    TextView tc_ads;


    public ScheduleMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {


        // The base binding runs before the card-specific content, so values this class sets are
        // applied last.
        super.onBind(message, position);
        onBind(message);
    }

    /**
     * Removes the message from the local view model, then sends a delete through ChatManager. The
     * target id is parsed from the response's unique code. Any exception in either step is caught,
     * logged and shown as a "删除失败" toast.
     */
    @MessageContextMenuItem(priority = 15,
            title = "",
            titleResId = 2131887783,
            confirm = true,
            confirmPromptResId = 2131886550,
            titleImgResId = 2131689696,
            tag = "delete"
    )
    public void removeMessage(View view, UiMessage uiMessage) {
        // The local copy is removed before the delete request is sent; if the local removal
        // throws, the request is never sent.
        try {
            messageViewModel.deleteMessage(uiMessage.message);
            // The parsed target id is turned into a string by concatenating it with "", and the
            // request carries a count of 1 with this single message as the list.
            ChatManager.Instance().sendDeletMsg(uiMessage.message.response.getTargetType(),
                    SpUtil.parseTargetId(uiMessage.message.response.getUniqueCode()) + "",
                    1, Collections.singletonList(uiMessage));
        } catch (Exception e) {
            Log.e("ScheduleMessageContentVH", "removeMessage failed", e);
            Toast.makeText(view.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns false only for the "delete" tag and true for every other tag, so delete is the one
     * item treated differently here.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        if ("delete".equals(tag)) {
            return false;
        }
        return true;
    }

    protected void onBind(UiMessage message) {

        // Any exception, including one from a null body or a null type, ends the bind at that
        // point and is only logged. Views already changed keep their new state, and the click
        // listener may not be set.
        try {

            //消息为空
            if (message.message == null || message.message.response == null) {
                return;
            }
            MessageResponse.MsgBodyBean msgBodyBean = message.message.response.getMsgBody();

            // Every optional view is reset on each bind because holders are reused for other
            // messages; the type branch below then turns on only what that type needs.
            tv_content.setVisibility(View.GONE);
            notice_subtitle1.setVisibility(View.GONE);
            notice_subtitle2.setVisibility(View.GONE);
            notice_subtitle3.setVisibility(View.GONE);
            ll_adsx.setVisibility(View.VISIBLE);
            tc_ads.setVisibility(View.GONE);
            rt_notice.setVisibility(View.VISIBLE);

            ci_user_header.setVisibility(View.GONE);

            // A null or empty form hides the list. Types 1 and 8 below
            // call divListAdapter, which is only assigned here when the form list is non-empty.
            if (msgBodyBean.getForm() != null && msgBodyBean.getForm().size() > 0) {
                div_list.setVisibility(View.VISIBLE);
                // The message type is passed to the adapter before it is attached, so rows are
                // created with the right type already set.
                divListAdapter = new NoticeDiv1ListAdapter(msgBodyBean.getForm());
                divListAdapter.gsType(msgBodyBean.getType());
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                div_list.setLayoutManager(layoutManager);
                divListAdapter.bindToRecyclerView(div_list);
                div_list.setAdapter(divListAdapter);
            } else {
                div_list.setVisibility(View.GONE);
                divListAdapter = null;
            }
            // The title is set before the type branch so that types 4 and 10 can overwrite it.
            notice_title.setText(msgBodyBean.getTitle());


            // the message type selects the header text of the card
            if (msgBodyBean.getType().equals("1")) {
                ci_user_header.setVisibility(View.VISIBLE);
                notice_subtitle6.setText(msgBodyBean.getCreator() + "的日程邀请");
                // Only the invitation types, 1 (schedule) and 8 (meeting), pass the conflict value
                // to the list.
                if (divListAdapter != null) divListAdapter.gsTscheduleConflict(msgBodyBean.getScheduleConflict());
            } else if (msgBodyBean.getType().equals("2")) {
                notice_subtitle6.setText("日程即将开始");
            } else if (msgBodyBean.getType().equals("3")) {
                notice_subtitle6.setText("变更通知");
            } else if (msgBodyBean.getType().equals("4")) {
                notice_subtitle6.setText("签到提醒");
                // Sign-in reminders replace the title and hide the rt_notice block; type 10 does
                // the same for meetings.
                notice_title.setText("日程签到已开始，请及时签到");
                rt_notice.setVisibility(View.GONE);
            } else if (msgBodyBean.getType().equals("5")) {
                // Type 5 shows the plain text block instead of the address row. A null text is
                // shown as empty.
                ll_adsx.setVisibility(View.GONE);
                tc_ads.setVisibility(View.VISIBLE);
                tc_ads.setText(msgBodyBean.getText() == null ? "" : msgBodyBean.getText());
            } else if (msgBodyBean.getType().equals("8")) {
                ci_user_header.setVisibility(View.VISIBLE);
                notice_subtitle6.setText(msgBodyBean.getCreator() + "的会议邀请");
                if (divListAdapter != null) divListAdapter.gsTscheduleConflict(msgBodyBean.getScheduleConflict());
            } else if (msgBodyBean.getType().equals("9")) {
                notice_subtitle6.setText("会议即将开始");
            } else if (msgBodyBean.getType().equals("10")) {
                notice_subtitle6.setText("签到提醒");
                notice_title.setText("会议签到已开始，请及时签到");
                rt_notice.setVisibility(View.GONE);
            } else if (msgBodyBean.getType().equals("11")) {
                notice_subtitle6.setText("会议取消通知");
            } else if (msgBodyBean.getType().equals("12")) {
                notice_subtitle6.setText("会议即将结束");
            }else if (msgBodyBean.getType().equals("13")) {
                // Any other type value matches no branch, and the header label keeps whatever it
                // showed before.
                notice_subtitle6.setText("日程取消通知");
            }


            // If a creator id is present, the avatar comes from the friend record in the local
            // chat history table; otherwise it comes from the body's own head image.
            // Long.parseLong throws on a non-numeric id, and the catch below then ends the bind
            // before the click listener is set.
            if (StringUtil.isNotEmptyOrNull(msgBodyBean.getCreatorId())) {
                FriendsLsitBean.RowsBean rowsBean = ChatHistoryTable.getInstance(MainApp.getContext()).getFriend(Long.parseLong(msgBodyBean.getCreatorId()));
                GlideUtils.load(ci_user_header, rowsBean.getFriendHeadImg());
            } else {
                GlideUtils.load(ci_user_header, msgBodyBean.getHeadImg());
            }


            // The listener is replaced on every bind and captures this bind's msgBodyBean, so a
            // tap always opens the message currently shown.
            itemView.setOnClickListener(v -> {
                // The page opens only after the token request reports success.
                BusinessTokenHelper.INSTANCE.getCommonToken(fragment.getContext(), 0, new OnCommonToken() {
                    @Override
                    public void onSuccess(WorkItemTokenInfo workItemTokenInfo) {

                        // Parameters are appended with "&", so the configured base URL must
                        // already contain a query. For example, base "u?a=1", bizType "2", token
                        // "T", bizId "9", company "D" and access token "A" give
                        // "u?a=1&type=2&token=T&id=9&deptId=D&Authorization=A".
                        String str = ScheduleConfig.INSTANCE.getScheduleUrl() + "&type=" + msgBodyBean.getBizType()
                                + "&token=" + workItemTokenInfo.getToken() + "&id=" + msgBodyBean.getBizId()
                                + "&deptId=" + SpUtil.getSubCompanyId() + "&Authorization=" + SpUtil.getAccessToken();

                        // The web activity receives the URL, a topbar flag of 1 and a fixed page
                        // title.
                        Intent intent = new Intent(fragment.getContext(), MyWebViewActivity.class);
                        intent.putExtra("url", str);
                        intent.putExtra("topbar", 1);
                        intent.putExtra("webViewTitle", "日程详情");
                        fragment.getContext().startActivity(intent);
                    }
                });


            });


        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace; String.valueOf turns
            // a null message into "null".
            Log.d("esadass", String.valueOf(e.getMessage()));
        }


    }


}
