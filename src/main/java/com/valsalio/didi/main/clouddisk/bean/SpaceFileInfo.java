/*
 * Gson fills the fields from server JSON, matching each field by name except the four marked with
 * @SerializedName, which take keys that differ from the field names. The dialogs read this bean to
 * decide what a node allows: SpaceEditMoreDialog gates rename, move, delete and permissions on
 * permissionCode, nodeType and the private flag. It also climbs parentId links through cached
 * nodes to find a space's top, and passes the whole object as an Intent extra, which the
 * Serializable marker allows. The id goes to the server as a decimal string. Several fields get
 * defaults at construction, so a node built in code rather than parsed still has them.
 */
package com.valsalio.didi.main.clouddisk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A node of the disk (space, folder or file) as the server sends it, plus the upload state of a file on its way up.
 * Serializable, so every field must stay serializable; all fields are primitives or String.
 * The flags isPrivate and isPause are read as getIsX() (the isX property in Kotlin), isUploading and isDownloading as isX() or getX().
 */
public class SpaceFileInfo implements Serializable {

    private String logo = "";
    private String creatorName = "张三";
    private String createTime = "2023.12.22";
    /**
     * Defaults to "50", which SpaceEditMoreDialog reads as download only, so such a node shows no
     * rename, move or delete. The class has a no-argument constructor, so Gson keeps this default
     * when the JSON omits the key.
     */
    private String permissionCode = "50";
    private String companyName;
    private String operatingPost;
    private int sumPeople;
    /**
     * 0 means no parent. SpaceEditMoreDialog.move climbs parentId links through the cached nodes
     * until it reaches 0 or an id it cannot find.
     */
    private int parentId;
    /**
     * Held as text. move matches it with equals against each cached disk's companyId, and parses
     * it to an int for the picker, using 0 when it is null or not numeric.
     */
    private String companyId;
    private int peopleNumber;
    /**
     * Gson reads JSON key isPrivate into this field. SpaceEditMoreDialog takes 0 as the shared
     * space (refresh event 826, permission settings allowed) and 1 as the personal space (event
     * 827, moves within the personal list).
     */
    @SerializedName("isPrivate")
    private int privateFlag;  // 是否是隐私文件夹
    private String fileType;
    private int shared;
    /**
     * Gson reads JSON key isDownloading here; as a plain boolean it stays false when the key is
     * missing.
     */
    @SerializedName("isDownloading")
    private boolean downloadingFlag;
    @SerializedName("isUploading")
    private boolean uploadingFlag;  // 是否上传
    private String creator;
    /**
     * Compared by value with other nodes' parentId in move, and sent to the server as its decimal
     * string, e.g. 42 becomes "42".
     */
    private int id;
    private String name;
    private long rank;
    private long targetId;
    private String modifier;
    private String modifyTime;
    /**
     * Gson reads JSON key isPause here; the int holds one of the states listed beside it, not a
     * true/false value.
     */
    @SerializedName("isPause")
    private int pauseState;  // 0正常  1暂停  2上传失败
    private int level;
    private int progress;  // 上传进度
    private long size;
    private int viewType;
    private String actualPath;
    /**
     * SpaceEditMoreDialog offers permission settings only when this is 1 and the private flag is
     * 0.
     */
    private int nodeType;  // 1文件夹  2 文件  5 接口文件夹
    private int nodeTypeNew;  // 1文件夹  2 文件  5 接口文件夹  21 清单  22文件夹范围内的文件  23 协同
    private long downloadTime;
    private String revertPowerNodeId;
    private int spaceId;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOperatingPost() {
        return operatingPost;
    }

    public void setOperatingPost(String operatingPost) {
        this.operatingPost = operatingPost;
    }

    public int getSumPeople() {
        return sumPeople;
    }

    public void setSumPeople(int sumPeople) {
        this.sumPeople = sumPeople;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    /**
     * Writes the same field as setIsPrivate, so either setter changes what getIsPrivate returns.
     */
    public void setPrivate(int isPrivate) {
        this.privateFlag = isPrivate;
    }

    public int getIsPrivate() {
        return privateFlag;
    }

    public void setIsPrivate(int isPrivate) {
        this.privateFlag = isPrivate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public boolean isDownloading() {
        return downloadingFlag;
    }

    public void setDownloading(boolean isDownloading) {
        this.downloadingFlag = isDownloading;
    }

    /**
     * Returns the same flag as isDownloading.
     */
    public boolean getDownloading() {
        return downloadingFlag;
    }

    public boolean isUploading() {
        return uploadingFlag;
    }

    public void setUploading(boolean isUploading) {
        this.uploadingFlag = isUploading;
    }

    /**
     * Returns the same flag as isUploading.
     */
    public boolean getUploading() {
        return uploadingFlag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Writes the same field as setIsPause.
     */
    public void setPause(int isPause) {
        this.pauseState = isPause;
    }

    public int getIsPause() {
        return pauseState;
    }

    public void setIsPause(int isPause) {
        this.pauseState = isPause;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getActualPath() {
        return actualPath;
    }

    public void setActualPath(String actualPath) {
        this.actualPath = actualPath;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public int getNodeTypeNew() {
        return nodeTypeNew;
    }

    public void setNodeTypeNew(int nodeTypeNew) {
        this.nodeTypeNew = nodeTypeNew;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getRevertPowerNodeId() {
        return revertPowerNodeId;
    }

    public void setRevertPowerNodeId(String revertPowerNodeId) {
        this.revertPowerNodeId = revertPowerNodeId;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

}
