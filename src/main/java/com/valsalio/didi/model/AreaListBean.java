package com.valsalio.didi.model;

/**
 * An area (country/region) to pick for a group.
 */
public class AreaListBean {

    private String name;
    /** The area's id: the fatherId that area/getAreaList takes to list the areas inside it. */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /** The area's code, as group/setGroupBase stores it and area/getAreaByCode looks it up. */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
