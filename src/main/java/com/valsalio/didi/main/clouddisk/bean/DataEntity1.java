/*
 * Holds one list group: an int id, a name, a sub-company id, an int type, an admin flag and the
 * child SpaceFileInfo list, all read and written through plain accessors. Until set, id and type
 * are 0, companyAdmin is false and the other fields are null. A group without children therefore
 * has a null list, not an empty one.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.util.List;

/**
 * A group of the disk home's expandable list: one company and the spaces shown under it.
 */
public class DataEntity1 {

    private int id;
    private String name;
    private String subCompanyId;
    private int type;
    private boolean companyAdmin;
    private List<SpaceFileInfo> childrenDataList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyId(String subCompanyId) {
        this.subCompanyId = subCompanyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(boolean companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public List<SpaceFileInfo> getChildrenDataList() {
        return childrenDataList;
    }

    public void setChildrenDataList(List<SpaceFileInfo> childrenDataList) {
        this.childrenDataList = childrenDataList;
    }

}
