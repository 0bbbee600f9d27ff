/*
 * Holds one node of a classification tree as a mutable bean. Its own id, typeClassifyTreeParentId,
 * parentName, level, status and typeClassifyTreeSoft place it in the tree, and children holds the
 * Course entries under it. Tenant, company and creator or updater fields sit beside these, along
 * with a Params object. Each field is read and written only through its own setter and getter,
 * with no checks and no derived values. Callers can fill it in any order, but they must keep the
 * links between parents and children right themselves.
 */
package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, with the nested Params and every Course in children, which are serializable too.
 */
public class Tree implements Serializable {

        /**
         * Every String field starts null and stays null until its setter runs; no setter trims or
         * checks its value.
         */
        private String tenantId;
        private String companyId;
        private String searchValue;
        private String createBy;
        /**
         * Times arrive as strings and are stored unparsed, so the caller must do any ordering or
         * comparing.
         */
        private String createTime;
        private String updateBy;
        private String updateTime;
        private String remark;
        private String orderBy;
        /**
         * createId and updateId are separate strings from createBy and updateBy; setting one never
         * fills the other.
         */
        private String createId;
        private String updateId;
        private String id;
        private String typeClassifyId;
        private String typeClassifyTreeNodeName;
        /**
         * The only primitive field: it defaults to 0 when never set, while the String fields
         * default to null.
         */
        private int typeClassifyTreeSoft;
        /**
         * Links this node to its parent by id only. Nothing here walks or verifies the tree, so a
         * missing or wrong parent id goes unnoticed.
         */
        private String typeClassifyTreeParentId;
        private String typeClassifyTreeStatus;
        private String typeClassifyTreeLevel;
        /**
         * Stays null until setChildren is called, so code that loops over getChildren must handle
         * null as well as an empty list.
         */
        private List<Course> children;
        private String typeClassifyCourse;
        /**
         * Stored as text, so the caller must parse any count, and a non-numeric value is kept as
         * it is.
         */
        private String sumCount;
        private String parentName;
        /**
         * Separate from updateTime and also a string; neither is derived from the other, so the
         * two can disagree.
         */
        private String updateTimeLong;

    /**
     * Has no default; getParams returns null until setParams is called.
     */
    private Params params;

    public void setTenantId(String tenantId){
            this.tenantId = tenantId;
        }
        public String getTenantId(){
            return this.tenantId;
        }
        public void setCompanyId(String companyId){
            this.companyId = companyId;
        }
        public String getCompanyId(){
            return this.companyId;
        }
        public void setSearchValue(String searchValue){
            this.searchValue = searchValue;
        }
        public String getSearchValue(){
            return this.searchValue;
        }
        public void setCreateBy(String createBy){
            this.createBy = createBy;
        }
        public String getCreateBy(){
            return this.createBy;
        }
        public void setCreateTime(String createTime){
            this.createTime = createTime;
        }
        public String getCreateTime(){
            return this.createTime;
        }
        public void setUpdateBy(String updateBy){
            this.updateBy = updateBy;
        }
        public String getUpdateBy(){
            return this.updateBy;
        }
        public void setUpdateTime(String updateTime){
            this.updateTime = updateTime;
        }
        public String getUpdateTime(){
            return this.updateTime;
        }
        public void setRemark(String remark){
            this.remark = remark;
        }
        public String getRemark(){
            return this.remark;
        }
        public void setOrderBy(String orderBy){
            this.orderBy = orderBy;
        }
        public String getOrderBy(){
            return this.orderBy;
        }

        public void setParams(Params params){
            this.params = params;
        }
        public Params getParams(){
            return this.params;
        }
        public void setCreateId(String createId){
            this.createId = createId;
        }
        public String getCreateId(){
            return this.createId;
        }
        public void setUpdateId(String updateId){
            this.updateId = updateId;
        }
        public String getUpdateId(){
            return this.updateId;
        }
        public void setId(String id){
            this.id = id;
        }
        public String getId(){
            return this.id;
        }
        public void setTypeClassifyId(String typeClassifyId){
            this.typeClassifyId = typeClassifyId;
        }
        public String getTypeClassifyId(){
            return this.typeClassifyId;
        }
        public void setTypeClassifyTreeNodeName(String typeClassifyTreeNodeName){
            this.typeClassifyTreeNodeName = typeClassifyTreeNodeName;
        }
        public String getTypeClassifyTreeNodeName(){
            return this.typeClassifyTreeNodeName;
        }
        public void setTypeClassifyTreeSoft(int typeClassifyTreeSoft){
            this.typeClassifyTreeSoft = typeClassifyTreeSoft;
        }
        public int getTypeClassifyTreeSoft(){
            return this.typeClassifyTreeSoft;
        }
        public void setTypeClassifyTreeParentId(String typeClassifyTreeParentId){
            this.typeClassifyTreeParentId = typeClassifyTreeParentId;
        }
        public String getTypeClassifyTreeParentId(){
            return this.typeClassifyTreeParentId;
        }
        public void setTypeClassifyTreeStatus(String typeClassifyTreeStatus){
            this.typeClassifyTreeStatus = typeClassifyTreeStatus;
        }
        public String getTypeClassifyTreeStatus(){
            return this.typeClassifyTreeStatus;
        }
        public void setTypeClassifyTreeLevel(String typeClassifyTreeLevel){
            this.typeClassifyTreeLevel = typeClassifyTreeLevel;
        }
        public String getTypeClassifyTreeLevel(){
            return this.typeClassifyTreeLevel;
        }
        /**
         * Keeps the caller's list object itself, so later changes to that list show through
         * getChildren.
         */
        public void setChildren(List<Course> children){
            this.children = children;
        }
        public List<Course> getChildren(){
            return this.children;
        }
        public void setTypeClassifyCourse(String typeClassifyCourse){
            this.typeClassifyCourse = typeClassifyCourse;
        }
        public String getTypeClassifyCourse(){
            return this.typeClassifyCourse;
        }
        public void setSumCount(String sumCount){
            this.sumCount = sumCount;
        }
        public String getSumCount(){
            return this.sumCount;
        }
        public void setParentName(String parentName){
            this.parentName = parentName;
        }
        public String getParentName(){
            return this.parentName;
        }
        public void setUpdateTimeLong(String updateTimeLong){
            this.updateTimeLong = updateTimeLong;
        }
        public String getUpdateTimeLong(){
            return this.updateTimeLong;
        }


    }
