package com.valsalio.didi.main.schudle.model;

import java.util.ArrayList;
import java.util.List;

/** One person's entries in a span (schedule/info, schedule/user/info): who (username, name, userId) and their datas. */
public class SchudleJsonRootBean {
    private String userId;
    private String username;
    private String name;
    private List<Datas> datas = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public List<Datas> getDatas() {
        return datas == null ? new ArrayList<>() : datas;
    }

    /** A schedule entry (bizType 1), meeting (2) or task (3); times "yyyy-MM-dd HH:mm:ss". */
    public static class Datas {
        private String id;
        private String name;
        private Integer bizType;
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getBizType() {
            return bizType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
