/*
 * Keeps one process-wide list of panel extensions, built once by reflection in a fixed order, and
 * hands out a subset for each conversation. getInstance replaces the shared view model on every
 * call, so the most recent caller's MessageViewModel is the one consulted for the red-packet
 * setting. getConversationExts drops each extension whose filter returns true and gates the entry
 * at index 2 on that setting.
 */
package com.valsalio.didi.main.im.message.extension;

import androidx.fragment.app.Fragment;

import com.valsalio.didi.main.im.extension.ConversationExt;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationExtManager {
    /**
     * Static and overwritten by every getInstance call, so it stays null until the first call.
     */
    private static MessageViewModel mMessageViewModel;
    private static ConversationExtManager instance;
    private List<ConversationExt> conversationExts = new ArrayList<>();

    private ConversationExtManager() {
        init();
    }

    public synchronized static ConversationExtManager getInstance(MessageViewModel messageViewModel) {
        if (instance == null) {
            instance = new ConversationExtManager();
        }
        mMessageViewModel = messageViewModel;
        return instance;
    }

    private void init() {
        // 注册默认插件
        registerExt(ShootExt.class);
        registerExt(ImageExt.class);
        // Registration order fixes list indices; inserting a line above this one would move a
        // different extension into the index-2 gate.
        registerExt(RedPacketExt.class);//红包 (index 2: shown as the group allows red packets)
        registerExt(FileExt.class);
        registerExt(AudioCallExt.class);//语音通话
        registerExt(VoteExt.class);
        registerExt(SchudleExt.class);
        registerExt(TaskExt.class);
        registerExt(LogSendExt.class);
    }

    /**
     * Needs a public no-arg constructor; if instantiation throws, the trace is printed and that
     * extension is left out of the list.
     */
    public void registerExt(Class<? extends ConversationExt> ext) {
        try {
            ConversationExt item = ext.getConstructor().newInstance();
            conversationExts.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first extension whose title, resolved with the fragment's context, equals
     * s; the break also avoids index shifts after removal. It edits the caller's list, not the
     * manager's own.
     */
    public void unregisterExt(List<ConversationExt> exts, String s, Fragment fragment) {
        if (exts != null && exts.size() > 0) {
            for (int i = 0; i < exts.size(); i++) {
                ConversationExt conversationExt = exts.get(i);
                if (s.equals(conversationExt.title(fragment.getContext()))) {
                    exts.remove(conversationExt);
                    break;
                }
            }
        }
    }

    public List<ConversationExt> getConversationExts(Conversation conversation) {
        List<ConversationExt> list = new ArrayList<>();
        for (ConversationExt ext : conversationExts) {
            // A filter result of true hides the extension for this conversation.
            if (!ext.filter(conversation) && conversation != null) {
                if (conversationExts.indexOf(ext) == 2) {
                    // Red-packet gate: when the view model holds a value, the entry shows only if
                    // that value is 1; with no LiveData or no value yet, it shows. For example, 0
                    // hides it and null shows it.
                    if (mMessageViewModel.getRedPacket() != null && mMessageViewModel.getRedPacket().getValue() != null) {
                        if(mMessageViewModel.getRedPacket().getValue() == 1){
                            list.add(ext);
                        }
                    }else {
                        list.add(ext);
                    }
                } else {
                    list.add(ext);
                }

            }
        }
        return list;
    }

}
