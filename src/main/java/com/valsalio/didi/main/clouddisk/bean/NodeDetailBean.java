/*
 * Holds one node's permission answer: string ids, two user counts and a list of
 * SpacePermissionBean members, with plain accessors. Every field is null until set.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.util.List;

/**
 * A node's members and permission state as getNodePermissionMember returns them.
 */
public class NodeDetailBean {

    private String id;
    private String spaceId;
    private String revertPowerNodeId;
    /**
     * The counts are boxed Integer, so an absent count stays null rather than 0. Unboxing a null
     * count into an int throws NullPointerException.
     */
    private Integer spaceUserCount;
    private Integer communityUserCount;
    /**
     * This list is null, not empty, when it was never set.
     */
    private List<SpacePermissionBean> member;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getRevertPowerNodeId() {
        return revertPowerNodeId;
    }

    public void setRevertPowerNodeId(String revertPowerNodeId) {
        this.revertPowerNodeId = revertPowerNodeId;
    }

    public Integer getSpaceUserCount() {
        return spaceUserCount;
    }

    public void setSpaceUserCount(Integer spaceUserCount) {
        this.spaceUserCount = spaceUserCount;
    }

    public Integer getCommunityUserCount() {
        return communityUserCount;
    }

    public void setCommunityUserCount(Integer communityUserCount) {
        this.communityUserCount = communityUserCount;
    }

    public List<SpacePermissionBean> getMember() {
        return member;
    }

    public void setMember(List<SpacePermissionBean> member) {
        this.member = member;
    }

}
