package com.wl.vod;

import com.wl.vod.common.ClientException;

/**
 * Looks up the download address of a published image or video by its media id on the app server.
 */
public interface IMediaReceiver {
    void setAppServerUrl(String url);

    String getImageUrlById(String imageId) throws ClientException;

    String getVideoUrlById(String videoId) throws ClientException;
}
