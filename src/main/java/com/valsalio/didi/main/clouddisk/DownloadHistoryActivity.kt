/*
 * Shows the user's cloud-disk file history, newest first, and lets the user open an entry, open a
 * per-entry options dialog, or clear the whole history after confirming. initView sets up the
 * toolbar clear button, binds the adapter to organs, loads the list, and installs the two click
 * listeners. getDownloadHistory replaces organs with the server list and switches between the list
 * and the empty view iv_queshen. Tapping an entry either goes to UploadHelper.officeToken, when
 * the file extension is in UploadHelper.fileType, or to getDownloadUr, which opens a local copy or
 * starts SpaceFileDownloadActivity.
 */
package com.valsalio.didi.main.clouddisk

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.api.CloudDiskService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.clouddisk.adapter.SpaceHistoryAdapter
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.main.clouddisk.view.SpaceEditDownMoreDialog
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.UploadHelper
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

//最近查看
class DownloadHistoryActivity : BaseActivity() {
    var organAdapter: SpaceHistoryAdapter? = null
    /**
     * Shared by the adapter and both click listeners, which index it by the clicked position.
     * getDownloadHistory swaps in the server list and hands the same reference to setNewData, so
     * positions stay in step with the adapter.
     */
    var organs = ArrayList<SpaceFileInfo>()
    override fun getLayoutResId(): Int {
        return R.layout.activity_download_history
    }

    override fun initView() {
        // Reads the back icon from the theme's ic_back_white attribute and falls back to
        // R.drawable.ic_back when the theme leaves it unset. The typed array must be recycled once
        // the id is read.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        initToolbar(
            false,
            "最近查看",
            backAttrs.getResourceId(0, R.drawable.ic_back)
        )
        backAttrs.recycle()
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.xxhdpi_zjck_clear)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            ConfirmDialog.showConfirmDialog(
                mContext,
                "",
                "确定清空全部查看记录吗？",
                true
            ) {
                // The callback receives true only when the user confirms, so cancelling leaves the
                // history untouched.
                if (it) {
                    removeDownloadHistory()
                }
            }
        }
        ImmersionBar.with(this).navigationBarColor(R.color.white).transparentStatusBar().init()
        organAdapter = SpaceHistoryAdapter(organs)
        findViewById<RecyclerView>(R.id.organ_list)?.layoutManager = LinearLayoutManager(this)
        organAdapter!!.bindToRecyclerView(findViewById(R.id.organ_list))
        getDownloadHistory()
        organAdapter!!.setOnItemClickListener { _, _, i ->
            val fileTypes = UploadHelper.fileType
            // The file name's extension selects the route: listed types go to officeToken with the
            // id and name passed as strings, and all other types go to getDownloadUr.
            val spaceFileInfo: String = FileUtils.getExtensionName(organs[i].name)
            if (fileTypes.contains(spaceFileInfo)) {
                UploadHelper.officeToken(this, "" + organs[i].id, "" + organs[i].name)
            } else {
                getDownloadUr(this, organs[i])
            }
        }
        organAdapter?.setItemClickListener(object : SpaceHistoryAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: SpaceFileInfo, position: Int) {
                // All three dialog callbacks are empty, so nothing chosen in the dialog changes
                // this screen's list.
                val spaceEditDownMoreDialog =SpaceEditDownMoreDialog(mContext, position,organs.get(position), object : SpaceEditDownMoreDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                    }
                    override fun setOnItemDeteleClick(position: Int) {
                    }
                    override fun setOnItemNameClick(position: Int,editType:String) {
                    }
                })
                spaceEditDownMoreDialog.show()
            }
        })
    }

    fun getDownloadHistory() {
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).getDownloadHistory()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Only a "200" response updates the screen. Other codes do nothing, and request
                // errors are only printed, so the current views stay as they are.
                if (it.code == "200") {
                    if (it.data!!.size > 0) {
                        organs = it.data!!
                        if(organs.size>1){
                            // Sorts the response list in place by downloadTime, largest first. For
                            // example, times 5, 9, 7 become 9, 7, 5.
                            organs.sortByDescending { it.downloadTime }
                        }
                        organAdapter?.setNewData(organs)
                        findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.organ_list).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.organ_list).visibility = View.GONE
                        findViewById<TextView>(R.id.iv_queshen).visibility = View.VISIBLE
                    }
                }
            }, { it.printStackTrace() })
    }

    fun getDownloadUr(context: Context, spaceFileInfo: SpaceFileInfo) {
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java)
            .getDownloadUr("" + spaceFileInfo.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(it: String?) {
                    if (it != null) {
                        val filepath = if (TextUtils.isEmpty(it)) "" else it
                        // Builds the expected local path from the returned URL and the file name.
                        // An existing file is opened directly, and nothing happens when FileUtils
                        // returns no view intent for it.
                        val filePaths = FileUtils.getNewFilePath(filepath, spaceFileInfo.name)
                        val file = File(filePaths)
                        if (file.exists()) {
                            val intent = FileUtils.getViewIntent(this@DownloadHistoryActivity, file)
                                ?: return
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(mContext, SpaceFileDownloadActivity::class.java)
                            // The download screen receives the URL in actualPath, and the file
                            // info travels under the "MediaMsgBean" extra.
                            spaceFileInfo.actualPath = it
                            intent.putExtra("MediaMsgBean", spaceFileInfo)
                            mContext.startActivity(intent)
                        }
                    }
                }
            })
    }

    fun removeDownloadHistory() {
        // The loading dialog is dismissed in both onSuccess and onError, so each outcome of the
        // request closes it.
        showLoadingDialog()
        RetrofitClient.get().retrofit.create(CloudDiskService::class.java).removeDownloadHistory("")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(it: Any?) {
                    dismissLoadingDialog()
                    // Only the visibility changes. organs and the adapter keep their items, hidden
                    // behind the empty view.
                    findViewById<RecyclerView>(R.id.organ_list).visibility = View.GONE
                    findViewById<TextView>(R.id.iv_queshen).visibility = View.VISIBLE
                }

                override fun onError(e: Throwable) {
                    // Runs BaseObserver's own error handling before closing the dialog. The list
                    // stays visible on failure.
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
