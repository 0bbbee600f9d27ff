/*
 * Fills each item_notice_file row from one NoticeFileV3, taking the items from the list given to
 * the constructor. For each row, BaseQuickAdapter calls convert, which sets the name, the suffix,
 * an optional size and a type icon chosen from moduleType.
 */
package com.valsalio.didi.main.workbench.notice

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.notice.model.NoticeFileV3
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.StringUtil

class FileListAdapter(list: List<NoticeFileV3>) : BaseQuickAdapter<NoticeFileV3, BaseViewHolder>(R.layout.item_notice_file, list) {
    override fun convert(helper: BaseViewHolder?, item: NoticeFileV3?) {
        // A null holder or item skips binding altogether.
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.notice_file_name, NoticeTypeUtil.getFileNamex(item.fileName))
        // The dot is added here, so the view shows a bare "." when the suffix helper returns an
        // empty string.
        helper.setText(R.id.notice_file_name_type, "." + NoticeTypeUtil.getFileNameWithSuffix(item.fileName))
        // The size view shows a size only when fileSize is non-empty; otherwise its text is
        // cleared.
        if (StringUtil.isNotEmptyOrNull(item.fileSize)) {
            helper.setText(R.id.notice_file_size, FileUtils.fileSize(item.fileSize))
        } else {
            // Clearing matters because rows are reused, and a reused row would otherwise keep an
            // earlier item's size.
            helper.setText(R.id.notice_file_size, "")
        }
        NoticeTypeUtil.setImgByType3(helper.getView<ImageView>(R.id.notice_file_img), item.moduleType)
    }
}
