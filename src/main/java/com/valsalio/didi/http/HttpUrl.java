/*
 * Holds the network and page addresses the app uses, as static string constants grouped roughly by
 * feature. Most REST endpoints are built at class initialization by appending a path to one of
 * three bases: DEF_URL, DEF_URL_DEV_OUT (which adds contracts/api) or base_url. Values beginning
 * with "/#/" are hash-route paths of a web front end with no host, so a host has to be prepended
 * before they are loaded. The class only supplies strings and performs no requests, and a few of
 * its fields are non-final, so any code can reassign them.
 */
package com.valsalio.didi.http;

public class HttpUrl {

    /**
     * A full absolute address that is not derived from any base, so changing DEF_URL leaves it
     * untouched.
     */
    public static final String SECURITY = "https://www.chatapp.example/api/user/mch/common/gee/test";
    // HTML静态页面的url
    private static final String DEF_HTML_URL_DEV = "/#/";
    /**
     * The prefix for the hash-route page paths below; for example, HELP_CENTER_URL resolves to
     * "/#/help/helpcenter", which has no scheme or host.
     */
    private static final String DEF_HTML_URL = "/#/";
    private static final String base_url_30088 = "/#/";

    /**
     * A relative segment with a slash at each end, so it has to be joined onto a host or base
     * rather than used alone.
     */
    public static final String DI_GAME_URL = "/game/";
    public static final String BASE_URL = "https://www.chatapp.example/api/base";
    public static final String SALARY_URL = "https://www.chatapp.example/api/salary/hr/wage";
    public static final String WEALTH_URL = "https://www.chatapp.example/api/user/mch/common";
    public static final String IM_FILE_URL = "https://www.chatapp.example/api/imfile/file/";

    private static final String DEF_URL_DEV = "https://www.chatapp.example/api/";
    /**
     * Extends the common API root with "contracts/api/"; the friend, group, report, hot and
     * session endpoints hang off it, so FRIEND_URL becomes ".../api/contracts/api/friends".
     */
    private static final String DEF_URL_DEV_OUT = "https://www.chatapp.example/api/contracts/api/";
    private static final String DEF_OUT_SIT_URL_DEV = "https://www.chatapp.example/api/";

    /**
     * Ends with a slash, so each path appended to it starts without one; USER_URL resolves to
     * ".../api/user".
     */
    public static final String DEF_URL = "https://www.chatapp.example/api/";
    public static final String USER_URL = DEF_URL + "user";
    /**
     * The qualified HttpUrl.DEF_URL refers to the same constant as the bare DEF_URL used in
     * USER_URL.
     */
    public static final String USER_RSA_URL = HttpUrl.DEF_URL + "user/rsa";//获取rsa 公钥
    public static final String SEND_MOBILE_URL = HttpUrl.DEF_URL + "user/send/code/mobile";//发送手机验证码
    public static final String SEND_EMAIL_URL = HttpUrl.DEF_URL + "user/send/email";//发送邮箱验证码
    public static final String SEND_MOBILE_SELF_URL = HttpUrl.DEF_URL + "user/send/code/mobile/self";
    public static final String SEND_EMAIL_SELF_URL = HttpUrl.DEF_URL + "user/send/code/email/self";
    public static final String VERIFY_MOBILE_OR_EMAIL_SELF_URL = HttpUrl.DEF_URL + "user/check/validcode";
    /**
     * A relative page path with no host and no leading slash; it resolves only against a base
     * supplied elsewhere.
     */
    public static final String LOGIN_BY_WEB = "emp/loginAppAuthorize.html";//通过web登陆
    /**
     * Holds a plain label with no scheme or path, not a requestable address.
     */
    public static final String LOGIN_BY_ERP = "LOGIN_ERP";
    /**
     * Uses plain http on a separate attendance host, unlike the https endpoints around it.
     */
    public static final String ZZL_SRS_HRKQ_APP = "http://attendance.chatapp.example/attendance/app/attendancePunch";
    public static final String DEF_WEBVIEW_URL = "https://www.chatapp.example/#/";//万能webview模板

