/*
 * Central table of key names for extras passed between screens, so the sending and receiving
 * screens share the same strings. Keys are grouped by feature: conversations and files, card and
 * blog sharing, posting, cropping and image picking, groups, red packets, blog details, currency
 * selection and image preview. The values must stay distinct, since two constants with the same
 * string would overwrite each other in the same extras bundle.
 */
package com.valsalio.didi.utils

/**
 *
 * 界面间传递的相关参数名字定义
 */
object Extras {
    const val CONVERSATION = "conversation"//会话
    const val EXTRA_FILE_PATH = "file_path"

    /**
     * Keys for passing the fields of a shared user card one by one. The last two use a share_card_
     * prefix in their values even though their names lack CARD.
     */
    const val EXTRA_SHARE_CARD = "share_card"
    const val EXTRA_SHARE_CARD_ID = "share_card_id"
    const val EXTRA_SHARE_CARD_URL = "share_card_url"
    const val EXTRA_SHARE_CARD_NICK_NAME = "share_card_nick_name"
    const val EXTRA_SHARE_CARD_USER_RANK = "share_card_user_rank"
    const val EXTRA_SHARE_CARD_INVITE_CODE = "share_card_invite_code"
    const val EXTRA_SHARE_VIPTYPE = "share_card_viptype"
    const val EXTRA_SHARE_CODETYPE = "share_card_codetype"

    /**
     * Target keys for sharing a blog, a group card or the user's own profile.
     */
    const val EXTRA_SHARE_BLOG = "share_blog"
    const val EXTRA_SHARE_GROUP_CARD = "share_group_card"
    const val EXTRA_SHARE_MINE = "share_mine"

    const val EXTRA_SHARE_URL = "share_url"
    const val EXTRA_SHARE_IMG = "share_img"

    const val EXTRA_BLOG_ID = "blog_id"
    const val EXTRA_PHOTO_LISTS = "photo_list"

    /**
     * Generic keys. The values of EXTRA_RETURN_DATA and EXTRA_SRC_FILE use hyphens rather than
     * underscores, so keys must match exactly.
     */
    const val EXTRA_URL = "url"
    const val EXTRA_RETURN_DATA = "return-data"
    const val EXTRA_DATA = "data"
    const val EXTRA_SRC_FILE = "src-file"
    const val EXTRA_FROM = "from"
    const val EXTRA_FROM_LOCAL = "from_local"

    /**
     * Keys for posting: tag ids, a permission and its code, and the attached file.
     */
    const val POST_TAGS = "post_tag_ids"
    const val POST_PERMISSION = "post_permission"
    const val POST_PERMISSION_CODE = "post_permission_code"
    const val EXTRA_POST_FILE = "post_file"

    /**
     * Crop keys; "need-crop" uses a hyphen, while outputX and outputY keep camel case in their
     * values.
     */
    const val EXTRA_NEED_CROP = "need-crop"
    const val EXTRA_OUTPUTX = "outputX"
    const val EXTRA_OUTPUTY = "outputY"
    /**
     * EXTRA_GROUP_DATA's value carries an extra_ prefix, but EXTRA_GROUP_ID's does not.
     */
    const val EXTRA_GROUP_ID = "group_id"
    const val EXTRA_GROUP_DATA = "extra_group_data"

    const val EXTRA_IS_ORIGINAL = "is_original"//是否原创
    const val EXTRA_IS_OFFICIAL = "is_official"//是否官方认证

    //多选模式
    const val EXTRA_MUTI_SELECT_MODE = "muti_select_mode"
    //多选图片数量
    const val EXTRA_MUTI_SELECT_SIZE_LIMIT = "muti_select_size_limit"

    //原图列表
    const val EXTRA_ORIG_IMAGE_LIST = "orig_image_list"
    //裁剪图列表
    const val EXTRA_SCALED_IMAGE_LIST = "scaled_image_list"

    //用户id
    const val USER_ID = "extra_user_id"
    //用户名
    const val USER_NAME = "extra_user_name"
    //用户的头像
    const val USER_IMG = "extra_user_img"

    //红包详情
    const val RECEIVE_RED_RECORD = "receive_red_record"
    //抢专属红包详情
    const val RECEIVE_SINGLE_PACKET = "extra_receive_single_packet"
    //我接收的红包列表
    const val RECEIVE_MINE = "extra_receive_mine"
    //我接收的红包列表
    const val RECEIVE_MINE_END = "extra_receive_mine_end"
    //我接收的红包列表
    const val RECEIVE_MINE_EXPIRED = "extra_receive_mine_expired"

    //红包领取状态
    const val RECEIVE_RED_STATUS = "extra_red_status"

    /**
     * Money id key, placed after the red packet keys.
     */
    const val MONEY_ID = "extra_money_id"

    //普通文章编辑或文章详情
    const val BLOG_DETAIL = "extra_blog_detail"
    /**
     * Blog-author follow key, kept next to BLOG_DETAIL.
     */
    const val BLOG_BLOG_USER_FOLLOW = "extra_blog_user_follow"

    //是否可以拿走走
    const val IS_FULL_RED="is_full_red"

    /**
     * Remark text key; this and the keys after it use the extra_ prefix, except for the image
     * preview keys further down.
     */
    const val REMARK = "extra_remark"
    //选择的币种
    const val SELECT_CURRENCY = "extra_select_currency"
    //支持的币种
    const val SUPPORT_CURRENCY = "extra_support_currency"
    //选择的转发人员的多个审核员
    const val EXCLUSIVE_IDS = "extra_exclusive_ids"
    //选择模式
    const val EXTRA_SELECT_MODE = "extra_select_mode"
    //是否是查找联系人进入聊天
    const val IS_SEARCH = "extra_is_search"
    //是否是查找联系人进入聊天
    const val IS_CONVERSATION= "extra_is_conversation"
    //图片预览有原图选项
    const val EXTRA_NEED_SHOW_SEND_ORIGINAL = "need_show_send_original_image"
    //延时时间
    const val EXTRA_DELAY_TIME = "delay_time"
    //选择数据
    const val EXTRA_SELECT_DATA = "select_data"

    //是否支持发送原图
    const val EXTRA_SUPPORT_ORIGINAL = "support_original"
    //当前预览的位置
    const val EXTRA_PREVIEW_CURRENT_POS = "current_pos"
    // 预览界面自定义发送按钮上的文字
    const val EXTRA_PREVIEW_IMAGE_BTN_TEXT = "preview_image_btn_text"
    //选中的图片列表
    const val EXTRA_SELECTED_IMAGE_LIST = "selected_image_list"
    //是否返回界面
    const val EXTRA_GOBACK = "is_go_back"

}
