/*
 * Lets the user pick files to send, either from the app's own save directory shown in a list or
 * from the system document picker, and hands the choice back to the calling screen. List picks
 * return the chosen beans under "storePathList" with selectType 0, while a picker result returns a
 * resolved path and the uri string with selectType 1. A drop-down menu under the top bar switches
 * between the two sources. initTopMenu must run before the top-bar tap handler, which uses
 * mPopWindow without a null check.
 */
package com.valsalio.didi.main.im.file

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Config
import com.valsalio.didi.main.im.adapter.FileSelectAdapter
import com.valsalio.didi.model.UpdateThemeEvent
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.model.file.FileInfoBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.file.FileDataUtils

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_file_select.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileSelectActivity : BaseActivity() {
    private val SELECT_REQUEST_CODE = 99
    /**
     * Request code passed to startActivityForResult when the system picker is opened from the top
     * menu.
     */
    private val STORE_REQUEST_CODE = 100
    private var mAdapter: FileSelectAdapter? = null
    private val mList = ArrayList<FileInfoBean>()
    private var selectList = ArrayList<FileInfoBean>()
    private var selectPathListList = ArrayList<String>()
    private var mPopWindow: PopupWindow? = null
    private var userBean: UserBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_file_select
    }

    override fun initView() {
        userBean = SpUtil.readUserBean()
        initTopMenu()
        go_back.setOnClickListener { finish() }
        select_file_rl.setOnClickListener {
            if (mPopWindow!!.isShowing) {
                mPopWindow!!.dismiss()
            } else {
                mPopWindow!!.showAsDropDown(fs_top_ll)
                // The arrow turns to 180 degrees on show, and the dismiss listener in initTopMenu
                // turns it back to 0, so an outside tap also resets it.
                top_arrow_iv.animate().setDuration(300).rotation(180f).start()
            }
        }
        mAdapter = FileSelectAdapter(mContext, mList)

        listview.adapter = mAdapter
        getFileList()

        send_message.setOnClickListener {
            if (mAdapter != null) {
                // The selection is read from the adapter only at send time, so nothing is returned
                // while the selection is empty.
                selectList = mAdapter!!.selecredData
                if (selectList != null && selectList.size > 0) {
                    // The activity's own launching intent is reused as the result, so any extras
                    // the caller put on it travel back as well.
                    intent.putExtra("storePathList", selectList as Serializable)
                    intent.putExtra("selectType", 0)
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            }
        }
        // The listener receives the current selection: the send button is highlighted when it is
        // non-empty and greyed when it is empty or null.
        mAdapter?.setOnItemClickListener {
            if (it != null && it.size > 0) {
                send_message?.setTextColor(ContextCompat.getColor(this, R.color.color_2f54eb))
            } else {
                send_message?.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
            }
        }
    }

    /**
     * Rebuilds mList from the files in Config.NEWFILE_SAVE_DIR and hands the new list to the
     * adapter, or shows the empty view when the directory yields no files.
     */
    fun getFileList() {
        val list = FileDataUtils.listFileSortByModifyTime(Config.NEWFILE_SAVE_DIR)
        if (list != null && list.size > 0) {
            mList.clear()
            listview.visibility = View.VISIBLE
            null_data_ll.visibility = View.GONE
            for (file in list) {
                val bean = FileInfoBean()
                bean.filePath = file!!.path
                bean.time = file!!.lastModified()
                // fileNo－>22222222-cccc-4424-828a-9bdc6d202f17
                if (!TextUtils.isEmpty(file.name) && file.name.length > 37) {
                    // A name of at least 38 characters is split: the first 36 characters become
                    // fileNo, the character at index 36 is skipped, and the rest becomes fileName.
                    // A 42-character name gives a 36-character fileNo and a 5-character fileName.
                    // Shorter names are kept whole as fileName.
                    bean.fileNo = file.name.substring(0, 36)
                    bean.fileName = file.name.substring(37, file.name.length)
                } else {
                    bean.fileName = file.name
                }
                var name = bean.fileName
                // The ".tmp" check runs on the name after the split.
                if (!name.endsWith(".tmp")) {
                    mList.add(bean)
                }

            }
            mAdapter!!.setData(mList)
        } else {
            listview.visibility = View.GONE
            null_data_ll.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The picked content Uri is turned into a file path through FileUtils.getPath and
            // returned together with its string form.
            val uri = data!!.data
            Log.d("uriStr", "-" + uri)
            val uriStr = uri.toString()
            val path = FileUtils.getPath(this, uri)
            intent.putExtra("storePath", path)
            intent.putExtra("uriStr", uriStr)
            intent.putExtra("selectType", 1)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun initTopMenu() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.activity_file_select_top, null)
        mPopWindow = PopupWindow(view)
        mPopWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable popup that accepts outside touches, with a background drawable set, closes
        // when the user taps outside it.
        mPopWindow!!.isFocusable = true
        mPopWindow!!.isOutsideTouchable = true
        val drawable = ColorDrawable(Color.TRANSPARENT)
        mPopWindow!!.setBackgroundDrawable(drawable)
        mPopWindow!!.setOnDismissListener {
            top_arrow_iv.animate().setDuration(300).rotation(0f).start()
        }
        // This entry only closes the menu and leaves the app's file list on screen.
        view.findViewById<View>(R.id.message_file_rl).setOnClickListener {
            if (mPopWindow!!.isShowing) {
                mPopWindow!!.dismiss()
            }
        }
        view.findViewById<View>(R.id.store_file_rl).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, STORE_REQUEST_CODE)

            if (mPopWindow!!.isShowing) {
                mPopWindow!!.dismiss()
            }
        }
    }

    var isChangeLanguage = false
    /**
     * Read once, when the activity instance is created.
     */
    private val lastSaveLanguage: String = SpUtil.getAppLanguage()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheme(event: UpdateThemeEvent) {
        // Rebuilds the activity so the new theme is applied to its views.
        recreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    companion object {
        const val SAVE_KEY = "lastSaveLanguage"
        const val SAVE_THEME_KEY = "lastTheme"
    }
}
