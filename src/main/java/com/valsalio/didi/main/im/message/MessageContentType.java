/*
 * Holds the integer codes shared by the messaging layer. Content types say what kind of payload a
 * message carries, and from-type codes are what the ContentTag annotations in the message classes
 * pair with a content type. Every field in an interface is implicitly public, static and final,
 * and these are compile-time constants, so any class that uses one gets the number copied in when
 * it is compiled; changing a value means recompiling every user. Values are not unique: several
 * names share one number, and some content-type and from-type numbers coincide, so compare a code
 * only against names meant for the same field.
 */
package com.valsalio.didi.main.im.message;

public interface MessageContentType {

    /**
     * Part of the from-type series 1001 to 1022 (cache, history, collect and similar codes), whose
     * members are scattered through the interface; search by value before adding a new number in
     * that range.
     */
    int FromType_RECALL_His = 1010;
    //    普通撤回
    int ContentType_Recall = 24;
    int ContentType_Add_Recall = 26;
    /**
     * 208 is also the value of ContentType_VOTE1, so these two names cannot both be case labels in
     * one switch, which Java rejects as a duplicate label.
     */
    int ContentType_OTHER_REVOKE_MSG = 208;
    int ContentType_REVOKE_MSG = 209;


    int CHAT_TYPE = 999;
    int TIME_OVER_CHAT_TYPE = 990;
    int CONTENTTYPE_OTC = 31;
    //   语音视频
    int CONTENTTYPE_AUDIO_CALL = 11;
    int CONTENTTYPE_VIDEO_CALL = 12;
    //    audio
    int AUDIO_CALL_FROMTYPE_701 = 701;
    int AUDIO_CALL_FROMTYPE_702 = 702;
    int AUDIO_CALL_FROMTYPE_703 = 703;
    int AUDIO_CALL_FROMTYPE_704 = 704;
    int AUDIO_CALL_FROMTYPE_705 = 705;
    int AUDIO_CALL_FROMTYPE_706 = 706;
    int AUDIO_CALL_FROMTYPE_707 = 707;
    int AUDIO_CALL_FROMTYPE_708 = 708;
    int AUDIO_CALL_FROMTYPE_709 = 709;
    int AUDIO_CALL_FROMTYPE_710 = 710;
    int AUDIO_CALL_FROMTYPE_712 = 712;
    /**
     * Unlike its neighbours, whose suffix equals their value, this one holds 70011, well outside
     * the 701 to 712 run.
     */
    int AUDIO_CALL_FROMTYPE_0 = 70011;
    //    创建群
    int ContentType_CREATE_GROUP = 301;
    int ADD_TOPCONTACT = 2001;
    /**
     * 2000 is shared with ContentType_FRIENDS_MSGTYPE, and it is also the literal type in
     * MessageSwitchContent's ContentTag.
     */
    int DET_TOPCONTACT = 2000;
    int TRANFER_GROUP = 2002;
    int PUBLIC_GROUP = 2003;
    int SECRET_GROUP = 2004;
    int ENABLE_GROUP = 2005;
    int DISENABLE_GROUP = 2006;
    int LOGIN_ERP = 2007;

    //     添加群成员
    int ContentType_ADD_GROUP_MEMBER = 303;
    //     移除管理员
    int CONTENT_TYPE_REMOVE_MANAGER = 363;
    //     解散群
    int ContentType_DISMISS_GROUP = 313;
    //     退群
    int ContentType_QUIT_GROUP = 309;

    //    好友申请
    int ContentType_FRIEND_APPLY = 212;
    //     被删除的好友收到的消息
    int ContentType_FRIEND_DELETED = 211;
    int ContentType_QRCODE_ADD_FRIEND = 218;
    int ContentType_QRCODE_ADD_YOU = 219;
    //    你拒绝加入
    int ContentType_YOUR_REJECT_APPLY = 216;
    //    你同意加入
    int ContentType_YOUR_AGREE_APPLY = 217;
    //    拒绝进群
    int ContentType_REJECT_YOUR_APPLY = 215;
    //    同意进群
    int ContentType_AGREE_YOUR_APPLY = 214;
    //    群主转让
    int ContentType_TRANSFER_GROUP_OWNER = 109;

    //    发送红包
    int ContentType_SEND_REDPACKET = 220;
    int ContentType_RECEIVE_REDPACKET = 221;
    int ContentType_ADD_FRIEND_SUCCESS = 222;

    int ContentType_Send_Ack_Success = 29;

