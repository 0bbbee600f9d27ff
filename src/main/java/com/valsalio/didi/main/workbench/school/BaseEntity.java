/*
 * Pairs an id with a display name, both fixed at construction since there are no setters; either
 * may be null.
 */
package com.valsalio.didi.main.workbench.school;

/**
 * 分类: 一个标签页的编号和名称
 */
public class BaseEntity {
    private String id;
    private String name;

    public BaseEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
