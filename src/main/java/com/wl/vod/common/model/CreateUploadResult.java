package com.wl.vod.common.model;

/**
 * Reply of the backend's upload_request call; callers only check that one came back.
 */
public class CreateUploadResult {
}