    /**
     * Same value, 200, as ACK_200.
     */
    int ContentType_RESUME = 200;
    int ContentType_ACK_His = 101;
    int FromType_ACK_His = 1011;
    int CONTENT_TYPE_OTC_UserInfo = 1000;
    /**
     * 100 is also ContentType_Notice.
     */
    int ContentType_General_Notification = 100;
    int ContentType_VOTE = 201;
    /**
     * 202 is also ContentType_ACCEPT_REDPACKET.
     */
    int ContentType_schedule = 202;
    /**
     * 203 is the type in NewMeetingMessageContent's ContentTag, whose flag is Persist_And_Count.
     */
    int ContentType_MEETING = 203;
    int ContentType_TASK = 204;
    int ContentType_MEETINGCHAT = 205;
    int ContentType_TASKCHAT = 206;

    /**
     * 发送日志
     */
    int CONTENT_TYPE_LOGAN = 39;


    /**
     * A Java int field that is never assigned reads 0, so an unset type compares equal to this
     * code.
     */
    int ContentType_Unknown = 0;
    /**
     * 文本
     */
    int ContentType_Text = 1;
    /**
     * 图片
     */
    int ContentType_Image = 2;
    /**
     * 地理位置
     */
    int ContentType_Location = 3;
    int ContentType_Notification = 4;
    int CONTENT_TYPE_FULL_RED_IMMEDIATELY = 374;
    int CONTENT_TYPE_FULL_RED_DELAY = 375;
    int FROM_GROUP_DELAY_RED_PACKET = 378;
    int CONTENT_TYPE_RED_PACKET_TIMEOUT = 371;
    int CONTENT_TYPE_MUTE_TOGGLE = 369;

    int CONTENT_TYPE_STICKY_TOGGLE = 370;

    int CONTENT_TYPE_OTC_SUCCESS = 377;
    /**
     * 409 is repeated by ContentType_UPDATE_GROUP_INFO below; in any comparison the two names
     * match the same messages.
     */
    int CONTENT_TYPE_GROUP_SETTING = 409;
    /**
     * 405 is also ContentType_Call_Accept_T.
     */
    int CONTENT_TYPE_RED_PACKET = 405;
    int CONTENT_TYPE_RED_PACKET_CLOSE = 406;
    int ContentType_UPDATE_MAN_MEMBERNOTES = 407;
    int ContentType_UPDATE_GROUP_MEMBERNOTES = 408;
    int ContentType_UPDATE_GROUP_INFO = 409;
    /**
     * The read-state from types run 4010 to 4015: FromType_GROUPREAD, FromType_CANALREAD,
     * FromType_SETREAD and FromType_ALL_READ below, then these two ACK codes.
     */
    int FROMTYPE_SINGLE_ACK = 4014;
    int FROMTYPE_GROUP_ACK = 4015;

    int SET_TIME_UPGRADE = 372;
    int DISCUSSUON_GROUP_UPGRADE = 373;
    //    删除好友
    int ContentType_DELETE_FRIEND = 210;
    /**
     * MessageReadContent and MessageSetReadContent are both tagged with this type and differ only
     * in fromType, FromType_Message_Read versus FromType_SETREAD.
     */
    int ContentType_Message_Read = 23;

    int FromType_Message_Read = 410;

    int ContentType_APPOINT_HISTORY = 37;
    int ContentType_AUDIO_HISTORY = 38;
    /**
     * Same 38 as ContentType_AUDIO_HISTORY on the line above.
     */
    int ContentType_TO_TOP_FLAG = 38;
    /**
     * 文件
     */
    int ContentType_File = 6;
    /**
     * 资金流转
     */
    int ContentType_MONEY = 7;
    /**
     * 资金流转
     */
    int ContentType_TRANSFER = 8;
    /**
     * 语音
     */
    int ContentType_Voice = 9;
    /**
     * 视频
     */
    int ContentType_Video = 10;

    int ContentType_Expression = 21;
    /**
     * 公钥消息
     */
    int ContentType_PUB_KEY = 13;
    /**
     * 文章消息
     */
    int ContentType_ARTICLE = 14;
    /**
     * 名片消息
     */
    int ContentType_POST_CARD = 15;
    int ContentType_MINE = 16;
    /**
     * 17 is also ContentType_FRIEND_INFO_CACHE below.
     */
    int ContentType_DIV = 17;
    /**
     * 修改群昵称
     */
    int ContentType_MODIFY_GROUP_ALIAS = 111;
    /**
     * 修改群头像
     */
    int ContentType_CHANGE_GROUP_PORTRAIT = 112;
    /**
     * 好友的用户信息缓存
     */
    int ContentType_FRIEND_INFO_CACHE = 17;
    /**
     * 群信息缓存
     */
    int ContentType_GROUP_INFO_CACHE = 18;
    /**
     * 群成员信息缓存
     */
    int ContentType_GROUP_MEMBER_INFO_CACHE = 19;
    /**
     * 会话列表最后一条消息缓存
     */
    int ContentType_LAST_MESSAGE_CACHE = 20;
    /**
     * 群信息的群成员权限
     */
    int ContentType_GROUP_MEMBER_PERMISSION_CACHE = 22;
    /**
     * 公钥的缓存
     */
    int ContentType_PUBLIC_KEY_CACHE = 2100000;
    int FROMTYPE_PCLOGOUT = 99999;

