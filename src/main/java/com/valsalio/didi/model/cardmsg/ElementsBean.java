/*
 * Models one block of a card message body and the nested pieces it can hold: TextBean for tagged
 * text, FieldsBean for field rows, ActionsBean for buttons and selects with their OptionsBean
 * choices, and ExtraBean for a single side control. Which fields are filled depends on tag, and
 * the rest stay null, 0 or false. Several fields have getters but no setters, so only a reflective
 * reader such as a JSON mapper can fill them, and renaming such a field can cut it off from its
 * data.
 */
package com.valsalio.didi.model.cardmsg;

import java.util.List;
import java.util.Map;

/**
 * One element of a card message body (markdown text, image, field list, buttons ...), told apart
 * by tag.
 */
public class ElementsBean {

    /**
     * Plain text with no fixed set of values checked here, so any string is accepted.
     */
    private String tag;
    private String content;
    private String img_key;
    /**
     * Original image size, where both values read 0 until set, so a ratio built from them needs a
     * zero check.
     */
    private int original_width;
    private int original_height;
    /**
     * False until set, so an absent flag and an explicit false look the same.
     */
    private boolean preview;
    /**
     * Stored as given, and nothing here checks it against a set of styles.
     */
    private String background_style;
    private TextBean text;
    private ExtraBean extra;
    /**
     * fields, actions, elements and columns are lists that stay null when the element has none,
     * and no empty list is put in, so callers must null-check before iterating.
     */
    private List<FieldsBean> fields;
    private List<ActionsBean> actions;
    private List<ChildElementsBean> elements;
    /**
     * Uses the ColumnsBean of the model package by its full name, not a type from this package.
     */
    private List<com.valsalio.didi.model.ColumnsBean> columns;

    /** The parts of a "note" element (texts and small images). */
    public List<ChildElementsBean> getElements() {
        return elements;
    }

    /** The columns of a "column_set" element. */
    public List<com.valsalio.didi.model.ColumnsBean> getColumns() {
        return columns;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_key() {
        return img_key;
    }

    public void setImg_key(String img_key) {
        this.img_key = img_key;
    }

    public int getOriginal_width() {
        return original_width;
    }

    public void setOriginal_width(int original_width) {
        this.original_width = original_width;
    }

    public int getOriginal_height() {
        return original_height;
    }

    public void setOriginal_height(int original_height) {
        this.original_height = original_height;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getBackground_style() {
        return background_style;
    }

    public void setBackground_style(String background_style) {
        this.background_style = background_style;
    }

    public TextBean getText() {
        return text;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public List<FieldsBean> getFields() {
        return fields;
    }

    public void setFields(List<FieldsBean> fields) {
        this.fields = fields;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    /**
     * A tag and content pair reused for element text, field text, placeholders and option labels.
     */
    public static class TextBean {

        private String tag;
        private String content;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Mirrors most of ActionsBean's fields, but its value is a single-key ValueBean rather than a
     * map, and only tag and img_key have setters.
     */
    public static class ExtraBean {

        private String tag;
        private String img_key;
        private TextBean text;
        private String type;
        private CardLinkBean multi_url;
        /**
         * Both ExtraBean and ActionsBean have a field named value, but the types differ, so code
         * moving one into the other can't assign it directly.
         */
        private ActionsBean.ValueBean value;
        private String url;
        private TextBean placeholder;
        private List<ActionsBean.OptionsBean> options;

        public TextBean getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public CardLinkBean getMulti_url() {
            return multi_url;
        }

        public ActionsBean.ValueBean getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public TextBean getPlaceholder() {
            return placeholder;
        }

        public List<ActionsBean.OptionsBean> getOptions() {
            return options;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getImg_key() {
            return img_key;
        }

        public void setImg_key(String img_key) {
            this.img_key = img_key;
        }
    }

    public static class FieldsBean {

        /**
         * The getter is named isIs_short because the field name itself starts with "is".
         */
        private boolean is_short;
        private TextBean text;

        public boolean isIs_short() {
            return is_short;
        }

        public void setIs_short(boolean is_short) {
            this.is_short = is_short;
        }

        public TextBean getText() {
            return text;
        }

        public void setText(TextBean text) {
            this.text = text;
        }
    }

    /**
     * One button or select of an element. Only tag, text and type can be set from code, while the
     * link, value, url, placeholder and options can be filled only by a reflective reader.
     */
    public static class ActionsBean {

        private String tag;
        private TextBean text;
        private String type;
        private CardLinkBean multi_url;
        /**
         * Holds any number of string pairs, unlike the single key of ExtraBean's ValueBean.
         */
        private Map<String, String> value;
        private String url;
        private TextBean placeholder;
        private List<OptionsBean> options;

        /** Where the button leads, per platform, with the token it needs. */
        public CardLinkBean getMulti_url() {
            return multi_url;
        }

        /** What the card's callback gets back when the button is pressed. */
        public Map<String, String> getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public TextBean getPlaceholder() {
            return placeholder;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        /** One choice of a "select_static" action. */
        public static class OptionsBean {
            /**
             * The label is a TextBean, while the value is a plain string.
             */
            private TextBean text;
            private String value;

            public TextBean getText() {
                return text;
            }

            public String getValue() {
                return value;
            }
        }

        /** The value an element's extra sends back with a chosen option. */
        public static class ValueBean {
            private String key;

            public String getKey() {
                return key;
            }
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public TextBean getText() {
            return text;
        }

        public void setText(TextBean text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class ColumnsChildBean {
    }
}
