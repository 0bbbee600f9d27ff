/*
 * Holds a problem set's id, name and question count, all read-only. The id keys the progress map
 * in the course list, and a count never filled in reads 0.
 */
package com.valsalio.didi.main.workbench.school.course.model;

import java.io.Serializable;

/**
 * 一个习题集: 编号, 名称和题数
 */
public class Exercises implements Serializable {
    private String id;
    private String name;
    private int topicCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTopicCount() {
        return topicCount;
    }
}
