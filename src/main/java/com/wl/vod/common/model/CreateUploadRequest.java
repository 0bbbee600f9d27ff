package com.wl.vod.common.model;

import com.wl.vod.common.annotations.Required;

/**
 * Form fields of an upload request. BackendServer sends every public field that has a value and
 * refuses the request when a @Required one is null.
 */
public class CreateUploadRequest {
    @Required
    public String Md5;
    @Required
    public String MediaType;
    @Required
    public String FileName;
    @Required
    public Long FileSize;
    public Integer CategoryId;
    public String Region;
    public String BucketName;
    public Integer ServerType;
    public MediaInfoData MediaInfo;
    public Integer StorageDuration;
}
