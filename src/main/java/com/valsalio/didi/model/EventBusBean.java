/*
 * Carries one event as an int code plus optional payload fields, and defines the int constants
 * used as codes. Each constructor sets the code and one fixed combination of payload fields, and
 * the rest stay null or 0 until a setter is called. Nothing links a code to the payload that goes
 * with it. Several constants share a value, for example MODIFY_FRIEND_ALIAS and ASSETE_COIN are
 * both 120 and SOCKET_CLOSE and UPDATE_1006 are both 1006, so code that reads getCode cannot tell
 * such events apart. Payloads are strings (value to value3), an int (value4), or one of the object
 * types reached through the getmValue getters.
 */
package com.valsalio.didi.model;

import com.valsalio.didi.main.im.collect.bean.CollectBean1;
import com.valsalio.didi.main.schudle.model.ShareTaskBean;

import java.util.ArrayList;

/**
 * Has no no-argument constructor, so every instance gets its code at creation; all fields stay
 * mutable through setters afterwards.
 */
public class EventBusBean {
    // token失效
    public static final int TOKEN_INVALID = 500;
    // 过期token
    public static final int TOKEN_PASTDUE = 501;
    // 参数缺失
    public static final int PARAM_MISSING = 502;
    // 更新
    public static final int APP_UPDATE = 503;
    //清除数据
    public static final int APP_CLEAR = 505;
    /**
     * A separate value from APP_CLEAR (505), so a check for one does not match the other.
     */
    public static final int APP_CLEAR_EVENT = 506;
    //token多端登录
    public static final int TOKEN_MULTI_DEVICE = 4001;
    //深度参数为空提示
    public static final int PARAMETER_NULL_HINT = 4002;
    //服务启动异常
    public static final int SERVICE_STARTUP_EXCEPTION = 4003;
    //更新用户信息失败
    public static final int USER_INFORMATION_FAILURE = 4004;
    //软件信息更新
    public static final int APP_INFORMATION_UPDATE = 4006;
    //软件初始化
    public static final int APP_INITIALIZE = 4007;
    //批量更新群成员
    public static final int UPDATE_GROUP_MEMBERS = 100;
    //添加朋友
    public static final int UPDATE_ADD_FRIENDS = 101;
    //删除朋友
    public static final int UPDATE_DELETE_FRIENDS = 102;
    //更新群截图
    public static final int UPDATE_GROUP_SETTING = 103;
    //更新群截图参数
    public static final int UPDATE_GROUP_TITLE = 19;
    //删除群
    public static final int UPDATE_DELETE_GROUP = 104;
    //更新朋友状态1
    public static final int UPDATE_FRIENDS_STATUS_1 = 105;
    //更新朋友状态2
    public static final int UPDATE_FRIENDS_STATUS_2 = 106;
    //更新朋友状态3
    public static final int UPDATE_FRIENDS_STATUS_3 = 107;
    //退出登录
    public static final int LOGOUT = 108;
    //更新发现广场
    public static final int REFRESH_POST_BOLG = 109;
    //更新会话列表
    public static final int CONVERSATIONLIST_UPDATING = 110;
    //更新延时红包
    public static final int UPDATE_DELAY_RED_PACKET = 111;
    //切换语言
    public static final int CHANGE_LANGUAGE_CODE = 700;
    //更新最新会话
    public static final int CONVERSATIONFRAGMENT_UPDATING = 119;
    //修改好友的名称
    public static final int MODIFY_FRIEND_ALIAS = 120;
    //用户拉黑
    public static final int Close_FRIENDS = 999;
    //删除好友
    public static final int REMOVE_FRIENDS = 998;
    //新的朋友添加取消
    public static final int Delete_ADD_FRIENDS = 807;
    //更新钱包
    public static final int ASSETE_COIN = 120;
    //添加钱包
    public static final int ASSETE_ADDRESS = 121;
    //更新延时红包的业务id
    public static final int UPDATE_FULL_RED_PACKET_CLICK = 201;
    //开通会员
    public static final int UPDATE_FULL_RED_PACKET_DELAY_CLICK = 202;
    //用户已领取
    public static final int UPDATE_FULL_RED_PACKET_RECEIVED = 203;
    //开通会员成功
    public static final int UPDATE_FULL_BADGE_DIALOG_CLOSED_AND_OPEN = 210;
    //开通会员
    public static final int UPDATE_FULL_BADGE_DIALOG_OPEN = 211;
    //勋章查看
    public static final int UPDATE_FULL_BADGE_DIALOG_CLOSED = 212;
    //接收的消息
    public static final int UPDATE_Group_ACK = 808;
    //已读回执
    public static final int UPDATE_Group_Read = 809;
    //更新群红包
    public static final int UPDATE_Groupinfo = 810;
    //更新群离职
    public static final int UPDATE_811 = 811;
    //编码参考
    public static final int UPDATE_code_refs = 813;
    //用户形象
    public static final int UPDATE_ref_userImage = 814;
    //群公司架构通知
    public static final int UPDATE_ORGAN_ADD = 815;
    //群文件上传通知
    public static final int UPDATE_file_upload = 816;
    //群部门离职
    public static final int UPDATE_817 = 817;
    //招聘职位保存修改
    public static final int UPDATE_818 = 818;
    //用户开始工作
    public static final int UPDATE_819 = 819;
    //新增编制
    public static final int UPDATE_820 = 820;
    //编制修改或新增审批回调
    public static final int UPDATE_821 = 821;
    //增加岗位
    public static final int UPDATE_822 = 822;
    //修改岗位
    public static final int UPDATE_823 = 823;
    //删除岗位
    public static final int UPDATE_824 = 824;
    //招聘职位删除
    public static final int UPDATE_825 = 825;
    //招聘简历筛选
    public static final int UPDATE_826 = 826;
    //岗位选人
    public static final int UPDATE_827 = 827;
    //面试题修改
    public static final int UPDATE_828 = 828;
    //面试题删除
    public static final int UPDATE_829 = 829;
    //简历已读
    public static final int UPDATE_830 = 830;
    //简历已读
    public static final int UPDATE_831 = 831;
    /**
     * As an int this is distinct from UPDATE_831, so a comparison against 831 does not match 8311.
     */
    public static final int UPDATE_8311 = 8311;
    //面试结果已读
    public static final int UPDATE_832 = 832;
    /**
     * Distinct from UPDATE_832 in the same way; 8321 and 832 never compare equal.
     */
    public static final int UPDATE_8321 = 8321;
    //候选人删除
    public static final int UPDATE_833 = 833;
    //添加备注标签
    public static final int UPDATE_834 = 834;
    //修改备注标签
    public static final int UPDATE_835 = 835;
    //添加面试管理修改
    public static final int UPDATE_836 = 836;
    //添加面试题
    public static final int UPDATE_837 = 837;
    //修改能力
    public static final int UPDATE_838 = 838;
    //员工删除
    public static final int UPDATE_839 = 839;
    //意向岗位推荐
    public static final int UPDATE_840 = 840;
    //作品修改新增
    public static final int UPDATE_841 = 841;
    //作品删除
    public static final int UPDATE_842 = 842;
    //地址修改新增
    public static final int UPDATE_843 = 843;
    //退出登录
    public static final int UPDATE_844 = 844;
    //自我介绍修改新增
    public static final int UPDATE_845 = 845;
    //简历生成默认部分
    public static final int UPDATE_846 = 846;
    //头像修改
    public static final int UPDATE_847 = 847;
    //评价修改新增
    public static final int UPDATE_848 = 848;
    //技能修改新增
    public static final int UPDATE_849 = 849;
    //修改三种文本
    public static final int UPDATE_850 = 850;
    //修改三种文本
    public static final int UPDATE_851 = 851;
    //修改三种文本
    public static final int UPDATE_852 = 852;
    // 用户订阅的公众号变化
    public static final int UPDATE_81002 = 81002;
    //用户信息变化
    public static final int UPDATE_8101 = 8101;
    //用户接收到的长数据规约应答
    public static final int UPDATE_ACK_200 = 812;
    //扫码APP关闭
    public static final int SCAN_APP_CLOSE = 803;
    //是否显示APP消息
    public static final int SHOW_APP_NOTICE = 804;
    //单聊已读
    public static final int UPDATE_Single_ACK = 805;
    //更新群列表
    public static final int UPDATE_GROUP_LIST = 801;
    //更新最新会话的群列表
    public static final int UPDATE_GROUP_LIST1 = 802;
    //更新最新会话
    public static final int CONVERSATIONLIST_INDEX = 132;
    //更新最新会话
    public static final int CONVERSATIONLIST_PC_STATUS = 131;
    //更新最新会话
    public static final int CONVERSATIONLIST_PC_STATUS_OUT = 133;
    //更新群信息
    public static final int UPDATE_GROUP_INFO = 901;
    //解散群
    public static final int DISMISS_GROUP = 902;
    //清除数据
    public static final int OTC_DELETE_DB = 777;
    //刷新列表
    public static final int SCROLL_TO_BOTTOM = 776;
    //判断是否需要重连
    public static final int SOCKET_RECONNECT_DEVICE = 1000;
    //心跳
    public static final int SOCKET_RECONNECT_DEVICE1 = 1002;
    //关闭防抖断连接
    public static final int SOCKET_CLOSE = 1006;
    /**
     * Has the value 1002, the same as SOCKET_RECONNECT_DEVICE1 and UPDATE_10021, so a switch on
     * getCode cannot hold separate case labels for these three.
     */
    public static final int UPDATE_1002 = 1002;
    //显示消息
    public static final int UPDATE_10021 = 1002;
    //添加红包消息
    public static final int UPDATE_1003 = 1003;
    //添加转账消息
    public static final int UPDATE_1004 = 1004;
    //去订单购买
    public static final int UPDATE_1005 = 1005;
    //确认转账
    public static final int UPDATE_1006 = 1006;
    //去订单购买
    public static final int UPDATE_1007 = 1007;
    //刷新otc count
    public static final int OTC_COUNT = 718;
    //刷新otc history
    public static final int OTC_REMOVE_ORDER = 717;
    //刷新otc list
    public static final int OTC_UPDATE_ORDER = 719;
    //刷新otc count
    public static final int OTC_UPDATE_COUNT = 720;
    //点击后刷新otc count
    public static final int OTC_COUNT_CLEAR = 721;
    //刷新otc order 创建定时器
    public static final int OTC_TIMER = 800;
    //刷新otc order 定时器结束标记
    public static final int OTC_TIMER_FINISH = 900;
    //otc 跳转
    public static final int MAIN_POSITION_0 = 0;
    /**
     * MAIN_POSITION_0 to MAIN_POSITION_4 run from 0 to 4 and overlap DIDI_POSITION_0,
     * CONTACT_POSITION_0 and CONTACT_POSITION_1, so these values are distinct only within their
     * own group.
     */
    public static final int MAIN_POSITION_1 = 1;
    public static final int MAIN_POSITION_2 = 2;
    public static final int MAIN_POSITION_3 = 3;
    public static final int MAIN_POSITION_4 = 4;

