/*
 * Holds app-wide keys and codes: extra and preference key names, region and period labels, event
 * identifiers, task, post, complaint and publish-status codes, error codes, size limits, package
 * names of social apps, and a few mutable globals shared between screens. It also has an enum of
 * device-type strings and a small size check for images. Fields that are not final can be
 * reassigned from anywhere. userNickName reads a string resource when the class is first loaded,
 * so MainApp's context must exist by then.
 */
package com.valsalio.didi.config;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.model.ParamGetBean;
import com.valsalio.didi.model.RateBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

    public static final String COMMON_EMAIL_LIST = "COMMON_EMAIL_LIST";
    /**
     * These keys are not final, unlike the ones declared final nearby, so any code can change them
     * at runtime and every reader will see the new value.
     */
    public static String PARAMS = "params";
    public static String COIN_SCALE_MAP = "coin_scale_map";
    public static String IS_FROM_WALLET = "is_from_wallet";
    public static String TO_MINE = "to_mine";

    public static String TARGET_ID = "target_id";
    public static String INVITE_CODE = "invite_code";
    public static String IS_OTC = "isOTC";
    /**
     * Region and period labels are plain uppercase strings, so comparisons must match them
     * exactly, including case.
     */
    public static final String GLOBAL = "GLOBAL";
    public static final String AFRICA = "AFRICA";
    public static final String ASIA = "ASIA";
    public static final String EUROPE = "EUROPE";
    public static final String NORTH_AMERICA = "NORTH_AMERICA";
    public static final String HISTORY = "HISTORY";
    public static final String DAY = "DAY";
    public static final String WEEK = "WEEK";
    public static final String MONTH = "MONTH";
    /**
     * Login provider names used as type values for the two social logins.
     */
    public static final String otherLoginFacebook = "FACEBOOK";
    public static final String otherLoginTwitter = "TWITTER";
    public static String TYPE = "type";
    public static String IS_SINGLE = "is_single";
    public static String IS_TO_OTHER = "is_to_other";
    public static String ORDER_ID = "order_id";
    public static String TO_TRADE = "to_trade";
    public static String PRE_CURRENCY = "pre_currency";
    /**
     * Opaque event identifiers, one for each action named in the constant; the strings carry no
     * meaning inside this class.
     */
    public static final String adjust_event_register = "x3mi64";
    public static final String adjust_event_login = "13z6qu";
    public static final String adjust_event_sign = "vt10mm";
    public static final String adjust_event_invitation = "2wb3lm";
    public static final String adjust_event_steal = "6f98cx";
    public static final String adjust_event_openMine = "kp26wd";
    public static final String adjust_event_bindInvitation = "qw04c8";
    public static final String adjust_event_withdraw = "ol046v";
    public static final String adjust_event_clickMine = "tni40a";
    public static final String adjust_event_share = "extyhr";
    public static final String adjust_event_clickPriMine = "oovl75";
    public static final String adjust_event_myMine = "qwwekv";
    public static final String adjust_event_banner = "8a18yw";


    //任务类型key值
    public static final String task_1001 = "1001";
    public static final String task_1002 = "1002";
    public static final String task_1003 = "1003";
    public static final String task_1004 = "1004";
    public static final String task_1005 = "1005";
    public static final String task_1006 = "1006";
    public static final String task_1007 = "1007";
    public static final String task_1008 = "1008";
    public static final String task_1009 = "1009";
    public static final String task_1010 = "1010";
    public static final String task_1011 = "1011";
    public static final String task_1012 = "1012";
    public static final String task_1013 = "1013";
    public static final String task_1014 = "1014";
    public static final String task_1015 = "1015";
    public static final String task_1016 = "1016";
    public static final String task_1017 = "1017";
    public static final String task_2001 = "2001";
    public static final String task_2002 = "2002";
    public static final String task_2003 = "2003";
    public static final String task_2004 = "2004";
    public static final String task_2005 = "2005";
    public static final String task_2006 = "2006";
    public static final String task_2007 = "2007";
    public static final String task_2008 = "2008";
    public static final String task_3002 = "3002";
    public static final String task_3004 = "3004";
    public static final String task_3005 = "3005";
    public static final String task_3010 = "3010";
    public static final String task_3015 = "3015";
    public static final String task_3016 = "3016";
    public static final String task_3017 = "3017";
    public static final String task_3018 = "3018";
    public static final String task_3019 = "3019";
    public static final String task_3020 = "3020";
    public static final String task_6001 = "6001";
    public static final String task_6002 = "6002";
    public static final String task_6003 = "6003";
    public static final String task_7001 = "7001";
    public static final String task_7002 = "7002";
    public static final String task_7003 = "7003";
    public static final String task_7004 = "7004";
    public static final String task_7005 = "7005";
    public static final String task_7006 = "7006";
    public static final String task_7007 = "7007";
    public static final String task_8001 = "8001";
    public static final String task_9001 = "9001";
    public static final String task_9002 = "9002";
    public static final String task_9003 = "9003";
    public static final String task_9004 = "9004";
    public static final String task_9005 = "9005";
    public static final String task_9006 = "9006";
    public static final String task_9007 = "9007";
    //动态类型（短视频视频）
    public static final String dynamic_100 = "100";      //100：文字+图片+视频
    public static final String dynamic_101 = "101";      //101：文字
    public static final String dynamic_102 = "102";      //102：文字+图片
    public static final String dynamic_103 = "103";      //103：文字+视频
    public static final String dynamic_104 = "104";      //104：文字+视频
    public static final String dynamic_105 = "105";      //105：短视频
    public static final String dynamic_106 = "106";      //106：图片
    public static final String dynamic_107 = "107";      //107：音频
    public static final String dynamic_108 = "108";      //108：音频
    public static final String dynamic_109 = "109";      //109：文件
    public static final String dynamic_110 = "110";      //110：文件

    //投诉类型
    public static final String dynamic_TP101 = "TP101";      //对该动态有异议：仅自己可见，其他用户不能看到
    public static final String dynamic_TP102 = "TP102";      //不想看他的动态：不仅自己不能看到，对方还将收到一条系统提示

    //投诉类型
    public static final String dynamic_TC101 = "TC101";      //该动态令人反感
    public static final String dynamic_TC102 = "TC102";      //该动态与自己无关
    //投诉类型

    public static final String dynamic_TT101 = "TT101";      //查看(删除后，他人不可见，自己可见)
    public static final String dynamic_TT102 = "TT102";      //不查看（不仅自己不可见，连带该用户下面的动态也不可见）
    public static final String dynamic_TT103 = "TT103";      //删除（自己不可见，他人不能看到）

    //发布状态
    public static final String dynamic_TR105 = "TR105";      //等待服务器接送视频
    public static final String dynamic_TR103 = "TR103";      //缩略图失败
    public static final String dynamic_TR104 = "TR104";      //视频转码失败
    public static final String dynamic_TR106 = "TR106";      //上传失败,删除动态
    public static final String dynamic_TR101 = "TR101";      //上传成功，通知服务器
    public static final String dynamic_TR102 = "TR102";      //授权成功，开始上传视频，获取缩略图，转码




    /**
     * 10240 equals 10 × 1024.
     */
    public static final int GIF_10M = 10240;
    public static final String GIF = ".gif";

    /**
     * The login error codes are strings that keep their leading zero, while the codes declared as
     * int below lose it: "010505" becomes 10505.
     */
    public static final String LOGIN_OUT_E010101 = "010101"; //参数异常
    public static final String LOGIN_OUT_E_BLACKLIST_USER = "isv.blacklist_user";
    public static final String LOGIN_OUT_E010121 = "010121"; //appId无效，不可用
    public static final String LOGIN_OUT_E010124 = "010124"; //app无权限
    public static final String LOGIN_OUT_E010122 = "010122";
    public static final int E010505 = 10505; //设备被全网禁用
    public static final int E010130 = 10130; //设备被全网禁用
    public static final int E010141 = 10141;
    public static final int E010145 = 10145;

    public static final int E010142 = 10142; //设备不能再使用

    public static final int E010305 = 10305;

    /**
     * Each notification constant equals its own suffix, from 0 to 12.
     */
    public static final int msg_notification_0 = 0;
    public static final int msg_notification_1 = 1;
    public static final int msg_notification_2 = 2;
    public static final int msg_notification_3 = 3;
    public static final int msg_notification_4 = 4;
    public static final int msg_notification_5 = 5;
    public static final int msg_notification_6 = 6;
    public static final int msg_notification_7 = 7;
    public static final int msg_notification_8 = 8;
    public static final int msg_notification_9 = 9;
    public static final int msg_notification_10 = 10;
    public static final int msg_notification_11 = 11;
    public static final int msg_notification_12 = 12;


    /**
     * Dialog types 1 to 4, one for each combination of checks named in the constant.
     */
    public static final int safe_dialog_type_mobile_email = 1;
    public static final int safe_dialog_type_google_mobile = 2;
    public static final int safe_dialog_type_mobile_email_google = 3;
    public static final int safe_dialog_type_assets_mobile_google = 4;

    /**
     * Android package ids of the four social apps.
     */
    public static final String facebookPackageName = "com.facebook.katana";
    public static final String twitterPackageName = "com.twitter.android";
    public static final String whatsappPackageName = "com.whatsapp";
    public static final String instagramPackageName = "com.instagram.android";
    public static String TRADER = "trader";
    /**
     * Mutable global flags that start as false and are shared by every reader.
     */
    public static boolean isNewVersion = false;
    public static boolean isChangeLanguage = false;

    /**
     * These limits are computed in int and then widened to double: 20480, 204800 (200 × 1024),
     * 512000 (500 × 1024) and 2048000 (500 × 1024 × 4). None of them comes close to overflowing
     * int.
     */
    public static double MAX_SIZE_IMAGE_10M = 20480;
    public static double MAX_SIZE_VIDEO_50M = 200 * 1024;
    public static double MAX_SIZE_FILE_200M = 500 * 1024;
    public static double MAX_SIZE_FILE_2G = 500 * 1024 * 4;
    public static final String fileName = "xianshequ";
    public static final String cropImgName = "userPhoto.png";
    /**
     * Set from a string resource at class load; being non-final, it can later be replaced with the
     * user's own name.
     */
    public static String userNickName = MainApp.getContext().getString(R.string.please_login);
    public static String userHeadImg = "";
    /**
     * LinkedHashMap keeps keys in the order they were inserted; the map is not synchronized.
     */
    public static Map<String, RateBean> currencyPriceMap = new LinkedHashMap<>();
    /**
     * Null until something assigns it, so readers must handle null.
     */
    public static ParamGetBean paramGetBean;
    /**
     * Shared across screens, and null until something assigns it.
     */
    // view.WaterView (still out of the build); nothing reads this yet
    public static android.view.View waterView;

    /**
     * Each constant carries a device-type string that getDeviceType returns; the field is
     * package-private and not final, so code in this package could change it.
     */
    public enum DeviceTypeEnum {

        IOS("ios.xasq"),
        Android("android.xasq"),
        web("web端");

        String deviceType;

        DeviceTypeEnum(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }
    }

    public static boolean isOriginal(int w, int h) {
        // True when either side is below 5: (4, 100) gives true, and (5, 5) gives false.
        return (w < 5 || h < 5) ? true : false;
    }

    /**
     * Starts with an ampersand, so it only forms a valid query when appended after a URL that
     * already has a query string.
     */
    public static final String tagNoGoogle="&category=fgg";


}
