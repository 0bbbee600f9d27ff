package com.valsalio.didi.main.im.extension;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.ExtContextMenuItem;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.extension.ConversationExtManager;
import com.valsalio.didi.model.Conversation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The "more" board of the chat input (pictures, camera, files, calls...): shown in the panel's extension
 * container. While an entry has started another screen for a result, the board stays open on scroll so the
 * result lands on it.
 */
public class ConversationExtension {
    /** Request codes of the entries' screens start here (the fragment hands codes at or above it back to the board). */
    public static final int REQUEST_BASE = 32768;
    /** Entries on one page of the board: two rows of four. */
    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    private final Fragment fragment;
    private final View container;
    /** The request code of the screen an entry started, -1 when none is pending. */
    private int pendingRequestCode = -1;
    /** The entries shown for the current chat, in board order. */
    private final List<ConversationExt> exts = new ArrayList<>();

    public ConversationExtension(Fragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    /** Fills the board with the entries ConversationExtManager keeps for [conversation], bound to this chat. */
    public void bind(MessageViewModel messageViewModel, Conversation conversation) {
        exts.clear();
        List<ConversationExt> list = ConversationExtManager.getInstance(messageViewModel).getConversationExts(conversation);
        list.sort((a, b) -> Integer.compare(b.priority(), a.priority()));
        exts.addAll(list);
        for (int i = 0; i < exts.size(); i++) {
            exts.get(i).onBind(fragment.getActivity(), messageViewModel, conversation, this, i);
        }
        ViewPager pager = container.findViewById(R.id.conversationExtViewPager);
        if (pager != null) {
            pager.setAdapter(new ExtPagerAdapter(conversation));
        }
    }

    /** The entries on the board now. */
    public List<ConversationExt> getExts() {
        return exts;
    }

    /** Runs the entry's marked method as a tap on it would. */
    public void onExtClick(ConversationExt ext, View view, Conversation conversation) {
        for (Method method : ext.getClass().getMethods()) {
            if (method.getAnnotation(ExtContextMenuItem.class) == null) {
                continue;
            }
            try {
                method.invoke(ext, view, conversation);
            } catch (IllegalAccessException e) {
                Log.e("ConversationExtension", "cannot run " + method, e);
            } catch (InvocationTargetException e) {
                Log.e("ConversationExtension", "entry failed: " + ext.title(view.getContext()), e.getCause());
            }
            return;
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        pendingRequestCode = requestCode;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Starts a screen for [ext]; its result comes back to the entry with [requestCode] (0..255). */
    void startActivityForResult(ConversationExt ext, Intent intent, int requestCode) {
        startActivityForResult(intent, REQUEST_BASE + (ext.index() << 8) + (requestCode & 0xff));
    }

    /** The board may close when the message list is touched unless a result is still awaited. */
    public boolean canHideOnScroll() {
        return pendingRequestCode == -1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pendingRequestCode) {
            pendingRequestCode = -1;
        }
        if (requestCode < REQUEST_BASE) {
            return;
        }
        int index = (requestCode - REQUEST_BASE) >> 8;
        if (index >= 0 && index < exts.size()) {
            exts.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /** One page of up to eight entries. */
    private class ExtPagerAdapter extends PagerAdapter {
        private final Conversation conversation;

        ExtPagerAdapter(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public int getCount() {
            return (exts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            RecyclerView page = new RecyclerView(parent.getContext());
            page.setLayoutManager(new GridLayoutManager(parent.getContext(), COLUMNS));
            int from = position * PAGE_SIZE;
            page.setAdapter(new ExtItemAdapter(exts.subList(from, Math.min(from + PAGE_SIZE, exts.size())), conversation));
            parent.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
            parent.removeView((View) object);
        }
    }

    private class ExtItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ConversationExt> items;
        private final Conversation conversation;

        ExtItemAdapter(List<ConversationExt> items, Conversation conversation) {
            this.items = items;
            this.conversation = conversation;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_ext_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ConversationExt ext = items.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.extIconImageView);
            TextView title = holder.itemView.findViewById(R.id.extTitleTextView);
            icon.setImageResource(ext.iconResId());
            title.setText(ext.title(holder.itemView.getContext()));
            holder.itemView.setOnClickListener(v -> onExtClick(ext, container, conversation));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
