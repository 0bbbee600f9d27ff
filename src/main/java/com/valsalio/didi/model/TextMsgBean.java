package com.valsalio.didi.model;

/**
 * Body of a plain text message: {"text": "..."}.
 */
public class TextMsgBean {
    private String text;

    public TextMsgBean() {
    }

    public TextMsgBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
