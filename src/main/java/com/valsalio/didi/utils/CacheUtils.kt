package com.valsalio.didi.utils

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.help.OnCommonSuccess
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * A file cache for JSON documents that messages point at by URL (a merged record's jsonURL): the first read downloads
 * the document into the app's cache folder, later reads come from that file.
 */
object CacheUtils {

    /**
     * Hands the document at [url] to [listener] on the calling thread (call it off the main thread): from the cache
     * when it was read before, else downloaded and kept; "" when it cannot be had.
     */
    @JvmStatic
    fun getJsonToFile(url: String?, listener: OnCommonSuccess) {
        if (url.isNullOrEmpty()) {
            listener.onSuccess("")
            return
        }
        val dir = File(MainApp.getContext().cacheDir, "json")
        dir.mkdirs()
        val file = File(dir, Md5Util.md5Decode(url) + ".json")
        if (file.exists() && file.length() > 0) {
            listener.onSuccess(file.readText())
            return
        }
        val text = try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.string() ?: "" else ""
            }
        } catch (e: Exception) {
            ""
        }
        if (text.isNotEmpty()) {
            file.writeText(text)
        }
        listener.onSuccess(text)
    }
}
