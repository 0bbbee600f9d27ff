/*
 * Stores and reads app settings, login tokens and per-account message counters as static getters
 * and setters over one private SharedPreferences file named app_share. Every accessor goes through
 * a lazily created, cached SharedPreferences instance, so LitePalApplication must already have a
 * context before the first call. Per-account values use a key prefix with the account or
 * conversation id appended. Identity values such as user and company ids are read back as strings
 * even when a long was stored under the same key. A few public static flags are plain in-memory
 * fields, not preference entries.
 */
package org.litepal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

import org.litepal.LitePalApplication;

public class SpUtil {

    /**
     * Held only in memory, so it starts as true again whenever the class is loaded.
     */
    public static boolean isSubscribe = true;
    public static final String ADVERTISEMENT = "advertisement";

    private static final String FIRST_START = "firstStart";
    private static final String FIRST_TIME_LOGIN = "firstTimeLogin";

    public static final String SHARED_PATH = "app_share";

    private static final String CURRENT_LOGIN_USERINFO = "userBean";//当前登录用户信息
    private static final String USER_PERMISSION = "user_permission";

    private static final String KEY_LAST_ONLINE_TIME = "last_online_time"; //最新一次上线的时间

    private static final String KEY_LAST_SEND_MESSAGE_TIME = "last_send_message_time"; //最新一次发消息的时间

    private static final String KEY_NUMBER_SEND_MESSAGE_TODAY = "number_send_message_today"; //当天发送消息的次数
    /**
     * Like the keys above, this prefix gets an account id appended, so each account keeps its own
     * first-day flag.
     */
    private static final String KEY_NUMBER_SEND_MESSAGE_FIRST_DAY = "number_send_message_first_day";

    private static final String REDOUBLE_INFO_BEAN = "redoubleInfoBean";
    public static boolean isAppIsUpdate;
    public static boolean isSubscribeGHMessage = true;
    public static boolean isSubscribeSHMessage = true;

    private static final String KEY_CONVERSATION_MSG_TIMEOUT = "conversation_msg_timeout";

    /**
     * Filled on first use by getDefaultSharedPreferences and then reused by every accessor.
     */
    private static SharedPreferences sharedPreferences;

