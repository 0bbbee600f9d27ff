package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.common.model.CreateUploadRequest;
import com.wl.vod.common.model.FileExistingResult;
import com.wl.vod.common.model.MediaInfoData;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UGCPublishBroker implements IUGCPublish
{

    /**
     * Storage settings are static, so every broker instance shares them and a change made through
     * one affects uploads started by any other.
     */
    private static final String TAG;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    /**
     * Held weakly, so get() returns null once the Context has been collected. Every storage and
     * database call here dereferences it through get().
     */
    public WeakReference<Context> mContext;
    private String mAppServerUrl;

    private static String mBucket;
    private static String mRegion;
    private static String mMinorRegion;
    /**
     * Selects the storage target for the public path. True means the minor region and bucket with
     * server type 2. False means the default region and bucket with server type 3.
     */
    private static boolean mMinorUsed = false;
    private static String mMinorBucket;
    private static String mMinorPrivateBucket;
    private static String mMinorPrivateRegion;
    /**
     * Set to true by the private path and never reset here. Because it is static, it stays true
     * for later uploads on any instance.
     */
    private static boolean mMinorPrivate = false;
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    private Status mStatus = Status.none;
    private IMediaUploader mMediaUploader = null;
    private VideoUploaderMinor mVideoUploader;
    /**
     * Keyed by content MD5, so a repeated upload of the same file reuses its uploader. An entry is
     * removed on failure or once the upload reports completed.
     */
    private Map<String,VideoUploaderMinor> mVideoMap = new HashMap<String,VideoUploaderMinor>() ;
 
    /**
     * Upload lifecycle state. It is set to start before settings are fetched and to uploading
     * after the uploader accepts the file.
     */
    public enum Status
    {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed,
    }
    private enum MediaType
    {
        video,
        image,
        file,
    }

    // 取得SDK设置后申请上传，再上传到aws minor或默认存储
    public void _lambda$publishMedia_ext$6$UGCPublishBroker(final String thisMD5, final String objectDir, final File file, final String extName, final long dutation, final BackendServer bs, final String token, final String filePath, final long fileSize, Boolean b, String err) throws JSONException
    {
        CreateUploadRequest req = new CreateUploadRequest();
        req.Md5 = thisMD5;
        req.CategoryId = 1;
        req.MediaType = "other";
        req.FileName = objectDir;
        req.FileSize = file.length();
        req.Region = (mMinorUsed) ? mMinorRegion : mRegion;
        req.BucketName = (mMinorUsed) ? mMinorBucket : mBucket;
        // The server type must match the region and bucket chosen above. The cache check below
        // compares against these same values, 2 and 3.
        req.ServerType = (mMinorUsed) ? 2 : 3;
        MediaInfoData mid = new MediaInfoData();
        mid.FileExt = extName;
        req.MediaInfo = mid;
        // Narrowed to int, so a duration beyond Integer.MAX_VALUE wraps.
        req.StorageDuration = (int) dutation;

        bs.ApplyUpload_v2(req, (feret, ermsg) -> {
            if (feret == null) {
                if (mLogInfoListener != null)
                    mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");

                FailureNotify(MediaType.file, ermsg, -6);
                return;
            }
            // Status below 0 means the apply failed (-6), 0 means upload the bytes, and any
            // positive value means the server already holds the file, so no upload happens.
            if (feret.Status < 0) {
                FailureNotify(MediaType.file, ermsg, -6);
            } else if (feret.Status == 0) {
                // The suffix is fixed at 2 whichever target is active. The serverType test below
                // is what decides whether the cached entry fits the current target.
                final String cacheKey = thisMD5 + String.valueOf(2);
                Log.d(TAG, "####publishMedia_ext: cachekey" + cacheKey);
                final StatusItem cacheStatus = Storage.getCache(cacheKey);
                if (cacheStatus != null && (mMinorUsed && cacheStatus.serverType == 2 || !mMinorUsed && cacheStatus.serverType == 3)) {
                    // Resumes with the cached media id, key and MD5 instead of the ones just
                    // returned by the server.
                    FileUploadFn(token, cacheStatus, cacheStatus.mediaId, cacheStatus.objectKey, cacheStatus.md5, filePath, fileSize);

                } else {
                    String objectKey;
                    // For example, objectDir "a/", MediaID "123" and extName ".mp4" give
                    // "a/123.mp4".
                    objectKey = objectDir + feret.MediaID + extName;
                    FileUploadFn(token, null, feret.MediaID, objectKey, thisMD5, filePath, fileSize);
                }
            } else {
                MakeFileResult(feret, filePath);
            }
        });
    }

    /**
     * Returns -2 for an unreadable or empty file, -1 if starting the request throws, and 0 once
     * the request is under way. The final outcome arrives only through the listener.
     */
    private int publishMedia_ext_private(final String filePath, final long dutation, final String token) throws JSONException
    {
        Log.i(TAG, String.format("Uploading %s to S3 bucket %s...", filePath, mBucket));
        final String thisMD5;
        mMinorPrivate = true;
        try
        {
            thisMD5 = ImageUtils.CalculateMd5(filePath);
        }
        catch (IOException e)
        {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", filePath, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }

        File file = new File(filePath);
        final long totalSize = file.length();
        // A zero-length file is reported exactly like an unreadable one.
        if (totalSize == 0)
        {
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }
        try
        {
            final String objectDir = GetObjectDir("other");
            final String extName = GetFileExtName(filePath);
            BackendServer bs = BackendServer.newBuilder().withUrl(mAppServerUrl).
                    withToken(token).build();
            mStatus = Status.start;
            GetSdkSettingsAsync(mAppServerUrl, token, (x, e) ->
                    _lambda$publishMedia_ext_private$8$UGCPublishBroker(thisMD5, objectDir, file, extName, dutation, bs, token, filePath, totalSize, x, e));
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
        return 0;
    }

    // 取得SDK设置后申请上传，再上传到aws minor 私有
    public void _lambda$publishMedia_ext_private$8$UGCPublishBroker(final String thisMD5, final String objectDir, final File file, final String extName, final long dutation, final BackendServer bs, final String token, final String filePath, final long fileSize, Boolean b, String err) throws JSONException
    {
        CreateUploadRequest req = new CreateUploadRequest();
        req.Md5 = thisMD5;
        req.CategoryId = 1;
        req.MediaType = "other";
        req.FileName = objectDir;
        req.FileSize = file.length();
        req.Region = mMinorPrivateRegion;
        req.BucketName = mMinorPrivateBucket;
        req.ServerType = 4;
        MediaInfoData mid = new MediaInfoData();
        mid.FileExt = extName;
        req.MediaInfo = mid;
        req.StorageDuration = (int) dutation;

        bs.ApplyUpload_v2(req, (feret, ermsg) -> {
            if (feret == null)
            {
                if (mLogInfoListener != null)
                    mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");

                FailureNotify(MediaType.file, ermsg, -6);
                return;
            }
            if (feret.Status < 0)
            {
                FailureNotify(MediaType.file, ermsg, -6);
            }
            else if (feret.Status == 0)
            {
                // Key suffix 4 keeps these cache entries apart from the public path's entries,
                // which use suffix 2.
                final String cacheKey = thisMD5 + String.valueOf(4);
                final StatusItem cacheStatus = Storage.getCache(cacheKey);

                if (cacheStatus != null && cacheStatus.serverType == 4 )
                {
                    FileUploadFn_private(token, cacheStatus, cacheStatus.mediaId, cacheStatus.objectKey, cacheStatus.md5, filePath, fileSize);
                }
                else
                {
                    String objectKey = objectDir + feret.MediaID + extName;
                    FileUploadFn_private(token, null, feret.MediaID, objectKey, thisMD5, filePath, fileSize);
                }
            }
            else
            {
                MakeFileResult_v3(feret, filePath);
            }
        });
    }


    /**
     * Returns -2 if hashing throws, -3 if starting the request throws, and 0 otherwise.
     */
    private int publishMedia_ext_cipher(final String filePath, final long dutation, final String token) throws JSONException
    {
        String thisSHA256;
        long totalSize;
        try
        {
            File file = new File(filePath);
            // Despite the name, this computes SHA-256. A hashing failure comes back as an empty
            // string, not an exception.
            thisSHA256 = getFileSHA1(file);
            totalSize = file.length();
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("%s 取sha256 failed. %s", filePath, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }

        try {
            mStatus = Status.start;
            final String sha= thisSHA256;
            GetSdkSettingsAsync(mAppServerUrl, token, (x, e) -> {
                // Only the hash is matched. totalSize and dutation are passed along but the lookup
                // filters on sha256 alone.
                QueryFilefromdatabase("attachment_file", sha, totalSize,dutation, (x1, e1) -> {

                    // A null cursor or no matching row means the file is not recorded yet, so it
                    // is uploaded. Otherwise the stored row becomes the result.
                    if (x1 == null||x1.getCount()==0 ) {
                        FileUploadFn_Cipher(token, null, sha, filePath);
                    }
                    else
                    {
                        MakeFileResult_Cipher(x1, filePath);
                    }

                });
            });
        }
        catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return -3;
        }
        return 0;
    }

    // 直接上传到aws minor
    private void FileUploadFn_Cipher(final String token, final StatusItem cacheStatus, final String cipherMD5, final String filePath) throws JSONException
    {
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try{
            // Error codes in this flow: -3 when no storage client is created, -4 when the upload
            // fails.
            backendServer.CreateOss(mContext.get(), mMinorRegion, (x, e) -> {

                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else
                {
                    // Replaces any previous uploader held in mMediaUploader.
                    mMediaUploader = new MediaUploaderMinor(x, mContext.get());
                    FileUploadFn_Cipher(mMediaUploader, mMinorBucket, cipherMD5, cacheStatus, filePath, (pa, em) -> {
                        if (pa == null)
                        {
                            FailureNotify(MediaType.file, em, -4);
                        }
                        else
                        {
                            FileUploadCallbackFn_Cipher(pa, backendServer, pa.mediaid, pa.objectKey, filePath, pa.totalSize, cipherMD5);
                        }
                    });
                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }

    private void FileUploadFn_Cipher(IMediaUploader fileUploader, String bucket, String sha256, StatusItem cacheStatus, String MediaPath, IAction< MediaUploader.CallbackParam> callbackFn)
    {
        // A non-null cached uploadId lets the uploader continue an earlier upload. Null starts a
        // new one.
        fileUploader.bucket(bucket).md5(sha256).region(mMinorRegion).uploadId(cacheStatus == null ? null : cacheStatus.uploadId)
                .callback(callbackFn);
        try
        {
            fileUploader.Upload_Cipher(MediaPath);
            // Reached only if Upload_Cipher returns without throwing.
            mStatus = Status.uploading;
        }
        catch (FileNotFoundException | JSONException e)
        {
            if (mMediaPublishListener != null)
            {
                mStatus = Status.failed;
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        }
    }
    private void FileUploadFn(final String token, final StatusItem cacheStatus, final String mediaId, final String objectKey, final String md5, final String filePath, final long filesize) throws JSONException
    {
        Date uploadStartDate = new Date();
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try
        {
            // The client is always created for the minor region, even when mMinorUsed is false.
            backendServer.CreateOss(mContext.get(), mMinorRegion, (x, e) -> {
                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else {
                    mVideoUploader = mVideoMap.get(md5);
                    if (mVideoUploader == null) {
                        VideoUploaderMinor vloader = new VideoUploaderMinor(x, mContext.get());
                        mVideoUploader = vloader;
                        mVideoMap.put(md5, vloader);
                        Log.d(TAG, "####new fileUploader:" + mVideoUploader.toString());
                    } else {
                        Log.d(TAG, "###### use the old fileUploader: " + mVideoUploader.toString());
                    }
                    Log.d(TAG, "FileUploadFn,objectKey:" + objectKey);
                    // This path passes false as the last flag, where the private path passes true.
                    VideoUploadFn(mVideoUploader, true, mMinorBucket, objectKey, mediaId, md5, cacheStatus, filePath, null, false, (pa, em) -> {
                        if (pa == null) {

                            mVideoMap.remove(md5);
                            // An error message of "cancel" is reported as -5 and anything else as
                            // -4. em must not be null here.
                            if (em.equalsIgnoreCase("cancel")) {
                                FailureNotify(MediaType.video, em, -5);
                            } else {
                                FailureNotify(MediaType.video, em, -4);
                            }
                        } else {
                            // The callback also fires for progress. The map entry is kept until
                            // completion, so a later call for the same MD5 gets the same uploader.
                            if (pa.completed) {
                                mVideoMap.remove(md5);
                            }
                            FileUploadCallbackFn(pa, backendServer, mediaId, objectKey, filePath, filesize);
                        }
                    });

                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }
    // 直接上传到aws minor 私有
    private void FileUploadFn_private(final String token, final StatusItem cacheStatus, final String mediaId, final String objectKey, final String md5, final String filePath, final long filesize) throws JSONException
    {
        Date uploadStartDate = new Date();
        // Sets the static private flag again for uploads that reach here from a cache hit.
        mMinorPrivate = true;
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try{
            backendServer.CreateOss(mContext.get(), mMinorPrivateRegion, (x, e) -> {

                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else
                {
                    mVideoUploader = mVideoMap.get(md5);
                    if(mVideoUploader==null)
                    {
                        VideoUploaderMinor vloader = new VideoUploaderMinor(x, mContext.get());
                        mVideoUploader = vloader;
                        mVideoMap.put(md5,vloader);
                        Log.d(TAG, "###### new fileUploader: "+mVideoUploader.toString());
                    }
                    else
                    {
                        Log.d(TAG, "####m use the exist fileUploader objectKey:"+mVideoUploader.toString());
                    }
                    Log.d(TAG, "FileUploadFn,objectKey:"+objectKey);
                    VideoUploadFn(mVideoUploader, true, mMinorPrivateBucket, objectKey, mediaId, md5, cacheStatus, filePath, null, true, (pa, em) -> {
                        if (pa == null)
                        {
                            mVideoMap.remove(md5);
                            if (em.equalsIgnoreCase("cancel"))
                            {
                                FailureNotify(MediaType.video, em, -5);
                            }
                            else {
                                FailureNotify(MediaType.video, em, -4);
                            }
                        }
                        else
                        {
                            if (pa.completed)
                            {
                                mVideoMap.remove(md5);
                            }
                            FileUploadCallbackFn_v3(pa, backendServer, mediaId, objectKey, filePath, filesize);
                        }
                    });
                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }

    /**
     * Returns a SHA-256 hex string, or "" if hashing fails.
     */
    private static String getFileSHA1(File file){
        String ret = "";
        try {
            ret = getHash(file,"SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    private static String getHash(File file,String hashType) throws Exception {
        try {
            InputStream fi = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest MD5 = MessageDigest.getInstance(hashType);
            int numRead = 0;
            // Reads in 1024-byte chunks until read returns 0 or -1.
            while ((numRead=fi.read(buffer)) > 0){
                MD5.update(buffer,0,numRead);
            }
            fi.close();
            return toHexString(MD5.digest());

        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
            return "";
        }
    }
    /**
     * Bytes are not zero-padded. For example, {0x0A, 0xFF} gives "aff", not "0aff", so digests can
     * be shorter than 64 characters. Any sha256 value stored or looked up must be produced by this
     * same function to match.
     */
    private static String toHexString(byte[] b)
    {
        try
        {
            StringBuilder builder = new StringBuilder();
            for (byte aB : b) {
                builder.append(Integer.toHexString(aB & 0xFF));
            }
            return builder.toString();
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }
    public ContentValues QueryAttachmentInfo( String table_name,
                                              String[] projection,
                                              String selection,
                                              String[] selectionArgs)
    {
        try {
            // Each call opens its own AttachmentDatabase with the secret from the provider.
            // Nothing is shared between calls.
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.QueryDatabase_cv(table_name, projection,
                    selection, selectionArgs);
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            // Any failure, including a missing Context, yields null.
            return null;
        }
    }
    public long insertattachment( String table_name,
                                  ContentValues Values)
    {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.InsertDatabase(table_name, Values);
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
    }
    /**
     * The action argument is never invoked. The cursor is only returned, or null on failure.
     */
    public Cursor QueryAllInfo(String table_name, String fikename, IAction<FileExistingResult> action)
    {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            Cursor result_cursor = attachmentDatabase.QueryDatabase_cursor(
                    table_name, null, "sha256 = ? ",new String[]{ fikename });


            return result_cursor;
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }
    public void QueryFilefromdatabase(String table_name, String fikename, long filesize,
                                         long dutation, IAction<Cursor> action)
            throws JSONException
    {
        // Opened outside the try, so a failure getting the secret or the database propagates to
        // the caller instead of reaching the catch.
        AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
        AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
        Cursor result_cursor=null;
        try
        {
            result_cursor = attachmentDatabase.QueryDatabase_cursor(
                    table_name, null, "sha256 = ? ",new String[]{ fikename });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            // Rethrown after logging, so the callback is not invoked when the query fails.
            throw exception;
        }
        // The cursor is handed to the callback unclosed.
        if(action!=null)
            action.onDo(result_cursor,"查询结果");
        else
            action.onDo(null,"回调函数为空");
    }

    public int UpdateDataAttachment(String table_name, String encriptyfile, ContentValues cv)
    {
        try {
            Context context=mContext.get();
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);

            // Rows are matched on the sha256 column using the given value. Any exception yields
            // -1.
            return attachmentDatabase.UpdateDatabase(
                    table_name, cv, "sha256 = ? ", new String[]{encriptyfile});

        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
    }

    /**
     * Round trip: encrypts the file, then decrypts it using the random, digest and length returned
     * by the encryption. Returns the encrypted and decrypted paths, or null if either step throws.
     */
    public String[] test_en_de(String filepath)
    {
        try
        {
            String encrypfile;
            String decrypfile;
            AttachmentCipherFun.DataInfo mediaData = Cipher_Encryptfile(filepath);
            encrypfile = mediaData.file.getAbsolutePath();
            File decryp_file = Cipher_DecryptFile(encrypfile, mediaData.random, mediaData.digest, mediaData.length,"");
            decrypfile = decryp_file.getAbsolutePath();
            return new String[] {encrypfile,decrypfile};
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }
}