    public static final String ACCREDIT_LOGIN_AGREEMENT_URL = "";
    public static final String ACCREDIT_LOGIN_API_URL = "";
    public static final String ACCREDIT_LOGIN_H5_URL = "";

    /**
     * Shares the "contracts/" segment with DEF_URL_DEV_OUT but stops before its trailing "api/".
     */
    public static final String VOTE_URL = "https://www.chatapp.example/api/contracts/";

    /**
     * Points to a separate wlserver host rather than the main API root.
     */
    public static final String mAppServerUrl= "https://wlserver.chatapp.example/";
     public static final String BLOG_SEARCH_URL = DEF_URL + "esearch";  //个人搜索相关URL
    public static final String COMM_URL = DEF_URL + "comm"; //通用url
    public static final String TRANSLATE_URL = DEF_URL + "translation";  //翻译相关URL
    /**
     * Two literals joined to DEF_URL give ".../api/comm/red/envelopes/"; the trailing slash leaves
     * room for a further segment.
     */
    public static final String REDPACKET_COMM_URL = DEF_URL + "comm" + "/red/envelopes/";  //红包相关URL
    /**
     * Resolves to ".../api/redpacket/redpacket/", and the next line to
     * ".../api/redpacket/record/", both under the same redpacket prefix.
     */
    public static final String REDPACKET_URL = DEF_URL + "redpacket" + "/redpacket/";  //红包相关URL
    public static final String REDPACKET_RECORD_URL = DEF_URL + "redpacket" + "/record/";  //个人红包相关的URL
    /**
     * Resolves to ".../api/contracts/api/usersession" because it is built on DEF_URL_DEV_OUT, not
     * DEF_URL.
     */
    public static final String USER_SESSION_URL = DEF_URL_DEV_OUT + "usersession"; //用户会话上传
    public static final String FRIEND_URL = DEF_URL_DEV_OUT + "friends";  //好友相关URL
    /**
     * Resolves to ".../api/chat/chat"; the doubled segment is part of the path itself.
     */
    public static final String IM_URL = DEF_URL + "chat/chat";  //IM相关URL
    private static final String LOCAL_IM_URL = DEF_URL + "chat/";
    /**
     * The socket endpoint uses the wss scheme on the same host as the REST API, while
     * WEBSOCKET_URL_API reaches a different path, chat_web, over https.
     */
    public static final String WEBSOCKET_URL = "wss://www.chatapp.example" + "/api/chat_socket";
    private static final String LOCAL_WEBSOCKET_URL = "wss://www.chatapp.example" + "/api/chat_socket";
    public static final String WEBSOCKET_URL_API = "https://www.chatapp.example"+"/api/chat_web";
    public static final String Notice_URL = "https://cn.chatapp.example/NoticeInfo";
    public static final String BUSINESS_CENTER_URL = DEF_HTML_URL +"business/businesscenter";//业务中心  添加工作圈   分享工作圈
    public static final String HELP_CENTER_URL = DEF_HTML_URL + "help/helpcenter";
    public static final String OPINION_URL = DEF_URL + "perspective";//观点
    /**
     * Spelled out in full rather than derived from DEF_URL, although it sits under the same
     * "/api/" root.
     */
    public static final String ACCOUNT_URL = "https://www.chatapp.example/api/account";//app自己所有关于账户的url
    /**
     * This is the bare host of the disk service, and Disk_URL adds its "api/" path.
     */
    public static final String Disk_Permission_URL = "https://pan.chatapp.example/";//网盘权限url
    public static final String Disk_URL = "https://pan.chatapp.example/api/";//网盘url
    /**
     * CARD_MSG_CALLBACK and Organization_URL hold the same address string.
     */
    public static final String CARD_MSG_CALLBACK = "https://open.chatapp.example/";
    public static final String Organization_URL = "https://open.chatapp.example/";

    //回调通知给h5
    public static final String EXPRESSION_CALLBACK = "https://www.chatapp.example/";//表情表情回调

    /**
     * Lives on the mail host, separate from the main API root, and ends in a slash ready for a
     * further segment.
     */
    public static final String EMAIL_MSG_COUNT = "https://email.chatapp.example/webmail/mail/getUnreadMailCount/";//邮箱消息数量

