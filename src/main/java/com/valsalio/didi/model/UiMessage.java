package com.valsalio.didi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A message as a chat list row: the message plus the row's display state.
 */
public class UiMessage {
    public Message message;
    public boolean isPlaying;
    public boolean isDownloading;
    public boolean isFocus;
    public boolean isChecked;
    public int progress;

    public UiMessage(Message message) {
        this.message = message;
    }

    /** Rows for the given messages, in the same order; null gives an empty list. */
    public static List<UiMessage> packUiMessages(List<Message> messages) {
        List<UiMessage> rows = new ArrayList<>();
        if (messages != null) {
            for (Message message : messages) {
                rows.add(new UiMessage(message));
            }
        }
        return rows;
    }
}
