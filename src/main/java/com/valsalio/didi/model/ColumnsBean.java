package com.valsalio.didi.model;

import com.valsalio.didi.model.cardmsg.ElementsBean.ExtraBean;
import com.valsalio.didi.model.cardmsg.ElementsBean.FieldsBean;
import com.valsalio.didi.model.cardmsg.ElementsBean.TextBean;

import java.util.List;

/**
 * One column of a card message's "column_set" element: its tag ("column"), its width weight and the
 * elements stacked in it (which may hold a nested column set).
 */
public class ColumnsBean {

    private String tag;
    private int weight;
    private List<ElementsBean> elements;

    public String getTag() {
        return tag;
    }

    public int getWeight() {
        return weight;
    }

    public List<ElementsBean> getElements() {
        return elements;
    }

    /** An element inside a column: text/markdown, image, hr, a field list or a nested column set. */
    public static class ElementsBean {
        private String tag;
        private String content;
        private String img_key;
        private boolean preview;
        private String background_style;
        private String type;
        private String url;
        private TextBean text;
        private ExtraBean extra;
        private List<FieldsBean> fields;
        private List<ColumnsChildBean> columns;
        private List<com.valsalio.didi.model.cardmsg.ChildElementsBean> elements;

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public String getImg_key() {
            return img_key;
        }

        public boolean isPreview() {
            return preview;
        }

        public String getBackground_style() {
            return background_style;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public TextBean getText() {
            return text;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public List<FieldsBean> getFields() {
            return fields;
        }

        public List<ColumnsChildBean> getColumns() {
            return columns;
        }

        /** The parts of a "note" element (texts and small images). */
        public List<com.valsalio.didi.model.cardmsg.ChildElementsBean> getElements() {
            return elements;
        }

        /** A column of a column set nested in a column. */
        public static class ColumnsChildBean {
            private String tag;
            private int weight;
            private List<ElementsChildBean> elements;

            public String getTag() {
                return tag;
            }

            public int getWeight() {
                return weight;
            }

            public List<ElementsChildBean> getElements() {
                return elements;
            }

            /** An element of a nested column: text with its alignment, or one more column set. */
            public static class ElementsChildBean {
                private String tag;
                private String content;
                private String text_align;
                private TextBean text;
                private List<ChildColumnsBean> columns;

                public String getTag() {
                    return tag;
                }

                public String getContent() {
                    return content;
                }

                public String getText_align() {
                    return text_align;
                }

                public TextBean getText() {
                    return text;
                }

                public List<ChildColumnsBean> getColumns() {
                    return columns;
                }
            }
        }
    }
}
