/*
 * Binds picture items to image views, showing a copy on the device when one exists and otherwise
 * loading the remote url while a download starts. When the download completes, the image switches
 * to the downloaded file, but only if the view is still bound to the same url. That check matters
 * because rows are recycled and may show another item by then. A null item clears the view
 * instead.
 */
package com.valsalio.didi.main.opinion.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.http.OSSUGCPubClient
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.GlideUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.wl.vod.UGCPublishTypeDef

class BlogImageAdapter(list: List<SquareList.RowsBean.PicShortObjsBean>) :
    BaseQuickAdapter<SquareList.RowsBean.PicShortObjsBean, BaseViewHolder>(R.layout.item_pic, list) {
    override fun convert(helper: BaseViewHolder?, item: SquareList.RowsBean.PicShortObjsBean?) {
        if (helper != null) {
            val imgPic = helper.getView<ImageView>(R.id.img_pic)
            // Records which url this view is bound to, so a late download result can tell whether
            // the view was reused.
            imgPic.setTag(R.id.img_pic, item?.url)
            if(item!=null) {
                val fileExists = FileUtils.fileExists(item!!.url)
                if (fileExists) {
                    val lochPath = FileUtils.getLochPath(item?.url)
                    showImage(lochPath, imgPic)
                } else {
                    showImage(item.url, imgPic)
                    val downLoad = OSSUGCPubClient.getOSSUGCPubFactory()
                    // Each bind without a local copy starts a new download through the factory
                    // returned here.
                    downLoad.OssFileDownLoad(item!!.url, "")
                    downLoad.setListener(object : UGCPublishTypeDef.IFileDownLoadListener {
                        override fun onDownLoadProgress(p0: Long, p1: Long) {
                        }

                        override fun onDownLoadComplete(result: UGCPublishTypeDef.IFileDownLoadResult?) {
                            // post runs the swap through the view's message queue on the UI
                            // thread.
                            imgPic.post {
                                if (imgPic.getTag(R.id.img_pic) == item.url) {
                                    // A completed callback must carry a result, since a null one
                                    // throws here.
                                    val loadfile = result!!.loadfile
                                    showImage(loadfile, imgPic)
                                }
                            }
                        }
                    })
                }
                // Only non-null items get a click listener on the picture.
                helper.addOnClickListener(R.id.img_pic)
            }else{
                GlideUtils.clear(mContext,imgPic)
            }
        }
    }

    /**
     * The size is a third of the screen width in pixels. For example, a width of 1080
     * gives 360.
     */
    fun showImage( url:String,imgPic:ImageView){
        GlideUtils.loadFixedSize(
            imgPic,
            url,
            QMUIDisplayHelper.getScreenWidth(mContext) / 3,
            QMUIDisplayHelper.getScreenWidth(mContext) / 3)
    }
}
