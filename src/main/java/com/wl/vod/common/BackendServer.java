/*
 * Wraps a media-upload backend's HTTP API for an Android client. The constructor reduces the
 * builder's base URL to scheme, host and optional port, then appends a fixed endpoint name to form
 * one URL per operation. Most public methods send a form POST or a GET to one of those URLs
 * through OkHttp, parse the JSON reply with Gson, and report through an IAction callback as
 * (result, null) on success or (null, message) on failure. CreateS3 and CreateOss return storage
 * clients instead: an AWS S3 client built from credentials fetched from the cred endpoint, and an
 * OSS client cached in a static field whose credential provider fetches tokens from the
 * OssSignature endpoint. Callbacks of enqueued calls run on OkHttp's background threads, so
 * callers must switch threads before touching UI.
 */
package com.wl.vod.common;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wl.vod.common.annotations.Required;
import com.wl.vod.common.model.CreateS3CredResult;
import com.wl.vod.common.model.CreateUploadRequest;
import com.wl.vod.common.model.CreateUploadResult;
import com.wl.vod.common.model.FileExistingResult;
import com.wl.vod.common.model.MediaInfo;
import com.wl.vod.common.model.MediaInfoData;
import com.wl.vod.common.model.MediaUpdateResult;
import com.wl.vod.common.model.SdkSettings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are built only through newBuilder() and keep their endpoint URLs, region and token
 * fixed after construction; the OSS client cache is static and shared by every instance.
 */
public class BackendServer{
    private static final String TAG = "BackendServer";

    private String mUrlCredential;
    private String mUrlAliyunCredentail;
    private String mUrlUploadApply;
    private String mUrlUploadQuery;
    private String mUrlUploadQuery_v2;
    private String mUrlUploadUpdate;
    private String mUrlUploadDelete;
    private String mUrlFileUpdate;
    private String mUrlSdkSettings;
    /**
     * Read only by CreateS3, which applies it to the S3 client.
     */
    private Regions mRegion;
    /**
     * Sent as the "token" header by CreateS3 and by the OSS credential provider; a null token is
     * sent as an empty string. The other endpoints are called without it.
     */
    private String mToken;

    /**
     * Endpoint names appended directly after the host (and port) to form the request URLs.
     */
    private final  static String API_CREDENTIAL= "cred";
    private final  static String API_ALIYUNOSS_CREDENTIAL= "OssSignature";
    private final  static String API_UPLOAD_APPLY = "upload_request";
    private final  static String API_UPLOAD_QUERY = "upload_query";
    private final  static String API_UPLOAD_QUERY_v2 = "upload_query_v2";
    private final  static String API_UPLOAD_UPDATE = "upload_update";
    private final  static String API_UPLOAD_DELETE = "upload_delete";
    private final  static String API_FILE_UPDATE = "file_info_update";
    private final  static String API_SDKSETTINGS = "SDKSettings";

    /**
     * Static, so one cached OSS client is shared across all BackendServer instances. While it is
     * fresh, later CreateOss calls reuse it even if they pass a different context or region.
     */
    private static OSS mOss=null;
    /**
     * Assigned in the same step that creates mOss, so whenever mOss is non-null this is non-null
     * too, which the expiry check relies on.
     */
    private static Date osscreateTime;


    /**
     * 5*60*1000 = 300,000 ms, five minutes: CreateOss rebuilds the cached OSS client once it is
     * older than this.
     */
    private final static int DefaultCredentialExpireTime = 5*60*1000;
    /**
     * 30*60*1000 = 1,800,000 ms, thirty minutes.
     */
    private final static int DefaultSdkSettingExpireTime = 30*60*1000;

