/*
 * Wraps the question list of a paper. getTopicsList returns null until the field is filled, so
 * callers should check it.
 */
package com.valsalio.didi.main.workbench.school.examination;

import java.util.List;

/**
 * 试卷数据中的题目列表 (topicsList)
 */
public class BeanTopicsListResult {
    private List<BeanTopics> topicsList;

    public List<BeanTopics> getTopicsList() {
        return topicsList;
    }
}
