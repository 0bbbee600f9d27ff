/*
 * Binds each square post into the weibo item layout through BaseQuickAdapter's convert. Each row
 * gets the author header, publish time, a label-prefixed body folded to four lines, counters,
 * follow and like icons, a nested image grid, a nested short comment list and an article card. The
 * fold state of each row is kept in mTextStateList, keyed by adapter position. It is written by a
 * one-shot pre-draw listener and by the "more" button, and wiped by setNewData. Child views are
 * registered with addOnClickListener for the host, and taps inside the nested lists are passed on
 * as row clicks.
 */
package com.valsalio.didi.main.opinion.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.JsonUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil

import org.json.JSONException

/**
 * _isSearch hides the follow button on every row, and _isUserDetail switches to the user-page
 * background and delete icon. _isBlogDetail is read only inside the user-page branch.
 */
class SquareListAdapter(private var _isSearch: Boolean = false, private var _isUserDetail: Boolean = false, private var _isBlogDetail: Boolean = false) : BaseQuickAdapter<SquareList.RowsBean, BaseViewHolder>(R.layout.home_weiboitem_original_pictext) {
    private val MAX_LINE_COUNT = 4//最大显示行数
    private val STATE_UNKNOW = -1//未知
    private val STATE_NOT_OVERFLOW = 1//文本显示的行数没有超过最大显示行数
    private val STATE_COLLAPSED = 2//折叠状态
    private val STATE_EXPANDED = 3//展开状态
    /**
     * Maps an adapter position to one of the STATE_ values above. A position with no entry reads
     * as STATE_UNKNOW, because every get passes that as the default.
     */
    private val mTextStateList = SparseIntArray()

    override fun setNewData(data: MutableList<SquareList.RowsBean>?) {
        super.setNewData(data)
        // Cleared after the new list is set so that states from the old list do not stick to
        // positions. Otherwise a post expanded at position 5 would open the unrelated post that
        // now sits at position 5.
        mTextStateList.clear()
    }