    //服务号
    public static final String PUSH_DEC =  "https://push.chatapp.example/api/";
    public static final String GROUPEXPAND_URL = DEF_URL_DEV_OUT + "groupExpand";
    public static final String GROUP_CHAT_URL = DEF_URL_DEV_OUT + "group";
    public static final String REPORT_URL = DEF_URL_DEV_OUT + "impeach";
    public static final String REPORT_CHAT_URL = DEF_URL_DEV_OUT + "imimpeachtype";
    public static final String NEW_FRIEND_URL = DEF_URL_DEV_OUT + "friendsapply";
    /**
     * Resolves to ".../api/contracts/api/user", which differs from USER_URL (".../api/user") only
     * by the contracts/api prefix.
     */
    public static final String ADD_FREIND_URL = DEF_URL_DEV_OUT + "user";
    /**
     * Ends with "inviteCode=", so the code is concatenated on; for a code X the path becomes
     * "/#/invite/groups?inviteCode=X".
     */
    public static final String GROUP_QR_URL = DEF_HTML_URL + "invite/groups?inviteCode=";
    public static final String USER_QR_URL = DEF_HTML_URL + "invite/personal?inviteCode=";
    /**
     * Holds only a scheme-like prefix ending in a colon, with no host or path, unlike USER_QR_URL
     * above it.
     */
    public static final String USER_QR_URL_NEW = "zhiyun:";
    /**
     * Ends with "id=", so the article id is concatenated directly onto the hash-route path.
     */
    public static final String ARTICLE_DETAIL_URL = DEF_HTML_URL + "share/viewpoint?id=";
    public static final String HOT_URL = DEF_URL_DEV_OUT + "hot";
    public static final String SHARE_OPINION_URL = DEF_HTML_URL + "share/opinion";
    /**
     * Has no trailing slash, so any sub-path appended to it needs a leading one.
     */
    public static final String OTC_URL = DEF_URL + "otc";//场外交易所

    public static final String GET_LATE_MEDAL = DEF_URL + "user/userMedal";//获取钱包模块最新勋章
    /**
     * Resolves to ".../api/comm/mine/open/invite".
     */
    public static final String INVITE_FRENDS = DEF_URL + "comm/mine/open/invite";//openapi邀请接口

    public static final String LOGAN_UPLOAD_URL = "http://172.16.10.189:8080/logan-web-beta/logan/upload.json";   //logan 日志上传相关URL
    /**
     * Follows the same invite-code pattern as USER_QR_URL but on the friends route:
     * "/#/invite/friends?inviteCode=" plus the code.
     */
    public static final String webViewInviteUrl = DEF_HTML_URL + "invite/friends?inviteCode=";
    public static final String ZENDESK_URL = "";//zendesk

//iccbank
public static final String iccbankUrl = "";

    /**
     * The mining endpoints here all sit under DEF_URL + "comm/"; some include a "v2/" segment and
     * some do not, so the version has to be matched path by path.
     */
    public static final String MINE_MONEY = DEF_URL + "comm/mine/acct/canuse"; //可用余额
    public static final String OPEN_MINE = DEF_URL + "comm/v2/mine/open";//开启挖矿
    public static final String MY_MINE_START = DEF_URL + "comm/mining/start";
    public static final String MY_MINE_INFO = DEF_URL + "comm/mine/info";
    /**
     * Resolves to the same address as mineList further down: DEF_URL + "comm/v2/mine/list" and
     * base_url + "/api/comm/v2/mine/list" both give ".../api/comm/v2/mine/list".
     */
    public static final String MY_MINE_LIST = DEF_URL + "comm/v2/mine/list";
    public static final String MY_MINE_COUNT = DEF_URL + "comm/mining/count";
    /**
     * Reaches the unversioned "comm/mining/status", while miningStatusUrl below reaches the v2
     * variant.
     */
    public static final String MINE_LEFT = DEF_URL + "comm/mining/status";
    public static final String MY_MINE = DEF_URL + "comm/mine/mymine";  //移除矿机之后是否已经有矿机了
    public static final String MINE_CURRENC = DEF_URL + "comm/currencies";


