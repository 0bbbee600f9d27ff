/*
 * Shows one received file message and lets the user open it, downloading it first when no local
 * copy exists. initView turns the intent's message body into a MediaMsgBean and fills the toolbar,
 * icon, name and size. The main button calls openFile, which opens the copy at
 * FileUtils.getNewFilePath or else shows the progress row and calls downloadFile. downloadFile
 * creates an IUGCPublish client, starts the download and listens for progress and completion,
 * posting view changes back to the UI. isDownloading stops a second download from starting while
 * one runs, and isClose marks a stop by the user or by onDestroy, so a failing completion after it
 * shows no retry state or toast.
 */
package com.valsalio.didi.main.im.file

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.media.FileIcons
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.Gson
import com.qmuiteam.qmui.layout.QMUIButton
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef

import java.io.File

class FileDownloadActivity : BaseActivity() {
    protected var messageViewModel: MessageViewModel? = null
    var UGCPublish: IUGCPublish? = null
    var msgBean: MediaMsgBean? = null
    private val region = "cn-shanghai"
    private val bucket = "storage-prd"
    /**
     * Set when downloadFile starts and cleared in onDownLoadComplete; while it is true, further
     * downloadFile calls return at once.
     */
    var isDownloading = false
    /**
     * Set by the close button and onDestroy before the stop call, and cleared by openFile; while
     * it is set, a failing completion only dismisses the loading dialog.
     */
    var isClose = false

    override fun getLayoutResId(): Int {
        return R.layout.file_download_activity
    }

