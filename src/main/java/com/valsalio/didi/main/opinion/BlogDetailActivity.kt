/*
 * Shows one post with its comments in a single list, where the post itself is the list's header
 * view and a fixed footer view follows the comments, and lets the user like, share, follow,
 * translate, report, delete and comment on it. The post arrives either as a parcel in the intent
 * or, when only an id is given, from the presenter. onResume renders what is known, then asks the
 * presenter for the post and the first comment page. Results come back through the contract
 * callbacks (onBlogDetail, onAllComment, onLikeResult and others), which update the shared bean,
 * pageNo and count fields. The pushCommentLoading and translateLoading flags decide whether
 * showLoading and dismissLoading drive a dialog or the refresh layout. Going back trims the
 * comment list to two, stores it in the bean, and returns the bean as the result only when no page
 * load is pending.
 */
package com.valsalio.didi.main.opinion

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.opinion.adapter.BlogImageAdapter
import com.valsalio.didi.main.opinion.adapter.CommentDetailAdapter
import com.valsalio.didi.main.opinion.contract.BlogDetailContract
import com.valsalio.didi.main.opinion.fragments.CommentDialog
import com.valsalio.didi.main.opinion.helper.PostTimeHelper
import com.valsalio.didi.main.opinion.presenter.BlogDetailPresenter
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.model.ShareModel
import com.valsalio.didi.model.ShareType
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.event.EventDeleteBlog
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.I18NUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.ShareUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.likeview.GoodView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_blog_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * One instance serves as the presenter's view, the paging listener, the click listener for the
 * header and bottom bar, and the child-click listener for comment rows, so every handler reads and
 * writes the same fields.
 */
