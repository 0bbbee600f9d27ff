package com.valsalio.didi.model;

import com.valsalio.didi.model.cardmsg.ElementsBean.TextBean;

import java.util.List;

/** The innermost column of a card message's nested column sets: its weight and its text elements. */
public class ChildColumnsBean {

    private int weight;
    private List<ElementsBean> elements;

    public int getWeight() {
        return weight;
    }

    public List<ElementsBean> getElements() {
        return elements;
    }

    /** A text element: plain (no tag) or markdown, as content or as text. */
    public static class ElementsBean {
        private String tag;
        private String content;
        private TextBean text;

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public TextBean getText() {
            return text;
        }
    }
}
