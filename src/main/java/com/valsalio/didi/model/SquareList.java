/*
 * Models a page of posts: an outer list with a total count, and for each post a RowsBean holding
 * text, author, counts, replies and two picture lists. Every level is Serializable. RowsBean is
 * also Parcelable, but it travels as one Serializable object, so every type it reaches
 * (CommentList.RowsBean, PicShortObjsBean, PicObjsBean) must be Serializable as well, or writing
 * the post fails. The outer class is only Serializable.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 广场 (朋友圈) 帖子列表: 一页帖子和总条数.
 */
public class SquareList implements Serializable {

    /**
     * This is the total across all pages; it is 0 until set, and nothing here keeps it in step
     * with rows.size().
     */
    private int totalRow;
    /**
     * The list is null until set, and setRows keeps the very list it is given.
     */
    private List<RowsBean> rows;

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条帖子. 它在页面之间以 Parcelable 传递 (详情页返回、转发), 内容整体按 Serializable 写入 Parcel.
     */
    public static class RowsBean implements Serializable, Parcelable {

        private String id;
        private String userId;
        private String userNickName;
        private String userImg;
        private String content;
        private String title;
        private String articleImg;
        private String invitationSource;
        private String origin;
        private String poster;
        private String postTime;
        /**
         * postTime and postTimeDecribe are separate Strings, and nothing here derives one from the
         * other.
         */
        private String postTimeDecribe;
        /**
         * picUrls and picShortUrls are each a single String, held apart from the picObjs and
         * picShortObjs lists; nothing here derives either form from the other, so each must be set
         * on its own.
         */
        private String picUrls;
        private String picShortUrls;
        private String limitsOfAuthority;
        private String invitationLabelIds;
        private String invitationLabelNames;
        /**
         * inviteCode is a String while inviteCodeType is an int, as in ShareList.RowsBean, whereas
         * ShareModel and SearchFriendBean hold the type as a String.
         */
        private String inviteCode;
        /**
         * Starts as an empty string rather than null, so it can be read before any translation is
         * set; isTranslate starts as false.
         */
        private String translateText = "";
        private boolean isTranslate;
        /**
         * The int fields from here down default to 0 when a reply leaves them out, so a missing
         * value reads the same as one sent as 0.
         */
        private int numberOfPoints;
        private int sharedTimes;
        private int commentTimes;
        private int likeStatus;
        private int isFocus;
        private int invitationType;
        private int vipType;
        private int userRank;
        private int inviteCodeType;
        private int isOfficial;
        /**
         * Every item of this list is written into the parcel along with the post, so long reply
         * lists or many pictures make each hand-off bigger.
         */
        private List<CommentList.RowsBean> replyList;
        private List<PicShortObjsBean> picShortObjs;
        /**
         * Nothing initialises this list, so a post without pictures can read null here rather than
         * an empty list.
         */
        private List<PicObjsBean> picObjs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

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

        public String getArticleImg() {
            return articleImg;
        }

        public void setArticleImg(String articleImg) {
            this.articleImg = articleImg;
        }

        public String getInvitationSource() {
            return invitationSource;
        }

        public void setInvitationSource(String invitationSource) {
            this.invitationSource = invitationSource;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public String getPostTimeDecribe() {
            return postTimeDecribe;
        }

        public void setPostTimeDecribe(String postTimeDecribe) {
            this.postTimeDecribe = postTimeDecribe;
        }

        public String getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(String picUrls) {
            this.picUrls = picUrls;
        }

        public String getPicShortUrls() {
            return picShortUrls;
        }

        public void setPicShortUrls(String picShortUrls) {
            this.picShortUrls = picShortUrls;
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

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getTranslateText() {
            return translateText;
        }

        public void setTranslateText(String translateText) {
            this.translateText = translateText;
        }

        /**
         * The field is named isTranslate, but the accessors are isTranslate and setTranslate. Code
         * that finds properties through accessor names therefore sees translate, while code that
         * reads fields sees isTranslate.
         */
        public boolean isTranslate() {
            return isTranslate;
        }

        public void setTranslate(boolean isTranslate) {
            this.isTranslate = isTranslate;
        }

        public int getNumberOfPoints() {
            return numberOfPoints;
        }

        public void setNumberOfPoints(int numberOfPoints) {
            this.numberOfPoints = numberOfPoints;
        }

        public int getSharedTimes() {
            return sharedTimes;
        }

        public void setSharedTimes(int sharedTimes) {
            this.sharedTimes = sharedTimes;
        }

        public int getCommentTimes() {
            return commentTimes;
        }

        public void setCommentTimes(int commentTimes) {
            this.commentTimes = commentTimes;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(int likeStatus) {
            this.likeStatus = likeStatus;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public int getInvitationType() {
            return invitationType;
        }

        public void setInvitationType(int invitationType) {
            this.invitationType = invitationType;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public int getUserRank() {
            return userRank;
        }

        public void setUserRank(int userRank) {
            this.userRank = userRank;
        }

        public int getInviteCodeType() {
            return inviteCodeType;
        }

        public void setInviteCodeType(int inviteCodeType) {
            this.inviteCodeType = inviteCodeType;
        }

        public int getIsOfficial() {
            return isOfficial;
        }

        public void setIsOfficial(int isOfficial) {
            this.isOfficial = isOfficial;
        }

        public List<CommentList.RowsBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<CommentList.RowsBean> replyList) {
            this.replyList = replyList;
        }

        public List<PicShortObjsBean> getPicShortObjs() {
            return picShortObjs;
        }

        public void setPicShortObjs(List<PicShortObjsBean> picShortObjs) {
            this.picShortObjs = picShortObjs;
        }

        public List<PicObjsBean> getPicObjs() {
            return picObjs;
        }

        public void setPicObjs(List<PicObjsBean> picObjs) {
            this.picObjs = picObjs;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the whole object graph as one Serializable, so this class's field order does
            // not matter to the parcel, unlike a field-by-field Parcelable. The flags argument is
            // not used.
            dest.writeSerializable(this);
        }

        /**
         * Reads back only what writeToParcel wrote, so the cast to RowsBean holds as long as the
         * two methods stay paired.
         */
        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel source) {
                // Deserialising restores the fields from the stream without running field
                // initialisers, so translateText comes back exactly as it was written, including
                // null if it was set to null.
                return (RowsBean) source.readSerializable();
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        /** 缩略图 */
        public static class PicShortObjsBean implements Serializable {

            /**
             * Has the same four fields as PicObjsBean but is a separate class, so a list of one
             * type cannot be assigned to the other. It is Serializable because the post's parcel
             * carries it.
             */
            private String picId;
            private String url;
            /**
             * width and height are ints that default to 0 when absent, so a caller that divides by
             * them, for example to get an aspect ratio, must check for 0 first.
             */
            private int width;
            private int height;

            public String getPicId() {
                return picId;
            }

            public void setPicId(String picId) {
                this.picId = picId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

        }

        /** 原图 */
        public static class PicObjsBean implements Serializable {

            private String picId;
            private String url;
            /**
             * Has the same defaults as the thumbnail's size fields: 0 when absent, so the same
             * zero check applies before dividing.
             */
            private int width;
            private int height;

            public String getPicId() {
                return picId;
            }

            public void setPicId(String picId) {
                this.picId = picId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

        }
    }
}