    //滴滴跳转
    public static final int DIDI_POSITION_0 = 0;
    /**
     * Set to 1001 rather than 1, so this group does not follow the 0, 1 pattern of the others.
     */
    public static final int DIDI_POSITION_1 = 1001;
    //聊条联系人跳转
    public static final int CONTACT_POSITION_0 = 0;
    /**
     * Equal to MAIN_POSITION_1.
     */
    public static final int CONTACT_POSITION_1 = 1;

    /**
     * Read through getmValue and getMValue, and set only by the (int, MessageResponse) constructor
     * or setmValue.
     */
    private MessageResponse messageResponse;
    /**
     * Set with value and snapshotMembers2 by the list constructor, or through setmValue1; the
     * reference passed in is stored as is.
     */
    private ArrayList<SnapshotMeber> snapshotMembers1;
    /**
     * Read through getmValue2; it can be null while snapshotMembers1 is set if only setmValue1 was
     * used.
     */
    private ArrayList<SnapshotMeber> snapshotMembers2;
    //分享给好友
    private UiMessage uiMessage;
    //喜点分享
    private ShareTaskBean shareTaskBean;
    //收藏
    private CollectBean1 collectBean;
    //ai参数
    private String value;
    /**
     * Filled by every constructor that takes two or more strings, and null after the others.
     */
    private String value1;
    /**
     * Filled only by the constructors that take three or more strings, the int-ending one
     * included.
     */
    private String value2;
    //ai参数
    private String value3;
    //otc 参数
    private int value4;
    /**
     * The only field that every constructor sets; setCode can replace it later.
     */
    private int code;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    /**
     * The int payload, not related to getmValue4, which returns the CollectBean1. It defaults to
     * 0, so an unset value looks the same as an explicit 0.
     */
    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    /** The same as getmValue, for Kotlin callers that read it as the property mValue. */
    public MessageResponse getMValue() {
        return getmValue();
    }