    /**
     * URI.create throws if the builder URL is null or not a valid URI, so build() fails before any
     * request can be made.
     */
    private BackendServer(Builder builder) {
        mRegion = builder.mRegions;
        mToken = builder.mToken;

        URI uri;
        uri = URI.create(builder.mUrl);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        int port = uri.getPort();
        if(port>0){
            mUrlCredential = String.format("%s://%s:%d/%s",scheme,host,port,API_CREDENTIAL);
            mUrlUploadQuery = String.format("%s://%s:%d/%s", scheme, host, port, API_UPLOAD_QUERY);
            mUrlUploadQuery_v2 = String.format("%s://%s:%d/%s", scheme, host, port, API_UPLOAD_QUERY_v2);
            mUrlUploadApply = String.format("%s://%s:%d/%s", scheme, host, port, API_UPLOAD_APPLY);
            mUrlUploadUpdate = String.format("%s://%s:%d/%s", scheme, host, port, API_UPLOAD_UPDATE);
            mUrlFileUpdate = String.format("%s://%s:%d/%s", scheme, host, port, API_FILE_UPDATE);
            mUrlSdkSettings = String.format("%s://%s:%d/%s",scheme,host,port,API_SDKSETTINGS);
            mUrlAliyunCredentail = String.format("%s://%s:%d/%s",scheme,host,port,API_ALIYUNOSS_CREDENTIAL);
            mUrlUploadDelete = String.format("%s://%s:%d/%s", scheme, host, port, API_UPLOAD_DELETE);
        }else{
            mUrlCredential = String.format("%s://%s/%s",scheme,host,API_CREDENTIAL);
            mUrlUploadQuery = String.format("%s://%s/%s", scheme, host, API_UPLOAD_QUERY);
            mUrlUploadQuery_v2 = String.format("%s://%s/%s", scheme, host, API_UPLOAD_QUERY_v2);
            mUrlUploadApply = String.format("%s://%s/%s", scheme, host, API_UPLOAD_APPLY);
            mUrlUploadUpdate = String.format("%s://%s/%s", scheme, host, API_UPLOAD_UPDATE);
            mUrlFileUpdate = String.format("%s://%s/%s", scheme, host, API_FILE_UPDATE);
            mUrlSdkSettings = String.format("%s://%s/%s",scheme,host,API_SDKSETTINGS);
            mUrlAliyunCredentail = String.format("%s://%s/%s",scheme,host,API_ALIYUNOSS_CREDENTIAL);
            mUrlUploadDelete = String.format("%s://%s/%s", scheme, host, API_UPLOAD_DELETE);
        }
    }

    /**
     * The Builder constructor is private, so this is the only way to start configuring an
     * instance.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Schedules a task that cancels its own Timer after misconds milliseconds, which ends that
     * timer's thread. The call does not block: it returns immediately after printing.
     */
    public void mydelay(int misconds){
        final Timer timer = new Timer();
        timer.schedule( new TimerTask(){
            @Override
            public void run() {
                timer.cancel();
            }
        }, misconds);
        // The printed text is fixed and does not depend on misconds.
        System.out.println("本程序存在5秒后自动退出");
    }

    /**
     * Runs synchronously on the caller's thread and calls action exactly once on success, with a
     * null message. If anything throws, the exception is only logged and action is not called.
     */
    public void CreateOss(Context context,String region,IAction<OSS> action) throws JSONException {
        // Cache expiry check: a client created at time t is discarded on a call after t+300,000
        // ms. A call at exactly t+300,000 still reuses it, because the comparison is strict.
        if(mOss!=null){
            Date now=new Date();
            if(now.getTime()-osscreateTime.getTime()>DefaultCredentialExpireTime){
                if(mOss!=null){
                    mOss=null;
                }
            }
        }
        try {
            if(mOss==null){
                // The region string becomes part of the endpoint host as "oss-<region>", so it
                // must be a bare region id.
                String endpoint =String.format("https://oss-%s.aliyuncs.com",region);
                // The OSS SDK calls this provider when it needs credentials, not when the client
                // is constructed. Each call makes a blocking HTTP GET to the OssSignature endpoint
                // and expects a JSON object with AccessKeyId, AccessKeySecret, SecurityToken and
                // Expiration.
                OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        try {
                            URL stsUrl = new URL(mUrlAliyunCredentail);
                            HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                            // Uses the same token header convention as CreateS3, with null mapped
                            // to an empty string.
                            conn.setRequestProperty("token",mToken!=null?mToken:"");
                            String token = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");

                            JSONObject jsonObjs = new JSONObject(token);
                            String ak = jsonObjs.getString("AccessKeyId");
                            String sk = jsonObjs.getString("AccessKeySecret");
                            String securityToken = jsonObjs.getString("SecurityToken");
                            String expiration = jsonObjs.getString("Expiration");
                            return new OSSFederationToken(ak, sk, securityToken, expiration);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG,"####oss error: "+e.toString());
                        }
                        // Reached only when the connection, the read or the JSON parse threw. The
                        // exception has already been logged above.
                        return null;
                    }
                };

