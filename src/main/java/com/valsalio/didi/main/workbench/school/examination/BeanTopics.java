/*
 * Holds one exam question as read-only Strings, with its score kept as text as well. The
 * answer-sheet fields come only with papers already taken, so on any other paper they stay null.
 */
package com.valsalio.didi.main.workbench.school.examination;

import java.io.Serializable;

/**
 * 试卷中的一道题. topicType: 1 单选, 2 多选, 3 填空, 4 简答; 选项以 "_++_" 连接.
 * 已考试卷 (alreadyexam) 还带有 myAnswer, myScore 和 answerType (1 为语音作答).
 */
public class BeanTopics implements Serializable {
    /**
     * Copied into each BeanAnswer, so the submitted answers carry it back to the server.
     */
    private String topicsId;
    private String name;
    private String topicType;
    private String topicOptions;
    /**
     * A String shown as is next to the question; nothing here parses it as a number.
     */
    private String topicScore;
    private String answer;
    private String analysis;
    private String myAnswer;
    private String myScore;
    private String answerType;

    public String getTopicsId() {
        return topicsId;
    }

    public String getName() {
        return name;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getTopicOptions() {
        return topicOptions;
    }

    public String getTopicScore() {
        return topicScore;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getMyScore() {
        return myScore;
    }

    public String getAnswerType() {
        return answerType;
    }
}
