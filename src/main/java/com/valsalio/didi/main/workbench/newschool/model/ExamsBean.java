/*
 * Carries one page of MyExamBean items with the total count as a String; datas starts as an empty
 * list, so getDatas is non-null unless setDatas was given null.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.util.ArrayList;

public class ExamsBean {

    /**
     * 数据总数
     */
    private String totle;

    /**
     * 当前页数据列表
     */
    private ArrayList<MyExamBean> datas = new ArrayList<>();
    
    public void setTotle(String totle) {
        this.totle = totle;
    }

    public String getTotle() {
        return totle;
    }

    public void setDatas(ArrayList<MyExamBean> datas) {
        this.datas = datas;
    }

    public ArrayList<MyExamBean> getDatas() {
        return datas;
    }

}
