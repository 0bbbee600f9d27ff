/*
 * Serializable, so a whole draft can be saved and read back as one object. Every field is an
 * optional string except picList, and the class checks none of its values.
 */
package com.valsalio.didi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未发出的帖子/文章草稿 (ListDataSave 的 "blog" / "article"): 正文, 可见范围, 标签, 图片, 文章的标题和来源.
 */
public class AddOrUpdateInvitation implements Serializable {

    private String content;
    private String title;
    private String articleContent;
    private String invitationSource;
    /**
     * Visibility is held as free text, and the class does not check which values are allowed.
     */
    private String limitsOfAuthority;
    /**
     * Label ids and label names are two separate strings, and nothing here keeps them in step when
     * one changes.
     */
    private String invitationLabelIds;
    private String invitationLabelNames;
    /**
     * Starts as an empty list, so a new draft returns a list that callers can add to rather than
     * null.
     */
    private List<BlogPostPicBean> picList = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getInvitationSource() {
        return invitationSource;
    }

    public void setInvitationSource(String invitationSource) {
        this.invitationSource = invitationSource;
    }

    public String getLimitsOfAuthority() {
        return limitsOfAuthority;
    }

    public void setLimitsOfAuthority(String limitsOfAuthority) {
        this.limitsOfAuthority = limitsOfAuthority;
    }

    public String getInvitationLabelIds() {
        return invitationLabelIds;
    }

    public void setInvitationLabelIds(String invitationLabelIds) {
        this.invitationLabelIds = invitationLabelIds;
    }

    public String getInvitationLabelNames() {
        return invitationLabelNames;
    }

    public void setInvitationLabelNames(String invitationLabelNames) {
        this.invitationLabelNames = invitationLabelNames;
    }

    public List<BlogPostPicBean> getPicList() {
        // Returns the stored list itself, not a copy, so adding or removing pictures here changes
        // the draft.
        return picList;
    }

    public void setPicList(List<BlogPostPicBean> picList) {
        // Stores the given list as is, so passing null makes getPicList return null afterwards.
        this.picList = picList;
    }
}
