/*
 * Binds chat messages stored with a collection time into rows of a BaseQuickAdapter list. convert
 * picks one of six content panels from msgType, fills it, then sets the time and sender line and
 * attaches click and long-click handlers that report to an optional listener. Images and video
 * first frames come from a local file when one exists; otherwise downloadImage fetches them
 * through an OSS client kept in ChatManager's shared ossClients map. The result is applied only if
 * the view's tag still holds the same media id. setDuoXuan and setSelectList change the
 * multi-select state, and both redraw every row.
 */
package com.valsalio.didi.main.im.collect.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.http.OSSUGCPubClient
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.media.FileIcons
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MessageDataUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.TimeUtils
import com.lqr.emoji.MoonUtils
import com.wl.vod.IUGCPublish
import com.wl.vod.UGCPublishTypeDef

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class CollectMainAdapter : BaseQuickAdapter<CollectBean1, BaseViewHolder>(R.layout.item_collect_item)
{
    /**
     * Stays null until setOnItemClickListener is called, so every handler checks it before
     * calling.
     */
    private var mListener: onItemClickListener? = null
    /**
     * Used as the visibility flag for the iv_select checkbox: true shows it and false hides it
     * with GONE.
     */
    var isSelect = false

    @Suppress("NAME_SHADOWING")
    protected override fun convert(helper: BaseViewHolder?, item: CollectBean1?)
    {
        // A null holder returns before any binding or listener wiring.
        if (helper == null)
        {
            return
        }
        // A null item skips all binding, but the click handlers below are still attached and pass
        // null to onItemClick.
        if (item != null)
        {
            helper.setGone(com.vonechain.zhiyun.R.id.iv_select, isSelect)

            // The checked state comes from CollectBean1 equality against the list given to
            // setSelectList.
            if (mSelectList.contains(item)){
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select,R.drawable.ic_item_chekcbox_checked)
            }else{
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select,R.drawable.ic_item_chekcbox_un_checked)
            }

            // Types 1 and 25 are drawn as plain text in the final else branch; every other type is
            // handled here.
            if (item.msgType != 1 && item.msgType != 25)
            {
                if (item.msgType == 2)
                {
                    // Each branch sets all six panels so that a recycled row never keeps the panel
                    // of the item it showed before.
                    helper.setGone(R.id.tv_msg_content, false)
                    helper.setGone(R.id.iv_msg_image, true)
                    helper.setGone(R.id.rl_msg_video, false)
                    helper.setGone(R.id.rl_msg_audio, false)
                    helper.setGone(R.id.rl_msg_merge, false)
                    helper.setGone(R.id.rl_msg_file, false)
                    val img = helper.getView<ImageView>(R.id.iv_msg_image)
                    // The tag lets downloadImage's completion check whether this view has since
                    // been bound to a different media id.
                    img.setTag(R.id.iv_msg_image, item.msgBody.mediaId)
                    GlideUtils.load1(helper.getView<ImageView>(R.id.iv_msg_image), item.msgBody.localImagePath)
                    val path:String
                    // Uses localImagePath only if it is non-empty and names an existing file;
                    // otherwise it falls back to mediaId as the path.
                    if (TextUtils.isEmpty(item.msgBody.localImagePath) || !File(item.msgBody.localImagePath).exists())
                    {

                        path =  item.msgBody.mediaId

                    } else
                    {
                        path = item.msgBody.localImagePath
                    }
                    //等于空或不存在则从网络获取
                    if (File(path).exists())
                    {
                        GlideUtils.load1(img, path)
                    } else
                    {
                        // When the chosen path is not a file, FileUtils is checked for a cached
                        // copy under mediaId before a download is started.
                        var isLocaExists = FileUtils.fileExists(item.msgBody.mediaId)
                        if (isLocaExists) //如果存在从本地获取
                        {
                            GlideUtils.load1(img, FileUtils.getLochPath(item.msgBody.mediaId))
                        } else
                        {
                            downloadImage(img, item.msgBody.mediaId, helper.position)

                        }
                    }

                } else
                {
                    if (item.msgType == 10)
                    {
                        helper.setGone(R.id.tv_msg_content, false)
                        helper.setGone(R.id.iv_msg_image, false)
                        helper.setGone(R.id.rl_msg_video, true)
                        helper.setGone(R.id.rl_msg_audio, false)
                        helper.setGone(R.id.rl_msg_merge, false)
                        helper.setGone(R.id.rl_msg_file, false)
                        // The video thumbnail is loaded here first, then replaced below by a
                        // placeholder, a cached file or a download.
                        GlideUtils.load_Video(helper.getView<ImageView>(R.id.iv_msg_video), item.msgBody.firstFrame.mediaId)
                        val img = helper.getView<ImageView>(R.id.iv_msg_video)
                        img.setTag(R.id.iv_msg_image, item.msgBody.firstFrame.mediaId)
                        // An empty first-frame id shows the default placeholder image and starts
                        // no download.
                        if (TextUtils.isEmpty(item.msgBody.firstFrame.mediaId))
                        {
                            img.setImageResource(R.mipmap.ic_def_opinion)
                        } else
                        {
                            var isLocaExists = FileUtils.fileExists(item.msgBody.firstFrame.mediaId)
                            if (isLocaExists) //如果存在从本地获取
                            {
                                GlideUtils.load1(img, FileUtils.getLochPath(item.msgBody.firstFrame.mediaId))
                            } else
                            {
                                downloadImage(img, item.msgBody.firstFrame.mediaId, helper.position)

                            }
                        }
                        // dur is treated as seconds and shown as minutes and seconds through
                        // time().
                        helper.setText(R.id.video_dur, time(item.msgBody.dur.toLong()) + "")

                    } else if (item.msgType == 9)
                    {
                        helper.setGone(R.id.tv_msg_content, false)
                        helper.setGone(R.id.iv_msg_image, false)
                        helper.setGone(R.id.rl_msg_video, false)
                        helper.setGone(R.id.rl_msg_audio, true)
                        helper.setGone(R.id.rl_msg_merge, false)
                        helper.setGone(R.id.rl_msg_file, false)
                        // The raw duration is followed by two apostrophes, so 12 shows as 12''.
                        helper.setText(R.id.tv_dur_audio, item.msgBody.dur.toString() + "''")

                    } else if (item.msgType == 6)
                    {
                        helper.setGone(R.id.tv_msg_content, false)
                        helper.setGone(R.id.iv_msg_image, false)
                        helper.setGone(R.id.rl_msg_video, false)
                        helper.setGone(R.id.rl_msg_audio, false)
                        helper.setGone(R.id.rl_msg_merge, false)
                        helper.setGone(R.id.rl_msg_file, true)
                        helper.setText(R.id.notice_file_name, item.msgBody.fname)
                        // The size is formatted by FileUtils. The icon is chosen from fileName,
                        // while the displayed name comes from fname.
                        helper.setText(R.id.notice_file_size, FileUtils.getReadableFileSize(item.msgBody.fsize))
                        helper.setImageResource(R.id.notice_file_img, FileIcons.bigIcon(item.msgBody.fileName))

                    } else if (item.msgType == 40)
                    {//合并的消息

                        helper.setGone(R.id.tv_msg_content, false)
                        helper.setGone(R.id.iv_msg_image, false)
                        helper.setGone(R.id.rl_msg_video, false)
                        helper.setGone(R.id.rl_msg_audio, false)
                        helper.setGone(R.id.rl_msg_merge, true)
                        helper.setGone(R.id.rl_msg_file, false)

                        // A non-empty title gets the merge-send suffix string appended; otherwise
                        // the generic group title string is shown.
                        if (!TextUtils.isEmpty(item.msgBody.title))
                        {
                            helper.setText(R.id.messageTitle_tv, item.msgBody.title + mContext.getString(R.string.mergesend_title_str))
                        } else
                        {
                            helper.setText(R.id.messageTitle_tv, mContext.getString(R.string.mergesend_title_group))
                        }

                        var mergesendItemDatas = item.msgBody.msgs
                        // Caps the preview at four lines. With 10 merged messages, size is 4; with
                        // 2, size is 2.
                        var size: Int = if (mergesendItemDatas.size > 3)
                        {
                            4
                        } else
                        {
                            mergesendItemDatas.size
                        }
                        var mergesendMsgStr = ""
                        var info: String
                        // An empty merged list leaves the preview text empty.
                        if (size > 0)
                        {
                            for (i in 0 until size)
                            {
                                val mergesendItemDataModel = mergesendItemDatas[i]
                                // Text entries show their body text, and a missing body gives an
                                // empty string.
                                if (mergesendItemDataModel.msgType == 1 || mergesendItemDataModel.msgType == 25) //文本类型
                                {
                                    if (mergesendItemDataModel.msgBody != null)
                                        info = mergesendItemDataModel.msgBody.text
                                    else
                                        info = ""

                                } else if (mergesendItemDataModel.msgType == 15) //名片类型
                                {
                                    // For card entries, type "2" shows the group-card label and
                                    // any other non-empty type shows the person-card label. A
                                    // missing body or type falls back to the generic type label.
                                    if (mergesendItemDataModel.msgBody != null && !TextUtils.isEmpty(mergesendItemDataModel.msgBody.type))
                                    {
                                        if ("2" == mergesendItemDataModel.msgBody.type)
                                        {
                                            info = "[" + mContext.getString(R.string.group_card) + "]"
                                        } else
                                        {
                                            info = "[" + mContext.getString(R.string.person_card) + "]"
                                        }
                                    } else
                                    {
                                        info = MessageDataUtil.getMessageTypeStr(mergesendItemDataModel.msgType)
                                    }

                                } else if (mergesendItemDataModel.msgType == 205)
                                {
                                    // Types 205 and 206 add bizName or taskName after the type
                                    // label.
                                    info = MessageDataUtil.getMessageTypeStr(mergesendItemDataModel.msgType) + mergesendItemDataModel.msgBody.bizName
                                } else if (mergesendItemDataModel.msgType == 206)
                                {
                                    info = MessageDataUtil.getMessageTypeStr(mergesendItemDataModel.msgType) + mergesendItemDataModel.msgBody.taskName
                                } else
                                {
                                    info = MessageDataUtil.getMessageTypeStr(mergesendItemDataModel.msgType)
                                }

                                // Lines are joined with a newline except after the last one, so
                                // two entries give "A：hi\nB：[label]".
                                if (i != size - 1)
                                {
                                    mergesendMsgStr += mergesendItemDataModel.fromName + "：" + info + "\n"
                                } else
                                {
                                    mergesendMsgStr += mergesendItemDataModel.fromName + "：" + info
                                }
                            }
                        }
                        helper.setText(R.id.messageItem_tv, mergesendMsgStr)
                        // Emoji parsing runs after the plain text is set and replaces the view's
                        // content with the rendered form.
                        MoonUtils.identifyFaceExpression(mContext, helper.getView<View>(R.id.messageItem_tv), mergesendMsgStr, 0)
                    } else
                    {
                        // Any type without its own branch shows only its type label in the text
                        // panel.
                        helper.setText(R.id.tv_msg_content, MessageDataUtil.getMessageTypeStr(item.msgType))
                        helper.setGone(R.id.tv_msg_content, true)
                        helper.setGone(R.id.iv_msg_image, false)
                        helper.setGone(R.id.rl_msg_video, false)
                        helper.setGone(R.id.rl_msg_audio, false)
                        helper.setGone(R.id.rl_msg_merge, false)
                        helper.setGone(R.id.rl_msg_file, false)
                    }
                }
            } else
            {
                helper.setText(R.id.tv_msg_content, item.msgBody.text)
                MoonUtils.identifyFaceExpression(mContext, helper.getView<View>(R.id.tv_msg_content), item.msgBody.text, 0)
                helper.setGone(R.id.tv_msg_content, true)
                helper.setGone(R.id.iv_msg_image, false)
                helper.setGone(R.id.rl_msg_video, false)
                helper.setGone(R.id.rl_msg_audio, false)
                helper.setGone(R.id.rl_msg_merge, false)
                helper.setGone(R.id.rl_msg_file, false)

            }
            var time = item.collectionTime
            // collectionTime is converted to Long before TimeUtils formats it for display.
            helper.setText(R.id.tv_msg_time, TimeUtils.getMsgFormatTime(time.toLong()))
            // Gives "name-groupName " when groupName is non-empty and "name " otherwise.
            helper.setText(R.id.tv_msg_sender,
                    if (StringUtil.isNotEmptyOrNull(item.groupName)) item.name + "-" + item.groupName + " " else item.name + " ")

            // Returning true consumes the long press, so the row's click handler does not also
            // fire for it.
            helper.getView<LinearLayout>(R.id.ll_part_m).setOnLongClickListener { v ->

                if (mListener != null)
                {
                    // The position is read when the press happens, not when the row was bound.
                    mListener!!.onItemLongClick(helper.getView<View>(R.id.ll_part_m), helper.position, item)
                }
                true
            }
        }

        // The checkbox and the row body both report the same item through onItemClick.
        helper.getView<ImageView>(com.vonechain.zhiyun.R.id.iv_select).setOnClickListener { v ->

            if (mListener != null){
                mListener!!.onItemClick(item)
            }
        }


        val layout = helper.getView<LinearLayout>(R.id.ll_part_m)
        // The safe call skips wiring if the layout has no ll_part_m view.
        layout?.setOnClickListener { v ->

            if (mListener != null){
                mListener!!.onItemClick(item)
            }
        }
    }
    /**
     * Switches multi-select mode for every row by rebinding the whole list.
     */
    fun setDuoXuan(iss: Boolean) {
        this.isSelect = iss
        notifyDataSetChanged()
    };

    /**
     * Long press passes the row view, position and item. Taps pass only the item, which may be
     * null.
     */
    interface onItemClickListener
    {
        fun onItemLongClick(v: View, position: Int, uiMsg: CollectBean1)

        fun onItemClick(uiMsg: CollectBean1?)
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }

    /**
     * Minutes are not capped at 60, so 3725 gives "62:05".
     */
    protected fun time(millionSeconds: Long): String {
        // The duration is in seconds and is split into minutes and seconds. For
        // example, 75 gives "01:15".
        return String.format("%02d:%02d", millionSeconds / 60, millionSeconds % 60)
    }

    /**
     * Starts empty, so no row shows as checked until setSelectList is called.
     */
    private var mSelectList = ArrayList<CollectBean1>()
    /**
     * Stores the caller's list itself, so later changes to it appear on the next bind.
     */
    fun setSelectList(selectList:ArrayList<CollectBean1>){
        mSelectList = selectList
        notifyDataSetChanged()
    }

    /**
     * Empty ids return at once. An id already in ossClients returns without starting a second
     * download, so only one download per id runs at a time.
     */
    fun downloadImage(imageView: ImageView, thumbUrl: String?, position: Int)
    {
        if (TextUtils.isEmpty(thumbUrl))
        {
            return

        }
        if (ChatManager.Instance().ossClients.containsKey(thumbUrl))
        {
            return
        }
        val nativePublish: IUGCPublish = OSSUGCPubClient.getOSSUGCPubFactory()
        nativePublish.OssFileDownLoad(thumbUrl, "")
        // The entry marks this id as in flight until the completion callback removes it.
        ChatManager.Instance().ossClients.put(thumbUrl, nativePublish)
        val listener: UGCPublishTypeDef.IFileDownLoadListener = object : UGCPublishTypeDef.IFileDownLoadListener
        {
            // Progress updates are ignored.
            override fun onDownLoadProgress(curSize: Long, totalSize: Long)
            {

            }

            // After a 200 ms delay on the view's handler, the id is removed from ossClients. The
            // file is loaded only if the view's tag still equals the requested id, so a recycled
            // row is not given another item's image.
            override fun onDownLoadComplete(iFileDownLoadResult: UGCPublishTypeDef.IFileDownLoadResult)
            {
                com.valsalio.didi.jpush.Logger.d("IFileDownLoadListener", iFileDownLoadResult.loadfile + "")
                imageView.postDelayed({

                    ChatManager.Instance().ossClients.remove(thumbUrl)

                    if (imageView.getTag(R.id.iv_msg_image) == thumbUrl)
                    {
                        GlideUtils.load1(imageView, iFileDownLoadResult.loadfile)
                    }

                }, 200)
            }
        }
        nativePublish.setListener(listener)
    }


}
