package com.wl.vod.common.model;

/**
 * The backend's record of a file: Status 1 means it is fully uploaded, 0 that an upload was
 * applied for, and a negative value an error. MediaInfoStr is URL-encoded JSON of MediaInfoData,
 * decoded into MediaInfo by BackendServer.
 */
public class FileExistingResult {
    public int Status;
    public String MediaID;
    public String FileName;
    public String MediaType;
    public int ServerType;
    public String MediaInfoStr;
    public MediaInfoData MediaInfo;
}
