/*
 * Both lists are kept as given and stay null until set; nothing here checks a Course's typeId
 * against the tree.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.List;

/**
 * The online school: its classification tree and all courses.
 */
public class OnlineClassBean {

    private List<Tree> tree;
    private List<Course> course;

    public List<Tree> getTree() {
        return tree;
    }

    public void setTree(List<Tree> tree) {
        this.tree = tree;
    }

    public List<Course> getCourse() {
        return course;
    }

    public void setCourse(List<Course> course) {
        this.course = course;
    }
}