    public MessageResponse getmValue() {
        return messageResponse;
    }

    public void setmValue(MessageResponse messageResponse) {
        this.messageResponse = messageResponse;
    }

    /**
     * Returns snapshotMembers1. The numbers of getmValue1 to getmValue5 do not match the numbers
     * of value1 to value4.
     */
    public ArrayList<SnapshotMeber> getmValue1() {
        return snapshotMembers1;
    }

    public void setmValue1(ArrayList<SnapshotMeber> snapshotMembers1) {
        this.snapshotMembers1 = snapshotMembers1;
    }

    public ArrayList<SnapshotMeber> getmValue2() {
        return snapshotMembers2;
    }

    public void setmValue2(ArrayList<SnapshotMeber> snapshotMembers2) {
        this.snapshotMembers2 = snapshotMembers2;
    }

    /**
     * Returns the UiMessage set by the (int, UiMessage) constructor or setmValue3.
     */
    public UiMessage getmValue3() {
        return uiMessage;
    }

    public void setmValue3(UiMessage uiMessage) {
        this.uiMessage = uiMessage;
    }

    /**
     * Returns the CollectBean1 payload; getValue4 is the int field and a different value.
     */
    public CollectBean1 getmValue4() {
        return collectBean;
    }

    public void setmValue4(CollectBean1 collectBean) {
        this.collectBean = collectBean;
    }

