/*
 * Holds a card link with one general URL and three per-platform URLs, plus int codes for open
 * type, token type and topbar, and moves it between Android components as a Parcelable. The
 * protected Parcel constructor is the only constructor, so new instances come through CREATOR.
 * writeToParcel and that constructor share one fixed order: the four strings url, pcUrl, iosUrl
 * and androidUrl, then the three ints openType, tokenType and topbar.
 */
package com.valsalio.didi.model.cardmsg;

import android.os.Parcel;
import android.os.Parcelable;

public class CardLinkBean implements Parcelable {


    /**
     * url
     * pcUrl
     * iosUrl
     * androidUrl
     * openType 0: webview,1: app内置html
     * tokenType 0: 没策略，1: header token
     * topbar 是否顶部导航，1显示 ， 0隐藏
     */
    private String url;
    private String pcUrl;
    private String iosUrl;
    private String androidUrl;
    private int openType;
    private int tokenType;
    private int topbar;


    /**
     * Reads in the same order writeToParcel writes. The three ints are matched by position alone,
     * so swapping two writes would silently swap their values instead of failing.
     */
    protected CardLinkBean(Parcel in) {
        url = in.readString();
        pcUrl = in.readString();
        iosUrl = in.readString();
        androidUrl = in.readString();
        openType = in.readInt();
        tokenType = in.readInt();
        topbar = in.readInt();
    }

    public static final Creator<CardLinkBean> CREATOR = new Creator<CardLinkBean>() {
        @Override
        public CardLinkBean createFromParcel(Parcel in) {
            return new CardLinkBean(in);
        }

        @Override
        public CardLinkBean[] newArray(int size) {
            return new CardLinkBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public int getTopbar() {
        return topbar;
    }

    public void setTopbar(int topbar) {
        this.topbar = topbar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused here because only strings and ints are written. A null URL is
     * written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(pcUrl);
        parcel.writeString(iosUrl);
        parcel.writeString(androidUrl);
        parcel.writeInt(openType);
        parcel.writeInt(tokenType);
        parcel.writeInt(topbar);
    }
}
