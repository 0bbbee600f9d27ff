/*
 * Fields keep the spellings RECORDS, short_name, area_code and father_id with no @SerializedName.
 * If a mapper fills them by field name, renaming a field leaves it unset. Every value is kept as a
 * string.
 */
package com.valsalio.didi.model;

import java.util.List;

/**
 * Area (country/region) list as the server sends it: RECORDS holds the rows.
 */
public class AreaBean {

    /**
     * Stays null until it is set, so callers should not assume a list is present.
     */
    private List<RECORDSBean> RECORDS;

    public List<RECORDSBean> getRECORDS() {
        return RECORDS;
    }

    public void setRECORDS(List<RECORDSBean> RECORDS) {
        this.RECORDS = RECORDS;
    }

    /**
     * Static, so rows can be created without an enclosing AreaBean.
     */
    public static class RECORDSBean {

        private String id;
        private String name;
        private String short_name;
        /**
         * Kept as a string, so the code is compared as text and leading characters such as "+" or
         * zeros survive.
         */
        private String area_code;
        private String code;
        private String language;
        /**
         * A string like every id here, so comparing it with id needs equals, not ==.
         */
        private String father_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getFather_id() {
            return father_id;
        }

        public void setFather_id(String father_id) {
            this.father_id = father_id;
        }
    }
}