    //单例，防止获取sp时一直创建对象
    private static SharedPreferences getDefaultSharedPreferences() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that also saw null from fetching it again.
        if (sharedPreferences == null) {
            synchronized (SpUtil.class) {
                if (sharedPreferences == null) {
                    // MODE_PRIVATE keeps the file readable only by this app.
                    sharedPreferences = LitePalApplication.getContext().getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    /**
     * Each call returns a fresh editor, so every setter below writes and saves its single value on
     * its own.
     */
    private static SharedPreferences.Editor getEditor() {
        return getDefaultSharedPreferences().edit();
    }

    public static void setLastOnlineTime(String accId, long time) {
        // The key is the prefix plus the id: accId "42" gives "last_online_time42". apply() saves
        // in the background without blocking the caller.
        getEditor().putLong(KEY_LAST_ONLINE_TIME + accId, time).apply();
    }

    public static long getLastOnlineTime(String accId) {
        SharedPreferences sp = getDefaultSharedPreferences();
        // An account that never went online reads as 0.
        return sp.getLong(KEY_LAST_ONLINE_TIME + accId, 0);
    }

    public static void setLastSendMessageTime(String accId, String time) {
        getEditor().putString(KEY_LAST_SEND_MESSAGE_TIME + accId, time).apply();
    }

    public static String getLastSendMessageTime(String accId) {
        SharedPreferences sp = getDefaultSharedPreferences();
        return sp.getString(KEY_LAST_SEND_MESSAGE_TIME + accId, "");
    }

    public static void setIsSendMessageFirstDay(String accId, boolean isFirstDay) {
        getEditor().putBoolean(KEY_NUMBER_SEND_MESSAGE_FIRST_DAY + accId, isFirstDay).apply();
    }

    public static boolean isSendMessageFirstDay(String accId) {
        SharedPreferences sp = getDefaultSharedPreferences();
        // An account with no stored flag counts as being on its first day.
        return sp.getBoolean(KEY_NUMBER_SEND_MESSAGE_FIRST_DAY + accId, true);
    }

    public static void setSendMessageNumberToday(String accId, int number) {
        getEditor().putInt(KEY_NUMBER_SEND_MESSAGE_TODAY + accId, number).apply();
    }

    public static int getLastSendMessageNumberToday(String accId) {
        SharedPreferences sp = getDefaultSharedPreferences();
        return sp.getInt(KEY_NUMBER_SEND_MESSAGE_TODAY + accId, 0);
    }

    public static void setConversationMsgTimeout(String conversationId, long timeout) {
        // The key also includes the current user id, so two users on one device keep separate
        // timeouts for the same conversation. If no user id is stored, only the prefix and
        // conversation id remain.
        getEditor().putLong(KEY_CONVERSATION_MSG_TIMEOUT + getUserId() + conversationId, timeout).apply();
    }

    /**
     * Returns 0 until the stored deadline has passed, then returns the deadline itself. The first
     * call with nothing stored sets a deadline seven days ahead. Example: first read at time T
     * stores T+7d and returns 0. A read at T+3d also returns 0. A read at T+8d returns T+7d.
     */
    public static long getConversationMsgTimeout(String conversationId) {
        SharedPreferences sp = getDefaultSharedPreferences();
        long timeout = sp.getLong(KEY_CONVERSATION_MSG_TIMEOUT + getUserId() + conversationId, 0);
        // A stored 0 is treated as missing, so the deadline is always set fresh from now.
        if (timeout == 0) {
            Calendar calendar = Calendar.getInstance();
            // Adding 168 hours moves the calendar forward seven days from the current time.
            calendar.add(Calendar.HOUR_OF_DAY, 7 * 24);
            timeout = calendar.getTimeInMillis();
            // Saving the deadline here makes later calls count from this first read instead of
            // from each call.
            setConversationMsgTimeout(conversationId, timeout);
        }
        // Right after a new deadline is set, the current time is earlier than it, so this returns
        // 0.
        return System.currentTimeMillis() >= timeout ? timeout : 0;
    }

    public static void setFirstTimeLogin(boolean isFirst) {
        getEditor().putBoolean(FIRST_TIME_LOGIN, isFirst).apply();
    }

    public static boolean getFirstTimeLogin() {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences();
        // With no stored value, the login is reported as the first one.
        return sharedPreferences.getBoolean(FIRST_TIME_LOGIN, true);
    }

    public static void setFirstStart(boolean isFirst) {
        getEditor().putBoolean(FIRST_START, isFirst).apply();
    }

    public static boolean getFirstStart() {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences();
        return sharedPreferences.getBoolean(FIRST_START, true);
    }


    public static void setAccessToken(String token) {
        TextUtils.isEmpty(token);
        // Unlike the apply() calls above, commit() writes to disk before returning, so the token
        // is saved once this method ends.
        getEditor().putString("accessToken", token).commit();
    }

    public static String getAccessToken() {
        return getDefaultSharedPreferences().getString("accessToken", "");
    }

    public static void setSchoolToken(String token) {
        TextUtils.isEmpty(token);
        getEditor().putString("SchoolToken", token).commit();
    }

    public static String getSchoolToken() {
        return getDefaultSharedPreferences().getString("SchoolToken", "");
    }

    public static void setCodeToken(String token) {
        getEditor().putString("ziaccessToken", token).commit();
    }

    public static String getSuperiorCompanyId() {
        return getDefaultSharedPreferences().getString("superiorCompanyId", "");
    }

    public static void setSuperiorCompanyId(String token) {
        getEditor().putString("superiorCompanyId", token).commit();
    }

    public static String getCodeToken() {
        return getDefaultSharedPreferences().getString("ziaccessToken", "");
    }

    public static void setBusinessToken(String token) {
        getEditor().putString("businessToken", token).commit();
    }

    public static String getBusinessToken() {
        return getDefaultSharedPreferences().getString("businessToken", "");
    }

    public static void setFanRuanToken(String token) {
        getEditor().putString("FanRuanToken", token).commit();
    }

    public static String getFanRuanToken() {
        return getDefaultSharedPreferences().getString("FanRuanToken", "");
    }

    public static void setHeadImgSignatureTag(String tag) {
        getEditor().putString("headImgSignatureTag", tag).commit();
    }

    /**
     * Reads the key written by setHeadImgSignatureTag.
     */
    public static String getHeadImgTag() {
        return getDefaultSharedPreferences().getString("headImgSignatureTag", "");
    }

    public static void setLastLoginUserAccount(String account) {
        getEditor().putString("userAccount", account).commit();
    }

    public static String getLastLoginUserAccount() {
        return getDefaultSharedPreferences().getString("userAccount", "");
    }

    public static void setUserId(String userId) {
        getEditor().putString("userId", userId).commit();
    }

    public static String getUserId() {
        // getString throws ClassCastException when the key holds a non-string value. The catch
        // below then reads it as a long instead.
        try {
            return getDefaultSharedPreferences().getString("userId", "");
        } catch (ClassCastException e) {
            long userId = getDefaultSharedPreferences().getLong("userId", -1);
            // -1 marks a missing long, so a stored -1 also comes back as "". A stored 1024 comes
            // back as "1024".
            return userId != -1 ? userId + "" : "";
        }
    }

    public static void setUserSign(String userSign) {
        // The preference key is literally "setUserSign". getUserSign must read the same key.
        getEditor().putString("setUserSign", userSign).commit();
    }

    public static String getUserSign() {
        try {
            // Same fallback as getUserId: a long stored under this key is returned as its decimal
            // string.
            return getDefaultSharedPreferences().getString("setUserSign", "");
        } catch (ClassCastException e) {
            long userSign = getDefaultSharedPreferences().getLong("setUserSign", -1);
            return userSign != -1 ? userSign + "" : "";
        }
    }

    public static void setGlobalUserId(String globalUserId) {
        getEditor().putString("globalUserId", globalUserId).commit();
    }

    public static String getGlobalUserId() {
        try {
            // Same fallback as getUserId, applied to the globalUserId key.
            return getDefaultSharedPreferences().getString("globalUserId", "");
        } catch (ClassCastException e) {
            long userId = getDefaultSharedPreferences().getLong("globalUserId", -1);
            return userId != -1 ? userId + "" : "";
        }
    }

    public static void setCompanyId(String CompanyId) {
        getEditor().putString("CompanyId", CompanyId).commit();
    }

    public static String getCompanyId() {
        try {
            // Same fallback as getUserId, applied to the CompanyId key. A missing value or a
            // stored -1 gives "".
            return getDefaultSharedPreferences().getString("CompanyId", "");
        } catch (ClassCastException e) {
            long CompanyId = getDefaultSharedPreferences().getLong("CompanyId", -1);
            return CompanyId != -1 ? CompanyId + "" : "";
        }
    }
}
