/*
 * Gathers the inputs of a share in one object, behind plain getters and setters with no checks.
 * The fields fall into two groups: blogBean for a post, and cardId with the owner fields and
 * shareView for a card. Nothing here ties either group to shareType, so any field a caller leaves
 * unset reads null, or false for shareGroupCard.
 */
package com.valsalio.didi.model;

/**
 * What ShareUtil shares: a post (blogBean) or a business card (the card's owner, its image view and link).
 */
public class ShareModel {
    private ShareType shareType;
    private SquareList.RowsBean blogBean;
    private String shareUrl;
    /**
     * Holds a live android View, so while the model is held, that view and through it its Context
     * stay reachable.
     */
    private android.view.View shareView;
    /**
     * Defaults to false, and no other field here changes with it.
     */
    private boolean shareGroupCard;
    private String cardId;
    private String nickName;
    private String inviteCode;
    private String headImg;
    /**
     * vipType, inviteCodeType and userRank are Strings here, as in SearchFriendBean, while
     * SquareList.RowsBean holds them as int, so copying from a post needs a conversion.
     */
    private String vipType;
    private String inviteCodeType;
    private String userRank;

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public SquareList.RowsBean getBlogBean() {
        return blogBean;
    }

    public void setBlogBean(SquareList.RowsBean blogBean) {
        this.blogBean = blogBean;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public android.view.View getShareView() {
        return shareView;
    }

    public void setShareView(android.view.View shareView) {
        this.shareView = shareView;
    }

    public boolean isShareGroupCard() {
        return shareGroupCard;
    }

    public void setShareGroupCard(boolean shareGroupCard) {
        this.shareGroupCard = shareGroupCard;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getInviteCodeType() {
        return inviteCodeType;
    }

    public void setInviteCodeType(String inviteCodeType) {
        this.inviteCodeType = inviteCodeType;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

}