    override fun initView() {
        messageViewModel = ViewModelProvider(this)[MessageViewModel::class.java]
        if (intent.hasExtra("MediaMsgBean")) {
            // The parcelable MsgBodyBean is written to JSON and read back as MediaMsgBean, so
            // fields match by their JSON names; without the extra msgBean stays null and the
            // return below skips all view setup.
            msgBean = Gson().run {
                fromJson(
                    toJson(
                        intent.getParcelableExtra<MessageResponse.MsgBodyBean>(
                            "MediaMsgBean"
                        )
                    ), MediaMsgBean::class.java
                )
            }
        }
        msgBean ?: return
        initToolbar(
            false,
            msgBean!!.fileName!!,
            theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white)).let { a -> a.getResourceId(
                0,
                R.drawable.ic_back
            ).also { a.recycle() } }
        )
        findViewById<ImageView>(R.id.file_type).setImageResource(FileIcons.bigIcon(msgBean?.fileName))
        findViewById<TextView>(R.id.file_name).text = msgBean?.fileName
        findViewById<TextView>(R.id.file_size).text =
            FileUtils.getReadableFileSize(msgBean?.fsize!!)
        findViewById<QMUIButton>(R.id.file_down).setOnClickListener {
            openFile()
        }
        // Cancel restores the main button and hides the progress row before asking the client to
        // stop; the loading dialog is dismissed in the failing branch of onDownLoadComplete.
        findViewById<ImageView>(R.id.file_upload_close).setOnClickListener {
            isClose = true
            showLoadingDialog("取消中")
            findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
            UGCPublish?.downLoadStop(msgBean?.fileId)
            findViewById<QMUIButton>(R.id.file_down).text = "重新下载"
        }
    }

    /**
     * isClose is set before the stop, so a failing completion that arrives afterwards returns
     * without posting the retry state or toast.
     */
    override fun onDestroy() {
        isClose = true
        UGCPublish?.downLoadStop(msgBean?.fileId)
        super.onDestroy()
    }
    fun downloadFile() {
        if(isDownloading){
            return
        }
        isDownloading = true
        // Each download creates a new client that replaces the previous one, and the cancel
        // handler and onDestroy stop whichever client this field holds.
        UGCPublish = UGCPublishFactory(MainApp.getContext(), "independence_android").create(
            UGCPublishFactory.CSP.aws
        )
        UGCPublish?.setAppServerUrl("https://appserver.example/")
        // the download location is a folder (the uploader saves the file in it under the link's last
        // part); the file is moved to its own name there once it is in, where openFile looks
        val path = FileUtils.getNewFilePath(msgBean?.fileId, msgBean!!.fname)
        UGCPublish?.OssFileDownLoad(
            msgBean?.fileId,
            File(path).parent + "/"
        )
        // The callbacks change views through post, so the changes run on the UI thread whichever
        // thread the client reports from.
        UGCPublish?.setListener(object : UGCPublishTypeDef.IFileDownLoadListener {
            override fun onDownLoadProgress(currlens: Long, totalLens: Long) {
                // The percent is integer math on longs: 512 of 2048 bytes gives 51200 / 2048 = 25.
                Log.d("IFileDownLoadListener", currlens.toString() + "---" + totalLens + "-----" + (currlens * 100 / totalLens).toInt())
                findViewById<ProgressBar>(R.id.progressBar).post {
                    findViewById<ProgressBar>(R.id.progressBar).progress = (currlens * 100 / totalLens).toInt()
                    findViewById<TextView>(R.id.file_down_size).text =
                        FileUtils.getReadableFileSize(currlens)+"/"+ FileUtils.getReadableFileSize(totalLens)+")"
                }
            }
            override fun onDownLoadComplete(result: UGCPublishTypeDef.IFileDownLoadResult) {
                Log.d("IFileDownLoadListener", result.retCode.toString()+"")
                // It is cleared before either branch, so a retry through openFile can start a new
                // download.
                isDownloading = false
                // the http download answers the file's length
                if (result.retCode >= 0) {
                    // Moves the file reported in loadfile to the exact path that openFile checks,
                    // so the openFile call below finds it.
                    result.loadfile?.let { File(it).renameTo(File(path)) }
                    findViewById<QMUIButton>(R.id.file_down).post {
                        findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
                        // A non-negative code can still carry this description; the button then
                        // becomes the open action, but nothing is opened and a toast is shown
                        // instead.
                        if (result.descMsg == "要下载的文件不存在") {
                            findViewById<QMUIButton>(R.id.file_down).text = "打开"
                            ToastUtil.showToast("下载的文件已损坏")
                        } else {
                            findViewById<QMUIButton>(R.id.file_down).text = "打开"
                            openFile()
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    // A failure after a cancel or onDestroy is expected, so the retry UI and the
                    // timeout toast are skipped.
                    if (isClose) {
                        // 手动取消
                        return
                    }
                    findViewById<QMUIButton>(R.id.file_down).post {
                        findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
                        findViewById<QMUIButton>(R.id.file_down).text = "重新下载"
                        ToastUtil.showToast("下载超时，请重新下载")
                    }
                }
            }
        })
    }

    fun openFile() {
        isClose = false
        // A null or empty fileId is replaced by an empty string before the path is built.
        val fileid = if (!TextUtils.isEmpty(msgBean?.fileId)) msgBean?.fileId else ""
        val path = FileUtils.getNewFilePath(fileid, msgBean?.fname)
        val file = File(path)
        // If the file is present, FileUtils.getViewIntent builds the view intent, and a null
        // intent opens nothing; if it is absent, the progress row resets to 0 of the message's
        // fsize and the download starts.
        if (file.exists()) {
            val view = FileUtils.getViewIntent(this, file) ?: return
            startActivity(view)
        } else {
            findViewById<QMUIButton>(R.id.file_down).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).progress = 0
            findViewById<TextView>(R.id.file_down_size).text =
                "0/"+FileUtils.getReadableFileSize(msgBean?.fsize!!)+")"
            downloadFile()
        }
    }


    /**
     * Builds a folder path from the folder part of tmppath, under external storage before Android
     * Q and under the app's files directory from Q on, and creates the folders if they are
     * missing; for "a/b/c.txt" the result ends with "/a/b/".
     */
    fun GetLocalPath(tmppath: String?): String {
        val path: String
        val filepath = Getfilepath(tmppath!!)
        path = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Environment.getExternalStorageDirectory().absolutePath + filepath
        } else {
            applicationContext.filesDir.absolutePath + filepath
        }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Returns filepath up to and including its last slash, with a leading slash added: "a/b/c.txt"
     * gives "/a/b/", and a path with no slash gives "/".
     */
    fun Getfilepath(filepath: String): String {
        var filepathSS = "/"
        if (filepath.indexOf("/") != -1) {
            try {
                val strfile = filepath.substring(filepath.lastIndexOf("/") + 1)
                filepathSS =
                    "/" + filepath.substring(0, filepath.length - strfile.length)
            } catch (ex: Exception) {
            }
        }
        return filepathSS
    }

    fun getBucketname(fileurl: String): Array<String>? {
        if (fileurl != null && fileurl.isNotEmpty()) {
            val retstrinfo = arrayOf("", "")
            try {
                //去掉协议头
                val strfile = fileurl.substring(fileurl.indexOf("//") + 2)
                //第一个点之后的部分
                val bucketName =
                    strfile.substring(strfile.indexOf(".") + 1)
                //域名之后的文件路径
                val filepathandname = strfile.substring(strfile.indexOf("/") + 1)
                //第一个点之前的部分（bucket）
                val filepath =
                    strfile.substring(0, strfile.length - bucketName.length - 1)
                retstrinfo[0] = filepath
                retstrinfo[1] = filepathandname
            } catch (ex: Exception) {
                println(ex.toString())
                return null
            }
            return retstrinfo
        }
        return null
    }



}
