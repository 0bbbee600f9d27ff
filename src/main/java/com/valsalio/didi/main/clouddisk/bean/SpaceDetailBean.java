/*
 * Holds one disk node as a mutable bean with plain accessors. It has a string id, name and company
 * id; int parent id, privacy, source and node type; long rank and size; an actual path; and a list
 * of untyped elements. It implements Serializable, so it can travel through Java serialization,
 * for example as an Intent extra. Writing it that way needs every element of list to be
 * serializable too, or it throws NotSerializableException.
 */
package com.valsalio.didi.main.clouddisk.bean;

import java.io.Serializable;
import java.util.List;



/**
 * One node as findNode returns it, edited and sent back by updateNode.
 */
public class SpaceDetailBean implements Serializable {

    private String id;
    private String name;
    private String companyId;
    /**
     * parentId is an int while id is a String, so comparing a parent with another node's id needs
     * a conversion.
     */
    private int parentId;
    private int isPrivate;
    private int source;
    private int nodeType;
    private long rank;
    private String actualPath;
    private long size;
    /**
     * The elements are untyped Object, so callers must cast them. A null list means it was never
     * set.
     */
    private List<Object> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getActualPath() {
        return actualPath;
    }

    public void setActualPath(String actualPath) {
        this.actualPath = actualPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

}
