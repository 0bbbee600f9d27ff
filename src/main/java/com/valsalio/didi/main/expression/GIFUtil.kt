/*
 * Resizes a GIF by passing its path and a newly built output path to GifUtil's asynchronous
 * multithreaded resize, then reports through an optional callback: (true, output path) on success
 * or (false, "") on failure. The time taken is logged on success. parse and parse1 differ only in
 * which GifUtil method they call and whether the cache location comes from MainApp or from a
 * passed Context.
 */
package com.valsalio.didi.main.expression

import android.content.Context
import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.main.expression.giftool.GifUtil
import com.valsalio.didi.main.expression.giftool.IResizeGifCallback
import java.io.File
import java.io.IOException

class GIFUtil {

    fun parse(gifPath: String, callback: ((Boolean, String) -> Unit)?) {

        // The start time is taken before the asynchronous call, so the logged duration covers the
        // whole resize up to the success callback.
        val begin = System.currentTimeMillis()

        val source = File(gifPath)
        GifUtil.resizeGifWithMultiThreadsAsync(gifPath,
                MainApp.context.cacheDir.parent + File.separator + "c" + System.currentTimeMillis() + ".gif",
                object : IResizeGifCallback {
                    override fun onSuccess(path: String) {
                        Log.i("GIF", "耗时：" + (System.currentTimeMillis() - begin))
                        callback?.invoke(true, path)
                    }

                    override fun onFailed(path: String) {
                        Log.i("GIF", "failed: path=$path")
                        // The path reported by GifUtil is only logged, and the caller receives an
                        // empty string.
                        callback?.invoke(false, "")
                    }
                })
    }

    @Throws(IOException::class)
    fun parse1(context: Context, gifPath: String, callback: ((Boolean, String) -> Unit)?) {
        val begin = System.currentTimeMillis()

        val source = File(gifPath)
        GifUtil.resizeGifWithMultiThreadsAsync1(gifPath,
                context.cacheDir.parent + File.separator + "c" + System.currentTimeMillis() + ".gif",
                object : IResizeGifCallback {
                    override fun onSuccess(path: String) {
                        Log.i("GIF", "耗时：" + (System.currentTimeMillis() - begin))
                        callback?.invoke(true, path)
                    }

                    override fun onFailed(path: String) {
                        Log.i("GIF", "failed: path=$path")
                        callback?.invoke(false, "")
                    }
                })
    }

}
