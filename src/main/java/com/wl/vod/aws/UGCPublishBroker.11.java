package com.wl.vod.aws;
import android.util.Log;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one file over HTTP into a local directory and reports progress and the outcome through
 * the download and log listeners.
 */
public class UGCPublishBroker implements IUGCPublish
{
    private static final String TAG;
    private UGCPublishTypeDef.IFileDownLoadListener mFileDownLoadListener;

	private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    /**
     * Blocks the calling thread for the whole transfer. On success retCode carries a byte count;
     * failures use -7 for a malformed URL, -1 for a non-200 response and -8 for other I/O errors.
     */
    public void HttpDL(String fileurl, String LOCAL_PATH)
	{
		if (LOCAL_PATH == "" || LOCAL_PATH == null) {
			Log.e(TAG, "#####HttpDL: localpath error");
			return;
		}
		
		// Creates the target directory, including parents, when it is missing.
		File storedir=new File(LOCAL_PATH);
    	if(!storedir.exists()) storedir.mkdirs(); 
		
        URL url = null;

        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection conn = null;

        int BUFFER_SIZE = 2048;
        byte[] buf = new byte[BUFFER_SIZE];
        String file_play = "";

        try {
            url = new URL(fileurl);
        } catch (MalformedURLException e) {
            Log.e(TAG, "#####in HttpDL: new url error " + e.toString());
   		 	if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
		    
            if (mFileDownLoadListener != null) {
				
				UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
				result.retCode = -7;
				result.descMsg = "error:" + e.toString();
				result.loadfile = null;
				mFileDownLoadListener.onDownLoadComplete(result);
			}
		    
            Log.d(TAG, "####in HttpDL: all closed");
            return;
        } //绑定到资源
        
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e(TAG, "####in HttpDL,openConnection error: " + e.toString());
            Log.d(TAG, "####in HttpDL: all closed");
            return;
        }
        try {
            conn.setRequestMethod("GET");
			String filename;
			// The name is everything after the last slash of the URL; a URL ending in a slash
			// yields an empty name, replaced by a random "file_0" to "file_9".
			filename = fileurl.substring(fileurl.lastIndexOf("/")+1);
			if (filename == null || "".equals(filename)) {
				filename = "file_" + (int)(Math.random()*10);
				Log.d("Error", "####get the random filename ! " + filename);
			}
			file_play = LOCAL_PATH + filename;
			File file = new File(file_play);
			int len;
			// httpDlLen is queried before this connection's response code is read.
			len = httpDlLen(fileurl);
			Log.d(TAG, "####HttpDL: len=" + len);
			// The download is skipped when a file of that name already exists with exactly the
			// length httpDlLen reports; that length is returned as retCode.
			if (file.exists() && file.length() == len) {
               //文件已经存在
               if (mFileDownLoadListener != null) {
                   Log.d(TAG, "####文件已经存在");
                       UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                       result.retCode = len;
                       result.loadfile = file_play;
                       // Only files whose extension equals ".mp4", ignoring case, get a
                       // playDuration.
                       if (GetFileExtName(file_play).equalsIgnoreCase(".mp4")) {
                           Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(file_play));
                           result.playDuration = VideoUtilities.getVideoDuration(file_play);

                        }
						mFileDownLoadListener.onDownLoadComplete(result);
					}

			// the connection is closed in the finally block
			return;
		}
		file = new File(file_play);
            int res = conn.getResponseCode();
            if (res != 200) {
                Log.e(TAG, "#####in HttpDL: http download failure " + res);
				if (mLogInfoListener != null) {
			        mLogInfoListener.onLog("failure!", "http download fail:" + res);
		        }
			   
				if (mFileDownLoadListener != null) {
					UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
					result.retCode = -1;
					result.descMsg = "error:" + res;
					result.loadfile = null;
					mFileDownLoadListener.onDownLoadComplete(result);
				}
                return;
            }
            
            in = conn.getInputStream();
            out = new FileOutputStream(new File(storedir, filename));
            int read;
           int readlen = 0;
		   // getContentLength returns -1 when the server sends no length, so listeners may see a
		   // negative total.
		   int contentLength = conn.getContentLength();
            while ((read = in.read(buf)) != -1) {
                if (read == 0)
                    break;
                out.write(buf, 0, read);
                readlen += read;
				if (mFileDownLoadListener != null) {
					mFileDownLoadListener.onDownLoadProgress(readlen, contentLength);
				}
            }
            
            if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("success!", "download file:" + file_play + ",file size:" + file.length());
		    }
			   
			if (mFileDownLoadListener != null) {
				UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
				// retCode is the length of the file at file_play, not an HTTP status.
				result.retCode = (int)file.length();
				result.loadfile = file_play;
				if (GetFileExtName(file_play).equalsIgnoreCase(".mp4")) {
					Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(file_play));
					result.playDuration = VideoUtilities.getVideoDuration(file_play);

                }
				mFileDownLoadListener.onDownLoadComplete(result);
			}

        } catch (MalformedURLException e) {
            Log.e(TAG, "#####in HttpDL: new url error " + e.toString());
   			if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
            if (mFileDownLoadListener != null) {
			    UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
			    result.retCode = -7;
			    result.descMsg = "error:" + e.toString();
			    result.loadfile = null;
		     	mFileDownLoadListener.onDownLoadComplete(result);
			}
        } catch (IOException e) {
   			if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
            if (mFileDownLoadListener != null) {
			    UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
			    result.retCode = -8;
			    result.descMsg = "error:" + e.toString();
			    result.loadfile = null;
         		mFileDownLoadListener.onDownLoadComplete(result);
			}
        } finally {
            // Closes output, then input, then disconnects; this also runs after the early returns
            // inside the try.
            try {
                if (out != null) {
                    Log.d(TAG, "HttpDL: out closed");
                    out.close();
                }
                if (in != null) {
                    Log.d(TAG, "HttpDL: in closed");
                    in.close();
                }
                if (conn != null) {
                    Log.d(TAG, "HttpDL: conn closed");
                    conn.disconnect();
                }
                Log.d(TAG, "####in HttpDL: all closed");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
