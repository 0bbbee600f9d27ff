package com.valsalio.didi.model;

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
}
