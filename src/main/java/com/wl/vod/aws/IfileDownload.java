/*
 * Callback contract for downloading a URL to a local path and name, tagged by an integer key.
 */
package com.wl.vod.aws;

public interface IfileDownload {
    void DownLoad(int key, String fileurl, String LocalPath, String FileName);
}