    /**
     * Returns the ShareTaskBean set by the (int, ShareTaskBean) constructor or setmValue5.
     */
    public ShareTaskBean getmValue5() {
        return shareTaskBean;
    }

    public void setmValue5(ShareTaskBean shareTaskBean) {
        this.shareTaskBean = shareTaskBean;
    }

    /**
     * Only code is set, so every payload getter returns null, and getValue4 returns 0.
     */
    public EventBusBean(int code) {
        this.code = code;
    }

    public EventBusBean(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public EventBusBean(int code, String value, String value1) {
        this.code = code;
        this.value = value;
        this.value1 = value1;
    }

    public EventBusBean(int code, String value, String value1, String value2) {
        this.code = code;
        this.value = value;
        this.value1 = value1;
        this.value2 = value2;
    }

    /**
     * The only constructor that sets value3; value4 stays 0.
     */
    public EventBusBean(int code, String value, String value1, String value2, String value3) {
        this.code = code;
        this.value = value;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    /**
     * Differs from the five-argument string constructor only in the type of its last parameter:
     * the int goes to value4 and value3 stays null, so a String argument there picks the other
     * overload.
     */
    public EventBusBean(int code, String value, String value1, String value2, int value4) {
        this.code = code;
        this.value = value;
        this.value1 = value1;
        this.value2 = value2;
        this.value4 = value4;
    }

    public EventBusBean(int code, MessageResponse messageResponse) {
        this.code = code;
        this.messageResponse = messageResponse;
    }

    public EventBusBean(int code, UiMessage uiMessage) {
        this.code = code;
        this.uiMessage = uiMessage;
    }

    public EventBusBean(int code, ShareTaskBean shareTaskBean) {
        this.code = code;
        this.shareTaskBean = shareTaskBean;
    }

    public EventBusBean(int code, CollectBean1 collectBean) {
        this.code = code;
        this.collectBean = collectBean;
    }

    /**
     * Sets value along with both lists. The lists are stored by reference, so later changes the
     * caller makes to them show through getmValue1 and getmValue2.
     */
    public EventBusBean(int code, String value, ArrayList<SnapshotMeber> snapshotMembers1, ArrayList<SnapshotMeber> snapshotMembers2) {
        this.code = code;
        this.snapshotMembers1 = snapshotMembers1;
        this.value = value;
        this.snapshotMembers2 = snapshotMembers2;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changing the code does not clear payload fields that were set for the earlier code.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
