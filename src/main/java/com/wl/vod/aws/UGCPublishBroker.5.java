package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;
import com.wl.vod.common.model.FileExistingResult;
import com.wl.vod.database.AttachmentCipherInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class UGCPublishBroker implements IUGCPublish {
    public WeakReference<Context> mContext;
    private static final String TAG;

    public enum Status {
        none, start, uploading, pause, failed, succeed
    }

    private Status mStatus = Status.none;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    /**
     * Static, so one log listener is shared by every broker instance.
     */
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    // whether the minor server is in use
    private static boolean mMinorUsed = false;

    /**
     * Completion handler for encrypted video uploads. Any exception is printed and swallowed, so
     * the listener hears nothing for that call.
     */
    private void VideoUploadCallbackFn_Cipher(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String videoPath, final long filesize) {
        try {
            if (callbackParam.completed) {

                // The backend update runs through a callback and is not awaited. Its failure is
                // only logged, and the publish is still reported as succeeded below.
                backendServer.UpdateByMediaId(mediaId, 1, (ret,err_info)->{
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                // The host is chosen from the static mMinorUsed at callback time, not from when
                // the upload started.
                final String host_url = GenUrl(objectKey, mMinorUsed);
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.videoURL = host_url;
                // Only the cover URL goes through ReplaceUrl; the video URL is used as built.
                result.coverURL = ReplaceUrl(callbackParam.coverUrl);

                result.videodigest = callbackParam.videodigest;
                result.videokey = callbackParam.videokey;
                result.plainvideolength = callbackParam.plainvideolen;
                result.coverdigest = callbackParam.coverdigest;
                result.coverkey = callbackParam.coverkey;
                result.plaincoverlength = callbackParam.plaincoverlen;
                result.width = callbackParam.width;
                result.height = callbackParam.height;

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(result);
                }
            } else {
                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void MakeVideoResult_private(final FileExistingResult feret, final String videoPath, final int Minorserver) {
        try {
            mStatus = Status.succeed;
            // FileName is used as a key prefix and must end with "/". For example, "videos/a/" and
            // MediaID "m1" give "videos/a/m1.mp4".
            final String host_url = GenUrl_private(String.format("%s%s.mp4", feret.FileName, feret.MediaID));

            // The cover key is the video's FileName with its first segment replaced by "images",
            // then MediaID plus ".jpg". Example: "videos/a/" splits to ["videos","a"] because
            // split drops trailing empty strings, giving "images/a/m1.jpg". A FileName made only
            // of slashes splits to an empty array, so filepart[0] throws. The catch swallows that
            // after mStatus is already succeed, and no listener call follows.
            String[] filepart = feret.FileName.split("/");
            filepart[0] = "images";
            StringBuilder new_path_builder = new StringBuilder();
            for ( String st : filepart ) {
                new_path_builder.append(st).append("/");
            }
            new_path_builder.append(feret.MediaID).append(".jpg");

            final String cover_url = GenUrl_private(new_path_builder.toString());
            VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(videoPath);

            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.videoURL = host_url;
            result.coverURL = cover_url;
            result.duration = videoInfo.duration;
            result.width = VideoUtilities.getKeyImageWidth(videoPath);
            result.height = VideoUtilities.getKeyImageHeigh(videoPath);
            result.playDuration = VideoUtilities.getVideoDuration(videoPath);
            // File.length returns 0 when the file does not exist, so a missing local file reports
            // size 0 rather than failing.
            result.fileSize = new File(videoPath).length();
            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    /**
     * Same as MakeVideoResult_private but with public URLs, always on server type 2.
     */
    private void MakeVideoResult(final FileExistingResult feret, final String videoPath) {
        try {
            mStatus = Status.succeed;
            final String host_url = GenUrl_public(String.format("%s%s.mp4", feret.FileName, feret.MediaID), 2);
            String[] filepart = feret.FileName.split("/");
            filepart[0] = "images";
            StringBuilder new_path_builder = new StringBuilder();
            for ( String st : filepart ) {
                new_path_builder.append(st).append("/");
            }
            new_path_builder.append(feret.MediaID).append(".jpg");

            final String cover_url = GenUrl_public(new_path_builder.toString(), 2);
            VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(videoPath);

            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.videoURL = host_url;
            result.coverURL = cover_url;
            result.duration = videoInfo.duration;
            result.width = VideoUtilities.getKeyImageWidth(videoPath);
            result.height = VideoUtilities.getKeyImageHeigh(videoPath);
            result.playDuration = VideoUtilities.getVideoDuration(videoPath);
            result.fileSize = new File(videoPath).length();
            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    /**
     * Builds a video result from a stored row instead of an upload. If the cursor is null or has
     * no row, the listener still gets a result with default field values. The cursor is closed
     * only after a row has been read.
     */
    private void MakeVideoResult_Cipher(final Cursor cursor) {
        try {
            mStatus = Status.succeed;
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            if (cursor != null && cursor.moveToFirst()) {
                result.retCode = 0;
                // The media id comes from the "media_info" column, not "media_id" as in
                // MakeFileResult_Cipher.
                result.mediaId = cursor.getString(cursor.getColumnIndexOrThrow("media_info"));
                result.videoURL = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
                result.coverURL = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));

                result.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration_time"));
                result.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                result.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                // file_size is read with getInt here, while MakeFileResult_Cipher reads the same
                // column name with getLong.
                result.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));

                result.plaincoverlength = cursor.getInt(cursor.getColumnIndexOrThrow("cover_size"));
                result.coverdigest = cursor.getBlob(cursor.getColumnIndexOrThrow("cover_digest"));
                result.coverkey = cursor.getBlob(cursor.getColumnIndexOrThrow("cover_random"));
                result.videodigest = cursor.getBlob(cursor.getColumnIndexOrThrow("digest"));
                result.videokey = cursor.getBlob(cursor.getColumnIndexOrThrow("data_random"));
                cursor.close();
            }

            Log.i(TAG,"url:"+result.videoURL);

            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    /**
     * Unlike the other completion handlers, this one makes no UpdateByMediaId call. It reports the
     * digest, key and plain length from the uploader instead.
     */
    private void FileUploadCallbackFn_Cipher(final MediaUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize, String shavalue) {
        try {
            if (callbackParam.completed) {
                mStatus = Status.succeed;
                final String host_url = GenUrl(objectKey, mMinorUsed);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";
                result.digest = callbackParam.filedigest;
                result.ramdom = callbackParam.filekey;
                result.plainfile_size = callbackParam.plainfilelen;

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void FileUploadCallbackFn(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize) {
        try {
            // This log fires on every callback, including progress ones, not only on completion.
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("onlog", "file success");
            }

            if (callbackParam.completed) {

                backendServer.UpdateByMediaId(mediaId, 1, (ret,err_info)->{
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                // Server type 2 is used when the minor server is in use, otherwise 1.
                final String host_url = GenUrl_public(objectKey, mMinorUsed? 2: 1);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void FileUploadCallbackFn_v3(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize) {
        try {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("onlog", "success");
            }
            if (callbackParam.completed) {

                backendServer.UpdateByMediaId(mediaId, 1, (ret, err_info) -> {
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                // Unlike FileUploadCallbackFn, the URL comes from GenUrl_private and does not
                // depend on mMinorUsed.
                final String host_url = GenUrl_private(objectKey);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    /**
     * The return value of moveToFirst is ignored. On an empty cursor the first column read throws,
     * the catch swallows it, and no listener call is made even though mStatus is already succeed.
     */
    private void MakeFileResult_Cipher(final Cursor cursor, final String filepath) {
        try {
            mStatus = Status.succeed;

            if (cursor != null) {
                cursor.moveToFirst();

                String objectKey = cursor.getString(cursor.getColumnIndexOrThrow("objectid"));
                int server_type = cursor.getInt(cursor.getColumnIndexOrThrow("server_type"));
                // A server_type of 2 selects the minor server URL. Any other value selects the
                // main one.
                boolean minor = (server_type == 2);
                final String url = GenUrl(objectKey, minor);

                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = cursor.getString(cursor.getColumnIndexOrThrow("media_id"));
                result.mediaURL = url;
                // fileSize is the length of the local file at filepath. plainfile_size comes from
                // the row's file_size column.
                result.fileSize = new File(filepath).length();
                result.contentType = "application/octet-stream";

                result.digest     = cursor.getBlob(cursor.getColumnIndexOrThrow("digest"));
                result.ramdom    = cursor.getBlob(cursor.getColumnIndexOrThrow("data_random"));
                result.plainfile_size = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));

                cursor.close();

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void MakeFileResult(final FileExistingResult feret, final String filepath) {
        try {
            mStatus = Status.succeed;

            String file_ext = "";
            // The server-supplied extension wins over the local file's. It is appended right after
            // MediaID with no separator, so it must carry its own leading dot.
            if (feret.MediaInfo != null && feret.MediaInfo.FileExt != null) {
                file_ext = feret.MediaInfo.FileExt;
            } else {
                file_ext = GetFileExtName(filepath);
            }

            final String host_url = GenUrl_public(String.format("%s%s%s", feret.FileName, feret.MediaID, file_ext), 2);

            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.mediaURL = host_url;
            result.fileSize = new File(filepath).length();
            result.contentType = "application/octet-stream";
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void MakeFileResult_v3(final FileExistingResult feret, final String filepath) {
        try {
            mStatus = Status.succeed;

            String file_ext = "";
            if (feret.MediaInfo != null && feret.MediaInfo.FileExt != null) {
                file_ext = feret.MediaInfo.FileExt;
            } else {
                file_ext = GetFileExtName(filepath);
            }

            // Private-URL counterpart of MakeFileResult; the extension rule is the same.
            final String host_url = GenUrl_private(String.format("%s%s%s", feret.FileName, feret.MediaID, file_ext));

            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.mediaURL = host_url;
            result.fileSize = new File(filepath).length();
            result.contentType = "application/octet-stream";
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    private void ImageUploadFn(final IImageUploader uploader, final UGCPublishTypeDef.ImagePublishParam param, String bucket, final String mediaId, IAction<ImageUploader.CallbackParam> callbackFn) {
        // mContext.get() returns null once the Context has been collected, and that null is passed
        // on to the uploader.
        uploader.bucket(bucket).context(mContext.get()).mediaId(mediaId).callback(callbackFn);
        try {
            uploader.Upload(param);
            mStatus = Status.uploading;
        } catch (IOException e) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mImagePublishListener.onImagePublishComplete(result);
            }
        }
        mStatus = Status.uploading;
    }

    private void ImageUploadFn_Cipher(final IImageUploader uploader, final UGCPublishTypeDef.ImagePublishParam param, String bucket, final String mediaId, IAction<ImageUploader.CallbackParam> callbackFn) {
        uploader.bucket(bucket).context(mContext.get()).mediaId(mediaId).callback(callbackFn);
        try {
            uploader.Upload_Cipher(param);
        } catch (IOException e) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mImagePublishListener.onImagePublishComplete(result);
            }
        }
        mStatus = Status.uploading;
    }

    private void ImageUploadCallbackFn_Cipher(final ImageUploader.CallbackParam callbackParam, String mediaId, String token, String shavalue) {
        try {
            new ContentValues();
            if (callbackParam.completed) {
                // A negative retCode marks the broker failed, but the listener still receives the
                // full result.
                if (callbackParam.result.retCode < 0) {
                    mStatus = Status.failed;
                } else {
                    mStatus = Status.succeed;
                }
                // URLs are rewritten in place through ReplaceUrl before the listener sees them.
                // Null URLs are left as they are.
                for ( UGCPublishTypeDef.ImagePublishInfo info : callbackParam.result.images ) {
                    if (info.url != null) {
                        info.url = ReplaceUrl(info.url);
                    }
                }
                {
                    if (mImagePublishListener != null) {
                        mImagePublishListener.onImagePublishComplete(callbackParam.result);
                    }

                }
            } else {
                if (mImagePublishListener != null) {
                    mImagePublishListener.onImagePublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    /**
     * When plainfilepath is null or empty, the output name is built from the cipher path. The part
     * after its last dot is dropped, then "-", the current time in milliseconds and
     * GetFileExtName's result are appended. Example: "/d/clip.enc" at millis 1000 gives
     * "/d/clip-1000" followed by that extension. A path with no dot makes substring throw outside
     * the try, so the exception reaches the caller. On any failure inside the try the output file
     * is deleted and null is returned, so callers must check for null.
     */
    @Override
    public File Cipher_DecryptFile(final String CipherFilepath, byte[] key, byte[] digest, long plainlength, String plainfilepath) {

        File attachmentFile = new File(CipherFilepath);
        if (plainfilepath == null || plainfilepath.equals("")) {
            int val = CipherFilepath.lastIndexOf(".");
            String plainfilepath_t = CipherFilepath.substring(0, val);
            String fileext = GetFileExtName(CipherFilepath);
            plainfilepath = plainfilepath_t+"-"+String.valueOf(System.currentTimeMillis()) + fileext;
        }
        File outfile = new File(plainfilepath);
        try
        {
            // createNewFile returns false for an existing file. FileOutputStream then truncates
            // it, so an existing file is overwritten.
            outfile.createNewFile();
            InputStream availableFile = AttachmentCipherInputStream.createForAttachment(attachmentFile, plainlength, key, digest);
            // The whole plaintext is held in memory before it is written.
            byte[] plainfile = AttachmentCipherFun.readInputStreamFully(availableFile);
            FileOutputStream fos = new FileOutputStream(outfile);
            fos.write(plainfile);
            availableFile.close();
            fos.close();
        } catch (Exception e) {
            outfile.delete();
            outfile = null;
            System.out.println("异常信息：" + e.toString());
        }

        return outfile;
    }

    /**
     * Always returns 0. The upload outcome arrives only through the listeners.
     */
    @Override
    public int publishVideo(final UGCPublishTypeDef.VideoPublishParam param, String token) throws JSONException {
        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("public video", "upload");
        }
        UpLoadVideoThread(param, token);
        return 0;
    }

}
