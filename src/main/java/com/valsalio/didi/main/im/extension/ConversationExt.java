package com.valsalio.didi.main.im.extension;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.Conversation;

/**
 * One entry of the chat input's "more" board (pictures, camera, files, calls, votes...). The board binds each
 * entry to the open chat before showing it; a tap runs the entry's method marked with
 * {@link com.valsalio.didi.main.im.annotation.ExtContextMenuItem}, called with (View containerView, Conversation).
 * A screen an entry starts for a result answers to the entry's own {@link #onActivityResult}.
 */
public abstract class ConversationExt {
    protected FragmentActivity activity;
    protected Conversation conversation;
    protected MessageViewModel messageViewModel;
    protected ConversationExtension extension;
    /** The entry's place on the board, carried in the request codes of the screens it starts. */
    private int index;

    /** Binds the entry to the chat the board is shown in. */
    protected void onBind(FragmentActivity activity, MessageViewModel messageViewModel, Conversation conversation,
                          ConversationExtension extension, int index) {
        this.activity = activity;
        this.messageViewModel = messageViewModel;
        this.conversation = conversation;
        this.extension = extension;
        this.index = index;
    }

    /** Starts a screen whose result comes back to {@link #onActivityResult} with the same request code. */
    protected final void startActivityForResult(Intent intent, int requestCode) {
        extension.startActivityForResult(this, intent, requestCode);
    }

    protected final void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    int index() {
        return index;
    }

    /** Larger first on the board. */
    public abstract int priority();

    public abstract int iconResId();

    public abstract String title(Context context);

    /** True leaves the entry off the board for this conversation. */
    public boolean filter(Conversation conversation) {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
