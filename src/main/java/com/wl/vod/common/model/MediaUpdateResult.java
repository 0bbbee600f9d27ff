package com.wl.vod.common.model;

/**
 * Reply of the backend's update and delete calls; Status is the file's status after the call.
 */
public class MediaUpdateResult {
    public int Status;
}
