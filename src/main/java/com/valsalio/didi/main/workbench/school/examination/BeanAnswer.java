/*
 * Pairs a question id, fixed at construction, with the user's answer. The answer starts as an
 * empty string and setAnswer turns null into an empty string, so it is never null and isEmpty()
 * can be used to count unanswered questions.
 */
package com.valsalio.didi.main.workbench.school.examination;

import java.io.Serializable;

/**
 * 一道题的作答: 选择题为选中的字母 (如 "AC"), 填空和简答为文字
 */
public class BeanAnswer implements Serializable {
    private String topicsId;
    private String answer = "";

    public BeanAnswer(String topicsId) {
        this.topicsId = topicsId;
    }

    public String getTopicsId() {
        return topicsId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer == null ? "" : answer;
    }
}
