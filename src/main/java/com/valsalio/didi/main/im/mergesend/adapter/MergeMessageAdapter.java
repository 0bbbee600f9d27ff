/*
 * Feeds a RecyclerView with the entries of a merged message record, choosing a content view holder
 * class for each entry by its message type and building that holder by reflection. getItemViewType
 * returns the entry's type, or the loading layout id for a null entry. onCreateViewHolder turns
 * that id into a holder class through MergeViewHolderManager, inflates a container, and fills the
 * container's stub with the class's content layout. onBindViewHolder passes the entry to the
 * holder, then sets the divider and check box. A nested BaseAdapter and a title-and-icon class
 * back a separate list of menu rows.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.annotation.MessageContextMenuItem;
import com.valsalio.didi.main.im.annotation.ReceiveLayoutRes;
import com.valsalio.didi.main.im.annotation.SendLayoutRes;
import com.valsalio.didi.main.im.mergesend.MergeRecordListActivity;
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel;
import com.valsalio.didi.main.im.viewholder.LoadingViewHolder;
import com.valsalio.didi.main.im.viewholder.SimpleNotificationMessageContentViewHolder;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.view.MessageItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MergeMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mode value that turns check boxes on; any other mode, including the mode field's default of
     * 0, hides them during binding.
     */
    public static int MODE_CHECKABLE = 1;

    private MergeRecordListActivity activity;
    /**
     * Starts as an empty Vector. setMessages then stores the caller's list itself, so the caller
     * must notify the adapter after changing that list.
     */
    private List<MergeMessageModel> messages = new Vector<>();
    private OnMessageCheckListener onMessageCheckListener;
    private OnPortraitClickListener onPortraitClickListener;
    private boolean disableCopy;
    /**
     * Read on every bind; setMode does not notify, so a change shows only as rows are rebound.
     */
    private int mode;

    public MergeMessageAdapter(MergeRecordListActivity conversationActivity) {
        this.activity = conversationActivity;
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies every current entry, in order, into a new list; adding to or removing from the result
     * leaves the adapter's own list unchanged.
     */
    public List<MergeMessageModel> getCheckedMessages() {
        List<MergeMessageModel> result = new ArrayList<>();
        if (this.messages != null)
            for (MergeMessageModel item : messages)
                result.add(item);
        return result;
    }

    public List<MergeMessageModel> getMessages() {
        return messages;
    }

    /**
     * Keeps the given list itself, not a copy; null becomes an empty ArrayList so later reads
     * never meet a null list, and then every row is redrawn.
     */
    public void setMessages(List<MergeMessageModel> messages) {
        this.messages = messages;
        if (messages == null) {
            this.messages = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only content holders have a recycle hook to forward to; the loading holder is left
        // alone.
        if (holder instanceof MergeMessageContentViewHolder) {
            MergeMessageContentViewHolder mmcvh = (MergeMessageContentViewHolder) holder;
            mmcvh.onViewRecycled();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loading layout id doubles as the view type for null entries, so it is checked before
        // the registry lookup, which would otherwise treat it as an ordinary message type.
        if (viewType == R.layout.conversation_item_loading) {
            View submitMessageView = LayoutInflater.from(activity).inflate(R.layout.conversation_item_loading, parent, false);
            return new LoadingViewHolder(submitMessageView);
        }
        Log.d("消息类型：", "viewType：" + viewType);
        // Here viewType is the entry's message type from getItemViewType; the manager maps
        // unregistered types to an unknown-message holder class.
        Class<? extends MergeMessageContentViewHolder> viewHolderClazz = MergeViewHolderManager.getInstance().getMessageContentViewHolder(viewType);
        View contentView;
        ViewStub stub;
        SendLayoutRes s = viewHolderClazz.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes r = viewHolderClazz.getAnnotation(ReceiveLayoutRes.class);
        LayoutRes layoutRes = viewHolderClazz.getAnnotation(LayoutRes.class);
        int sendResId = 0, receiveResId = 0;
        // Each side prefers its own annotation and falls back to the shared LayoutRes. For
        // example, a class with only LayoutRes(resId = X) ends with both ids equal to X, and a
        // class with none keeps 0.
        if (s != null) {
            sendResId = s.resId();
        } else if (layoutRes != null) {
            sendResId = layoutRes.resId();
        }
        if (r != null) {
            receiveResId = r.resId();
        } else if (layoutRes != null) {
            receiveResId = layoutRes.resId();
        }
        // Notification holders and their subclasses get the notification container, with their
        // LayoutRes id as the content layout.
        if (SimpleNotificationMessageContentViewHolder.class.isAssignableFrom(viewHolderClazz)) {
            View v = LayoutInflater.from(activity).inflate(R.layout.conversation_item_notification_containr, parent, false);
            contentView = v;
            stub = v.findViewById(R.id.contentViewStub);
            stub.setLayoutResource(layoutRes.resId());
        } else {
            View v;
            // All other holders use the receive-side container; a missing receive id (0) falls
            // back to the unknown-receive layout.
            v = LayoutInflater.from(activity).inflate(R.layout.mm_conversation_item_message_container_receive, parent, false);
            contentView = v;
            stub = v.findViewById(R.id.contentViewStub);
            stub.setLayoutResource(receiveResId > 0 ? receiveResId : R.layout.conversation_item_unknown_receive);
        }
        try {
            // Failures here are swallowed, so a holder is still built on the container, just
            // without its content layout; only a message that mentions webview produces a toast.
            View inflatedContentView = stub.inflate();
            if (inflatedContentView instanceof ImageView) {
                // clear any drawable left on the inflated ImageView
                ((ImageView) inflatedContentView).setImageDrawable(null);
            }
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                Toast.makeText(activity, "Please install Android System WebView", Toast.LENGTH_SHORT).show();
            }
        }

        if (contentView == null) {
            return null;
        }
        try {
            // Holder classes need a public constructor taking exactly (MergeRecordListActivity,
            // RecyclerView.Adapter, View), since getConstructor finds public constructors only;
            // the adapter passes itself as the second argument.
            Constructor<? extends MergeMessageContentViewHolder> constructor = viewHolderClazz.getConstructor(MergeRecordListActivity.class, RecyclerView.Adapter.class, View.class);
            MergeMessageContentViewHolder contentViewHolder = constructor.newInstance(activity, this, contentView);
            if (contentViewHolder instanceof MergeMessageContentViewHolder) {
                return contentViewHolder;
            }
            processPortraitClick(contentViewHolder, contentView);

            return contentViewHolder;
        } catch (NoSuchMethodException | IllegalAccessException | java.lang.InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Walks the view tree depth-first, children before their parent, and attaches the listener to
     * every clickable view, the root included.
     */
    private void setOnLongClickListenerForAllClickableChildView(View v, View.OnLongClickListener listener) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View childView = ((ViewGroup) v).getChildAt(i);
                setOnLongClickListenerForAllClickableChildView(childView, listener);
            }
        }
        if (v.isClickable()) {
            v.setOnLongClickListener(listener);
        }
    }


    /**
     * Requires a portraitImageView in the container. The position and the listener field are both
     * read at click time, so the position is current after items move, and the listener may be set
     * after the holder exists. The position is -1 if the holder is detached.
     */
    private void processPortraitClick(MergeMessageContentViewHolder holder, View contentView) {
        View portraitView = contentView.findViewById(R.id.portraitImageView);

        portraitView.setOnClickListener(v -> {
            if (onPortraitClickListener != null) {
                int position = holder.getAdapterPosition();
                getItem(position);
                onPortraitClickListener.onPortraitClick(position);
            }

        });

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MergeMessageContentViewHolder) {
            MergeMessageContentViewHolder contentViewHolder = (MergeMessageContentViewHolder) holder;
            // The holder receives the entry and its position before the container's own views are
            // adjusted.
            contentViewHolder.onBind(getItem(position), position);


            // The container root must be a MessageItemView; the cast fails for any other view.
            MessageItemView itemView = (MessageItemView) holder.itemView;

            CheckBox checkBox = itemView.findViewById(R.id.checkbox);
            View view = itemView.findViewById(R.id.view_line);
            // The divider is hidden only under the last entry; for example, with 3 entries,
            // position 2 hides it while positions 0 and 1 show it.
            if (position == messages.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Layouts without a check box stop here, so setCheckable is never called for them.
            if (checkBox == null) {
                return;
            }
            itemView.setCheckable(getMode() == MODE_CHECKABLE);
            if (getMode() == MODE_CHECKABLE) {
                getItem(position);
            } else {
                checkBox.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored: RecyclerView's default runs the two-argument bind, so a partial
        // update redraws the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or position -1, shows the loading row; the layout id serves as the view
        // type so onCreateViewHolder can recognize it.
        if (getItem(position) == null)
            return R.layout.conversation_item_loading;
        MergeMessageModel message = getItem(position);
//        加载显示的View类型 根据 类型
        return message.getMsgType();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public MergeMessageModel getItem(int position) {
        // -1 is RecyclerView's no-position value and yields null; any other out-of-range index
        // throws from List.get.
        if (position == -1) return null;
        return messages.get(position);
    }

    public void updateMessage(UiMessage message) {
    }

    public interface OnMessageCheckListener {
        public void onMessageCheck(UiMessage message, boolean check);
    }

    public interface OnPortraitClickListener {
        void onPortraitClick(int position);
    }

    public interface OnPortraitLongClickListener {
        public void onPortraitLongClick(Message message);
    }


    /**
     * Holds a context menu annotation together with a reflective Method.
     */
    private static class ContextMenuItemWrapper {
        public MessageContextMenuItem contextMenuItem;
        public Method method;

        public ContextMenuItemWrapper(MessageContextMenuItem contextMenuItem, Method method) {
            this.contextMenuItem = contextMenuItem;
            this.method = method;
        }
    }

    /**
     * Backs a list of menu rows, each an icon with a title taken by position from the given list;
     * getItem and getItemId carry no data, so rows are known only by position.
     */
    public static class MenuItemAdapter extends BaseAdapter {
        private List<TitleAndTitleImg> mList = new ArrayList<>();
        private Context context;

        public MenuItemAdapter(Context context, List<TitleAndTitleImg> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view handed back by the list is reused, and its cached holder saves repeated child
            // lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_message_long_click_menu, null);
            }

            convertView.setBackgroundResource(R.color.transparent);

            MenuItemAdapter.ViewHolder holder = MenuItemAdapter.ViewHolder.getHolder(convertView);

            TitleAndTitleImg titleAndTitleImg = mList.get(position);
            holder.iv_title.setImageResource(titleAndTitleImg.mTitleImgResId);
            holder.tv_title.setText(titleAndTitleImg.mTitle);


            return convertView;
        }

        static class ViewHolder {
            TextView tv_title;
            ImageView iv_title;

            public ViewHolder(View convertView) {
                this.tv_title = (TextView) convertView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
                this.iv_title = (ImageView) convertView.findViewById(R.id.iv_title);
            }

            /**
             * The holder is cached in the view's tag, so the first call for a view finds its
             * children and later calls reuse them.
             */
            public static MenuItemAdapter.ViewHolder getHolder(View convertView) {
                MenuItemAdapter.ViewHolder holder = (MenuItemAdapter.ViewHolder) convertView.getTag();

                if (holder == null) {
                    holder = new MenuItemAdapter.ViewHolder(convertView);
                    convertView.setTag(holder);
                }

                return holder;
            }
        }
    }

    /**
     * A non-static inner class, so instances can only be created through an enclosing
     * MergeMessageAdapter.
     */
    class TitleAndTitleImg {
        /**
         * 标题
         */
        String mTitle;
        /**
         * 标题图片资源id
         */
        int mTitleImgResId;

        TitleAndTitleImg(String mTitle, int mTitleImgResId) {
            this.mTitle = mTitle;
            this.mTitleImgResId = mTitleImgResId;
        }
    }
}
