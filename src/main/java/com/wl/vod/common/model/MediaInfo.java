package com.wl.vod.common.model;

/**
 * Reply of the backend's media query; nothing reads its fields yet.
 */
public class MediaInfo {
}