    public static final String MINE_GET_MINERNUMBER = DEF_URL + "comm/all/mine/amount";//当前时间挖矿矿机总数
    public static final String MINE_PREVIEW = DEF_URL + "comm/mine/expect"; //预估收益
    public static final String MINE_PROFIT = DEF_URL + "comm/open/mine/profit";
    public static final String MINE_GET_PROFIT = DEF_URL + "comm/mine/take/profit"; //领取收益

    //开启APP所有静态界面
    public static final String htmlPersonalInvitationUrl = "/#/invite/personal";////邀请
    public static final String htmlPersonalInviteRecordUrl ="/#/invite/record";////邀请记录
    public static final String htmlGroupInvitationUrl = "/#/invite/groups";////群邀请
    /**
     * Unlike the others in this group, a plain page path without the "#/" route marker.
     */
    public static final String htmlDiAddUrl = "/main.html";//嘀嘀地址大
    public static final String htmlTransferRecordUrl = "/#/wallet/transfer";//转账记录
    public static final String htmlPutMoneyRecordUrl = "/#/wallet/record";//充币记录
    public static final String htmlPickupMoneyRecordUrl = "/#/wallet/tibirecord";//提币记录
    public static final String htmlGroundListUrl = "/#/nav/shequn";//交易小组详情
    public static final String htmlCoinDetailsUrl = "/#/wallet/coinDetail";//币种详情
    public static final String htmlGameUrl = "/#/nav/game";//游戏首页
    public static final String htmlAssetDetailsUrl = "/#/wallet/assDetail";//资产详情
    public static final String htmlAddServiceUrl = "/#/staticpage/addvalue";//增值服务
    public static final String htmlUserpactAgreementUrl = "/#/staticpage/userpact";//用户协议
    public static final String htmlCommunityStrategyUrl = "/#/staticpage/strategy";//社群玩法
    public static final String htmlPayriskStrategyUrl = "/#/staticpage/payrisk";//支付风险
    public static final String htmlPrivacyAgreementUrl = "/#/staticpage/privacy";//隐私协议
    public static final String htmlIdExampleLevelOneUrl = "/#/staticpage/example";//账户等级一
    public static final String htmlIdExampleLevelTwoUrl = "/#/staticpage/example2";//账户等级二
    public static final String htmlIdExampleLevelThreeUrl = "/#/staticpage/example3";//账户等级三
    /**
     * Both member paths share the "/#/member" route, and the benefits page is a sub-route of it.
     */
    public static final String htmlVipQuestionUrl = "/#/member";//vip疑问圈子
    public static final String htmlBenefitsVip = "/#/member/memberCenter";


    /**
     * The web-view fields below are non-final and read HttpUrl.base_url, which is declared further
     * down. They get the full address only because base_url is a compile-time constant whose value
     * is inlined; if it stopped being a constant expression, these fields would be built while it
     * is still null and would start with "null".
     */
    public static String webViewNoticeListUrl = HttpUrl.base_url + "/#/webView/notice/list";//公告列表


    public static String webViewMineListUrl = HttpUrl.base_url + "/#/webView/kuang/list?groupId=";
    public static String webViewMineDetailUrl = HttpUrl.base_url + "/#/webView/kuang/detail?id=";
    /**
     * Has no initializer, so it reads as null until some code assigns it.
     */
    public static String webViewLoadTestUrl ; //加载web页面
    /**
     * Like the other non-final fields in this block, any code can reassign it at runtime, and
     * later readers see the new value.
     */
    public static String webViewTibiUrl = HttpUrl.base_url+"/#/webView/tibi/choose";//提币
    public static String webViewMyMineUrl = HttpUrl.base_url+"/#/webView/kuang/my";//我的矿机
    public static String webViewTaskRecordUrl = HttpUrl.base_url+"/#/webView/renwujilu";//任务记录
    public static String webViewMoreDevelopmentUrl = HttpUrl.base_url+"/#/webView/dongtai";//更多动态
    public static String webViewPaymentsRecordsUrl = HttpUrl.base_url+"/#/webView/shouzhi";//收支记录