    /**
     * Called on every bind and on recycled holders, so each view property set here must be set on
     * every path, or a value from the previous post remains.
     */
    override fun convert(helper: BaseViewHolder?, item: SquareList.RowsBean?) {
        if (helper == null || item == null) return
        // It is set to STATE_UNKNOW and not changed before the check below, so each bind runs the
        // measuring path.
        var isShowMore = STATE_UNKNOW
        if (item.userId == SpUtil.getUserId()) {
            //设置更多按钮
            helper.setGone(R.id.rl_blog_more, false)
        } else {
            helper.setGone(R.id.rl_blog_more, false)
        }

        //设置发布时间
        helper.setText(R.id.profile_time, PostTimeHelper.getPostTime(item.postTime, item.postTimeDecribe))

        //设置分享者用户信息
        UserInfoSetUtil.setInfo(mContext, helper.getView(R.id.ci_user_header), helper.getView(R.id.touxikuang),
                helper.getView(R.id.iv_vip_logo), helper.getView(R.id.tv_level), helper.getView(R.id.tv_user_id),
                helper.getView(R.id.lightingview), item.vipType, StringUtil.parseString(item.userImg), item.userRank,
                item.inviteCode!!, item.inviteCodeType, helper.getView(R.id.tv_user_name),
                item.userNickName!!, 2)


        if (item.inviteCodeType == 1)
            helper.setGone(R.id.tv_personal_pass_l, true) else helper.setGone(R.id.tv_personal_pass_l, false)//设置用户是否通证用户 标志


        //单独为文本设置折叠与展开
        val tv_click_more = helper.getView<TextView>(R.id.tv_click_more)
        val mWeiBoText = helper.getView<TextView>(R.id.weibo_Content)
        if (isShowMore == STATE_UNKNOW) {
            tv_click_more.visibility = View.GONE
            // Lifting the line limit lets the TextView lay out the whole text, so lineCount in the
            // pre-draw callback gives the real length before folding.
            mWeiBoText.maxLines = 999
            // Pre-draw runs after layout, when lineCount is known. The listener removes itself at
            // the end, so a recycled view does not collect one listener per bind.
            mWeiBoText?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Only text longer than four lines gets the button. For example, 6 lines fold
                    // to 4 and the row shows "click all", while 3 lines show no button.
                    if (mWeiBoText.lineCount > MAX_LINE_COUNT) {
                        // A post the user expanded stays expanded when its row is bound again.
                        val expanded = mTextStateList.get(helper.adapterPosition, STATE_UNKNOW) == STATE_EXPANDED
                        //大于最大显示行数
                        mWeiBoText.maxLines = if (expanded) Integer.MAX_VALUE else MAX_LINE_COUNT
                        //展开和折叠按钮的控件 显示
                        tv_click_more.visibility = View.VISIBLE
                        // The label always names the next action: "collapse" while expanded,
                        // "click all" while folded.
                        tv_click_more.setText(if (expanded) R.string.collapse else R.string.click_all)
                        //折叠状态
                        mTextStateList.put(helper.adapterPosition, if (expanded) STATE_EXPANDED else STATE_COLLAPSED)
                    } else {
                        //没有超过最大显示行数
                        tv_click_more.visibility = View.GONE
                        // Rows marked STATE_NOT_OVERFLOW are ignored by the click handler below,
                        // so a stray tap cannot fold short text.
                        mTextStateList.put(helper.adapterPosition, STATE_NOT_OVERFLOW)
                    }
                    mWeiBoText.viewTreeObserver?.removeOnPreDrawListener(this)
                    // Returning true lets this frame draw with the maxLines just chosen.
                    return true
                }
            })

            val label = item.invitationLabelNames
            val labelBuilder = StringBuilder()
            if (!TextUtils.isEmpty(label)) {
                // Comma-separated labels become a space-separated prefix, so "a,b" gives "a b ".
                // An empty label gives an empty prefix, and the spans below then cover zero
                // characters.
                for (s in label.split(",")) {
                    labelBuilder.append(s)
                    labelBuilder.append(" ")
                }
            } else {
                //设置空
                labelBuilder.append("")
            }
            helper.setGone(R.id.iv_blog_tag, false)

            //设置文章内容，标签部分加粗并着色
            val content: String = if (item.isTranslate && !TextUtils.isEmpty(item.translateText)) {
                item.translateText
            } else {
                item.content
            }
            val spannable = SpannableString(labelBuilder.toString() + content)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // The label colour follows SpUtil.getTheme(): black when it returns true, white
            // otherwise.
            val colorSpan = if (SpUtil.getTheme()) {
                ForegroundColorSpan(mContext.resources.getColor(R.color.black))
            } else {
                ForegroundColorSpan(mContext.resources.getColor(R.color.white))
            }
            // Both spans cover [0, prefix length), so only the labels are coloured and bold. With
            // "a b " they cover characters 0 to 3, and the body starts plain at 4.
            spannable.setSpan(colorSpan, 0, labelBuilder.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(boldSpan, 0, labelBuilder.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The text is set after the listener is attached. The listener still measures this
            // text, because it runs only at the next pre-draw.
            helper.setText(R.id.weibo_Content, spannable)
        } else {
            tv_click_more.visibility = View.GONE
            if (isShowMore == STATE_NOT_OVERFLOW) {
                tv_click_more.visibility = View.GONE
            } else if (isShowMore == STATE_COLLAPSED) {
                // Collapsed rows are capped at four lines and offer "click all", matching the
                // label the click handler expects.
                mWeiBoText.maxLines = MAX_LINE_COUNT
                tv_click_more.visibility = View.VISIBLE
                tv_click_more.setText(R.string.click_all)
            } else if (isShowMore == STATE_EXPANDED) {
                mWeiBoText.maxLines = Integer.MAX_VALUE
                tv_click_more.visibility = View.VISIBLE
                tv_click_more.setText(R.string.collapse)
            }

            val label = item.invitationLabelNames
            val labelBuilder = StringBuilder()
            if (!TextUtils.isEmpty(label)) {
                val labels = label.split(",")
                for ((i, s) in labels.withIndex()) {
                    // In this branch each label is wrapped in '#', and two spaces follow only the
                    // last one. So "a,b" gives "#a##b#  ".
                    labelBuilder.append("#").append(s).append("#")
                    if (i == labels.size - 1) {
                        labelBuilder.append("  ")
                    }
                }
            } else {
                //设置空
                labelBuilder.append("")
            }
            helper.setGone(R.id.iv_blog_tag, false)
            helper.setGone(R.id.tv_blog_tag, false)

            //设置文章内容
            helper.setText(R.id.weibo_Content,
                    if (item.isTranslate && !TextUtils.isEmpty(item.translateText)) {
                        // append returns the same builder, so the body is added after the labels
                        // and passed as a plain string, without spans.
                        labelBuilder.append(item.translateText)
                    } else {
                        labelBuilder.append(item.content)
                    }.toString())
        }

        //点击更多
        tv_click_more.setOnClickListener {
            //获取当前点击item的状态
            val currentState = mTextStateList.get(helper.adapterPosition, STATE_UNKNOW)
            // The state is looked up by adapterPosition when the tap happens, not when the row was
            // bound, so it follows the row if items shift. Unknown and non-overflow states do
            // nothing.
            if (currentState == STATE_COLLAPSED) {
                mWeiBoText.maxLines = Integer.MAX_VALUE
                tv_click_more.setText(R.string.collapse)
                // Storing the new state is what lets the pre-draw check keep the row expanded when
                // it is bound again.
                mTextStateList.put(helper.adapterPosition, STATE_EXPANDED)
            } else if (currentState == STATE_EXPANDED) {
                mWeiBoText.maxLines = MAX_LINE_COUNT
                tv_click_more.setText(R.string.click_all)
                mTextStateList.put(helper.adapterPosition, STATE_COLLAPSED)
            }
        }

        /**
         * 用户主页去掉官方标签
         */
        helper.setGone(R.id.iv_official, false)
        //设置文章内容
        helper.setGone(R.id.weibo_Content, !TextUtils.isEmpty(item.content))

        //设置转发,评论,赞的数量
        helper.setText(R.id.tv_blog_share, item.sharedTimes.toString())
        // Counters are shown raw through toString, so 0 displays as "0", not as an empty field.
        helper.setText(R.id.tv_blog_comment, item.commentTimes.toString())
        helper.setText(R.id.tv_blog_like, item.numberOfPoints.toString())

        //设置文章来源
        helper.setText(R.id.tv_blog_origin, mContext.getString(R.string.origin) + mContext.getString(R.string.double_dot) + item.invitationSource)

        //如果是翻译显示原文，否则显示对应的翻译语言
        helper.setText(R.id.blog_translate, if (item.isTranslate) mContext.getString(R.string.view_original) else mContext.getString(R.string.view_translation))

        //设置文章权限
        val permission = if (item.limitsOfAuthority == "6009-002") {
            mContext.getString(R.string.subscription)
        } else {
            mContext.getString(R.string.type_public)
        }
        helper.setText(R.id.tv_blog_permission, permission)
        helper.setGone(R.id.tv_blog_permission, false)

        // The host's OnItemChildClickListener tells these apart by view id. An id left out of this
        // list gives no child callback.
        helper.addOnClickListener(R.id.profile_img)
        helper.addOnClickListener(R.id.profile_name)
        helper.addOnClickListener(R.id.iv_follow)
        helper.addOnClickListener(R.id.blog_translate)
        helper.addOnClickListener(R.id.iv_blog_share)
        helper.addOnClickListener(R.id.tv_blog_share)
        helper.addOnClickListener(R.id.iv_blog_comment)
        helper.addOnClickListener(R.id.tv_blog_comment)
        helper.addOnClickListener(R.id.iv_blog_like)
        helper.addOnClickListener(R.id.tv_blog_like)
        helper.addOnClickListener(R.id.rl_blog_more)
        helper.addOnClickListener(R.id.ci_user_header)
        helper.addOnClickListener(R.id.tv_user_name)
        helper.addOnClickListener(R.id.like_root)

        //用户主页
        if (_isUserDetail) {
            // The background colour comes from the theme attribute on the item's own context.
            // color_12192a is used when that theme does not define the attribute.
            val typedArray = helper.itemView.context.theme.obtainStyledAttributes(intArrayOf(R.attr.custom_12192A_FEFFFE))
            val color1 = typedArray.getColor(0, MainApp.context.resources.getColor(R.color.color_12192a))
            // The TypedArray must be recycled after getColor and not before, since the read needs
            // it.
            typedArray.recycle()
            helper.itemView.setBackgroundColor(color1)
            helper.setImageResource(R.id.iv_follow, R.mipmap.ic_del_white)
            if (item.userId != SpUtil.getUserId() && !_isBlogDetail) {
                helper.setGone(R.id.iv_follow, false)
            } else {
                helper.setGone(R.id.iv_follow, false)
            }
        } else {
            //首页和搜索页面
            helper.setImageResource(R.id.iv_follow, if (item.isFocus == 1) R.mipmap.ic_followed else R.mipmap.ic_follow_normal)
            // On home and search pages the follow button shows only on other users' posts, and
            // never on search.
            if (_isSearch || item.userId == SpUtil.getUserId()) {
                helper.setGone(R.id.iv_follow, false)
            } else {
                helper.setGone(R.id.iv_follow, true)
            }
        }


        // A likeStatus of 1 shows the liked icon. Any other value shows the normal white icon.
        helper.setImageResource(R.id.iv_blog_like, if (item.likeStatus == 1) R.mipmap.ic_liked else R.mipmap.ic_like_normal_white)

        val recyclerView = helper.getView<RecyclerView>(R.id.weibo_image)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        // Each bind sets a fresh pool holding up to 100 views of type 0, along with a 100-view
        // cache, for the nested image list.
        recyclerView.setItemViewCacheSize(100)
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 100)
        recyclerView.setRecycledViewPool(viewPool)
        // Images appear only for non-article posts (invitationType other than 1) that have
        // thumbnails. Type 1 uses the article card set further down.
        if (!item.picShortObjs.isNullOrEmpty() && item.invitationType != 1) {
            helper.setGone(R.id.weibo_image, true)
            val imageAdapter = BlogImageAdapter(item.picShortObjs)
            imageAdapter.setOnItemChildClickListener { _, _, position ->
                val entrys = ArrayList<MediaEntry>()
                if (!TextUtils.isEmpty(item.picUrls)) {
                    try {
                        // Full-size image data is parsed from the picUrls JSON on each tap and
                        // stored back into picObjs.
                        item.picObjs = JsonUtil.gson.fromJson<Array<SquareList.RowsBean.PicObjsBean>>(item.picUrls, Array<SquareList.RowsBean.PicObjsBean>::class.java).toMutableList()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                if (item.picShortObjs != null && item.picObjs != null) {
                    // When isDoubleClick2 reports true, the tap is dropped before any preview
                    // opens.
                    if (MyAppUtil.isDoubleClick2()) return@setOnItemChildClickListener
                    var i = 0
                    // Thumbnail i is paired with picObjs[i], so picObjs must hold at least as many
                    // entries as picShortObjs.
                    for (temp in item.picShortObjs) {
                        val entry = MediaEntry()
                        entry.thumbnailUrl = temp.url
                        entry.mediaUrl = item.picObjs[i].url
                        entry.type = 0
                        entrys.add(entry)
                        i++
                    }
                    // The tapped thumbnail's position becomes the preview's starting index.
                    MMPreviewActivity.startActivity(mContext, entrys, position)
                }
            }
            // A plain tap on the grid counts as a click on the whole row. The position is
            // converted to a data index, so adapterPosition 3 with one header gives 2.
            imageAdapter.setOnItemClickListener { _, _, _ ->
                onItemClickListener?.onItemClick(this@SquareListAdapter, helper.itemView, helper.adapterPosition - this@SquareListAdapter.headerLayoutCount)
            }

            imageAdapter.bindToRecyclerView(recyclerView)
        } else {
            helper.setGone(R.id.weibo_image, false)
        }


        val simpleCommentList = helper.getView<RecyclerView>(R.id.recycler_simple_comment)
        simpleCommentList.isNestedScrollingEnabled = false
        if (item.replyList == null || item.replyList.isEmpty()) {
            helper.setGone(R.id.recycler_simple_comment, false)
        } else {
            helper.setGone(R.id.recycler_simple_comment, true)
            val simpleCommentListAdapter = SimpleCommentListAdapter()
            // The preview list receives the total commentTimes along with the shorter replyList it
            // displays.
            simpleCommentListAdapter.commentsize = item.commentTimes
            simpleCommentListAdapter.setNewData(item.replyList)

            simpleCommentListAdapter.setOnItemClickListener { _, _, _ ->
                onItemClickListener?.onItemClick(this@SquareListAdapter, helper.itemView, helper.adapterPosition - this@SquareListAdapter.headerLayoutCount)
            }

            simpleCommentListAdapter.bindToRecyclerView(simpleCommentList)
        }


        // The origin line is hidden for article posts and when there is no source to show.
        if (item.invitationType == 1 || TextUtils.isEmpty(item.invitationSource)) {
            helper.setGone(R.id.tv_blog_origin, false)
        } else {
            helper.setGone(R.id.tv_blog_origin, true)
        }

        // The article card appears only for invitationType 1. Its title, image and origin are
        // filled just below.
        helper.setGone(R.id.item_article, item.invitationType == 1)

        helper.setGone(R.id.tv_link_origin, !TextUtils.isEmpty(item.invitationSource))

        // With no title, the card falls back to the from_sb_opinion string formatted with the
        // author's nickname.
        helper.setText(R.id.tv_link_title, if (TextUtils.isEmpty(item.title)) MainApp.context.getString(R.string.from_sb_opinion, item.userNickName) else item.title)

        GlideUtils.load(helper.getView(R.id.iv_link_image), item.articleImg, GlideUtils.getOpinionImageHolder())

        helper.setText(R.id.tv_link_origin, mContext.getString(R.string.origin) + mContext.getString(R.string.double_dot) + item.invitationSource)

        helper.addOnClickListener(R.id.item_article)

        helper.setGone(R.id.v_comment, true)
        if(mContext is NewBlogUserDetailActivity){
            // Inside NewBlogUserDetailActivity the v_comment view shows only on the row at
            // position 0. In any other context it shows on every row.
            helper.setGone(R.id.v_comment, helper.adapterPosition != 0)
        }
    }

    fun clear() {
    }

}
