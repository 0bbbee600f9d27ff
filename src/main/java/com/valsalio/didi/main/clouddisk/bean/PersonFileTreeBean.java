/*
 * Holds two lists of SpaceFileInfo nodes, one for the private file tree and one for the shared
 * file tree, through plain getters and setters that add no checks or defaults.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.util.List;

public class PersonFileTreeBean {


    private List<SpaceFileInfo> privateFileTree;

    private List<SpaceFileInfo> sharedFileTree;

    public void setPrivateFileTree(List<SpaceFileInfo> privateFileTree) {
        this.privateFileTree = privateFileTree;
    }

    public List<SpaceFileInfo> getPrivateFileTree() {
        return privateFileTree;
    }

    public void setSharedFileTree(List<SpaceFileInfo> sharedFileTree) {
        this.sharedFileTree = sharedFileTree;
    }

    public List<SpaceFileInfo> getSharedFileTree() {
        return sharedFileTree;
    }

}
