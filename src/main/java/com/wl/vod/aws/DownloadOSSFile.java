/*
 * Downloads a URL into a directory, and resumes from a ".tmp" partial file when the server honours
 * byte ranges. A new thread first probes the server. A Content-Range reply marks range support and
 * gives the total size after its "/"; otherwise a second plain GET's Content-Length gives the
 * size. On that same thread, onResult decides whether to skip the download, finish it by renaming
 * a complete temp, or restart it from zero. It then requests the remaining bytes, writes them at
 * the temp's end and renames the temp to the final name. Every IDownloadFile callback runs on that
 * background thread.
 */
package com.wl.vod.aws;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadOSSFile {
    /**
     * 开始下载文件
     *
     * @param fileUrl  下载链接
     * @param savePath 存放目录
     * @param fileName 保存的文件名
     * @param lis      相关回调
     */
    public void downloadFile(final String fileUrl, final String savePath, final String fileName, final IDownloadFile lis) {

        // The call returns at once; everything below runs only after the probe thread reports, and
        // lis is never called on the caller's thread.
        checkDownloadFile(fileUrl, new ICheckDownloadFile() {
            @Override
            public void onResult(long maxSize, boolean isSupportRange) {
                if (lis != null) {
                    lis.onBegin(maxSize, isSupportRange);
                }
                try {
                    File f = new File(savePath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File saveFile = new File(f, fileName);
                    // A final file counts as complete by size alone; onFinish(0) means no bytes
                    // were fetched by this call.
                    if (saveFile.exists() && saveFile.length() == maxSize) {
                        //文件存在 则直接返回
                        if (lis != null) {
                            lis.onFinish(0);
                        }
                        return;
                    }
                    // Data collects under the ".tmp" name so that the final name appears only once
                    // the size is reached.
                    File saveFileTemp = new File(f, fileName + ".tmp");

                    long readed = 0;// 读取的字节
                    long total = 0;// 下载的字节
                    //=================校验是否存在 存在则比较大小==========================
                    if (saveFileTemp.exists()) {
                        // The temp's length becomes the resume offset; for example, 3000 bytes on
                        // disk lead to a request for "bytes=3000-" and writes starting at offset
                        // 3000.
                        readed = saveFileTemp.length();
                    }
                    if (saveFileTemp.exists() && readed == maxSize) {
                        //存在 则重命名一下
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        saveFileTemp.renameTo(saveFile);
                        if (lis != null) {
                            lis.onFinish(0);
                        }
                        return;
                    }
                    // Without range support the server starts again at byte 0, so old partial
                    // bytes would not line up; deleting them and zeroing readed rebuilds the temp
                    // from the start.
                    if (!isSupportRange && saveFileTemp.exists()) {

                        saveFileTemp.delete();
                        readed = 0;
                    }
                    // Mode "rwd" writes content synchronously to storage on each write, and seek
                    // puts new bytes right after those already kept.
                    RandomAccessFile rdf = new RandomAccessFile(saveFileTemp, "rwd");
                    rdf.seek(readed);

                    OkHttpClient client = new OkHttpClient();

                    //"Range": "bytes=2000070-"
                    String range = "bytes=" + readed + "-";
                    // The Range header is sent even when readed is 0 or ranges are unsupported;
                    // "bytes=0-" asks for the whole file.
                    Request req = new Request.Builder()
                            .url(fileUrl)
                            .addHeader("Range", range)
                            .build();

                    Response response = client.newCall(req).execute();
                    // An error reply, e.g. 416 for a range past the end, is no file content.
                    if (!response.isSuccessful()) {
                        rdf.close();
                        response.close();
                        throw new IOException("HTTP response code: " + response.code());
                    }

                    InputStream is = response.body().byteStream();

                    // Each 5120-byte-or-smaller chunk read produces one write and one onProgress
                    // call.
                    byte[] buffer = new byte[5120];
                    int len = 0;
                    boolean isFinish = false;

                    while (!isFinish) {

                        len = is.read(buffer);
                        if (len == -1) {
                            // With no known size (-1), the end of the stream is the end of the file.
                            isFinish = maxSize < 0;
                            break;
                        }
                        rdf.write(buffer, 0, len);
                        readed += len;
                        total += len;
                        // Progress counts resumed bytes too; for example, readed 2500 of maxSize
                        // 10000 gives 25.
                        int progress = (int) (readed / (maxSize * 1.0) * 100);
                        // Reading stops once readed reaches a known maxSize, even if the stream
                        // would send more.
                        isFinish = maxSize >= 0 && readed >= maxSize ? true : false;

                        if (lis != null) {
                            lis.onProgress(progress, readed, maxSize);
                        }
                    }
                    // The file and response are closed before the rename so the temp is complete
                    // and released first.
                    rdf.close();
                    response.close();

                    // If a known-size stream ends early, isFinish stays false; the temp is kept
                    // for a later resume and neither onFinish nor onError is called.
                    if (isFinish) {
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        saveFileTemp.renameTo(saveFile);
                        if (lis != null) {
                            // total counts only this call's bytes; resuming at 3000 of 10000
                            // reports 7000.
                            lis.onFinish(total);
                        }
                    }
                } catch (Exception ex) {
                    if (lis != null) {
                        // Any exception, including the HTTP status error thrown above or a
                        // NumberFormatException from the probe path, reaches the caller as onError
                        // with its message, and the temp file stays on disk.
                        lis.onError(ex.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (lis != null) {
                    lis.onError(error);
                }
            }
        });
    }

    /**
     * Probes fileUrl on a new thread and reports the size and range support through lis, or the
     * exception message through onError.
     */
    private void checkDownloadFile(final String fileUrl, final ICheckDownloadFile lis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();

                    // Asking for "bytes=0-0" limits the probe body to at most one byte.
                    Request req = new Request.Builder()
                            .url(fileUrl)
                            .addHeader("Range", "bytes=0-" + 0)
                            .build();

                    Response response = client.newCall(req).execute();
                    long maxSize = 0;

                    Headers hs = response.headers();
                    boolean isSupportRange = false;
                    for (int i = 0; i < hs.size(); i++) {
                        String name = hs.name(i);
                        if (name.equalsIgnoreCase("Content-Range")) {
                            isSupportRange = true;
                            // A value such as "bytes 0-0/10000" yields "10000"; with no "/" after
                            // the first character the size is taken as 0.
                            String val = "" + hs.get(name);
                            int st = val.indexOf("/");
                            if (st > 0) {
                                val = val.substring(st + 1);
                            } else {
                                val = "0";
                            }
                            // A non-numeric total such as "*" makes parseLong throw, which is
                            // caught below and sent to onError.
                            maxSize = Long.parseLong(val);
                            break;
                        }
                    }
                    response.close();

                    // Without Content-Range, a plain GET supplies the size from its headers and
                    // its body is closed unread; contentLength() is -1 when unknown, and the
                    // download loop treats -1 as an unknown size.
                    if (!isSupportRange) {
                        OkHttpClient conn = new OkHttpClient();
                        Request reqc = new Request.Builder().url(fileUrl).build();

                        Response fullResponse = conn.newCall(reqc).execute();
                        maxSize = fullResponse.body().contentLength();
                        fullResponse.close();
                    }

                    if (lis != null) {
                        lis.onResult(maxSize, isSupportRange);
                    }
                } catch (Exception ex) {
                    if (lis != null) {
                        lis.onError(ex.getLocalizedMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Internal hand-off from the probe to downloadFile: the total size and whether ranges are
     * honoured, or an error text.
     */
    private interface ICheckDownloadFile {
        void onResult(long length, boolean isSupportRange);

        void onError(String error);
    }

    /**
     * onBegin fires once after the probe; onProgress gets the percent, bytes held including
     * resumed ones, and the size; onFinish gets the bytes fetched in this call.
     */
    public interface IDownloadFile {
        void onProgress(int step, long size, long maxSize);

        void onError(String error);

        void onFinish(long total);

        void onBegin(long maxSize, boolean isSupportRange);
    }

}
