/*
 * Shows a list of message categories in a RecyclerView, where each entry's type picks either a
 * text row with the category name (type 1) or a media tile for an image or video message. The host
 * feeds entries through setCategoriesBackObjects and toggles setScrolling; while scrolling is on,
 * media tiles are not bound, and turning it off rebinds every row. Thumbnails come from a local
 * file or the FileUtils cache when present, otherwise from a download through an OSS client
 * registered in ChatManager's shared ossClients map, keyed by URL. Each media tile's ImageView
 * carries its bound position as a tag, so a finished download can tell whether the view was
 * reused.
 */
package com.valsalio.didi.main.im.record.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.http.OSSUGCPubClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.main.im.record.model.MessageCategories
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.GlideUtils
import com.wl.vod.UGCPublishTypeDef

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class JD2BRvAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter-owned copy of the entries. getItemCount, getItemViewType and onBindViewHolder all
     * index into it, and it changes only through setCategoriesBackObjects.
     */
    private val categoriesBackObjects = ArrayList<MessageCategories>()

    //is scroll
    private var isScrolling = false

    /**
     * Receives the message of a tapped media tile. It can be assigned directly or through
     * setOnItemClickListener.
     */
    var mListener: onItemClickListener? = null

    //get item height
    var itemHeight: Int = 0
        private set

    /**
     * A null list is ignored and the current entries stay. Otherwise the elements are copied, so
     * later changes to the caller's list are not seen until this is called again, and every row is
     * redrawn.
     */
    fun setCategoriesBackObjects(categoriesBackObjects: MutableList<out MessageCategories>?) {
        if (categoriesBackObjects != null) {
            this.categoriesBackObjects.clear()
            this.categoriesBackObjects.addAll(categoriesBackObjects)
            notifyDataSetChanged()
        }
    }

    /**
     * viewType comes from getItemViewType, which is the entry's type: 1 inflates the category-name
     * row into ViewHolder, and any other value inflates the media tile into TitleViewHolder,
     * matching the casts in onBindViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 1) {
            view =
                LayoutInflater.from(context).inflate(R.layout.item_find_record_media_tv, parent, false)
            viewHolder = ViewHolder(view)
        } else {
            view =
                LayoutInflater.from(context).inflate(R.layout.item_find_record_media_content, parent, false)
            viewHolder = TitleViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msgCategoryBackObject = categoriesBackObjects[position] ?: return
        //view type 1 is a category title row, others are media items
        if (getItemViewType(position) == 1) {
            (holder as ViewHolder).nameTV.text = msgCategoryBackObject.categoryName
        } else {
            // While scrolling, media tiles are left as they were, with no new listener, tag or
            // image. setScrolling(false) calls notifyDataSetChanged, which binds them again.
            if (isScrolling) {
                return
            }

            val viewHolder = holder as TitleViewHolder
            /**
             * remember the bound position so an async image load can detect view reuse
             */
            viewHolder.nameTV.setTag(R.id.float_call_window, position)
            // The listener is set again on every bind and captures this entry, so a recycled view
            // reports the message it currently shows.
            viewHolder.nameTV.setOnClickListener {
                if (mListener != null && msgCategoryBackObject.message != null) {
                    mListener!!.onItemClick(msgCategoryBackObject.message)
                }
            }

            // msgType 2 is handled as an image. Every other type goes down the video branch, where
            // its content is cast to VideoMessageContent.
            if (msgCategoryBackObject.message.response.msgType == 2) { //image
                viewHolder.video_dur.visibility = View.GONE
                viewHolder.iv_video_logo.visibility = View.GONE
                val content = msgCategoryBackObject.message.content as ImageMessageContent

                // Prefer the local file when it is set and still on disk. Otherwise fall back to
                // thumbUrl, which the next check also tries as a file path.
                var localPath = if (TextUtils.isEmpty(content.localPath) || !File(content.localPath).exists()) {
                    content.thumbUrl
                } else {
                    content.localPath
                }

                if (File(localPath).exists()) { /*本地图片 ,从本地加载*/
                    GlideUtils.load11(viewHolder.nameTV, localPath)
                } else {
                    // The path is not a file on disk, so check the FileUtils cache for this URL
                    // and download only when it is not cached.
                    val exists = FileUtils.fileExists(content.thumbUrl)
                    if (exists) {
                        val lochPath: String = FileUtils.getLochPath(content.thumbUrl)
                        GlideUtils.load11(viewHolder.nameTV, lochPath)
                    } else {
                        downloadImage(viewHolder.nameTV, content.thumbUrl, position)
                    }
                }
            } else {
                try {
                    if (msgCategoryBackObject.message.response != null) {
                        // A zero duration hides the label. Any exception while reading the
                        // duration is logged and also hides the label.
                        if (msgCategoryBackObject.message.response.msgBody.dur == 0) {
                            (holder as TitleViewHolder).video_dur.visibility = View.GONE
                        } else {
                            (holder as TitleViewHolder).video_dur.visibility = View.VISIBLE
                            (holder as TitleViewHolder).video_dur
                                .text = "" + time(msgCategoryBackObject.message.response.msgBody.dur.toLong())
                        }
                    }
                } catch (e: Exception) {
                    viewHolder.video_dur.visibility = View.GONE
                    e.printStackTrace()
                }

                // The play icon shows for every non-image tile, whether or not a duration is
                // shown.
                viewHolder.iv_video_logo.visibility = View.VISIBLE
                val content = msgCategoryBackObject.message.content as VideoMessageContent

                // Without a thumbUrl, the in-memory thumbnail bitmap is used only when remoteUrl
                // is set and the bitmap is non-null. Every other case shows the default
                // placeholder.
                if (TextUtils.isEmpty(content.thumbUrl)) {
                    if (!TextUtils.isEmpty(content.remoteUrl)) {
                        try {
                            if (content.thumbnail != null) {
                                (holder as TitleViewHolder).nameTV
                                    .setImageBitmap(content.thumbnail)
                            } else {
                                (holder as TitleViewHolder).nameTV
                                    .setImageResource(R.mipmap.ic_def_opinion)
                            }
                        } catch (e: Exception) {
                            viewHolder.nameTV
                                .setImageResource(R.mipmap.ic_def_opinion)
                            e.printStackTrace()
                        }
                    } else {
                        viewHolder.nameTV
                            .setImageResource(R.mipmap.ic_def_opinion)
                    }
                } else {
                    // Same cache-then-download lookup as the image branch, keyed by thumbUrl.
                    val exists = FileUtils.fileExists(content.thumbUrl)
                    if (exists) {
                        val lochPath: String = FileUtils.getLochPath(content.thumbUrl)
                        GlideUtils.load11(viewHolder.nameTV, lochPath)
                    } else {
                        downloadImage(viewHolder.nameTV, content.thumbUrl, position)
                    }
                }
            }
        }
    }

    /**
     * Takes a duration in seconds and multiplies it by 1000 to get milliseconds: 125 gives 125000
     * ms, formatted as 02:05. Only minutes and seconds are printed, so 3725 seconds also gives
     * 02:05.
     */
    protected fun time(millionSeconds: Long): String {
        val sdf = SimpleDateFormat("mm:ss")
        // format a duration, so no local zone offset may shift the minutes
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val c = Calendar.getInstance()
        c.timeInMillis = millionSeconds * 1000
        return sdf.format(c.time)
    }

    /**
     * Download thumbnail via OSS
     *
     * @param imageView ImageView the thumbnail is loaded into
     * @param thumbUrl File path of the thumbnail
     * @param position Adapter position the ImageView was bound to
     */
    fun downloadImage(imageView: ImageView, thumbUrl: String?, position: Int) {
        // With an empty URL there is nothing to fetch, and the view keeps whatever image it
        // already has.
        if (TextUtils.isEmpty(thumbUrl)) {
            return
        }
        // A client for this URL is already registered in the shared map, so no second download
        // starts and this call sets no image.
        if (ChatManager.Instance().ossClients.containsKey(thumbUrl)) {
            return
        }

        val clientImpl = OSSUGCPubClient.getOSSUGCPubFactory()

        clientImpl.OssFileDownLoad(thumbUrl, "");
        // The client stays stored under thumbUrl until its download completes. The completion
        // callback removes it, which lets a later bind start a new download.
        val needSendImg = ChatManager.Instance().ossClients
        needSendImg[thumbUrl] = clientImpl

        clientImpl.setListener(object : UGCPublishTypeDef.IFileDownLoadListener {
            override fun onDownLoadComplete(iFileDownLoadResult: UGCPublishTypeDef.IFileDownLoadResult) {
                Logger.d("IFileDownLoadListener", "${iFileDownLoadResult.loadfile}");
                // Runs on the view's thread after 200 ms. The map entry is removed before the
                // reuse check, so the URL is freed even when the image is dropped.
                imageView.postDelayed(Runnable {
                    ChatManager.Instance().ossClients.remove(thumbUrl)
                    // Position tag set in onBindViewHolder. If the view has since been bound to
                    // another row, the image is not loaded, so it does not appear in the wrong
                    // tile.
                    val tag = imageView.getTag(R.id.float_call_window) as Int
                    if (tag != position) {//view复用
                        Logger.d("video复用", "return");
                        return@Runnable
                    }
                    GlideUtils.load1(imageView, iFileDownLoadResult.loadfile)
                }, 200)
            }

            override fun onDownLoadProgress(current: Long, total: Long) {

            }
        });
    }

    override fun getItemCount(): Int {
        return categoriesBackObjects.size
    }

    /**
     * The entry's type decides both which holder onCreateViewHolder builds and which branch
     * onBindViewHolder takes.
     */
    override fun getItemViewType(position: Int): Int {
        return categoriesBackObjects[position].type
    }

    /**
     * Holder for type-1 rows, which show only the category name text.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameTV: TextView = view.findViewById(R.id.item_category_name)
    }

    /**
     * Holder for media tiles: nameTV here is the thumbnail ImageView, iv_video_logo is the play
     * icon and video_dur is the duration label.
     */
    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameTV: ImageView = view.findViewById(R.id.iv_content)
        var iv_video_logo: ImageView = view.findViewById(R.id.iv_video_logo)
        var video_dur: TextView = view.findViewById(R.id.video_dur)
    }

    /**
     * Every call rebinds all rows, and media tiles get fresh content only once the flag is false.
     */
    fun setScrolling(scrolling: Boolean) {
        //set the scrolling status
        isScrolling = scrolling
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: onItemClickListener?) {
        mListener = listener
    }

    //item click listener
    interface onItemClickListener {
        /**
         * Called with the entry's message when a media tile is clicked.
         */
        fun onItemClick(message: Message?)
    }
}
