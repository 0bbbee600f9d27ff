/*
 * Holds one practice question: its text, type, options, answer and analysis, all as Strings with
 * getters only. Values come from deserialization, and any that are absent stay null.
 */
package com.valsalio.didi.main.workbench.school.course.model;

import java.io.Serializable;

/**
 * 习题集中的一道题. topicType: 1 单选, 2 多选, 3 填空, 4 简答; 选项以 "_++_" 连接.
 */
public class ExercisesProblem implements Serializable {
    private String name;
    private String topicType;
    /**
     * The options arrive as one String, so a caller has to split it on the separator named above
     * to get the separate options.
     */
    private String topicOptions;
    private String answer;
    private String analysis;

    public String getName() {
        return name;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getTopicOptions() {
        return topicOptions;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }
}