class BlogDetailActivity : BaseMVPActivity<BlogDetailContract.View, BlogDetailPresenter>(),
    BlogDetailContract.View, OnRefreshLoadMoreListener, View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Report popup, built once in initPopupWindow and shown below rl_blog_more.
     */
    private var mPopWindow: PopupWindow? = null
    /**
     * Post being shown; it is set from the "extra_blog_detail" extra or replaced by onBlogDetail.
     * loadBlogDetail and onLikeResult dereference it with !!, so they need it non-null, while the
     * click handlers return early when it is null.
     */
    private var bean: SquareList.RowsBean? = null
    /**
     * One-based comment page. It is reset to 1 on resume and refresh and incremented on load-more,
     * and showLoading, dismissLoading and onAllComment also read it to choose refresh versus
     * load-more behaviour.
     */
    private var pageNo = 1


    /**
     * Stays empty until a post is rendered or a "blog_id" extra is read; comment requests are
     * skipped while it is empty.
     */
    private var blogId = ""
    /**
     * Value of the optional "shareId" extra, sent along with every detail request.
     */
    private var shareClientId = ""
    /**
     * From "extra_is_search"; read only in loadBlogDetail when setting up iv_follow.
     */
    private var isSearch: Boolean = false

    //详情页时输入法回复
    private var commentId = ""
    /**
     * Rows of the first comment page only, since later pages are appended to the adapter but not
     * here. On back it is cut to two rows and stored in bean.replyList.
     */
    var commentList: List<CommentList.RowsBean> = ArrayList()
    private lateinit var commentDetailAdapter: CommentDetailAdapter
    /**
     * Comment being replied to. pushComment sends its reply fields, and empty strings are sent in
     * their place when it is null.
     */
    private var comment: CommentList.RowsBean? = null

    /**
     * Post layout, inflated without a parent and added as the adapter header so it scrolls with
     * the comments.
     */
    private lateinit var headerView: View
    private lateinit var footerView: View

    private lateinit var profile_img: CircleImageView
    private lateinit var profile_name: TextView
    private lateinit var iv_official: ImageView
    private lateinit var profile_time: TextView
    private lateinit var blog_translate: TextView
    private lateinit var iv_follow: ImageView

    private lateinit var weibo_Content: TextView
    private lateinit var weibo_image: RecyclerView

    private lateinit var tv_blog_origin: TextView
    private lateinit var iv_blog_tag: View
    private lateinit var tv_blog_tag: TextView
    private lateinit var iv_blog_share: ImageView
    private lateinit var tv_blog_share: TextView
    private lateinit var iv_blog_comment: ImageView
    private lateinit var tv_blog_comment: TextView
    private lateinit var tv_blog_like: TextView
    /**
     * 1 while a refresh or load-more is in flight, set back to 0 by onAllComment or
     * onErrorSquareList. Back returns the bean as the result only when this is 0.
     */
    var isloding = 0
    /**
     * 点赞动画
     */
    var mGoodView: GoodView? = null



    private lateinit var iv_blog_like: ImageView
    private lateinit var recyclerSimpleComment: RecyclerView

    //引用观点
    private lateinit var tv_link_title: TextView
    private lateinit var iv_link_image: ImageView
    private lateinit var tv_link_origin: TextView
    private lateinit var item_article: View

    private lateinit var v_comment: View
    private lateinit var rl_comment_title: RelativeLayout
    private lateinit var rl_no_comment: LinearLayout // 没有评论时的样式

    private lateinit var tv_comment_title: TextView

    private lateinit var tv_personal_pass_l: RelativeLayout
    private lateinit var rl_blog_more: RelativeLayout
    private lateinit var tv_blog_permission: TextView

    /**
     * Follow state passed by the caller. It is used for the follow icon only when the
     * "extra_blog_user_follow" extra is present; otherwise bean.isFocus decides.
     */
    private var userFollow = false

    /**
     * Set by pushComment so that the loading callbacks show a dialog instead of the refresh
     * animation; cleared in dismissLoading.
     */
    private var pushCommentLoading = false

    /**
     * Set when a translation is requested, with the same effect on the loading callbacks as
     * pushCommentLoading.
     */
    private var translateLoading = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_blog_detail
    }

    /**
     * Binds every header view by id, adds header and footer to the comment adapter, and wires the
     * click listeners. The header stays hidden until loadBlogDetail fills it.
     */
    override fun initView() {
        initToolbar(false, R.string.blog_detail,
                backIconRes())
        // Same back handling as onKeyDown, so the toolbar arrow and the hardware back key return
        // the same result.
        toolbar?.setNavigationOnClickListener {
            // For example, 5 loaded rows become rows 0 and 1; subList returns a view over the
            // loaded list rather than a new list.
            if (commentList.size > 2) commentList =
                    commentList.subList(0, 2)
            bean?.replyList=commentList
            // The bean is returned only when no paging request is pending; otherwise the activity
            // finishes without setting a result.
            if(isloding==0){
                if(bean!=null){
                    intent.putExtra("bean", bean as Parcelable?)
                    setResult(Activity.RESULT_OK, intent)
                }
            }

            finish()
        }
        headerView = layoutInflater.inflate(R.layout.home_weiboitem_original_pictext, null, false)
        // Kept hidden so an empty post frame is not shown before the data arrives.
        headerView.visibility = View.GONE
        profile_img = headerView.findViewById(com.vonechain.zhiyun.R.id.ci_user_header)
        profile_name = headerView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name)
        iv_official = headerView.findViewById(com.vonechain.zhiyun.R.id.iv_official)
        profile_time = headerView.findViewById(R.id.profile_time)
        blog_translate = headerView.findViewById(R.id.blog_translate)
        iv_follow = headerView.findViewById(com.vonechain.zhiyun.R.id.iv_follow)

        weibo_Content = headerView.findViewById(R.id.weibo_Content)
        weibo_image = headerView.findViewById(R.id.weibo_image)

        tv_blog_origin = headerView.findViewById(R.id.tv_blog_origin)


        iv_blog_tag = headerView.findViewById(R.id.iv_blog_tag)
        tv_blog_tag = headerView.findViewById(R.id.tv_blog_tag)

        iv_blog_share = headerView.findViewById(R.id.iv_blog_share)
        tv_blog_share = headerView.findViewById(R.id.tv_blog_share)
        iv_blog_comment = headerView.findViewById(R.id.iv_blog_comment)
        tv_blog_comment = headerView.findViewById(R.id.tv_blog_comment)

        //显示用
        tv_blog_like = headerView.findViewById(R.id.tv_blog_like)
        iv_blog_like = headerView.findViewById(R.id.iv_blog_like)
        // The whole like area forwards to iv_blog_like, so a tap anywhere in it reaches the
        // iv_blog_like branch of onClick.
        headerView.findViewById<View>(R.id.like_root).setOnClickListener {
            iv_blog_like.performClick()
        }
        recyclerSimpleComment = headerView.findViewById(R.id.recycler_simple_comment)
        //引用观点
        tv_link_title = headerView.findViewById(R.id.tv_link_title)
        iv_link_image = headerView.findViewById(R.id.iv_link_image)
        tv_link_origin = headerView.findViewById(R.id.tv_link_origin)
        item_article = headerView.findViewById(R.id.item_article)

        tv_personal_pass_l = headerView.findViewById(R.id.tv_personal_pass_l)
        rl_blog_more = headerView.findViewById(R.id.rl_blog_more)
        tv_blog_permission =  headerView.findViewById(R.id.tv_blog_permission)
        v_comment = headerView.findViewById(R.id.v_comment)
        rl_comment_title = headerView.findViewById(R.id.rl_comment_title)
        rl_no_comment = headerView.findViewById(R.id.rl_no_comment)
        tv_comment_title = headerView.findViewById(R.id.tv_comment_title)
        refresh_layout.setOnRefreshLoadMoreListener(this)
        //评论列表
        footerView = layoutInflater.inflate(R.layout.item_blog_detail_footer, null, false)
        commentDetailAdapter = CommentDetailAdapter()


        // The header and footer are added before the adapter is bound to comment_list, so they
        // surround whatever comment rows are set later.
        commentDetailAdapter.addHeaderView(headerView)
        commentDetailAdapter.addFooterView(footerView)
        commentDetailAdapter.bindToRecyclerView(comment_list)
        commentDetailAdapter.onItemChildClickListener = this

        v_comment.visibility = View.VISIBLE
        rl_comment_title.visibility = View.VISIBLE

        iv_blog_comment.setOnClickListener(this)
        tv_blog_comment.setOnClickListener(this)
        iv_blog_like.setOnClickListener(this)
        tv_blog_like.setOnClickListener(this)
        iv_blog_share.setOnClickListener(this)
        tv_blog_share.setOnClickListener(this)
        iv_follow.setOnClickListener(this)
        blog_translate.setOnClickListener(this)
        profile_img.setOnClickListener(this)
        rl_blog_more.setOnClickListener(this)
        profile_name.setOnClickListener(this)
        tv_comment_label.setOnClickListener(this)
        iv_comment_bottom_send.setOnClickListener(this)
        // Stops any scroll in progress each time the view tree lays out.
        comment_list?.viewTreeObserver?.addOnGlobalLayoutListener {
            comment_list?.stopScroll()
        }
        //点赞动画
        mGoodView = GoodView(this)
        initPopupWindow()
    }


    /**
     * Runs on every resume, so coming back from another screen reloads the post and the first
     * comment page. With a known bean the header is drawn at once from it; otherwise the ids come
     * from the link extras.
     */
    override fun onResume() {
        super.onResume()
        if (bean != null) {
           // 这个是上个activity传过来，直接有的
            presenter.userId = bean!!.userId
            // loadBlogDetail also sets blogId from the bean, so the detail and comment requests
            // below use the bean's id.
            loadBlogDetail()
        } else {
            // 这个是链接进来
            if (intent.hasExtra("blog_id")) {
                blogId = intent.getStringExtra("blog_id") ?: ""
            }
            if (intent.hasExtra("shareId")) {
                shareClientId = intent.getStringExtra("shareId") ?: ""
            }
        }
        // Sent in both cases; a non-null result replaces bean and redraws the header through
        // onBlogDetail.
        presenter.getBlogDetail(blogId, shareClientId)
        pageNo = 1
        // A link without "blog_id" leaves blogId empty, so no comment page is requested until a
        // detail result supplies the id.
        if (blogId.isNotEmpty()) {
            presenter.getAllComment(blogId, pageNo)
        }
    }

    /*
     * 解析返回了
     */
    override fun initData() {
        // Reads the intent extras into bean, isSearch and userFollow before onResume checks bean.
        super.initData()
        onParseIntent()
    }
    /*
     * 放置详情页内容
     */
    private fun loadBlogDetail() {
        headerView.visibility = View.VISIBLE
        blogId = bean!!.id
        presenter.userId = bean!!.userId
        GlideUtils.loadCircle(profile_img as ImageView, bean?.userImg)
        //信邀请 会员邀请
        if (bean!!.inviteCodeType == 1) {
            tv_personal_pass_l.visibility = View.VISIBLE
        } else {
            tv_personal_pass_l.visibility = View.GONE
        }
        //状态显示
        if (bean!!.userId == SpUtil.getUserId()) {
            rl_blog_more.visibility = View.GONE
        } else {
            rl_blog_more.visibility = View.GONE
        }
        //等级 ,VIP显示
        UserInfoSetUtil.setInfo(
                mContext,
                profile_img,
                headerView.findViewById(com.vonechain.zhiyun.R.id.touxikuang),
                headerView.findViewById(com.vonechain.zhiyun.R.id.iv_vip_logo),
                headerView.findViewById(com.vonechain.zhiyun.R.id.tv_level),
                headerView.findViewById(com.vonechain.zhiyun.R.id.tv_user_id),
                headerView.findViewById(com.vonechain.zhiyun.R.id.lightingview),
                bean!!.vipType, bean?.userImg!!, bean?.userRank!!, bean?.inviteCode!!,
                bean?.inviteCodeType!!,
                headerView.findViewById(com.vonechain.zhiyun.R.id.tv_user_name), bean?.userNickName!!, 2)
        var permission: String
        // The subscription label is used for one specific authority code and the public label for
        // every other value, including null.
        permission = if (bean?.limitsOfAuthority == "6009-002") {
            mContext.getString(R.string.subscription)
        } else {
            mContext.getString(R.string.type_public)
        }
        tv_blog_permission.setText(permission)
        if (bean?.userId == SpUtil.getUserId()) {
            tv_blog_permission.visibility = View.GONE
        } else {
            tv_blog_permission.visibility = View.GONE
        }

        profile_time.text =
                PostTimeHelper.getPostTime(bean!!.postTime, bean!!.postTimeDecribe)
        // The grid shows picShortObjs, while the preview list is built from picObjs when present
        // and from picShortObjs otherwise. Every entry gets type 0 and the same URL as thumbnail
        // and media.
        if (bean?.picShortObjs == null || bean?.picShortObjs?.isEmpty()!!) {
            weibo_image.visibility = View.GONE
        } else {
            weibo_image.visibility = View.VISIBLE
            val adapter = BlogImageAdapter(bean!!.picShortObjs)
            val imageList: MutableList<MediaEntry> =
                    java.util.ArrayList()
            if (bean!!.picObjs != null) {
                for (i in 0 until bean!!.picObjs.size) {
                    val mediaEntry = MediaEntry()
                    mediaEntry.thumbnailUrl = bean!!.picObjs[i].url
                    mediaEntry.mediaUrl = bean!!.picObjs[i].url
                    mediaEntry.type = 0
                    imageList.add(mediaEntry)
                }
            } else {
                if (bean!!.picShortObjs != null) {
                    for (i in 0 until bean!!.picShortObjs.size) {
                        val mediaEntry = MediaEntry()
                        mediaEntry.thumbnailUrl = bean!!.picShortObjs[i].url
                        mediaEntry.mediaUrl = bean!!.picShortObjs[i].url
                        mediaEntry.type = 0
                        imageList.add(mediaEntry)
                    }
                }
            }
            // The tapped grid position is passed unchanged to the previewer as the index into
            // imageList.
            adapter.setOnItemChildClickListener { adapterIn, view, position ->
                MMPreviewActivity.startActivity(
                        mContext,
                        imageList,
                        position
                )
            }
            adapter.bindToRecyclerView(weibo_image)
        }
        //评论暂时不用了
        setVisible(recyclerSimpleComment, false)
        // Labels come as one comma-separated string and are drawn inline before the content rather
        // than in tv_blog_tag, which is hidden.
        val tags: String? = bean!!.invitationLabelNames

        //去掉标签的时候去掉标了
        if (!TextUtils.isEmpty(tags)) {
            // For example, "news,tech" becomes the prefix "news tech " of length 10, and both
            // spans below cover characters 0 to 10.
            val invitationLabelNames: Array<String> =
                    tags!!.split(",".toRegex()).toTypedArray()
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(tags)) {
                for (item in invitationLabelNames) {
                    stringBuilder.append(item).append(" ")
                }
            } else {
                stringBuilder.append("")
            }
            tv_blog_tag.text = stringBuilder.toString()
            tv_blog_tag.visibility = View.GONE
            val content = stringBuilder.toString() + bean?.content
            val spannableString = SpannableString(content)
            val foregroundColorSpan: ForegroundColorSpan
            // The label colour follows SpUtil.getTheme(): black when it returns true and white
            // otherwise. The label is also bold.
            if (SpUtil.getTheme()) {
                foregroundColorSpan = ForegroundColorSpan(
                        mContext.resources.getColor(R.color.black)
                )
            } else {
                foregroundColorSpan = ForegroundColorSpan(
                        mContext.resources.getColor(R.color.white)
                )
            }

            val styleSpan =
                StyleSpan(Typeface.BOLD)
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start joins the styled label, while
            // text at its end stays unstyled content.
            spannableString.setSpan(
                    foregroundColorSpan,
                    0,
                    stringBuilder.toString().length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                    styleSpan,
                    0,
                    stringBuilder.toString().length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            weibo_Content.text = spannableString
            setVisible(weibo_Content, !TextUtils.isEmpty(spannableString))
        } else {
            setVisible(iv_blog_tag, false)
            setVisible(tv_blog_tag, false)
            weibo_Content.text = bean?.content
            setVisible(weibo_Content, !TextUtils.isEmpty(bean?.content))
        }
        //转发
        if (bean!!.invitationType == 1 || TextUtils.isEmpty(bean!!.invitationSource)) {
            setVisible(tv_blog_origin, false)
        } else {
            setVisible(tv_blog_origin, true)
            var strOrigin: String =
                    mContext.getString(R.string.origin)
            strOrigin += mContext.getString(R.string.double_dot)
            tv_blog_origin.text = strOrigin + bean!!.invitationSource

        }
        if (isSearch) {
            setVisible(iv_follow, false)
        } else if (bean!!.userId != SpUtil.getUserId()) {
            setVisible(iv_follow, false)
        } else {
            setVisible(iv_follow, false)
        }
        tv_blog_share.text = bean!!.sharedTimes.toString()
        tv_blog_comment.text = bean!!.commentTimes.toString()
        tv_blog_like.text = bean!!.numberOfPoints.toString()
        // When the caller passed "extra_blog_user_follow", that flag picks the icon; otherwise
        // isFocus 1 means followed.
        var imgResId = R.mipmap.ic_follow_normal
        if (intent.hasExtra("extra_blog_user_follow")) {
            imgResId =
                    if (userFollow) R.mipmap.ic_followed else R.mipmap.ic_follow_normal
        } else {
            if (bean!!.isFocus == 1) {
                imgResId = R.mipmap.ic_followed
            }
        }
        iv_follow.setImageResource(imgResId)
        // On the viewer's own post the follow icon becomes a delete icon and is shown, and onClick
        // then treats it as delete.
        if (bean!!.userId == SpUtil.getUserId()) {
            iv_follow.setImageResource(R.mipmap.ic_del_white)
            setVisible(iv_follow, true)
        }
        //是否喜欢，已经喜欢过就显示
        iv_blog_like.setImageResource(
                if (bean!!.likeStatus == 1) R.mipmap.ic_liked else themeResId(
                        R.attr.ic_like_normal_white, R.mipmap.ic_like_normal)
        )
        //加载引用观点
        val isShowLinkBlog = bean != null && bean!!.invitationType == 1
        setVisible(item_article, isShowLinkBlog)
        val originVisible = !TextUtils.isEmpty(bean?.invitationSource)
        setVisible(tv_link_origin, originVisible)
        val blogTitle: CharSequence
        blogTitle = if (TextUtils.isEmpty(bean?.title)) {
            MainApp.getContext()
                    .getString(R.string.from_sb_opinion, bean?.userNickName)
        } else {
            bean?.title ?: ""
        }
        tv_link_title.text = blogTitle
        GlideUtils.load(
                iv_link_image, bean?.articleImg,
                GlideUtils.getOpinionImageHolder()
        )

        tv_link_origin.text =
                mContext.getString(R.string.origin) + mContext.getString(R.string.double_dot) + bean?.invitationSource

        // Opens a relative web path carrying the post id and a colorMode of "day" when
        // SpUtil.getTheme() is true, or "night" otherwise.
        item_article.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                    "url",
                    "/#/share/viewpoint?id=" + bean?.id + "&colorMode=" + if (SpUtil.getTheme()) "day" else "night"
            )
            startActivity(MyWebViewActivity::class.java, bundle)
        }
        // Blocks touches on the list while a refresh or load-more is running.
        refresh_layout?.setDisableContentWhenRefresh(true)
        refresh_layout?.setDisableContentWhenLoading(true)
    }

    private fun setVisible(v: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no space in the header.
        v.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Looks up a drawable reference from the current theme, returns the fallback when the theme
     * does not define the attribute, and recycles the TypedArray before returning.
     */
    private fun themeResId(attr: Int, fallback: Int): Int {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attr))
        val resId = typedArray.getResourceId(0, fallback)
        typedArray.recycle()
        return resId
    }

    /**
     * Each extra is optional; when one is missing, its field keeps its default (null, false,
     * false).
     */
    private fun onParseIntent() {
        if (intent.hasExtra("extra_blog_detail")) {
            bean = intent.getParcelableExtra("extra_blog_detail")
        }
        if (intent.hasExtra("extra_is_search")) {
            isSearch = intent.getBooleanExtra("extra_is_search", false)
        }

        if (intent.hasExtra("extra_blog_user_follow")) {
            userFollow = intent.getBooleanExtra("extra_blog_user_follow", false)
        }
    }

    /**
     * Asks for the next page; onAllComment appends it because pageNo is then above 1. pageNo is
     * incremented even when blogId is empty and nothing is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isloding=1
        pageNo++
        if (blogId.isNotEmpty()) {
            presenter.getAllComment(blogId, pageNo)
        }
    }

    /**
     * The detail is fetched again only while no bean exists. The comment list always restarts from
     * page 1, and onAllComment then replaces the adapter data.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isloding=1
        if (bean == null) {
            presenter.getBlogDetail(blogId, shareClientId)
        }
        pageNo = 1
        if (blogId.isNotEmpty()) {
            presenter.getAllComment(blogId, pageNo)
        }
    }

    override fun createPresenter(): BlogDetailPresenter {
        return BlogDetailPresenter()
    }


    override fun onSquareList(pageNo: Int, data: SquareList?) {

    }

    /**
     * Whether the page replaces or extends the list depends on the activity's pageNo, not on the
     * pageNo argument. An empty or null page becomes an empty list, so on page 1 it clears the
     * adapter and shows the empty layout, and on later pages it adds nothing.
     */
    override fun onAllComment(pageNo: Int, data: CommentList?) {
        var rows = data?.rows
        //暂时没有评论
        val commentTitle = getResourcesString(R.string.all_comment)
        if (rows.isNullOrEmpty()) {
            if (this.pageNo == 1) {
                rl_no_comment.visibility = View.VISIBLE
                tv_comment_title.text = commentTitle
            }
            rows = java.util.ArrayList()
        } else {
            rl_no_comment.visibility = View.GONE
            // For example, a totalRow of 12 gives the all-comments title followed by "(12)".
            tv_comment_title.text =
                    commentTitle + "(" + data?.totalRow.toString() + ")"
        }
        if (this.pageNo == 1) {
            commentDetailAdapter.setNewData(rows)
            commentList = rows ?: java.util.ArrayList()
        } else {
            commentDetailAdapter.addData(rows!!)
        }
        // The server's total overwrites any count set locally, including the one added in
        // onPushComment.
        tv_blog_comment.text = data?.totalRow?.toString()
        isloding=0

    }

    /**
     * The count is raised by one at once, then the refresh reloads page 1 and replaces it with the
     * server total.
     */
    override fun onPushComment(content: String, data: Any?) {
        if (bean != null) {
            bean!!.commentTimes = bean!!.commentTimes + 1
            tv_blog_comment.text = bean!!.commentTimes.toString()
        }
        onRefresh(refresh_layout)
        ToastUtil.showToast("评论成功")
    }

    override fun onShowBanner(banners: ArrayList<BannerBean>?) {
    }

    override fun onErrorShowBanner() {
    }

    override fun onPushShare(data: Any?) {}
    override fun onPushFollow(data: Any?) {}
    /**
     * Handles back the same way as the toolbar arrow and consumes the event. Other keys return
     * false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentList.size > 2) commentList =
                    commentList.subList(0, 2)
            bean?.replyList=commentList
            if(isloding==0){
                if(bean!=null){
                    intent.putExtra("bean", bean as Parcelable?)
                    setResult(Activity.RESULT_OK, intent)
                }
            }

            finish()
            return true
        }
        return false
    }

    /**
     * A null result is ignored, so the current bean, if any, stays on screen.
     */
    override fun onBlogDetail(data: SquareList.RowsBean?) {
        if (data != null) {
            bean = data
            loadBlogDetail()
        }
    }

    override fun onErrorSquareList() {
        // Clears the paging flag so that back can again return the bean.
        isloding=0
    }

    /**
     * Toggles the like locally from the bean's current state, whatever the server returned. For
     * example, likeStatus 1 with 10 points becomes 0 with 9 points and an unliked icon, and
     * likeStatus 0 with 10 points becomes 1 with 11 points and plays the animation.
     */
    override fun onLikeResult(data: Any?) {
        if (bean!!.likeStatus == 1) {
            bean!!.likeStatus = 0
            //换成否认喜欢
            if (SpUtil.getTheme()) {
                iv_blog_like.setImageResource(R.mipmap.ic_like_normal_white)
            } else {
                iv_blog_like.setImageResource(R.mipmap.ic_like_normal)
            }
            bean!!.numberOfPoints = bean!!.numberOfPoints -1
        } else {
            bean!!.likeStatus = 1
            iv_blog_like.setImageResource(R.mipmap.ic_liked)
            bean!!.numberOfPoints = bean!!.numberOfPoints +1
            showLike(iv_blog_like)
        }
        tv_blog_like.text = bean!!.numberOfPoints.toString()
    }

    /**
     * The translation is cached in the bean, so later toggles in onClick switch to it without
     * another request.
     */
    override fun onTranslateText(data: String?) {
        bean?.translateText = data
        weibo_Content.text = data
    }

    /**
     * A comment post or translation shows a modal dialog. Otherwise page 1 scrolls to the top and
     * starts the refresh animation, and later pages start the load-more animation.
     */
    override fun showLoading() {
        if (pushCommentLoading || translateLoading) {
            showLoadingDialog()
        } else {
            if (pageNo == 1) {
                comment_list?.smoothScrollToPosition(0)
                refresh_layout?.autoRefresh()
            } else {
                refresh_layout?.autoLoadMore()
            }
        }

    }

    /**
     * Both flags are cleared together, so when a comment post and a translation overlap, the first
     * dismissal ends dialog mode for both.
     */
    override fun dismissLoading() {
        if (pushCommentLoading || translateLoading) {
            dismissLoadingDialog()
            translateLoading = false
            pushCommentLoading = false
        } else {
            if (pageNo == 1) {
                refresh_layout?.finishRefresh()
            } else {
                refresh_layout?.finishLoadMore()
            }
        }
    }

    /**
     * Focusable plus outside-touchable lets a tap outside close the popup. The whole content view
     * acts as the report entry, starting the report screen by class name with type "1" and the
     * poster's id.
     */
    private fun initPopupWindow() {
        val mContentView: View =
                LayoutInflater.from(this).inflate(R.layout.popup_opinion_report, null)
        mPopWindow = PopupWindow(mContentView)
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        mContentView.setOnClickListener {
            mPopWindow?.dismiss()
            //目前只有举报
            val intentReport = Intent().setClassName(
                    mContext,
                    "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity"
            )
            intentReport.putExtra("type", "1")
            intentReport.putExtra("othersId", bean?.poster)
            startActivity(intentReport)
        }
    }

    /**
     * show点赞动画
     */
    fun showLike(view: View) {
        (view as ImageView).setImageResource(R.mipmap.ic_liked)
        mGoodView!!.setImage(getResources().getDrawable(R.mipmap.ic_liked))
        mGoodView!!.show(view)
    }

    /**
     * Dispatches by view id; the ids come from two resource classes.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_blog_more -> {
                // Drops the popup 90dp to the left of and 22dp above the more button's lower-left
                // corner.
                mPopWindow?.showAsDropDown(v, -UIUtils.dip2Px(90), -UIUtils.dip2Px(22))
            }
            com.vonechain.zhiyun.R.id.ci_user_header, com.vonechain.zhiyun.R.id.tv_user_name -> {
                // Opens the poster's profile with id, avatar, name and official flag, or does
                // nothing while no bean is loaded.
                if (bean == null) return else {
                    val intentDetail = Intent(
                            mContext,
                            NewBlogUserDetailActivity::class.java
                    )
                    intentDetail.putExtra(
                            "extra_user_id",
                            bean!!.userId
                    )
                    intentDetail.putExtra(
                            "extra_user_img",
                            bean!!.userImg
                    )
                    intentDetail.putExtra(
                            "extra_user_name",
                            bean!!.userNickName
                    )
                    intentDetail.putExtra("is_official", bean!!.isOfficial)
                    startActivity(intentDetail)
                }

            }
            // Three cases. Untranslated with no cached text: mark it translated and request a
            // translation, whose text arrives in onTranslateText. Untranslated with cached text:
            // show the cache. Already translated: show the original through showContent. The
            // button label switches before the translation result arrives.
            R.id.blog_translate -> {
                if (bean == null) return
                if (!bean!!.isTranslate && (bean!!.translateText.isNullOrEmpty())) {
                    bean!!.isTranslate = true
                    blog_translate.text = mContext.getString(R.string.view_original)
                    translateLoading = true
                    presenter.getTranslateText(bean!!.content, I18NUtils.getLanguageCountry())
                    return
                }

                if (!bean!!.isTranslate && bean!!.translateText.isNotEmpty()) {
                    bean!!.isTranslate = true
                    blog_translate.text = mContext.getString(R.string.view_original)
                    weibo_Content.text = bean!!.translateText
                } else {
                    bean!!.isTranslate = false
                    blog_translate.text = mContext.getString(R.string.view_translation)
                    showContent(bean!!)
                }
            }
            // On the viewer's own post this asks to confirm deletion. Otherwise it flips isFocus
            // and the icon at once, then sends followType 1 to follow or 0 to unfollow.
            com.vonechain.zhiyun.R.id.iv_follow -> {
                if (bean == null) return
                if (bean!!.userId == SpUtil.getUserId()) {
                    ConfirmDialog.showConfirmDialog(
                            this, "",
                            resources.getString(R.string.are_you_sure_delete_this_opinion),
                            true
                    ) { b -> onClickDelete(b) }
                    return
                }
                val followType: Int
                if (bean!!.isFocus == 0) {
                    iv_follow.setImageResource(R.mipmap.ic_followed)
                    followType = 1
                    bean!!.isFocus = 1
                } else {
                    iv_follow.setImageResource(R.mipmap.ic_follow_normal)
                    followType = 0
                    bean!!.isFocus = 0
                }
                presenter.pushFollow(followType.toString(), bean!!.userId)
            }
            R.id.iv_blog_like -> {
                if (bean != null) {
                    // The icon and count change only when onLikeResult arrives.
                    presenter.putLike(bean!!.id)
                }
            }
            R.id.iv_blog_share, R.id.tv_blog_share -> {
                val shareModel = ShareModel()
                shareModel.shareType = ShareType.SHARE_BLOG
                shareModel.blogBean = bean
                // Once the share dialog reports a share, the count goes up locally and the share
                // is reported to the server; onActivityResult does the same for
                // REQUEST_SHARE_CODE.
                ShareUtil.showShareDialog(mContext, shareModel) {
                    bean?.sharedTimes = (if (bean != null) 1 + bean!!.sharedTimes else 1)
                    tv_blog_share.text = bean?.sharedTimes.toString()
                    presenter.pushShare(bean?.id ?: "")
                }
            }

            R.id.iv_blog_comment, R.id.tv_blog_comment -> {
                // Clears any reply target so the dialog posts a top-level comment.
                comment = null
                commentId = ""
                bottomCommentVisible()
            }
            com.vonechain.zhiyun.R.id.iv_comment_bottom_send -> {
                // Posts the bottom bar text directly; after trimming, blank text only shows a
                // prompt.
                val content =
                        tv_comment_label.text.toString().trim()
                if (content.isEmpty()) {
                    MyToast.showToast(R.string.please_input_comment)
                    return
                }
                comment = null
                commentId = ""
                pushComment(content)
            }
            com.vonechain.zhiyun.R.id.tv_comment_label -> {
                comment = null
                commentId = ""
                bottomCommentVisible()
            }
        }
    }

    /**
     * Shows translateText or content depending on the bean's isTranslate flag.
     */
    private fun showContent(item: SquareList.RowsBean) {
        val text = if (item.isTranslate) item.translateText else item.content
        weibo_Content.text = text
    }

    /**
     * Deletes only after the user confirms; the outcome comes back in delEnd.
     */
    private fun onClickDelete(isDelete: Boolean) {
        if (isDelete) {
            presenter.delInvitation(bean!!.id)
        }
    }

    private fun pushComment(content: String) {
        // Set before the request so the presenter's loading callbacks use the dialog instead of
        // the list refresh animation.
        pushCommentLoading = true
        presenter.pushComment(
                blogId,
                content,
                commentId,
                comment?.replyUserId ?: "",
                comment?.replyName ?: "",
                comment?.replyImg ?: "",
                comment?.replyComment ?: ""
        )
        // Clears the reply target so the comment id and the reply user, name, image and comment
        // fields go out empty on the next post.
        comment = null
        commentId = ""
    }

    /**
     * On success, broadcasts the deleted id over EventBus and closes the screen; a failure leaves
     * the screen open.
     */
    override fun delEnd(isSuccess: Boolean, id: String) {
        if (isSuccess) {
            EventBus.getDefault()
                    .post(EventDeleteBlog(id))
            finish()
        }
    }

    /**
     * Opens the comment dialog prefilled with the bottom bar text. Confirm posts through
     * pushComment. Cancel copies the draft back to the bottom bar only for top-level comments, so
     * a half-written reply is not kept there.
     */
    private fun bottomCommentVisible(isReply: Boolean = false, replyName: String = "") {
        val dialog = CommentDialog(tv_comment_label.text.toString(), isReply, replyName)
        dialog.show(supportFragmentManager, CommentDialog::class.java.simpleName)
        dialog.setOnDialogClickListener(object :
                CommentDialog.OnDialogClickListener {
            override fun onConfirm(value: String) {
                pushComment(value)
            }

            override fun onCancel(value: String) {
                if (!isReply)
                    tv_comment_label.text = value
            }
        })
    }

    // 评论列表
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Rows that the adapter cannot return are ignored.
        val item = commentDetailAdapter.getItem(position) ?: return
        when (view?.id) {
            // Tapping a commenter's avatar or name passes their replyUserId to
            // GetQRtypeUtils.queryFriendsByLo.
            com.vonechain.zhiyun.R.id.ci_user_header, com.vonechain.zhiyun.R.id.tv_user_name -> GetQRtypeUtils.queryFriendsByLo(
                    item.replyUserId,
                    mContext
            )
            R.id.tv_replay -> {
                // Stores the row as the reply target. pushComment sends its id and reply fields,
                // then clears them.
                commentId = item.id
                comment = item
                bottomCommentVisible(true, item.replyName)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for the share request code counts as one share, whatever the resultCode.
        if (requestCode == ShareUtil.REQUEST_SHARE_CODE) {
            bean?.sharedTimes = (if (bean != null) 1 + bean!!.sharedTimes else 1)
            tv_blog_share.text = bean?.sharedTimes.toString()
            presenter.pushShare(bean?.id ?: "")
        }
    }

}
