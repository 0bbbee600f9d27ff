/*
 * Downloads a URL into a local directory with HttpURLConnection, either inline with a success flag
 * or on a fire-and-forget thread. The file name comes from the Content-Disposition header,
 * otherwise from the URL's last path segment, and is URL-decoded. If neither yields a name, a
 * random name is used. The resolved file must lie inside the target directory. On a 200 reply the
 * body is streamed to that file in 2048-byte chunks while percent progress is printed.
 */
package com.wl.vod.aws;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.UUID;

public class HttpDownLoad {

    /**
     * Runs HttpDL on a new thread; its result is not passed on, so failures there are only logged
     * or printed.
     */
    public static void HttpDLThread(final String fileurl, final String locatpath)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpDL(fileurl,locatpath);
            }

        }).start();
    }

    /**
     * Returns true once the whole body is written; false when the address, the reply, the network
     * or a write fails, which may leave a partial file behind.
     */
    public static boolean HttpDL(String fileurl, String LOCAL_PATH) {

        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            String v = Build.VERSION.RELEASE;
            URL url = new URL(fileurl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            //构建文件名

            String fileName = null;
            try{
                // Reading a header makes the connection send the request, so the name is chosen
                // before the status is checked; for example, 'attachment; filename="a b.mp4"'
                // splits to '"a b.mp4"' and then loses its quotes.
                String fieldValue = urlConnection.getHeaderField("Content-Disposition");
                if (fieldValue == null || "".equals(fieldValue)) {
                    fileName = fileurl.substring(fileurl.lastIndexOf("/") + 1);
                }
                else {
                    fileName = fieldValue.split(";")[1].split("=")[1];
                    fileName = fileName.replaceAll("\"", "");
                }
            }
            catch (Exception e) {
                // A header lacking a second ";" part or an "=" throws out of bounds here, leaving
                // fileName null so the random name is used.
                Log.d("!!!","HttpDL: "+e.toString());}


            if (fileName == null || "".equals(fileName)) {
                // The fallback name is file_ followed by a random UUID, so repeated fallbacks do
                // not overwrite each other.
                fileName = "file_" + UUID.randomUUID().toString();
                Log.d("Error", "####get the filename error!");
            }
            else {
                // Decoding turns "%20" or "+" into spaces, so "my%20clip.mp4" is saved as "my
                // clip.mp4".
                fileName = URLDecoder.decode(fileName, "utf-8");
            }
            File downloadfile = new File(LOCAL_PATH, fileName);
            // Both paths are compared in canonical form, so a decoded name such as "../x" that
            // resolves outside LOCAL_PATH is rejected and HttpDL returns false.
            if (!isInside(new File(LOCAL_PATH, "."), downloadfile)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            String file_path = null + fileName;
            // Any status other than 200 writes nothing, is printed as an error and returns false.
            if(urlConnection.getResponseCode()==200){
                byte[] bytes = new byte[2048];
                inputStream = urlConnection.getInputStream();
                outputStream = new FileOutputStream(downloadfile);
                //urlConnection的getContentLength不能取大于2G的文件大小；
                int filesize = urlConnection.getContentLength();
                int count = 0;
                int downloaded = 0;
                // Reading also stops on a zero-byte read, not only at end of stream.
                while ((count = inputStream.read(bytes)) != -1
                        && count != 0) {
                    outputStream.write(bytes, 0, count);
                    downloaded += count;
                    // For example, 1024 bytes of a 4096-byte body prints "25.00%".
                    double process =(double) downloaded / filesize * 100;
                    System.out.printf("########################################---->%1$.2f%%\n", process);
                }
                return true;
            } else {
                throw new IOException("HTTP response code: " + urlConnection.getResponseCode());
            }
        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException ew) {

            ew.printStackTrace();

        }finally {
            // Closing runs on every path, including after return true, so the written file is
            // closed before the caller sees the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Adding a trailing separator keeps a sibling such as "/data/dl2/x" from matching the base
     * "/data/dl".
     */
    private static boolean isInside(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
