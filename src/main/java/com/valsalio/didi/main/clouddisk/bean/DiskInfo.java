package com.valsalio.didi.main.clouddisk.bean;

import java.util.List;

/**
 * One company's disk as findTree returns it: the company and every node of its shared spaces, flat (parentId links them).
 */
public class DiskInfo {

    private String companyId;
    private String companyName;
    private boolean companyAdmin;
    private List<SpaceFileInfo> nodes;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(boolean companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public List<SpaceFileInfo> getNodes() {
        return nodes;
    }

    public void setNodes(List<SpaceFileInfo> nodes) {
        this.nodes = nodes;
    }

}
