/*
 * Holds one sticker record as plain fields with getters and setters and no checks. Width and
 * height are kept as strings, so callers must parse them before using them as numbers. sort is an
 * int ordering value.
 */
package com.valsalio.didi.main.expression.model;

/**
 * A custom expression (sticker) of the user: its image URL, order and size.
 */
public class ExpressionBean {

    private long id;
    private String baseUrl;
    private int sort;
    private String width;
    private String height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
