/*
 * Feeds a conversation's messages to a RecyclerView and keeps the rows in step with new, older,
 * updated, removed and acknowledged messages; each change is followed by the matching notify call.
 * getItemViewType packs the message direction and content type into one int. onCreateViewHolder
 * unpacks that int, asks MessageViewHolderManager for the holder class, fills the container's
 * ViewStub from that class's layout annotations, and builds the holder by reflection. The
 * portrait, check, recall-edit and long-press listeners are wired once per holder, and they look
 * up their message by adapter position only when fired. The long-press menu is made from the
 * holder's annotated public methods, and the chosen one is called by reflection.
 */
package com.valsalio.didi.main.im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.EnableContextMenu;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.viewholder.LoadingViewHolder;
import com.valsalio.didi.main.im.viewholder.MessageContentViewHolder;
import com.valsalio.didi.main.im.viewholder.MessageViewHolderManager;
import com.valsalio.didi.main.im.viewholder.SimpleNotificationMessageContentViewHolder;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.UiMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话消息列表的 RecyclerView 适配器。
 * 每行的 viewType 由消息方向和消息内容类型组成（方向 << 24 | 类型），
 * MessageViewHolderManager 把内容类型映射到 ViewHolder 类；普通消息放进发送/接收的外层容器布局，
 * 通知类消息放进通知容器布局。
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In MODE_CHECKABLE, taps on a row or its checkbox toggle selection and the long-press menu is
     * off. In MODE_NORMAL those taps do nothing.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CHECKABLE = 1;

    private final ConversationFragment fragment;
    /**
     * getMessages hands out this same list, so edits made through it bypass the notify calls
     * below.
     */
    private List<UiMessage> messages = new ArrayList<>();
    private int mode = MODE_NORMAL;

    private OnPortraitClickListener onPortraitClickListener;
    private OnPortraitLongClickListener onPortraitLongClickListener;
    private OnReCallClickListener onReCallClickListener;
    private OnMessageCheckListener onMessageCheckListener;

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<UiMessage> getMessages() {
        return messages;
    }

    /**
     * 列表按引用保存；null 视为空列表
     */
    public void setMessages(List<UiMessage> messages) {
        // Nothing is notified here, so the caller must refresh the list after swapping it.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    /**
     * 新消息：列表里已有同一 msgUuid（或同一 messageId）的行时替换该行，否则追加到末尾
     */
    public void addNewMessage(UiMessage message) {
        if (message == null) {
            return;
        }
        // A row matches by messageId or by msgUuid. So a message first shown with only a uuid is
        // replaced rather than doubled when the same uuid arrives with an id. Unlike
        // updateMessage, the replacement does not inherit the old isChecked.
        int position = findPosition(message.message);
        if (position >= 0) {
            messages.set(position, message);
            notifyItemChanged(position);
        } else {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    public void addMessagesAtHead(List<UiMessage> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        // The whole batch goes above the first row in the order given, with one range
        // notification; msgOrder is not checked here.
        messages.addAll(0, newMessages);
        notifyItemRangeInserted(0, newMessages.size());
    }

    public void addMessagesAtTail(List<UiMessage> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        for (UiMessage m : newMessages) {
            // 比末尾更早的消息（本地缺少的历史消息）按消息序号插到第一条更晚的消息之前
            int position = messages.size();
            // Walks back past rows with a larger msgOrder. Example: orders 5, 7, 9 and a new 6:
            // position goes 3, then 2 (9 > 6), then 1 (7 > 6), and stops at 5, so 6 lands at index
            // 1. A msgOrder of 0 or less is simply appended.
            while (position > 0 && m.message.msgOrder > 0 && messages.get(position - 1).message.msgOrder > m.message.msgOrder) {
                position--;
            }
            messages.add(position, m);
            notifyItemInserted(position);
        }
    }

    /**
     * 替换同一条消息（按 messageId，未入库的按 msgUuid）；列表中没有时不处理
     */
    public void updateMessage(UiMessage message) {
        if (message == null) {
            return;
        }
        int position = findPosition(message.message);
        if (position >= 0) {
            // 保留多选勾选状态
            message.isChecked = messages.get(position).isChecked;
            messages.set(position, message);
            notifyItemChanged(position);
        }
    }

    public void removeMessage(UiMessage message) {
        if (message == null) {
            return;
        }
        int position = findPosition(message.message);
        if (position >= 0) {
            messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * messageId 所在的位置，没有时为 -1（messageId 0 表示未入库的消息，不参与查找）
     */
    public int getMessagePosition(long messageId) {
        if (messageId == 0) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).message.messageId == messageId) {
                return i;
            }
        }
        return -1;
    }

    private int findPosition(Message target) {
        if (target == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i).message;
            // Each row is tested on both keys, and the first row matching either one wins. A zero
            // id or an empty uuid never matches, so a target with neither gives -1.
            if (target.messageId != 0 && m.messageId == target.messageId) {
                return i;
            }
            if (!TextUtils.isEmpty(target.msgUuid) && target.msgUuid.equals(m.msgUuid)) {
                return i;
            }
        }
        return -1;
    }

    public void highlightFocusMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        // Only the flag is set and the row rebound; nothing in this class clears isFocus.
        messages.get(position).isFocus = true;
        notifyItemChanged(position);
    }

    /**
     * 单聊已读回执：对应消息标记为已读
     */
    public void containsAck(String ackMsgId) {
        if (TextUtils.isEmpty(ackMsgId)) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i).message;
            // The ack id is compared with the decimal text of messageId, e.g. "1024" matches 1024.
            // Only the first matching row is marked, and then the loop ends.
            if (ackMsgId.equals(String.valueOf(m.messageId))) {
                m.readStatus = 1;
                if (m.response != null) {
                    m.response.setReadStatus(1);
                }
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 群消息已读回执：更新未读成员列表和已读状态
     */
    public void containsGroupAck(long msgId, List<String> readList, int readStatus) {
        // A msgId of 0, or one not in the list, finds no row, and the ack is ignored.
        int position = getMessagePosition(msgId);
        if (position < 0) {
            return;
        }
        Message m = messages.get(position).message;
        m.readStatus = readStatus;
        if (m.response != null) {
            m.response.setReadStatus(readStatus);
            // The read list is copied, so later changes to the caller's list do not reach the
            // message; null is stored as an empty list.
            m.response.setReadList(readList == null ? new ArrayList<>() : new ArrayList<>(readList));
        }
        notifyItemChanged(position);
    }

    /**
     * 没有仍在发送中的消息
     */
    public boolean isSendEd() {
        // An empty list counts as fully sent and yields true.
        for (UiMessage m : messages) {
            if (m.message.status == MessageStatus.Sending) {
                return false;
            }
        }
        return true;
    }

    public List<UiMessage> getCheckedMessages() {
        List<UiMessage> checked = new ArrayList<>();
        for (UiMessage m : messages) {
            if (m.isChecked) {
                checked.add(m);
            }
        }
        return checked;
    }

    public void clearMessageCheckStatus() {
        for (UiMessage m : messages) {
            // Only the flags change and nothing is notified, so rows on screen keep their drawn
            // checkbox until they are bound again.
            m.isChecked = false;
        }
    }

    public UiMessage getItem(int position) {
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * 方向在高 8 位，内容类型在低 24 位；没有内容的消息显示加载行
     */
    @Override
    public int getItemViewType(int position) {
        UiMessage item = getItem(position);
        // A loading row uses the layout id itself as its view type, and onCreateViewHolder tests
        // for it first.
        if (item == null || item.message.content == null) {
            return R.layout.conversation_item_loading;
        }
        int direction = item.message.direction == MessageDirection.Send ? 0 : 1;
        // Example: a received message with content type 1 gives 1 << 24 | 1 = 16777217, and a sent
        // one gives 1. Only the low 24 bits of the type are kept.
        return direction << 24 | (item.message.content.getType() & 0xFFFFFF);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == R.layout.conversation_item_loading) {
            View view = LayoutInflater.from(context).inflate(R.layout.conversation_item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // The unsigned shift splits the packed value back apart: 16777217 gives direction 1 and
        // type 1.
        int direction = viewType >>> 24;
        int type = viewType & 0xFFFFFF;
        Class<? extends MessageContentViewHolder> viewHolderClazz = MessageViewHolderManager.getInstance().getMessageContentViewHolder(type);

        SendLayoutRes s = viewHolderClazz.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes r = viewHolderClazz.getAnnotation(ReceiveLayoutRes.class);
        LayoutRes layoutRes = viewHolderClazz.getAnnotation(LayoutRes.class);
        // Each side uses its own annotation first, then LayoutRes, then 0; a 0 makes the branches
        // below use the unknown-message layouts.
        int sendResId = s != null ? s.resId() : layoutRes != null ? layoutRes.resId() : 0;
        int receiveResId = r != null ? r.resId() : layoutRes != null ? layoutRes.resId() : 0;

        View itemView;
        ViewStub stub;
        // Notification holders ignore direction and the send/receive annotations. They use
        // LayoutRes, or else the default notification layout.
        if (SimpleNotificationMessageContentViewHolder.class.isAssignableFrom(viewHolderClazz)) {
            itemView = LayoutInflater.from(context).inflate(R.layout.conversation_item_notification_containr, parent, false);
            stub = itemView.findViewById(R.id.contentViewStub);
            stub.setLayoutResource(layoutRes != null ? layoutRes.resId() : R.layout.conversation_item_notification);
        } else if (direction == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.conversation_item_message_container_send, parent, false);
            stub = itemView.findViewById(R.id.contentViewStub);
            stub.setLayoutResource(sendResId > 0 ? sendResId : R.layout.conversation_item_unknown_send);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.conversation_item_message_container_receive, parent, false);
            stub = itemView.findViewById(R.id.contentViewStub);
            stub.setLayoutResource(receiveResId > 0 ? receiveResId : R.layout.conversation_item_unknown_receive);
        }
        // The content layout is inflated before the holder is built, so the holder receives a
        // complete view tree.
        stub.inflate();

        try {
            // The holder class must have a public constructor taking exactly
            // (ConversationFragment, RecyclerView.Adapter, View). Any reflection failure becomes
            // an IllegalStateException naming the class.
            Constructor<? extends MessageContentViewHolder> constructor = viewHolderClazz.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class);
            MessageContentViewHolder holder = constructor.newInstance(fragment, this, itemView);
            // processCheckClick runs before processContextMenu, and its setOnClickListener calls
            // make the row and checkbox clickable. The recursive long-click walk then covers them
            // too.
            if (holder instanceof SimpleNotificationMessageContentViewHolder) {
                processReCallEditClick(holder, itemView);
            } else {
                processPortraitClick(holder, itemView);
                processCheckClick(holder, itemView);
                if (viewHolderClazz.isAnnotationPresent(EnableContextMenu.class)) {
                    processContextMenu(holder, itemView);
                }
            }
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + viewHolderClazz.getSimpleName(), e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows are not MessageContentViewHolder, so they get no bind.
        if (holder instanceof MessageContentViewHolder) {
            ((MessageContentViewHolder) holder).onBind(getItem(position), position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MessageContentViewHolder) {
            ((MessageContentViewHolder) holder).onViewRecycled();
        }
    }

    private void processPortraitClick(RecyclerView.ViewHolder holder, View itemView) {
        View portraitView = itemView.findViewById(R.id.portraitImageView);
        if (portraitView == null) {
            return;
        }
        portraitView.setOnClickListener(v -> {
            // The position is read at click time, so the listener follows the row after inserts or
            // removals; getItem turns a missing position (-1) into null.
            UiMessage item = getItem(holder.getAdapterPosition());
            if (item == null || onPortraitClickListener == null) {
                return;
            }
            // st stays 0 when the response or its referenced body is absent, because any exception
            // on that chain is swallowed.
            int st = 0;
            try {
                st = item.message.response.getRefMsgBody().getSt();
            } catch (Exception e) {
                // 没有引用消息体时按普通用户处理
            }
            onPortraitClickListener.onPortraitClick(String.valueOf(item.message.senderId), holder.getAdapterPosition(), st);
        });
        portraitView.setOnLongClickListener(v -> {
            UiMessage item = getItem(holder.getAdapterPosition());
            // It returns true only when a listener handled the press; otherwise the long click is
            // left unconsumed.
            if (item != null && onPortraitLongClickListener != null) {
                onPortraitLongClickListener.onPortraitLongClick(item.message);
                return true;
            }
            return false;
        });
    }

    /**
     * 多选模式下点击整行或勾选框切换勾选状态
     */
    private void processCheckClick(RecyclerView.ViewHolder holder, View itemView) {
        CheckBox checkBox = itemView.findViewById(R.id.checkbox);
        if (checkBox == null) {
            return;
        }
        // The same toggle serves both the checkbox and the whole row.
        View.OnClickListener toggle = v -> {
            if (mode != MODE_CHECKABLE) {
                return;
            }
            UiMessage item = getItem(holder.getAdapterPosition());
            if (item == null) {
                return;
            }
            // The message flag is the source of truth: it is flipped first, then mirrored onto the
            // checkbox, then reported.
            item.isChecked = !item.isChecked;
            checkBox.setChecked(item.isChecked);
            if (onMessageCheckListener != null) {
                onMessageCheckListener.onMessageCheck(item, item.isChecked);
            }
        };
        checkBox.setOnClickListener(toggle);
        itemView.setOnClickListener(toggle);
    }

    private void processReCallEditClick(RecyclerView.ViewHolder holder, View itemView) {
        View recallEdit = itemView.findViewById(R.id.recalledit);
        if (recallEdit == null) {
            return;
        }
        recallEdit.setOnClickListener(v -> {
            UiMessage item = getItem(holder.getAdapterPosition());
            if (item != null && onReCallClickListener != null) {
                onReCallClickListener.onReCallClick(item.message);
            }
        });
    }

    private void processContextMenu(MessageContentViewHolder holder, View itemView) {
        View.OnLongClickListener listener = v -> {
            // In multi-select mode the press is not consumed and no menu opens.
            if (mode == MODE_CHECKABLE) {
                return false;
            }
            UiMessage item = getItem(holder.getAdapterPosition());
            if (item == null) {
                return false;
            }
            showContextMenu(holder, itemView, item);
            return true;
        };
        setOnLongClickListenerForAllClickableChildView(itemView, listener);
    }

    /**
     * The walk is depth-first and reaches every clickable view in the row, including the row
     * itself when it is clickable.
     */
    private void setOnLongClickListenerForAllClickableChildView(View v, View.OnLongClickListener listener) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setOnLongClickListenerForAllClickableChildView(((ViewGroup) v).getChildAt(i), listener);
            }
        }
        // The portrait is skipped so it keeps the long-click listener set in processPortraitClick.
        if (v.isClickable() && v.getId() != R.id.portraitImageView) {
            v.setOnLongClickListener(listener);
        }
    }

    /**
     * 收集 ViewHolder 上标注了 MessageContextMenuItem 的方法，去掉 contextMenuItemFilter 过滤的，按 priority 排序
     */
    public static List<ContextMenuItemWrapper> contextMenuItems(MessageContentViewHolder holder, UiMessage message) {
        List<ContextMenuItemWrapper> items = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        // getMethods returns public methods only, inherited ones included.
        for (Method method : holder.getClass().getMethods()) {
            MessageContextMenuItem item = method.getAnnotation(MessageContextMenuItem.class);
            // An item whose tag is already taken is skipped.
            if (item == null || tags.contains(item.tag())) {
                continue;
            }
            // A filter result of true hides the item. A hidden tag is not recorded, so another
            // method with the same tag still gets its own check.
            if (!holder.contextMenuItemFilter(message, item.tag())) {
                tags.add(item.tag());
                items.add(new ContextMenuItemWrapper(item, method));
            }
        }
        // Lower priority comes first. Collections.sort is stable, so equal priorities keep the
        // order getMethods returned.
        Collections.sort(items, (o1, o2) -> o1.contextMenuItem.priority() - o2.contextMenuItem.priority());
        return items;
    }

    private void showContextMenu(MessageContentViewHolder holder, View itemView, UiMessage message) {
        Context context = itemView.getContext();
        List<ContextMenuItemWrapper> items = contextMenuItems(holder, message);
        if (items.isEmpty()) {
            return;
        }
        List<TitleAndTitleImg> titles = new ArrayList<>();
        for (ContextMenuItemWrapper w : items) {
            // titleResId wins when it is non-zero; otherwise the literal title is used.
            String title = w.contextMenuItem.titleResId() != 0 ? context.getString(w.contextMenuItem.titleResId()) : w.contextMenuItem.title();
            titles.add(new TitleAndTitleImg(title, w.contextMenuItem.titleImgResId()));
        }
        new AlertDialog.Builder(context)
                .setAdapter(new MenuItemAdapter(context, titles), (dialog, which) -> {
                    ContextMenuItemWrapper w = items.get(which);
                    if (w.contextMenuItem.confirm()) {
                        // Without a prompt resource, the confirm dialog shows the item's own
                        // title.
                        String prompt = w.contextMenuItem.confirmPromptResId() != 0 ? context.getString(w.contextMenuItem.confirmPromptResId()) : titles.get(which).mTitle;
                        new AlertDialog.Builder(context)
                                .setMessage(prompt)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.sure, (d, i) -> invoke(w.method, holder, itemView, message))
                                .show();
                    } else {
                        invoke(w.method, holder, itemView, message);
                    }
                })
                .show();
    }

    private void invoke(Method method, MessageContentViewHolder holder, View itemView, UiMessage message) {
        try {
            // Menu methods are called with (itemView, message), so each must take a View and a
            // UiMessage.
            method.invoke(holder, itemView, message);
        } catch (Exception e) {
            // Failures, including exceptions thrown inside the menu method, are logged and go no
            // further.
            Log.e("ConversationMessageAdapter", "context menu " + method.getName(), e);
        }
    }

    public void setOnPortraitClickListener(OnPortraitClickListener onPortraitClickListener) {
        this.onPortraitClickListener = onPortraitClickListener;
    }

    public void setOnPortraitLongClickListener(OnPortraitLongClickListener onPortraitLongClickListener) {
        this.onPortraitLongClickListener = onPortraitLongClickListener;
    }

    public void setOnReCallClickListener(OnReCallClickListener onReCallClickListener) {
        this.onReCallClickListener = onReCallClickListener;
    }

    public void setOnMessageCheckListener(OnMessageCheckListener onMessageCheckListener) {
        this.onMessageCheckListener = onMessageCheckListener;
    }

    public interface OnPortraitClickListener {
        /**
         * @param st 1 表示机器人头像
         */
        void onPortraitClick(String userId, int position, int st);
    }

    public interface OnPortraitLongClickListener {
        void onPortraitLongClick(Message message);
    }

    public interface OnReCallClickListener {
        /**
         * 撤回通知上的“重新编辑”
         */
        void onReCallClick(Message message);
    }

    public interface OnMessageCheckListener {
        void onMessageCheck(UiMessage message, boolean checked);
    }

    public static class ContextMenuItemWrapper {
        public MessageContextMenuItem contextMenuItem;
        public Method method;

        public ContextMenuItemWrapper(MessageContextMenuItem contextMenuItem, Method method) {
            this.contextMenuItem = contextMenuItem;
            this.method = method;
        }
    }

    /**
     * An mTitleImgResId of 0 means the row has no icon.
     */
    static class TitleAndTitleImg {
        String mTitle;
        int mTitleImgResId;

        TitleAndTitleImg(String mTitle, int mTitleImgResId) {
            this.mTitle = mTitle;
            this.mTitleImgResId = mTitleImgResId;
        }
    }

    /**
     * 长按菜单的列表项
     */
    static class MenuItemAdapter extends BaseAdapter {
        private final List<TitleAndTitleImg> mList;
        private final Context context;

        MenuItemAdapter(Context context, List<TitleAndTitleImg> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only inflated when none is given.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_message_long_click_menu, null);
            }
            TextView title = convertView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
            ImageView image = convertView.findViewById(R.id.iv_title);
            TitleAndTitleImg item = mList.get(position);
            // The image is cleared when there is no icon, so a reused row does not show the
            // previous item's icon.
            if (item.mTitleImgResId != 0) {
                image.setImageResource(item.mTitleImgResId);
            } else {
                image.setImageDrawable(null);
            }
            title.setText(item.mTitle);
            return convertView;
        }
    }
}