    //*********************************************************** 群聊部分start**************************************************************

    /**
     * 修改群属性
     */
    int CONTENT_TYPE_CHANGE_JOINTYPE = 0x72;    // 114
    int CONTENT_TYPE_CHANGE_SEARCHABLE = 0x74;    //116
    //    私聊
    int CONTENT_TYPE_CHANGE_PRIVATECHAT = 336;
    int FromType_GROUP_MEMBER_INFO_CACHE = 1002;
    int CONTENT_TYPE_CHANGE_MUTE = 326;
    int CONTENT_TYPE_CHANGE_PRIVATECHAT_CLOSE = 338;
    int CONTENT_TYPE_MEMBER_MUTE = 330;
    int CONTENT_TYPE_MEMBER_MUTE_CLOSE = 333;
    /**
     * 9300 equals FROMTYPE_9300.
     */
    int ContentType_ADD_GROUP_BOT = 9300;
    int FROMTYPE_10000 = 10000;
    /**
     * Part of the run 2100 to 2104 together with LEAVE_JOB, LEAVE_FRIEND, JION_COMPAY and
     * REJION_FRIEND.
     */
    int JION_GROUP = 2102;
    int JION_COMPAY = 2103;
    //离开朋友
    int LEAVE_FRIEND = 2101;
    //  离开公司
    int LEAVE_JOB = 2100;
    int REJION_FRIEND = 2104;
    int FromType_APPOINT_HISTORY = 1008;
    //扫码进群
    int ContentType_JOIN_GROUP_QRCODE = 305;
    int ContentType_OTHER_JOIN_GROUP_QRCODE = 306;
    int ContentType_JOIN_GROUP_SHARE_QRCODE = 307;
    int CONTENT_TYPE_APPLY_JOIN_GROUP = 0x170;                            //368
    int CONTENT_TYPE_CHANGE_MUTE_OPEN = 328;
    int ContentType_Message_REJECT_IMG = 345;    //拒绝图片消息 	345
    int CONTENT_TYPE_BADGE = 0x19D;        //413
    int DISCUSSION_EDIT_NAME = 2008;
    int DISCUSSION_EDIT_NOTICE = 2009;
    //    公告
    int EMAIL_NOTICE = 2200;
    //关闭公告
    int EMAIL_UNNOTICE = 2201;
    /**
     * 1015, 1017 and 1018 sit inside the 1001 to 1022 from-type series.
     */
    int FROMTRPE_1015 = 1015;
    int FROMTRPE_1017 = 1017;
    int FROMTRPE_1018 = 1018;
    int FROM_NEWCALSS = 2300;
    int FROM_NEWTEST = 2301;
    int ContentType_RECEIVE_OTHER_REDPACKET = 20101;

    int REFRESH_PUB_TYPE = 997;

    int ContentType_Notice = 100;

    int ContentType_App_Login_Out = 416;
    int ContentType_Pc_Login_Out = 417;
    int ContentType_Pc_Login_Out1 = 418;
    int ContentType_Pc_Login_Success = 419;
    int ContentType_Message_REJECT_URL = 349;    //拒绝链接  349
    int APP_PC_OUT = 2011;
    int ContentType_Quote = 25;
    int FromType_Quote = 411;
    int ContentType_Message_REJECT_URL_CLOSE = 351;    //拒绝链接 关351
    int ContentType_Message_REJECT_IMG_CLOSE = 347;    //拒绝图片消息 关	347
    int ContentType_Message_REJECT_COPY = 353;    //拒绝复制消息 	353
    int ContentType_Message_REJECT_COPY_CLOSE = 355;
    int ContentType_Screen_Shot = 320;
    int ContentType_Screen_Shot_CLOSE = 322;
    int ContentType_Screen_SHOTING = 324;
    int ACK_200 = 200;
    /**
     * 0x7DA is 2010, which falls between LOGIN_ERP (2007), DISCUSSION_EDIT_NAME and
     * DISCUSSION_EDIT_NOTICE (2008, 2009) and APP_PC_OUT (2011).
     */
    int VERSION_UPDATE = 0x7DA;
    int FromType_GROUP_INFO_CACHE = 1004;
    /**
     * FROMTYPE_9000 is the fromType in MessageSwitchContent's ContentTag.
     */
    int FROMTYPE_9000 = 9000;
    int FROMTYPE_9200 = 9200;
    int FROMTYPE_9300 = 9300;
    int FROMTYPE_9400 = 9400;
    int FROMTYPE_9500 = 9500;
    int FROMTYPE_9600 = 9600;
    int FROMTYPE_9700 = 9700;
    int FROMTYPE_9800 = 9800;
    int FROMTYPE_9900 = 9900;
    int FROMTYPE_9901 = 9901;
    int FROMTYPE_9902 = 9902;
    int FROMTYPE_11000 = 11000;
    int FROMTYPE_12000 = 12000;
    //群成员角色变更
    int CONTENT_TYPE_SET_MANAGER = 361;

