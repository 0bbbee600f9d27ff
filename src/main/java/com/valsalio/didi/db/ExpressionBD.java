/*
 * Describes one stored emoji image as a LitePal model: its id, image URL, sequence number, update
 * time kept as text, width, height and associated words, each exposed through a plain getter and
 * setter.
 */
package com.valsalio.didi.db;

import org.litepal.crud.LitePalSupport;

public class ExpressionBD extends LitePalSupport {
    /**
     * Boxed Long, so it reads null until set, while the int and float fields below default to 0.
     */
    private Long emoji_id;
    private String image_url;
    private int image_seq;
    private String image_update_time;
    /**
     * Floats, so fractional sizes are kept; an unset size reads 0.0.
     */
    private float width;
    private float height;
    private String image_words;

    public String getImage_words() {
        return image_words;
    }

    public void setImage_words(String image_words) {
        this.image_words = image_words;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getImage_seq() {
        return image_seq;
    }

    public void setImage_seq(int image_seq) {
        this.image_seq = image_seq;
    }

    public String getImage_update_time() {
        return image_update_time;
    }

    public void setImage_update_time(String image_update_time) {
        this.image_update_time = image_update_time;
    }

    public Long getEmoji_id() {
        return emoji_id;
    }

    public void setEmoji_id(Long emoji_id) {
        this.emoji_id = emoji_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
