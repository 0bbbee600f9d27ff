/*
 * Holds one child element of a card, with image fields, text, a tag and an optional nested alt
 * text, and moves it between Android components as a Parcelable. The parcel order differs from the
 * field declaration order: compact_width, img_key, original_height, original_width, preview, tag,
 * content, then alt. The Parcel constructor must read in exactly that order. Booleans go through
 * single bytes, and alt goes through the nested AltBean's own Parcelable methods.
 */
package com.valsalio.didi.model.cardmsg;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildElementsBean implements Parcelable {

    private boolean compact_width;
    private String img_key;
    private String content;
    private int original_height;
    private int original_width;
    private boolean preview;
    private String tag;
    private AltBean alt;

    protected ChildElementsBean(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes only 1 for true and 0 for false.
        compact_width = in.readByte() != 0;
        img_key = in.readString();
        // Height is read before width, matching the write order. Both are ints, so swapping the
        // reads would transpose the dimensions without any error.
        original_height = in.readInt();
        original_width = in.readInt();
        preview = in.readByte() != 0;
        tag = in.readString();
        content = in.readString();
        // The AltBean class loader lets the parcel find the nested type. A null alt written with
        // writeParcelable reads back as null.
        this.alt = in.readParcelable(AltBean.class.getClassLoader());
    }

    public static final Creator<ChildElementsBean> CREATOR = new Creator<ChildElementsBean>() {
        @Override
        public ChildElementsBean createFromParcel(Parcel in) {
            return new ChildElementsBean(in);
        }

        @Override
        public ChildElementsBean[] newArray(int size) {
            return new ChildElementsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public AltBean getAlt() {
        return alt;
    }

    public void setAlt(AltBean alt) {
        this.alt = alt;
    }

    public boolean isCompact_width() {
        return compact_width;
    }

    public void setCompact_width(boolean compact_width) {
        this.compact_width = compact_width;
    }

    public String getImg_key() {
        return img_key;
    }

    public void setImg_key(String img_key) {
        this.img_key = img_key;
    }

    public int getOriginal_height() {
        return original_height;
    }

    public void setOriginal_height(int original_height) {
        this.original_height = original_height;
    }

    public int getOriginal_width() {
        return original_width;
    }

    public void setOriginal_width(int original_width) {
        this.original_width = original_width;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (compact_width ? 1 : 0));
        parcel.writeString(img_key);
        parcel.writeInt(original_height);
        parcel.writeInt(original_width);
        parcel.writeByte((byte) (preview ? 1 : 0));
        parcel.writeString(tag);
        parcel.writeString(content);
        // Passes the outer flags on to the nested AltBean, which writes content then tag.
        parcel.writeParcelable(alt,i);
    }


    /**
     * Alternate text with its own content and tag, parcelled in that order. Like the outer class,
     * its only constructor reads from a Parcel.
     */
    public static class AltBean implements Parcelable {

        private String content;
        private String tag;

        protected AltBean(Parcel in) {
            content = in.readString();
            tag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeString(tag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AltBean> CREATOR = new Creator<AltBean>() {
            @Override
            public AltBean createFromParcel(Parcel in) {
                return new AltBean(in);
            }

            @Override
            public AltBean[] newArray(int size) {
                return new AltBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }



}