    int ContentType_VOTE1 = 208;
    int ContentType_ACCEPT_REDPACKET = 202;
    /**
     * 18 is also ContentType_GROUP_INFO_CACHE.
     */
    int ContentType_CARD = 18;

    int ContentType_CHANGE_GROUP_NAME = 316;

    int ContentType_BUSINESS = 58;

    int ContentType_RENSHI = 52;

    int ContentType_HUIYI = 53;
    int ContentType_CRMHELPER = 55;
    int ContentType_XINGZI = 46;
    int ContentType_YEWUXIT = 47;
    int ContentType_KAOQING = 48;
    int ContentType_GONGGAO = 49;
    int ContentType_OA = 50;

    int ContentType_JIGUANG = 35;

    int ContentType_Tip_Notification = 5;

    int ContentType_Group_History = 28;

    int ContentType_SYSTEM_HISTORY = 32;

    int ContentType_Single_History = 27;


    /**
     * 0x5B is 91.
     */
    int ContentType_Typing = 0x5B;


    int ContentType_TOP_CONTACT = 43;

    int ContentType_NOTICEOFPAYMENT = 41;

    int ContentType_NOTICEOFEMAIL = 44;

    int ContentType_RICHENG = 54;
    int ContentType_NEWCALSS = 45;

    /**
     * 0x3EA, 0x3EB and 0x3EC are 1002, 1003 and 1004, the same numbers as
     * FromType_GROUP_MEMBER_INFO_CACHE, FromType_GROUP_MEMBER_PERMISSION_CACHE and
     * FromType_GROUP_INFO_CACHE.
     */
    int ContentType_Group_Notice = 0x3EA;
    int ContentType_Message_Sticky = 0x3EB;
    int FROMTYPE_Snapshot = 6000;
    int ContentType_Message_Sticky_CANCEL = 0x3EC;
    int ContentType_REMOVE_GROUP_MEMBER = 312;


    int ContentType_FORM_RENOVE_SPACE = 3000;
    int ContentType_FORM_RENOVE_WJJ = 3001;

    /**
     * The call codes take 400 and 402 to 405, with ContentType_GROUP_APPLY_VERIFY holding 401
     * between them.
     */
    int ContentType_Call_Start = 400;
    int ContentType_GROUP_APPLY_VERIFY = 401;
    int ContentType_Call_End = 402;
    int ContentType_Call_Signal = 403;
    int ContentType_Call_Modify = 404;
    int ContentType_Call_Accept_T = 405;

    int ContentType_FRIENDS_MSGTYPE = 2000;

    int OA_business = 5800;
    int OA_UnRenshi = 2701;
    //    名片缓存
    int FromType_CARD_1021 = 1021;

    int FromType_FRIEND_INFO_CACHE = 1001;
    int FromType_GROUP_MEMBER_PERMISSION_CACHE = 1003;
    int FromType_TO_TOP_FLAG = 1005;
    int FromType_Single_History = 1006;
    int FromType_Group_History = 1007;
    int FromType_Notice_His = 1009;
    int FromType_TOP_CONTACT = 1012;
    int FromType_Group_ACK_His = 1013;
    int FromType_Msg_Kz_His = 1014;

    //    收藏
    int FromType_COLLECT = 1016;
    int FromType_VOTE_1019 = 1019;

    int OA_NOTICE = 2600;
    int OA_UMNOTICE = 2601;

    int FromType_GROUPREAD = 4010;

    int FromType_CANALREAD = 4011;

    int FromType_SETREAD = 4012;
    //    全部已读
    int FromType_ALL_READ = 4013;

    /**
     * 1022 is the highest number in the 1001 to 1022 from-type series.
     */
    int FromType_Expression_History = 1022;
    //    转发合并
    int CONTENT_TYPE_MERGE_SEND_MESSAGE = 40;

}
