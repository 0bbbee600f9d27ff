package com.valsalio.didi.main.organizational;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the organisation list: a top-level department with the departments and people
 * directly under it (childrenDataList).
 */
public class DataEntity {

    private int id;
    private int type;
    private String name;
    private String logo;
    private int parentId;
    private int level;
    private String subCompanyId;
    private String operatingPost;
    private List<OrganInfo> childrenDataList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyId(String subCompanyId) {
        this.subCompanyId = subCompanyId;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public List<OrganInfo> getChildrenDataList() {
        return childrenDataList;
    }

    public void setChildrenDataList(List<OrganInfo> childrenDataList) {
        this.childrenDataList = childrenDataList;
    }
}
