/*
 * Holds a card header as a single title object with no logic, and a missing title leaves it null.
 */
package com.valsalio.didi.model.cardmsg;

/**
 * Header of a card message: its title text.
 */
public class HeaderBean {

    private TitleBean title;

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    /**
     * Has the same tag and content shape as ElementsBean.TextBean but is a separate type, so
     * neither can be passed where the other is expected.
     */
    public static class TitleBean {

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
}