                // Client settings: 25-second connect and socket timeouts, at most five concurrent
                // requests, and up to three retries on error.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(25 * 1000);
                conf.setSocketTimeout(25 * 1000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(3);

                mOss = new OSSClient(context,endpoint,credentialProvider,conf);
                // The timestamp is set only when a new client is built, so reusing a cached client
                // does not extend its five-minute lifetime.
                osscreateTime=new Date();
            }
            Log.d(TAG,"#####CreateOss: moss:"+mOss.toString());
            // The callback is called inside the try, so any exception it throws is caught and
            // logged below rather than reaching the caller.
            action.onDo(mOss,null);
        }catch (Exception e){
            Log.d(TAG,"#####CreateOss: "+e.toString());
        }
    }

    /**
     * 获取s3的秘钥
     * @param action
     */
    public void CreateS3(final IAction<AmazonS3> action)
    {
        // Fetches temporary AWS session credentials asynchronously and returns immediately. The S3
        // client, or an error message, reaches action later on an OkHttp thread.
        try
        {
            // A new OkHttpClient is built for each call here; no client is shared between methods.
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request  = new Request.Builder().url(mUrlCredential)
                    .addHeader("token",mToken!=null?mToken:"")
                    .get()
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,"Get s3 secertkey failed. reason: " + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The response is closed before reporting so its connection is released;
                    // non-2xx replies never reach the JSON parsing.
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    try {
                        // string() reads the whole body into memory and closes it, so no separate
                        // close is needed on this path.
                        String str = body.string();
                        CreateS3CredResult cred = new Gson().fromJson(str,CreateS3CredResult.class);
                        // Gson returns null for an empty body, so this turns an empty reply into
                        // the same failure path as malformed JSON.
                        if (cred == null) throw new JsonSyntaxException("empty credential response");
                        BasicSessionCredentials awsCredentials = new BasicSessionCredentials(cred.AccessKeyId,
                                cred.SecretAccessKey, cred.SessionToken);
                        // The S3 client gets 10-second connect and socket timeouts, shorter than
                        // the OSS client's 25 seconds.
                        com.amazonaws.ClientConfiguration config = new com.amazonaws.ClientConfiguration()
                                .withConnectionTimeout(10000)
                                .withSocketTimeout(10000);
                        AmazonS3 s3 = new AmazonS3Client(new StaticCredentialsProvider(awsCredentials), config);
                        s3.setRegion(Region.getRegion(mRegion));
                        action.onDo(s3,null);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,"CreateS3" + e.getMessage());
                        try {
                            action.onDo(null,"Create S3Client failed. reason: " + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building and enqueuing the request, such as an
            // invalid URL. In that case action is never called.
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * 查询文件是否在服务器上存在
     */
    public void QueryFileExistingOnServer_v3(String md5, String bucketname, long filelength, long checkStorageDuration, final IAction<FileExistingResult> action)
    {
        // Posts Md5, bucketname and FileSize to the upload_query endpoint. It differs from
        // QueryFileExistingOnServer only in the extra bucketname field.
        try {
            String url = mUrlUploadQuery;
            FormBody.Builder body_temp = new FormBody.Builder()
                    .add("Md5", md5)
                    .add("bucketname",bucketname)
                    .add("FileSize", Long.toString(filelength));
            // StorageDuration encoding: a positive value is sent unchanged, any negative value is
            // normalized to -1 (for example -30 becomes "-1"), and zero omits the field.
            if(checkStorageDuration > 0)
                body_temp=body_temp.add("StorageDuration", Long.toString(checkStorageDuration));
            else if(checkStorageDuration < 0)
                body_temp=body_temp.add("StorageDuration", Long.toString(-1L));
            RequestBody body = body_temp.build();

            new OkHttpClient.Builder().build().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,"QueryFileExisting failure: " + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    try {
                        String strjs = body.string();
                        Gson gs = new Gson();
                        FileExistingResult result = gs.fromJson(strjs,FileExistingResult.class);
                        // MediaInfoStr is URL-encoded JSON. A value such as "{}" has a trimmed
                        // length of 2 and is skipped, so MediaInfo keeps whatever Gson left in it.
                        if(result.MediaInfoStr!=null && result.MediaInfoStr.trim().length()>2)// only decode non-trivial media info strings
                        {
                            // URLDecoder also turns '+' into a space. For example,
                            // "%7B%22a%22%3A1%7D" decodes to {"a":1}, which is then parsed as
                            // MediaInfoData.
                            result.MediaInfo = gs.fromJson(URLDecoder.decode(result.MediaInfoStr,"UTF-8"),MediaInfoData.class);
                        }
                        action.onDo(result,null);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,e.getMessage());
                        try {
                            action.onDo(null,"QueryFileExisting JsonSyntaxException");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
        }
    }


    /**
     * 查询文件是否在服务器上存在
     */
    public void QueryFileExistingOnServer(String md5, long filelength, long checkStorageDuration, final IAction<FileExistingResult> action)
    {
        try {
            // Same flow as QueryFileExistingOnServer_v3, but the form carries only Md5, FileSize
            // and the optional StorageDuration.
            String url = mUrlUploadQuery;
            FormBody.Builder body_temp = new FormBody.Builder()
                    .add("Md5", md5)
                    .add("FileSize", Long.toString(filelength));
            if(checkStorageDuration > 0)
                body_temp=body_temp.add("StorageDuration", Long.toString(checkStorageDuration));
            else if(checkStorageDuration < 0)
                body_temp=body_temp.add("StorageDuration", Long.toString(-1L));
            RequestBody body = body_temp.build();

            new OkHttpClient.Builder().build().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,"QueryFileExisting failure: " + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    try {
                        String strjs = body.string();
                        Gson gs = new Gson();
                        FileExistingResult result = gs.fromJson(strjs,FileExistingResult.class);
                        if(result.MediaInfoStr!=null && result.MediaInfoStr.trim().length()>2)// only decode non-trivial media info strings
                        {
                            result.MediaInfo = gs.fromJson(URLDecoder.decode(result.MediaInfoStr,"UTF-8"),MediaInfoData.class);
                        }
                        action.onDo(result,null);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,e.getMessage());
                        try {
                            action.onDo(null,"QueryFileExisting JsonSyntaxException");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * 申请上传凭证
     * @param req
     * @param action
     */
    public void ApplyUpload(final CreateUploadRequest req,final IAction<CreateUploadResult> action)
            throws IllegalArgumentException, JSONException {
        // The form body is built by reflection from req's public fields. A missing required field
        // is reported to action synchronously on the caller's thread, before any request is sent.
        String url = mUrlUploadApply;
        RequestBody body;
        try
        {   body = GetUrlParam(req);}
        catch (IllegalArgumentException e){
            // A JSONException thrown by the callback here is not caught and propagates to the
            // caller, which is why the method declares it.
            action.onDo(null,e.getMessage()); return;
        }

        try {
            // Success delivers the parsed CreateUploadResult unchanged; unlike the query methods,
            // nothing is decoded further.
            new OkHttpClient.Builder().build().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,"CreateUploadMediaId failed:"+ e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }else {
                        // The body is read outside the inner try, so only parsing errors and
                        // callback JSONExceptions take the JsonSyntaxException branch.
                        String strjs = response.body().string();
                        try {
                            CreateUploadResult crt = new Gson().fromJson(strjs,CreateUploadResult.class);
                            action.onDo(crt,null);
                        } catch (JsonSyntaxException | JSONException e) {
                            Log.e(TAG,e.getMessage());
                            try {
                                action.onDo(null,"ApplyUpload JsonSyntaxException");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
        }
    }

    public void ApplyUpload_v2(final CreateUploadRequest req,final IAction<FileExistingResult> action)
            throws IllegalArgumentException, JSONException {
        // Sends the same reflected request form as ApplyUpload but to upload_query_v2, and treats
        // the reply as a FileExistingResult, including the MediaInfoStr decoding.
        String url = mUrlUploadQuery_v2;
        RequestBody body;
        try
        {   body = GetUrlParam(req);}
        catch (IllegalArgumentException e){
            // As in ApplyUpload, a missing required field is reported synchronously before any
            // network call.
            action.onDo(null,e.getMessage()); return;
        }

        try {
            new OkHttpClient.Builder().build().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,"QueryFileExisting failure: " + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    try {
                        String strjs = response.body().string();
                        Gson gs = new Gson();
                        FileExistingResult result = gs.fromJson(strjs,FileExistingResult.class);
                        if(result.MediaInfoStr!=null && result.MediaInfoStr.trim().length()>2)// only decode non-trivial media info strings
                        {
                            result.MediaInfo = gs.fromJson(URLDecoder.decode(result.MediaInfoStr,"UTF-8"),MediaInfoData.class);
                        }
                        action.onDo(result,null);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,e.getMessage());
                        try {
                            action.onDo(null,"QueryFileExisting JsonSyntaxException");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
        }
    }

    public void DeleteByMediaId(String mid,int fileStatus,final IAction<Integer> action)
    {
        try {
            // Posts MediaID and FileStatus to upload_delete. Unlike the other methods, action may
            // be null here, and every callback use is guarded.
            String url = mUrlUploadDelete;
            RequestBody body = new FormBody.Builder().add("MediaID", mid)
                    .add("FileStatus", Integer.toString(fileStatus))
                    .build();

            new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any exception from the callback is caught and printed, not just
                    // JSONException, so a failing callback cannot escape into OkHttp's thread.
                    if(action != null) {
                        try {
                            action.onDo(null, e.getMessage());
                        } catch (Exception e1) {
                            System.out.println(e1.toString());
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if(action != null) {
                            try {
                                action.onDo(null,"#####response is not successfull.");
                            } catch (Exception e1) {
                                System.out.println(e1.toString());
                            }
                        }
                        return;
                    }

                    try {
                        String strjs = response.body().string();
                        // Only Status from the reply is passed on; the callback receives it as an
                        // Integer.
                        MediaUpdateResult result = new Gson().fromJson(strjs,MediaUpdateResult.class);
                        if(action != null) {
                            try {
                                action.onDo(result.Status, null);
                            } catch (Exception e1) {
                                System.out.println("#####" + e1.toString());
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG,"####" + e.getMessage());
                        if(action != null) {
                            try {
                                action.onDo(null, "DeleteByMediaId JsonSyntaxException");
                            } catch (Exception e1) {
                                System.out.println(e1.toString());
                            }
                        }
                    }
                }
            });


        } catch (Exception e) {
            System.out.println("####异常信息："+e.toString());
        }
    }

    /**
     * 更新文件状态
     * @param mid
     * @param fileStatus
     * @param action
     */
    public void UpdateByMediaId(String mid,int fileStatus,final IAction<Integer> action)
    {
        try {
            // Sends the same MediaID/FileStatus form as DeleteByMediaId but to upload_update.
            // There are no null checks, so action must be non-null.
            String url = mUrlUploadUpdate;
            RequestBody body = new FormBody.Builder().add("MediaID", mid)
                    .add("FileStatus", Integer.toString(fileStatus))
                    .build();

            new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    try {
                        String strjs = response.body().string();
                        MediaUpdateResult result = new Gson().fromJson(strjs,MediaUpdateResult.class);
                        action.onDo(result.Status,null);
                        // Logged only after the callback returns normally. If the callback throws
                        // JSONException, the failure callback runs instead and this line is
                        // skipped.
                        Log.d(TAG,"&&&&onResponse: update mid:" + mid+ "to status:" + fileStatus);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,e.getMessage());
                        try {
                            action.onDo(null,"UpdateByMediaId JsonSyntaxException");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * Posts only MediaID to the same upload_query URL that the Md5-based queries use, and parses
     * the reply as MediaInfo. Without an outer try, errors while building the request propagate to
     * the caller.
     */
    public void QueryMediaInfo(String mid, final IAction<MediaInfo> action)
    {
        String url = mUrlUploadQuery;
        RequestBody body = new FormBody.Builder().add("MediaID", mid).build();
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    action.onDo(null,e.getMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    try {
                        action.onDo(null,"response is not successfull.");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                try {
                    String strjs = response.body().string();
                    MediaInfo result = new Gson().fromJson(strjs,MediaInfo.class);
                    action.onDo(result,null);
                } catch (JsonSyntaxException | JSONException e) {
                    Log.e(TAG,e.getMessage());
                    try {
                        action.onDo(null,"QueryMediaInfo JsonSyntaxException");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Updates the storage duration for one media id, using the same StorageDuration encoding as
     * the query methods; with zero, only MediaID is sent. Errors while building the request
     * propagate to the caller.
     */
    public void UpdateFileInfo(String mid,long checkStorageDuration,final IAction<Integer> action)
    {
        String url = mUrlFileUpdate;
        RequestBody body;

        FormBody.Builder body_temp = new FormBody.Builder()
                .add("MediaID", mid);
        if(checkStorageDuration > 0)
            body_temp=body_temp.add("StorageDuration", Long.toString(checkStorageDuration));
        else if(checkStorageDuration < 0)
            body_temp=body_temp.add("StorageDuration", Long.toString(-1L));
        body = body_temp.build();

        new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    action.onDo(null,e.getMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    try {
                        action.onDo(null,"response is not successfull.");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                try {
                    String strjs = response.body().string();
                    MediaUpdateResult result = new Gson().fromJson(strjs,MediaUpdateResult.class);
                    // Like UpdateByMediaId, only the Status field of the reply is passed to the
                    // callback.
                    action.onDo(result.Status,null);
                } catch (JsonSyntaxException | JSONException e) {
                    Log.e(TAG,e.getMessage());
                    try {
                        action.onDo(null,"QueryMediaInfo JsonSyntaxException");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses a built-in JSON literal instead of calling the network, and invokes action
     * synchronously on the caller's thread. The literal has a top-level "Vod" object with a nested
     * "minor" object, matching the structure GetSdkSettings expects from the server.
     */
    public void test_GetSdkSettings(final IAction<SdkSettings> action) {
        try{
            String str = "{\n" +
                    "\t\"Vod\": {\n" +
                    "\t\t\"receive_proxy\": \"https://s3.proxy.example\",\n" +
                    "\t\t\"server\": \"aws\",\n" +
                    "\t\t\"bucket\": \"media-prd\",\n" +
                    "\t\t\"region\": \"cn-shanghai\",\n" +
                    "\t\t\"appId\": \"\",\n" +
                    "\t\t\"minor\": {\n" +
                    "\t\t\t\"server\": \"aliyun\",\n" +
                    "\t\t\t\"region\": \"accelerate\",\n" +
                    "\t\t\t\"bucket\": \"media-prd\",\n" +
                    "\t\t\t\"receive_proxy\": \"https://media-prd.storage.example\",\n" +
                    "\t\t\t\"private_region\": \"accelerate\",                                          \n" +
                    "\t\t\t\"private_bucket\": \"prvmedia-prd\",                                          \n" +
                    "\t\t\t\"private_receive_proxy\": \"https://prvmedia-prd.storage.example\"\n" +

                    "\t\t},\n" +
                    "\t\t\"ip\": \"203.0.113.79\",\n" +
                    "\t\t\"country\": \"中国\"\n" +
                    "\t}\n" +
                    "}";
            // Exceptions from parsing or from the callback are only logged; action is not called
            // again with an error.
            SdkSettings result = new Gson().fromJson(str,SdkSettings.class);
            action.onDo(result,null);
        }  catch (Exception e) {
            Log.d(TAG,"#####&&&&GetSdkSettings: "+e.toString());
        }
    }

    /**
     * Plain GET to the SDKSettings endpoint without the token header. The callback receives the
     * parsed SdkSettings on an OkHttp thread.
     */
    public void GetSdkSettings(final IAction<SdkSettings> action)
    {
        try{
            String url = mUrlSdkSettings;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        action.onDo(null,e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        try {
                            action.onDo(null,"response is not successfull.");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    try {
                        // As elsewhere, an empty body makes Gson return null, and that null is
                        // passed to the callback as the result.
                        String strjs = response.body().string();
                        SdkSettings result = new Gson().fromJson(strjs,SdkSettings.class);
                        action.onDo(result,null);
                    } catch (JsonSyntaxException | JSONException e) {
                        Log.e(TAG,e.getMessage());
                        try {
                            action.onDo(null,"QueryMediaInfo JsonSyntaxException");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"#####&&&&GetSdkSettings: "+e.toString());
        }
    }

    private <T> RequestBody GetUrlParam(T value) throws IllegalArgumentException {
        FormBody.Builder builder = new FormBody.Builder();
        try {
            Field flds[] = value.getClass().getFields();
            for (Field field : flds) {
                Object obj = field.get(value);
                if (obj != null) {
                    String name = field.getName();
                    if (name.equals("MediaInfo")) {
                        // A field named MediaInfo is sent as JSON, serialized with MediaInfoData
                        // as the declared type, instead of its toString().
                        builder.add(name, new Gson().toJson(obj, MediaInfoData.class));
                    } else {
                        builder.add(name, obj.toString());
                    }
                } else {
                    Required req = field.getAnnotation(Required.class);
                    if (req != null && req.isRequired()) {
                        throw new IllegalArgumentException(field.getName() + " must has a value!");
                    }
                }
            }
            return builder.build();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only after an IllegalAccessException, which getFields() makes unlikely because
        // it returns only public fields.
        return null;
    }

    /**
     * Fluent builder: each with* setter returns this. withUrl must be set before build(), because
     * the constructor parses the URL; region and token may stay null.
     */
    public static class Builder {
        private String mUrl;
        private Regions mRegions;
        private String mToken;

        public Builder withUrl(String url){
            mUrl = url;
            return this;
        }

        public Builder withRegion(Regions regions){
            mRegions = regions;
            return this;
        }

        public Builder withToken(String token){
            mToken = token;
            return this;
        }

        private boolean isIPAddress(String str)
        {
            if (str == null)
                return  false;
            String[] arr = str.split("\\.");
            if(arr.length!=4)
                return  false;

            for(String s: arr)
            {
                for (char c : s.toCharArray()) {
                    if (c < '0' || c > '9')
                        return  false;
                }

                // Every character has already been checked as a digit, so only the upper bound of
                // 255 can fail here.
                int a = Integer.parseInt(s,10);
                if(a<0 || a>255)
                    return false;
            }

            return true;
        }

        /**
         * Private so that builders are obtained only through BackendServer.newBuilder().
         */
        private Builder(){
        }

        /**
         * Each call constructs a new BackendServer from the current builder state, so one builder
         * can produce several servers.
         */
        public BackendServer build(){
            return new BackendServer(this);
        }
    }
}
