/*
 * Holds a question's choices in option and its answer entries in result, each a list of Option.
 * Both start empty, and Gson uses the no-argument constructor here, so a key missing from the JSON
 * leaves that list empty.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionOption implements Serializable {

    /**
     * 选项
     * option :   [ { "o": "A", "t": "权利要求书" }]
     */
    private List<Option> option = new ArrayList<>();
    /**
     * 选项
     * result :    [ { "o": "A", "t": "是" }]
     */
    private List<Option> result = new ArrayList<>();

    public List<Option> getResult() {
        return result;
    }

    public void setResult(List<Option> result) {
        this.result = result;
    }

    public void setOption(List<Option> option) {
        this.option = option;
    }

    public List<Option> getOption() {
        return option;
    }

}
