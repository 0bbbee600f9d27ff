/*
 * Converts a content Uri chosen by the user into a local file path, and reports the result through
 * an AndroidQFileCallBack as onSuccess(path) or error(). When ToolsUtils.isAndroidQ() is true,
 * copySourceToCacheDir runs realCopy on an IO thread and delivers the path on the main thread.
 * realCopy writes the Uri's bytes into the image or file cache directory. Otherwise the path is
 * resolved directly with FileUtils.getPath, with no copy. An empty result always ends in error(),
 * and most failure paths also show the chat_0050 toast.
 */
package com.valsalio.didi.utils.file

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.config.Config
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.ToolsUtils
import com.valsalio.didi.utils.UIUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

object AndroidQFileUtils {

    private const val TAG = "AndroidQFileUtils"
    /**
     * Creates Config.PHOTO_SAVE_DIR on each read if it is missing, so callers always get a
     * directory path to write into.
     */
    private val imageCache: String
        private get() {
            val imageCacheDir = File(Config.PHOTO_SAVE_DIR)
            if (!imageCacheDir.exists()) {
                imageCacheDir.mkdirs()
            }
            return imageCacheDir.absolutePath
        }

    /**
     * Same as imageCache but for Config.COPYFILE_SAVE_DIR, which is used for non-image copies.
     */
    private val fileCache: String
        private get() {
            val imageCacheDir = File(Config.COPYFILE_SAVE_DIR)
            if (!imageCacheDir.exists()) {
                imageCacheDir.mkdirs()
            }
            return imageCacheDir.absolutePath
        }

    fun copyImage(imageUri: Uri?, androidQFileCallBack: AndroidQFileCallBack?) {

        if (ToolsUtils.isAndroidQ()) {
            Logger.d(TAG, "AndroidQ--copyImage")
            copySourceToCacheDir(
                MainApp.instance as Application, imageUri,
                imageCache, androidQFileCallBack
            )
        } else {
            // Below Android Q the Uri is resolved in place and nothing is copied, so the returned
            // path points at the original file.
            val filePath = FileUtils.getPath(MainApp.context, imageUri)
            Logger.d(TAG, "old->copyImage2" + StringUtil.parse(filePath))
            if (!TextUtils.isEmpty(filePath)) {
                androidQFileCallBack?.onSuccess(filePath)
            } else {
                ToastUtil.showToast(MainApp.context.resources.getString(R.string.chat_0050))
                androidQFileCallBack?.error()
            }
        }
    }


    fun copyFile(fileUri: Uri?, androidQFileCallBack: AndroidQFileCallBack?) {
        if (ToolsUtils.isAndroidQ()) {
            Logger.d(TAG, "AndroidQ--copyFile")
            copySourceToCacheDir(
                MainApp.instance as Application, fileUri,
                fileCache, androidQFileCallBack
            )
        } else {
            val filePath = FileUtils.getPath(MainApp.context, fileUri)
            Logger.d(TAG, "old->copyImage2" + StringUtil.parse(filePath))
            if (!TextUtils.isEmpty(filePath)) {
                androidQFileCallBack?.onSuccess(filePath)
            } else {
                ToastUtil.showToast(MainApp.context.resources.getString(R.string.chat_0050))
                androidQFileCallBack?.error()
            }
        }
    }

    /**
     * 将文件copy到自己的私有目录
     *
     * @param uri       图片/文件的uri
     * @param cachePath 缓存路径
     */
    @SuppressLint("CheckResult")
    private fun copySourceToCacheDir(
        activity: Application, uri: Uri?,
        cachePath: String?, androidQFileCallBack: AndroidQFileCallBack?
    ) {
        // A null Uri or empty cache path fails at once on the caller's thread, before any
        // background work is scheduled.
        if (uri == null || TextUtils.isEmpty(cachePath)) {
            ToastUtil.showToast(MainApp.context.resources.getString(R.string.chat_0050))
            androidQFileCallBack?.error()
            Logger.d(TAG, "copySourceToCacheDir--error")
            return
        }
        // Emits exactly one path string; the copy runs on Schedulers.io() and the callback fires
        // on the main thread because of observeOn.
        Observable.create<String> { emitter ->
            emitter.onNext(
                StringUtil.parse(
                    realCopy(
                        uri,
                        activity, cachePath
                    )
                )
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filePath ->
                if (!TextUtils.isEmpty(filePath)) {
                    // An empty path from realCopy reaches error() here without a toast; only the
                    // throwable branch below shows one.
                    androidQFileCallBack?.onSuccess(filePath)
                } else {
                    androidQFileCallBack?.error()
                }
            }) { throwable ->
                Logger.d(TAG, "AndroidQ--copyFile" + throwable.message);
                androidQFileCallBack?.error()
                UIUtils.postTaskSafely { ToastUtil.showToast(activity.resources.getString(R.string.chat_0050)) }
            }

    }

    /**
     * Copies the Uri's content into cachePath under its DISPLAY_NAME and returns the new absolute
     * path. If the cursor is null or any exception is thrown, it falls back to
     * FileUtils.getPath(activity, uri).
     */
    private fun realCopy(
        uri: Uri,
        activity: Application,
        cachePath: String?
    ): String {
        try {
            val projection = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME
            )
            val cursor =
                activity.contentResolver.query(uri, projection, null, null, null)
            // use closes the cursor even when the method returns from inside this block.
            if (null != cursor) cursor.use {
                cursor!!.moveToFirst()
                val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val tempName = cursor!!.getString(columnIndex)
                // File(tempName).name keeps only the last path segment, so a display name such as
                // "a/b.jpg" becomes "b.jpg".
                val file = File(cachePath, File(tempName).name)
                // A name like ".." survives the step above but canonicalizes to the parent of
                // cachePath, which fails this prefix check and throws. An existing file with the
                // same name is truncated and overwritten by FileOutputStream.
                if (!file.canonicalPath.startsWith(File(cachePath).canonicalPath + File.separator)) {
                    throw IllegalArgumentException("invalid file name")
                }
                val inputStream = activity.contentResolver.openInputStream(uri)
                inputStream!!.use {
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.use {
                var len = 0
                // available() may be 0, so keep a minimum buffer size to let read() make progress
                val buffer = ByteArray(Math.max(Math.min(inputStream!!.available(), 1024 * 1024), 8 * 1024))
                // Writes only len bytes per pass, because the last read usually fills less than
                // the whole buffer.
                while (inputStream.read(buffer).also { len = it } != -1) {
                    fileOutputStream.write(buffer, 0, len)
                }
                }
                }
                Logger.d(TAG, "path-->" + file.path)
                Logger.d(TAG, "size-->" + file.length())
                return file.absolutePath
            }
        } catch (e: Exception) {
            // Every failure, including the invalid-name check and a missing DISPLAY_NAME column,
            // ends up here and then uses the non-copy fallback below.
            if (e.message != null) Logger.d("Exception", e.message!!)
        }
        return FileUtils.getPath(activity, uri)
    }
}
