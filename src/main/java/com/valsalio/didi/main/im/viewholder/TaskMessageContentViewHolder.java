/*
 * Renders a task-notification chat message as a card and handles deleting it. The two-argument
 * onBind runs the base binding first, then the one-argument onBind reads the message response's
 * MsgBody. That method resets the shared views, shows the form rows when present, and picks a
 * title and subtitle from the body's type code. For most types the subtitle is a SpannableString
 * whose clickable parts either look up a person by id through GetQRtypeUtils or open the task
 * detail through HttpHelper. Any exception during binding is caught and leaves an empty title and
 * subtitle. The delete context-menu action removes the message through the view model and then
 * sends a delete through ChatManager.
 */
package com.valsalio.didi.main.im.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.adapter.NoticeDiv1ListAdapter;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContentType;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.TaskMessageContent;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.GetQRtypeUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.helper.HttpHelper;

import java.util.Collections;

@MessageContentType(TaskMessageContent.class)
@EnableContextMenu
@LayoutRes(resId = R.layout.conversation_item_task)
public class TaskMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * Headline of the card. Its text is set per type code, and its background is reset to white on
     * each bind before types 12 and 13 turn it grey.
     */
    @BindView(R.id.notice_title)
    TextView notice_title;
    /**
     * Body line of the card. It holds either a plain task name (types 1, 3 and 4) or a
     * SpannableString with clickable person and task segments (the other handled types).
     */
    @BindView(R.id.notice_subtitle)
    TextView notice_subtitle;
    @BindView(R.id.rt_notice)
    RelativeLayout rt_notice;
    @BindView(R.id.notice_godetail)
    TextView notice_godetail;
    @BindView(R.id.notice_image)
    ImageView notice_image;
    @BindView(R.id.notice_content)
    WebView notice_content;
    /**
     * Holds the message's form rows. It is shown only when the form is non-empty, and it is hidden
     * again by every type branch except 1, 3 and 4.
     */
    @BindView(R.id.div_list)
    RecyclerView div_list;
    /**
     * These three subtitle views, like tv_content, are hidden at the start of every bind, and no
     * code in this class shows them again.
     */
    @BindView(R.id.notice_subtitle1)
    TextView notice_subtitle1;
    @BindView(R.id.notice_subtitle2)
    TextView notice_subtitle2;
    @BindView(R.id.notice_subtitle3)
    TextView notice_subtitle3;
    /**
     * These two ids come from the com.vonechain.zhiyun R class rather than the app's own R. The
     * inflated layout still has to contain views with those ids, or binding them fails.
     */
    @BindView(com.vonechain.zhiyun.R.id.image_back)
    ImageView image_back;
    @BindView(com.vonechain.zhiyun.R.id.tv_content)
    TextView tv_content;
    /**
     * Replaced with a new adapter built from the current form on each bind that has form rows. It
     * is left as it was when the form is empty.
     */
    NoticeDiv1ListAdapter divListAdapter;
    /**
     * The fragment, adapter and item view are passed to the base holder, which the rest of the
     * class reaches through the inherited fragment, itemView and messageViewModel fields.
     */
    public TaskMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * The base binding runs first, then the task-specific overload fills the card. Because the
     * overload runs last, its view settings take precedence over anything the base set on the same
     * views.
     */
    @Override
    public void onBind(UiMessage message,int position) {
        super.onBind(message, position);
        onBind(message);
    }

    /**
     * The context-menu action is keyed by the "delete" tag, which contextMenuItemFilter below also
     * checks. With confirm set, the confirmPromptResId string is attached as its prompt. Priority
     * 15 is passed through to the menu machinery unchanged.
     */
    @MessageContextMenuItem(
            tag = "delete",
            title = "",
            titleResId = R.string.delete,
            confirm = true,
            titleImgResId = R.drawable.delete_menu_img,
            confirmPromptResId = R.string.delete_notice,
            priority = 15)
    public void removeMessage(View view, UiMessage message) {
        try {
            // The message is removed through the view model first, and then a delete is sent for
            // the same message through ChatManager. Exceptions from either call are logged and
            // shown as a "删除失败" toast, so the menu action returns normally.
            messageViewModel.deleteMessage(message.message);
            // The target id is parsed from the response's unique code by SpUtil and turned into a
            // String by concatenating it with an empty string. The whole UiMessage is wrapped in a
            // one-element list.
            ChatManager.Instance().sendDeletMsg(message.message.response.getTargetType(), SpUtil.parseTargetId(message.message.response.getUniqueCode()) + "",1, Collections.singletonList(message));
        }catch (Exception e){
            // A failure in the local delete skips the send entirely, because the send runs only
            // after deleteMessage returns normally.
            Log.e("TaskMessageContentVH", "removeMessage failed", e);
            Toast.makeText(view.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false only for the "delete" tag and true for every other tag. The base menu code
     * decides what either answer means for the item.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        if ("delete".equals(tag)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the card from message.message.response. When the inner message or its response is
     * null, this method returns without changing any view. Every step runs inside one try block,
     * so the first exception skips the remaining steps and falls through to the catch at the end.
     */
    protected void onBind(UiMessage message) {
        try {
            if (message.message!=null&&message.message.response!=null){
                // The cast throws ClassCastException when the content is some other message type,
                // and the catch below then handles it.
                TaskMessageContent content = (TaskMessageContent) message.message.content;
                MessageResponse.MsgBodyBean msgBodyBean = message.message.response.getMsgBody();
                // Tapping anywhere on the row opens the task detail for the body's task id. The
                // clickable task-name spans in the branches below call the same HttpHelper method
                // with the same id.
                itemView.setOnClickListener(v -> {
                    HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                });
                // These views are hidden on every bind, so a recycled holder starts from the same
                // visibility no matter which message it showed before.
                tv_content.setVisibility(View.GONE);
                notice_subtitle1.setVisibility(View.GONE);
                notice_subtitle2.setVisibility(View.GONE);
                notice_subtitle3.setVisibility(View.GONE);
                // The white reset is needed because types 12 and 13 set a grey background. Without
                // it, a recycled holder would carry that grey over to other types.
                notice_title.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                // A non-empty form gets a fresh adapter and layout manager on each bind, so a
                // recycled holder never shows the previous message's rows. A null form hides the
                // list like an empty one.
                if (msgBodyBean.getForm() != null && msgBodyBean.getForm().size() > 0) {
                    div_list.setVisibility(View.VISIBLE);
                    divListAdapter = new NoticeDiv1ListAdapter(msgBodyBean.getForm());
                    div_list.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                    divListAdapter.bindToRecyclerView(div_list);
                    div_list.setAdapter(divListAdapter);
                } else {
                    div_list.setVisibility(View.GONE);
                }
                // Type codes are compared as strings with equals on getType(). A null type throws
                // NullPointerException, which goes to the catch. A code that matches no branch
                // leaves the title and subtitle untouched in this bind. Types 1, 3 and 4 set plain
                // text and keep the form list as decided above.
                if (msgBodyBean.getType().equals("1")) {
                    notice_title.setText(msgBodyBean.getCreator() + " 将你添加为负责人");
                    notice_subtitle.setText(msgBodyBean.getTaskName());
                } else if (msgBodyBean.getType().equals("2")) {
                    // Example for type 2: a commentator "Li" and a task "ABCDEFGHIJ" give str
                    // "@Li" and task "ABCDEFG...". The sentence becomes "@Li 在 ABCDEFG...
                    // 中添加了一条评论". The person span covers 0 to 3, and the task span covers 6 to 16.
                    String str="@"+msgBodyBean.getCommentator();
                    String task=msgBodyBean.getTaskName();
                    // Task names longer than 7 chars are cut to their first 7 chars plus "...", so
                    // the span text is at most 10 chars. A 7-char name stays whole. A null task
                    // name throws here and goes to the catch.
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 在 " + task + " 中添加了一条评论";
                    // indexOf returns the first occurrence of each piece. The spans are therefore
                    // placed on the earliest matching text in the built sentence.
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    // Tapping the commenter's name passes the commentator id, converted to a
                    // String, and the fragment's context to GetQRtypeUtils.queryFriendsByLo.
                    ClickableSpan clickableSpan1=new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getCommentatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Each span overrides its drawing to remove the default link underline
                            // and use color_2d97f8. Every clickable span in this method repeats
                            // this same styling.
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted
                    // at either edge. The spannable is never edited after this point, so the span
                    // stays exactly on the computed range.
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    // A ClickableSpan receives taps only when the TextView uses
                    // LinkMovementMethod. Without this call the names would be colored but would
                    // not respond to taps.
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    notice_title.setText("新增评论");
                    // Type 2 hides the form list even when the body carries form rows. Type 5 and
                    // every later branch do the same.
                    div_list.setVisibility(View.GONE);
                } else if (msgBodyBean.getType().equals("3")) {
                    // Types 3 and 4 differ only in their title verb. Both put the untruncated task
                    // name into the subtitle as plain text.
                    notice_title.setText(msgBodyBean.getOperator() + " 完成了任务");
                    notice_subtitle.setText(msgBodyBean.getTaskName());
                } else if (msgBodyBean.getType().equals("4")) {
                    notice_title.setText(msgBodyBean.getOperator() + " 重启了任务");
                    notice_subtitle.setText(msgBodyBean.getTaskName());
                } else if (msgBodyBean.getType().equals("5")) {
                    // For type 5 the title already names the operator, and the subtitle repeats it
                    // with only the "@operator" part clickable. The truncated task name stays
                    // plain text here.
                    notice_title.setText(msgBodyBean.getOperator() + " 删除了任务");
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 删除了任务 " + task;
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1=new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // Deletion and the later branches look up the operator by operatorId,
                            // not by commentatorId as type 2 does.
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                } else if (msgBodyBean.getType().equals("6")) {
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    // Type 6 sentence: "@operator 将你从 task 的负责人中移除了". The operator span starts at
                    // 0, and the task span starts after "@operator" plus the 4-char " 将你从 ".
                    String stringBuilder = str + " 将你从 " + task + " 的负责人中移除了";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1=new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                    notice_title.setText("负责人变更");
                } else if (msgBodyBean.getType().equals("7")) {
                    String str="@"+msgBodyBean.getOperator();
                    // str1 starts with a space, and the sentence also puts " 将 " before it, so two
                    // spaces appear in a row. The second person's span includes that leading
                    // space. For example, "@A" and " @B" give "@A 将  @B 从 …", where the span for "
                    // @B" starts at 5 and ends at 8.
                    String str1=" @"+msgBodyBean.getOperatorTo();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    // Type 7 gets three spans: the operator, the second person (operatorToId) and
                    // the truncated task name, which opens the task detail.
                    String stringBuilder = str + " 将 " + str1 + " 从 "+task+" 的负责人中移除了";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int startIndex1 = stringBuilder.indexOf(str1);
                    int endIndex1 = startIndex1 + str1.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // This span looks up the second person named in the sentence by
                            // operatorToId, which differs from the first span's operatorId.
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorToId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan3 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan3, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    notice_title.setText("负责人变更");
                    div_list.setVisibility(View.GONE);
                } else if (msgBodyBean.getType().equals("8")) {
                    // Type 8 sentence: "@operator 将你添加为 task 的关注人". Both the operator and the task
                    // name are clickable, and the title is "关注人变更".
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 将你添加为 "+task+" 的关注人";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1=new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                    notice_title.setText("关注人变更");
                } else if (msgBodyBean.getType().equals("9")) {
                    // Type 9 mirrors type 8 with the removal wording, and it uses the same two
                    // spans and the same title.
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 将你从 "+task+" 的关注人中移除了";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1=new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                    notice_title.setText("关注人变更");
                } else if (msgBodyBean.getType().equals("10")) {
                    // Type 10 is built like type 7 with the follower wording. Only two spans are
                    // set, on the operator and on the second person, so its task name is not
                    // clickable.
                    String str="@"+msgBodyBean.getOperator();
                    String str1=" @"+msgBodyBean.getOperatorTo();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 将 " + str1 + " 从 "+task+" 的关注人中移除了";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int startIndex1 = stringBuilder.indexOf(str1);
                    int endIndex1 = startIndex1 + str1.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                    notice_title.setText("关注人变更");
                } else if (msgBodyBean.getType().equals("12")) {
                    // Type 12 sets both the title text and the grey title background before
                    // building the subtitle. The white reset near the top of this method undoes
                    // the grey on the next bind.
                    notice_title.setText("任务催办提醒");
                    notice_title.setBackgroundColor(fragment.getResources().getColor(R.color.color_F6F6F6));
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 催办了任务 " + task;
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                } else if (msgBodyBean.getType().equals("14")) {
                    // Type 14 is built like type 7 with the "添加为 … 的负责人" wording. It has three
                    // spans: the operator, the second person and the task name.
                    String str="@"+msgBodyBean.getOperator();
                    String str1=" @"+msgBodyBean.getOperatorTo();
                    String task=msgBodyBean.getTaskName();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 将 " + str1 + " 添加为 "+task+" 的负责人";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int startIndex1 = stringBuilder.indexOf(str1);
                    int endIndex1 = startIndex1 + str1.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorToId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan2, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan3 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan3, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    notice_title.setText("负责人变更");
                    div_list.setVisibility(View.GONE);
                } else if (msgBodyBean.getType().equals("11")) {
                    // Type 11 appends the time text after the truncated task name. Example:
                    // operator "Li", task "Plan" and time text T give "@Li 将 Plan 截止时间更新为： T". The
                    // operator and "Plan" are clickable, and the time is not.
                    notice_title.setText("截止时间变更");
                    String str="@"+msgBodyBean.getOperator();
                    String task=msgBodyBean.getTaskName();
                    String timeContent = " 截止时间更新为： "+msgBodyBean.getTime();
                    if (task.length()>7){
                        task=task.substring(0,7)+"...";
                    }
                    String stringBuilder = str + " 将 " + task + timeContent;
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int taskstartIndex = stringBuilder.indexOf(task);
                    int taskendIndex = taskstartIndex + task.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            GetQRtypeUtils.INSTANCE.queryFriendsByLo(msgBodyBean.getOperatorId()+"",fragment.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan3 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan3, taskstartIndex, taskendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                }else if (msgBodyBean.getType().equals("13")) {
                    // Type 13 uses the full task name with no '@' prefix and no 7-char cut.
                    // Concatenating with the empty string turns a null name into the text "null"
                    // instead of throwing.
                    notice_title.setText("待处理任务");
                    notice_title.setBackgroundColor(fragment.getResources().getColor(R.color.color_F6F6F6));
                    String str=""+msgBodyBean.getTaskName();
                    String str1=msgBodyBean.getTime();
                    // Only the task-name range from 0 to its length gets a span, and it opens the
                    // task detail. If the time is null, the sentence contains "null" but
                    // indexOf(null) throws, and the exception goes to the catch.
                    String stringBuilder = str+" 将于 "+str1 + " 到期，请及时处理";
                    int startIndex = stringBuilder.indexOf(str);
                    int endIndex = startIndex + str.length();
                    int startIndex1 = stringBuilder.indexOf(str1);
                    int endIndex1 = startIndex1 + str1.length();
                    SpannableString spannableString = new SpannableString(stringBuilder);
                    ClickableSpan clickableSpan3 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            HttpHelper.INSTANCE.toTaskDetailforToken(fragment.requireContext(),msgBodyBean.getTaskId());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(fragment.getResources().getColor(R.color.color_2d97f8));
                        }
                    };
                    spannableString.setSpan(clickableSpan3, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notice_subtitle.setText(spannableString);
                    notice_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    div_list.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // The exception message is logged, and then the title and subtitle are cleared. Views
            // already changed earlier in this bind, such as visibility, backgrounds and the row
            // click listener, keep their new state.
            Log.d("esadass",String.valueOf(e.getMessage()));
            notice_title.setText("");
            notice_subtitle.setText("");
        }
    }
}
