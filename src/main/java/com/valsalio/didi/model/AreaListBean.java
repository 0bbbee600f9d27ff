package com.valsalio.didi.model;

/**
 * An area (country/region) to pick for a group.
 */
public class AreaListBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