    //用户邀请
    public static final String inviteBindUrl = DEF_URL + "user/invite/bind";
    public static final String inviteCodeUrl = DEF_URL + "user/invite/qrcode";

    /**
     * Parsed from the same digit string as Group_ID1 when the class initializes; a malformed
     * string would make initialization throw a NumberFormatException wrapped in
     * ExceptionInInitializerError.
     */
    public static final Long Group_ID2 = Long.parseLong("1363612027147313152");
    /**
     * The Long and String forms have to be edited together to stay equal.
     */
    public static final String Group_ID1 = "1363612027147313152";

    //学堂的URL
    public static final String SCHOOL_URL = "https://sxt.chatapp.example";

    //阿里云OSS 存储相关参数

    public final static String OSSPRVURL = "https://prvstore-prd.oss.example";
    public final static int     OSSisPrivate   = 1 ;

    public final static String share_base_url = "";
    public final static String base_url = "https://www.chatapp.example";

    /**
     * 是否签到
     */
    public final static  String signInfoUrl = base_url + "/api/user/sign/info";
    /**
     * signInfoUrl and signUrl share the "/api/user/sign/" prefix, while the task lists below all
     * sit under "/api/comm/task/".
     */
    public final static  String signUrl = base_url + "/api/user/sign/in";
    public final static  String shareSuccessUrl = base_url + "/api/comm/task/share";
    public final static  String dailyTaskUrl = base_url + "/api/comm/task/daily/list";
    public final static  String recommendTaskUrl = base_url + "/api/comm/task/recommended/list";
    public final static  String growthTaskUrl = base_url + "/api/comm/task/growth/list";
    /**
     * Resolves under "/api/base/", the same prefix as BASE_URL, rather than under comm.
     */
    public final static  String unReadMsgNumUrl = base_url + "/api/base/msg/unread/num";
    public final static  String userLevelInfoUrl = base_url + "/api/comm/power/upinfo";
    public final static  String newsDevelopmentsUrl = base_url + "/api/comm/steal/flow";
    public final static  String signRewardUrl = base_url + "/api/comm/sign/reward";
    public final static  String powerRewardUrl = base_url + "/api/comm/send/power";
    /**
     * The steal and collect endpoints differ only in their last segment, both under
     * "/api/comm/area/".
     */
    public final static  String stealCurrencyUrl = base_url + "/api/comm/area/stealcurrency";
    public final static  String collectCurrencyUrl = base_url + "/api/comm/area/takecurrency";
    public final static  String currencyIconsUrl = base_url + "/api/comm/currencies/icons";
    public final static  String noticeTitlesUrl = base_url + "/api/base/notice/titles";
    /**
     * The two withdraw endpoints share "/api/comm/withdraw/", and the area one adds "area/limit".
     */
    public final static  String withdrawAreaUrl = base_url + "/api/comm/withdraw/area/limit";
    public final static  String withdrawExchangeUrl = base_url + "/api/comm/withdraw/exchange";
    public final static  String usablePowerUrl = base_url + "/api/comm/v2/mine/usable/power";

    public final static  String assetsListUrl = base_url + "/api/comm/capital/statistics";
    public final static  String friendsRankPowerWalkUrl = base_url + "/api/comm/power/rank/friends";
    public final static  String mineList  = base_url + "/api/comm/v2/mine/list";
    public final static  String miningStatusUrl = base_url + "/api/comm/v2/mining/status";
    /**
     * Shares the "/api/comm/v2/mining/" prefix with miningStatusUrl.
     */
    public final static  String miningPrivateCheckUrl = base_url + "/api/comm/v2/mining/private/check";
    /**
     * The two task-view endpoints and the homepage block endpoint all sit under "/api/comm/v2/".
     */
    public final static  String taskMinesUrl = base_url + "/api/comm/v2/task/view/mines";
    public final static  String taskStrategyUrl = base_url + "/api/comm/v2/task/view/strategy";
    public final static  String taskBlockUrl = base_url + "/api/comm/v2/homepage/taskblock";
    /**
     * The only entry in this block on a different host; its last path segment names the currency
     * being quoted.
     */
    public final static  String moneyAccountUrl = "https://market.quotes.example/quote/rate/USDT";
}
