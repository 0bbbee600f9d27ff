package com.valsalio.didi.model.cardmsg;

import java.util.List;

/**
 * One element of a card message body (markdown text, image, field list, buttons ...), told apart
 * by tag.
 */
public class ElementsBean {

    private String tag;
    private String content;
    private String img_key;
    private int original_width;
    private int original_height;
    private boolean preview;
    private String background_style;
    private TextBean text;
    private ExtraBean extra;
    private List<FieldsBean> fields;
    private List<ActionsBean> actions;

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

    public static class ExtraBean {

        private String tag;
        private String img_key;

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

    public static class ActionsBean {

        private String tag;
        private TextBean text;
        private String type;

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
