package com.valsalio.didi.model;

// Server reply bean. Start-closure code uses it only as a type; the fields are added with the screens (outside the start closure) that read them.
public class GroupChatNewsBean {
    private String id;
    private String groupId;
    private String userId;
    private String nickName;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
