/*
 * Shows a cloud-disk file passed in the intent as a SpaceFileInfo, with its type icon, name and
 * size, and lets the user open it or download it first. onResume calls getDownloadUr, which stores
 * the server's download address in msgBean.actualPath. The download button calls openFile, which
 * either opens the local copy or starts downloadFile. On success the download listener records
 * history and calls openFile again. Both the remote address and the local target path come from
 * actualPath plus the name through FileUtils.getNewFilePath, so the two always point at the same
 * file; isDownloading and isClose carry state between the click handlers and the listener
 * callbacks.
 */
package com.valsalio.didi.main.clouddisk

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
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.layout.QMUIButton
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishFactory
import com.wl.vod.UGCPublishTypeDef

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class SpaceFileDownloadActivity : BaseActivity(){
    var msgBean: SpaceFileInfo? = null
    protected  var messageViewModel: MessageViewModel? = null
    private val bucket = "sample-bucket-prd"
    private val region = "cn-shanghai"
    var UGCPublish: IUGCPublish? = null
    var isClose = false
    override fun initView() {
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        if (intent.hasExtra("MediaMsgBean")) {
            msgBean = intent.getSerializableExtra("MediaMsgBean") as SpaceFileInfo
        }
        // Without a bean the screen keeps its bare layout: no toolbar title and no click
        // listeners, and onResume skips the address request too.
        if (null == msgBean) return

        // Reads the theme's back-icon attribute, falling back to R.drawable.ic_back; the typed
        // array is recycled once the id is taken.
        val mTypedValue = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val resId = mTypedValue.getResourceId(0, R.drawable.ic_back)
        mTypedValue.recycle()
        initToolbar(false, msgBean!!.name!!, resId)
        ImmersionBar.with(this).navigationBarColor(R.color.white).transparentStatusBar().init()
        NoticeTypeUtil.setImgByType41(findViewById<ImageView>(R.id.file_type), NoticeTypeUtil.getFileNameWithSuffix(msgBean?.name))

        findViewById<TextView>(R.id.file_name).text = msgBean?.name
        // size must be non-null; the !! throws otherwise.
        findViewById<TextView>(R.id.file_size).text = FileUtils.getReadableFileSize1(msgBean?.size!!)


        findViewById<QMUIButton>(R.id.file_down).setOnClickListener {
            openFile()

        }

        // Cancel sets isClose before stopping the transfer, so a failing completion callback that
        // arrives afterwards returns without showing its timeout toast.
        findViewById<ImageView>(R.id.file_upload_close).setOnClickListener {
            isClose = true
            showLoadingDialog("取消中")
            findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
            UGCPublish?.downLoadStop(msgBean?.actualPath)
            dismissLoadingDialog()
            findViewById<QMUIButton>(R.id.file_down).text = "重新下载"
        }



    }

    /**
     * Stops any transfer for the current address when the screen is destroyed, marking it closed
     * first for the same reason as the cancel handler.
     */
    override fun onDestroy() {
        isClose = true
        UGCPublish?.downLoadStop(msgBean?.actualPath)
        super.onDestroy()

    }

    /**
     * Runs on every resume, so the address is fetched again each time the screen returns to the
     * foreground, for example after the viewer started by openFile is closed.
     */
    override fun onResume() {
        super.onResume()
        if (msgBean != null) getDownloadUr()
    }


    /**
     * True from the start of a download until its completion callback; taps in between return
     * early in downloadFile.
     */
    var isDownloading = false
    fun downloadFile() {

        // The address is empty until getDownloadUr has succeeded at least once.
        if (StringUtil.isEmptyOrNull(msgBean?.actualPath)) {
            ToastUtil.showToast("下载地址为空，无法下载")
            findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
            return
        }
        if (isDownloading) return
        isDownloading = true

        // A new publisher instance is created for each download, using the AWS provider; the file
        // is written to the same path openFile checks.
        UGCPublish = UGCPublishFactory(MainApp.getContext(),
            "independence_android")
            .create(UGCPublishFactory.CSP.aws)
        UGCPublish?.setAppServerUrl("https://app-server.example/")
        UGCPublish?.OssFileDownLoad(msgBean?.actualPath,
            FileUtils.getNewFilePath(msgBean?.actualPath, msgBean!!.name))
        UGCPublish?.setListener(object : UGCPublishTypeDef.IFileDownLoadListener {
            override fun onDownLoadComplete(fileDownLoadResult: UGCPublishTypeDef.IFileDownLoadResult) {
                Log.d("IFileDownLoadListener", "" + fileDownLoadResult.retCode)
                isDownloading = false
                // retCode 0 is treated as success: history is recorded, and the view changes are
                // posted to the button's UI thread because the callback is not assumed to run
                // there.
                if (fileDownLoadResult.retCode == 0) {
                    //下载完成回调
                    addDownloadHistory()
                    findViewById<QMUIButton>(R.id.file_down).post {
                        findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
                        // When descMsg equals this exact text, the button still reads "打开", but a
                        // toast replaces the automatic open.
                        if (fileDownLoadResult.descMsg == "要下载的文件不存在"){
                            findViewById<QMUIButton>(R.id.file_down).text = "打开"
                            ToastUtil.showToast("下载的文件已损坏")
                        }else{
                            findViewById<QMUIButton>(R.id.file_down).text = "打开"
                            openFile()
                        }
                    }
                } else {
                    // Any non-zero code takes the failure path; after a cancel or destroy, isClose
                    // makes it return before touching the views.
                    dismissLoadingDialog()
                    if (isClose) return
                    findViewById<QMUIButton>(R.id.file_down).post {
                        findViewById<QMUIButton>(R.id.file_down).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.GONE
                        findViewById<QMUIButton>(R.id.file_down).text = "重新下载"
                        ToastUtil.showToast("下载超时，请重新下载")
                    }

                }
            }

            // Percent is integer division, for example 512 of 2048 bytes gives 25; the label shows
            // downloaded/total followed by ")".
            override fun onDownLoadProgress(uploadBytes: Long, totalBytes: Long) {
                Log.d("IFileDownLoadListener",
                    uploadBytes.toString() + "---" + totalBytes + "-----" + (uploadBytes * 100 / totalBytes).toInt())
                //下载进度回调
                findViewById<ProgressBar>(R.id.progressBar).post {
                    findViewById<ProgressBar>(R.id.progressBar).progress =
                        (uploadBytes * 100 / totalBytes).toInt()
                    findViewById<TextView>(R.id.file_down_size).text =
                        FileUtils.getReadableFileSize1(uploadBytes) + "/" + FileUtils.getReadableFileSize1(
                            totalBytes) + ")"

                }
            }
        })

    }

    /**
     * Clears isClose so a later failure shows its toast again. If the target file exists it is
     * handed to a viewer intent, and a null intent means nothing happens. Otherwise the progress
     * bar is reset to 0 and downloadFile starts.
     */
    fun openFile() {
        isClose = false
        var filePath = if (!TextUtils.isEmpty(msgBean?.actualPath)) msgBean?.actualPath else ""
        val file: File = File(FileUtils.getNewFilePath(filePath, msgBean?.name))
        if (file.exists()) {

            val intent = FileUtils.getViewIntent(this, file) ?: return
            startActivity(intent)

        } else {
            findViewById<QMUIButton>(R.id.file_down).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_file_down).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).progress =0
            findViewById<TextView>(R.id.file_down_size).text = "0/" + FileUtils.getReadableFileSize1(msgBean?.size!!) + ")"

            downloadFile()
        }
    }
    /**
     * Builds a directory under the external storage root below API 29, or under the app's files
     * directory from API 29 on, appends Getfilepath's result, and creates the directories if they
     * are missing.
     */
    fun GetLocalPath(tmppath: String): String {
        val strfilepath = Getfilepath(tmppath)
        val SavePictureUrl: String
        SavePictureUrl = if (Build.VERSION.SDK_INT < 29) {
            //28及以下：外部存储根目录
            Environment.getExternalStorageDirectory().absolutePath + strfilepath
        } else {
            //29及以上：应用私有目录
            this.applicationContext.filesDir.absolutePath + strfilepath
        }
        val dir = File(SavePictureUrl)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return SavePictureUrl
    }

    /**
     * Keeps the part up to and including the last slash, prefixed with "/": "a/b/c.txt" drops
     * "c.txt" (5 chars) and gives "/a/b/"; an input with no slash gives "/".
     */
    fun Getfilepath(filepath: String): String {
        var tmppath = "/"

        val pos = filepath.indexOf("/")

        if (pos != -1) {
            try {
                val endstr = filepath.substring(filepath.lastIndexOf("/") + 1)
                val len = endstr.length

                tmppath = "/" + filepath.substring(0, filepath.length - len)

            } catch (e: Exception) {

            }
        }

        return tmppath
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread. A null
     * result is ignored; otherwise it replaces actualPath, and the button is relabelled "打开" when
     * the file is already on disk.
     */
    fun getDownloadUr(){
        if (StringUtil.isEmptyOrNull("" + msgBean!!.id)) {
            return
        }
        val cloudService = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        cloudService.getDownloadUr("" + msgBean!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    if (data!=null){
                        msgBean?.actualPath =data
                        var filepath =  if (!TextUtils.isEmpty(msgBean?.actualPath)) msgBean?.actualPath else ""
                        val file: File = File(FileUtils.getNewFilePath(filepath, msgBean?.name))
                        if (file.exists()){
                            findViewById<QMUIButton>(R.id.file_down).text = "打开"
                        }
                    }
                }

            })
    }


    override fun getLayoutResId(): Int {
        return R.layout.file_download_activity
    }

    /**
     * Reports a finished download to the server; the response body is ignored, and it is called
     * from the download listener rather than from the UI.
     */
    fun addDownloadHistory(){
        if (StringUtil.isEmptyOrNull("" + msgBean!!.id)) {
            return
        }
        val cloudService = RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
        cloudService.addDownloadHistory("" + msgBean!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {

                }

            })
    }

}
