/*
 * Stores the app's settings, login identity, tokens, feature switches and cached lists in one
 * private SharedPreferences file, which is opened lazily on first use. Simple values go through
 * matching put and get pairs. Objects and lists are turned into JSON text with Gson or org.json
 * and parsed back when read. Many keys end with the id from getUserId, so setUserId has to run
 * before any per-user value is written or read; storing a different id makes the same calls reach
 * different entries. Writes through commit finish on disk before returning, while writes through
 * apply finish later in the background. A few flags are kept only in static fields.
 */
package com.valsalio.didi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.clouddisk.bean.DiskInfo;
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;
import com.valsalio.didi.main.login.CompanyInfo;
import com.valsalio.didi.main.login.LoginBean;
import com.valsalio.didi.main.organizational.OrganInfo;
import com.valsalio.didi.model.RedoubleInfoBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.WorkAuthInfo;
import com.valsalio.didi.model.bookkeeping.BillCodeMode;
import com.valsalio.didi.model.bookkeeping.CustomerBean;
import com.valsalio.didi.model.bookkeeping.UrlAuthMode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only shared state is the cached preferences instance and the
 * in-memory flags, so callers never create an instance.
 */
public class SpUtil {

    /**
     * File name passed to getSharedPreferences in MODE_PRIVATE; every accessor below reads and
     * writes this one file.
     */
    public static final String SHARED_PATH = "app_share";

    public static final String ADVERTISEMENT = "advertisement";
    /**
     * Built once, when the class is first initialised, so it holds whatever user id was stored at
     * that moment. If "42" is stored, the key is "42advertisementforone", and a later setUserId
     * does not change it. Building it also opens the preferences, so MainApp's context must
     * already exist.
     */
    public static final String ADVERTISEMENT1 = SpUtil.getUserId() + "advertisementforone";
    /**
     * Both the user id and today's date are fixed at class initialisation. The key therefore stays
     * the same for the life of the process, even after the date changes.
     */
    public static final String ADVERTISEMENT2 = SpUtil.getUserId() + "advertisementforday" + TimeUtils.getY_M_D(System.currentTimeMillis());
    private static final String CURRENT_LOGIN_USERINFO = "userBean";
    private static final String REDOUBLE_INFO_BEAN = "redoubleInfoBean";
    private static final String CURRENT_BILL_CODE = "billCode";
    private static final String FIRST_TIME_LOGIN = "firstTimeLogin";
    private static final String FIRST_START = "firstStart";
    // 最后上线时间
    private static final String KEY_LAST_ONLINE_TIME = "last_online_time";
    // 最后发送消息时间
    private static final String KEY_LAST_SEND_MESSAGE_TIME = "last_send_message_time";
    // 发送消息的次数
    private static final String KEY_NUMBER_SEND_MESSAGE_TODAY = "number_send_message_today";
    // 是否是第一次发送消息
    private static final String KEY_NUMBER_SEND_MESSAGE_FIRST_DAY = "number_send_message_first_day";
    //针对某个会话消息的过期时间
    private static final String KEY_CONVERSATION_MSG_TIMEOUT = "conversation_msg_timeout";
    private static final String USER_PERMISSION = "user_permission";

    /**
     * Held only in memory and never written to the preferences file.
     */
    public static boolean isAppIsUpdate = false;

    /**
     * Filled by getDefaultSharedPreferences on first use and reused afterwards.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * These three flags live only in memory. They start as true in every new process and change
     * only through the setters further down.
     */
    public static boolean isSubscribe = true;
    public static boolean isSubscribeGHMessage = true;
    public static boolean isSubscribeSHMessage = true;


    /**
     * Double-checked initialisation. The outer check skips the lock once the instance exists. The
     * inner check stops a thread that waited on the lock from opening the file a second time.
     */
    private static SharedPreferences getDefaultSharedPreferences() {
        if (sharedPreferences == null) {
            synchronized (SpUtil.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = MainApp.getContext().getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    /**
     * Each call returns a new Editor, so every setter's put and its commit or apply use their own
     * editor.
     */
    private static SharedPreferences.Editor getEditor() {
        return getDefaultSharedPreferences().edit();
    }


    /**
     * The key is the prefix followed by the caller's key, so "abc" becomes "last_online_timeabc".
     * apply updates memory at once and writes to disk later.
     */
    public static void setLastOnlineTime(String key, long entity) {
        getEditor().putLong(KEY_LAST_ONLINE_TIME + key, entity).apply();
    }

    public static long getLastOnlineTime(String key) {
        // Returns 0 when nothing has been stored for this key.
        return getDefaultSharedPreferences().getLong(KEY_LAST_ONLINE_TIME + key, 0L);
    }

    public static void setLastSendMessageTime(String key, String entity) {
        getEditor().putString(KEY_LAST_SEND_MESSAGE_TIME + key, entity).apply();
    }

    /**
     * Returns "" when no time has been stored for this key.
     */
    public static String getLastSendMessageTime(String entity) {
        return getDefaultSharedPreferences().getString(KEY_LAST_SEND_MESSAGE_TIME + entity, "");
    }

    public static void setIsSendMessageFirstDay(String key, boolean entity) {
        getEditor().putBoolean(KEY_NUMBER_SEND_MESSAGE_FIRST_DAY + key, entity).apply();
    }

    public static boolean isSendMessageFirstDay(String entity) {
        // Defaults to true, so a key that was never written counts as the first day until someone
        // stores false.
        return getDefaultSharedPreferences().getBoolean(KEY_NUMBER_SEND_MESSAGE_FIRST_DAY + entity, true);
    }

    public static void setSendMessageNumberToday(String key, int entity) {
        getEditor().putInt(KEY_NUMBER_SEND_MESSAGE_TODAY + key, entity).apply();
    }

    public static int getLastSendMessageNumberToday(String entity) {
        // Returns 0 when no count has been stored for this key.
        return getDefaultSharedPreferences().getInt(KEY_NUMBER_SEND_MESSAGE_TODAY + entity, 0);
    }


    public static void setConversationMsgTimeout(String targetId, long timeStamp) {
        // The key joins the prefix, the current user id and the target, so the same target has a
        // separate timeout under each logged-in user.
        getEditor().putLong(KEY_CONVERSATION_MSG_TIMEOUT + getUserId() + targetId, timeStamp).apply();
    }

    public static long getConversationMsgTimeout(String targetId) {
        // Returns 0 when no timeout has been stored for this user and target.
        long time = getDefaultSharedPreferences().getLong(KEY_CONVERSATION_MSG_TIMEOUT + getUserId() + targetId, 0L);
        // On the first read for a pair, the timeout is set to seven days from now (168 hours;
        // Calendar rolls the extra hours into days) and saved, so later reads compare against this
        // fixed instant.
        if (time == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY,168);
            time = calendar.getTimeInMillis();
            setConversationMsgTimeout(targetId, time);
        }

        // Gives back the stored instant only once it has been reached, and 0 before that. On the
        // first call the new value lies seven days ahead, so the result is 0.
        return System.currentTimeMillis()>=time?time: 0L;
    }

    /**
     * 是否第一次登录
     */
    public static void setFirstTimeLogin(boolean isFirst) {
        // commit blocks until the value is written to disk, unlike the apply calls above.
        getEditor().putBoolean(FIRST_TIME_LOGIN, isFirst).apply();
    }

    public static boolean getFirstTimeLogin() {
        // Defaults to true until setFirstTimeLogin(false) is called.
        return getDefaultSharedPreferences().getBoolean(FIRST_TIME_LOGIN, true);
    }


    /**
     * 是否第一次启动
     */
    public static void setFirstStart(boolean isFirst) {
        getEditor().putBoolean(FIRST_START, isFirst).apply();
    }

    public static boolean getFirstStart() {
        return getDefaultSharedPreferences().getBoolean(FIRST_START, true);
    }


    /**
     * accessToken
     */
    public static void setAccessToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {

        }
        // Stored under "accessToken" and read back by getAccessToken; an empty or null token is
        // written as given.
        getEditor().putString("accessToken", accessToken).commit();
    }

    public static String getAccessToken() {
        // Returns "" when no token is stored.
        return getDefaultSharedPreferences().getString("accessToken", "");
    }

    /**
     * SchoolToken
     */
    public static void setSchoolToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {

        }
        getEditor().putString("SchoolToken", accessToken).commit();
    }

    public static String getSchoolToken() {
        return getDefaultSharedPreferences().getString("SchoolToken", "");
    }


    public static void setCodeToken(String accessToken) {

        // The key is "ziaccessToken"; getCodeToken reads the same key.
        getEditor().putString("ziaccessToken", accessToken).commit();
    }

    public static String getSuperiorCompanyId() {

        // Returns "" until setSuperiorCompanyId has been called.
        return getDefaultSharedPreferences().getString("superiorCompanyId", "");
    }

    /**
     * 上级企业的 id
     */
    public static void setSuperiorCompanyId(String id) {

        getEditor().putString("superiorCompanyId", id).commit();
    }


    public static String getCodeToken() {
        return getDefaultSharedPreferences().getString("ziaccessToken", "");
    }

    /**
     * 工作台的 token.
     */
    public static void setBusinessToken(String accessToken) {
        getEditor().putString("businessToken", accessToken).commit();
    }

    public static String getBusinessToken() {
        return getDefaultSharedPreferences().getString("businessToken", "");
    }


    /**
     * 帆软的 token.
     */
    public static void setFanRuanToken(String accessToken) {
        getEditor().putString("FanRuanToken", accessToken).commit();
    }

    public static String getFanRuanToken() {
        return getDefaultSharedPreferences().getString("FanRuanToken", "");
    }


    /**
     * 用户头像的签名
     */
    public static void setHeadImgSignatureTag(String oss) {
        getEditor().putString("headImgSignatureTag", oss).commit();

    }

    public static String getHeadImgTag() {
        return getDefaultSharedPreferences().getString("headImgSignatureTag", "");
    }

    /**
     * 最近登陆的用户的 userAccount。
     */
    public static void setLastLoginUserAccount(String userAccount) {
        getEditor().putString("userAccount", userAccount).commit();
    }

    public static String getLastLoginUserAccount() {
        return getDefaultSharedPreferences().getString("userAccount", "");
    }

    /**
     * 登陆的用户的 userId(在企业中的id)。
     */
    public static void setUserId(String userId) {
        getEditor().putString("userId", userId).commit();
    }

    public static String getUserId() {
        // Getting a string can fail if an earlier build wrote this key as a long. getString then
        // throws ClassCastException, and the long is read instead.
        try {
            return getDefaultSharedPreferences().getString("userId", "");
        } catch (ClassCastException e) {
            long l = getDefaultSharedPreferences().getLong("userId", -1L);
            // -1 marks a missing long, so a stored long of 10001 comes back as "10001", while a
            // missing value or a stored -1 gives "".
            if (l != -1L) {
                return l + "";
            } else {
                return "";
            }
        }

    }


    /**
     * UserSign。
     */
    public static void setUserSign(String UserSign) {
        getEditor().putString("setUserSign", UserSign).commit();
    }

    public static String getUserSign() {
        // Reads the same way as getUserId: a value stored as a long comes back as its decimal
        // string, and -1 or a missing value gives "".
        try {
            return getDefaultSharedPreferences().getString("setUserSign", "");
        } catch (ClassCastException e) {
            long l = getDefaultSharedPreferences().getLong("setUserSign", -1L);
            if (l != -1L) {
                return l + "";
            } else {
                return "";
            }
        }

    }

    /**
     * 全局 userId。
     */
    public static void setGlobalUserId(String globalUserId) {
        getEditor().putString("globalUserId", globalUserId).commit();
    }

    public static String getGlobalUserId() {
        // Reads the same way as getUserId. getCompanyList uses this value to choose its key.
        try {
            return getDefaultSharedPreferences().getString("globalUserId", "");
        } catch (ClassCastException e) {
            long l = getDefaultSharedPreferences().getLong("globalUserId", -1L);
            if (l != -1L) {
                return l + "";
            } else {
                return "";
            }
        }

    }

    /**
     * 当前所登陆的公司 。
     */
    public static void setCompanyId(String companyId) {
        getEditor().putString("CompanyId", companyId).commit();
    }

    public static String getCompanyId() {
        // Reads the same way as getUserId, with a fallback to a long stored under "CompanyId".
        try {
            return getDefaultSharedPreferences().getString("CompanyId", "");
        } catch (ClassCastException e) {
            long l = getDefaultSharedPreferences().getLong("CompanyId", -1L);
            if (l != -1L) {
                return l + "";
            } else {
                return "";
            }
        }
    }

    /**
     * 设置币种。
     */
    public static void setCurrCurrency(String currency) {
        // Uses the key "currency", which is separate from the "currency_history" key used by
        // setCurrency further down.
        getEditor().putString("currency", currency).commit();
    }

    public static String getCurrCurrency() {
        // Defaults to "USD" when nothing is stored.
        return getDefaultSharedPreferences().getString("currency", "USD");
    }

    /**
     * 最后一次刷新时间和增量时间
     */
    public static void setLastTime(String time) {
        getEditor().putString("lastTime", time).commit();
    }

    public static String getLastTime() {
        // Reads the same way as getUserId, so a refresh time stored as a long still comes back as
        // a string.
        try {
            return getDefaultSharedPreferences().getString("lastTime", "");
        } catch (ClassCastException e) {
            long l = getDefaultSharedPreferences().getLong("lastTime", -1L);
            if (l != -1L) {
                return l + "";
            } else {
                return "";
            }
        }
    }


    /**
     * 设置设备ID
     */
    public static void setDeviceId(String deviceId) {
        getEditor().putString("deviceId", deviceId).commit();
    }

    public static String getDeviceId() {
        return getDefaultSharedPreferences().getString("deviceId", "");
    }


    /**
     * 设置 UUID
     */
    public static void setUUIDId(String deviceId) {
        getEditor().putString("uuidId", deviceId).commit();
    }

    public static String getUUIDId() {
        return getDefaultSharedPreferences().getString("uuidId", "");
    }


    //起始页图片
    public static void setLauncherImg(String url) {
        // Read back by getLauncherImg, which returns "" until a URL is stored.
        getEditor().putString("launcherImgUrl", url).commit();
    }


    /**
     * 系统通知的开启状态
     */

    public static void setNotification(boolean isOpen) {
        // Uses the same "isOpen" key that setMainNotification also writes.
        getEditor().putBoolean("isOpen", isOpen).commit();
    }

    public static boolean getNotification() {
        return getDefaultSharedPreferences().getBoolean("isOpen", true);
    }


    /**
     * 是否开启 ICCSWAP
     */

    public static void setICCSWAP(boolean isOpen) {
        getEditor().putBoolean("iccswap", isOpen).commit();
    }

    public static boolean getICCSWAP() {
        return getDefaultSharedPreferences().getBoolean("iccswap", false);
    }


    //是否允许app 内接受通知
    public static void setInappNotification(boolean isOpen) {
        // Uses the same "inappisOpen" key that setMainNotification also writes.
        getEditor().putBoolean("inappisOpen", isOpen).commit();
    }

    public static boolean getInappNotification() {
        return getDefaultSharedPreferences().getBoolean("inappisOpen", true);
    }

    /**
     * Sets both the system and the in-app notification flags. Each put uses its own editor and its
     * own commit, so the two writes reach disk one after the other.
     */
    public static void setMainNotification(boolean enable) {
        getEditor().putBoolean("isOpen", enable).commit();
        getEditor().putBoolean("inappisOpen", enable).commit();

    }


    public static boolean isNotificationEnable() {

        // Nothing is stored here. Each call asks the system whether this app's notifications are
        // enabled, which is separate from the two stored flags.
        return NotificationManagerCompat.from(MainApp.getContext()).areNotificationsEnabled();
    }

    /**
     * 是否允许白色主题
     */

    public static void setWhiteTheme(boolean isOpen) {
        getEditor().putBoolean("isWhite", isOpen).commit();
    }

    /* 是否使用白色主题*/
    public static boolean getTheme() {
        // Defaults to true, so the white theme is used until false is stored.
        return getDefaultSharedPreferences().getBoolean("isWhite", true);
    }


    /**
     * 主题是否设置跟随系统
     */

    public static void setWithSystem(boolean isOpen) {
        getEditor().putBoolean("isSystem", isOpen).commit();
    }

    public static boolean getSystemTheme() {
        // Defaults to false, so the theme does not follow the system until this is set.
        return getDefaultSharedPreferences().getBoolean("isSystem", false);
    }


    public static String getLauncherImg() {
        return getDefaultSharedPreferences().getString("launcherImgUrl", "");
    }

    public static void setMemberSingleChat(int isOpen) {
        getEditor().putInt("membersingle", isOpen).commit();
    }

    public static int getMemberSingleChat() {
        // Defaults to 1 when nothing is stored; getGroupForbiddenWordsStatus does the same.
        return getDefaultSharedPreferences().getInt("membersingle", 1);
    }

    public static void setGroupForbiddenWordsStatus(int isOpen) {
        getEditor().putInt("groupforbidden", isOpen).commit();
    }

    public static int getGroupForbiddenWordsStatus() {
        return getDefaultSharedPreferences().getInt("groupforbidden", 1);
    }

    public static int getRegisterTab() {
        // -1 means no tab has been stored yet.
        return getDefaultSharedPreferences().getInt("registertab", -1);
    }

    public static void setRegisterTab(int isOpen) {
        getEditor().putInt("registertab", isOpen).commit();
    }

    /**
     * 得到私钥 version
     */
    public static String getPriVersion() {
        // Defaults to the string "1", not an empty string.
        return getDefaultSharedPreferences().getString("private_key_version", "1");
    }

    /**
     * 设置私钥 version
     */
    public static void setPriVersion(String version) {
        getEditor().putString("private_key_version", version).commit();
    }

    /**
     * 将UserBean存入缓存中
     */
    public static void writeUserBean(Object object) {
        // Turns any object into JSON and replaces the whole stored user entry. readUserBean parses
        // this key as a UserBean, so the fields are matched to UserBean by name.
        Gson gson = new Gson();
        String json = gson.toJson(object);
        getEditor().putString(CURRENT_LOGIN_USERINFO, json).commit();
    }

    /**
     * Stores a fresh copy of the user's profile: its non-null fields replace the stored ones, and what it lacks (the
     * login's tokens and company) stays as stored.
     */
    public static void saveUserInfo(UserBean userBean) {
        // A null bean leaves the stored user entry as it is.
        if (userBean == null) {
            return;
        }
        Gson gson = new Gson();
        com.google.gson.JsonObject merged = new com.google.gson.JsonObject();
        // The null default tells "never stored" apart from stored text.
        String stored = getDefaultSharedPreferences().getString(CURRENT_LOGIN_USERINFO, null);
        if (stored != null) {
            // parseString throws JsonSyntaxException if the stored text is not valid JSON. Valid
            // JSON that is not an object, such as an array, is replaced by an empty object, so its
            // content is lost.
            com.google.gson.JsonElement old = com.google.gson.JsonParser.parseString(stored);
            if (old.isJsonObject()) {
                merged = old.getAsJsonObject();
            }
        }
        // By default Gson's tree leaves out null fields, so only the bean's non-null fields
        // overwrite. For example, stored {"a":1,"b":2} merged with a tree {"a":3} becomes
        // {"a":3,"b":2}.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : gson.toJsonTree(userBean).getAsJsonObject().entrySet()) {
            // add replaces any member that already has the same name.
            merged.add(e.getKey(), e.getValue());
        }
        getEditor().putString(CURRENT_LOGIN_USERINFO, merged.toString()).commit();
    }

    /**
     * 获取userbean
     */
    public static UserBean readUserBean() {
        Gson gson = new Gson();
        // Returns null when no user entry is stored, because Gson gives null for null input.
        // Callers that chain a getter therefore need a stored user.
        return gson.fromJson(getDefaultSharedPreferences().getString(CURRENT_LOGIN_USERINFO, null), new TypeToken<UserBean>() {
        }.getType());
    }

    /**
     * 将RedoubleInfoBean存起来
     */
    public static void writeNewRedoubleInfoBean(Object object) {
        Gson gson = new Gson();
        // Works like writeUserBean, but under its own key; readNewRedoubleInfoBean parses it back.
        String json = gson.toJson(object);
        getEditor().putString(REDOUBLE_INFO_BEAN, json).commit();
    }


    /**
     * 获取 RedoubleInfoBean
     */
    public static RedoubleInfoBean readNewRedoubleInfoBean() {
        Gson gson = new Gson();
        // Returns null when nothing has been stored under this key.
        return gson.fromJson(getDefaultSharedPreferences().getString(REDOUBLE_INFO_BEAN, null), new TypeToken<RedoubleInfoBean>() {
        }.getType());
    }


    /**
     * 写入Object对象
     */
    private static String Object2String(Object object) {
        // Java-serialises the object and Base64-encodes it with DEFAULT flags, which add line
        // breaks to the text. Any IOException, for example an object that is not Serializable,
        // gives null.
        String productBase64 = null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // Base64 output is ASCII, so turning it into a String with the default charset keeps
            // the characters unchanged.
            productBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            productBase64 = null;
        }


        return productBase64;
    }

    /**
     * 读取Object对象
     */

    private static Object String2Object(String productBase64) {
        // Reverses Object2String. A null argument throws at getBytes, and malformed Base64 throws
        // IllegalArgumentException before the try. Stream or class-lookup failures inside the try
        // give null.
        Object objectFromBayteArray = null;

        byte[] bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            objectFromBayteArray = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return objectFromBayteArray;
    }


    /**
     * 设置语言
     */

    public static void setAppLanguage(String language) {
        // The key comes from a string resource, so setAppLanguage and getAppLanguage must keep
        // using the same resource id.
        getEditor().putString(MainApp.getContext().getString(R.string.app_language_pref_key), language).commit();

    }

    /**
     * 获取语言的
     */

    public static String getAppLanguage() {
        // The stored choice; "zh" until one is made.
        return getDefaultSharedPreferences().getString(MainApp.getContext().getString(R.string.app_language_pref_key), "zh");
    }


    /**************************************code uniqueCode to  parseTargetId************************************************/
    public static long parseTargetId(String uniQueCode) {
        // Parses ids from codes split on '@'. "COMPANY@…" gives 0, and "GROUP@55" gives 55. For
        // "7@9", the result is 9 when the current user is "7" and 7 otherwise. The parts used must
        // be decimal longs, or parseLong throws.
        if (TextUtils.isEmpty(uniQueCode)) {
            return 0;
        }

        if (uniQueCode.startsWith("COMPANY@")) {
            return 0;
        }

        // If there is no second part after '@', ss has one element, and reading ss[1] throws
        // ArrayIndexOutOfBoundsException.
        String ss[] = uniQueCode.split("@");

        if (uniQueCode.startsWith("GROUP@")) {
            return Long.parseLong(ss[1]);
        }
        String userId = ss[0];
        if (userId.equals(getUserId())) {
            String uId = ss[1];

            return Long.parseLong(uId);
        } else {
            return Long.parseLong(userId);
        }


    }


    /**************************************code uniqUeCode to  parseTargetId1************************************************/
    public static long parseTargetId1(String uniQueCode) {
        // Company and group codes give 1. For other codes, the result is the current user's id
        // when it is either part, and 0 otherwise. For "7@9", current user "9" gives 9, and
        // current user "3" gives 0.
        if (TextUtils.isEmpty(uniQueCode)) {
            return 0;
        }

        if (uniQueCode.startsWith("COMPANY@")) {
            return 1;
        }

        String ss[] = uniQueCode.split("@");

        if (uniQueCode.startsWith("GROUP@")) {
            return 1;
        }
        String userId = ss[0];
        if (userId.equals(getUserId())) {
            return Long.parseLong(userId);

        } else if (ss[1].equals(getUserId())) {
            return Long.parseLong(ss[1]);
        }
        return 0;


    }


/**************************************币钱包汇总转化为BTC************************************************/

    public static void setTotalWalletToBTCSum(String sum) {
        getEditor().putString("totalWalletToBTC", sum).commit();
    }

    public static String getTotalWalletToBTCSum() {
        // Defaults to the string "0.0".
        return getDefaultSharedPreferences().getString("totalWalletToBTC", "0.0");
    }


    /**
     * 获取我的推广码
     */
    public static String getInviteCode() {
        return getDefaultSharedPreferences().getString("inviteCode", "");
    }

    /**
     * 设置我的推广码
     */
    public static void setInviteCode(String token) {
        getEditor().putString("inviteCode", token).commit();
    }


    /**
     * 设置融云TOKEN
     */
    public static void setRongCloudToken(String token) {
        getEditor().putString("rongCloudToken", token).commit();
    }

    /**
     * The entry is stored under the logged-in user's id, where getCreateKey looks for it.
     */
    public static void setCreateKey(String createKey) {
        // Reads the whole map, changes one entry and writes the whole map back. The key is the
        // stored UserBean's userId, not the getUserId preference, so a stored user entry is
        // required. Any earlier key for that user is replaced.
        HashMap<String, String> createKeys = getCreateKeyMap();
        String uId = readUserBean().getUserId();
        createKeys.put(uId, createKey);
        setCreateKeyMap(createKeys);
    }

    /**
     * Stored as a JSON array holding one object of all pairs, e.g. [{"10001":"abc"}]. Each call
     * rewrites the whole map.
     */
    private static void setCreateKeyMap(HashMap<String, String> map) {
        // The result is a JSON array holding one object with every pair, e.g. [{"10001":"abc"}],
        // and it replaces the whole stored value on each call.
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                // JSONObject.put throws only for a null name, so an entry with a null map key is
                // left out.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {

            }
        }
        jsonArray.put(jsonObject);
        getEditor().putString("createKey", jsonArray.toString()).commit();
    }

    public static String getCreateKey() {
        // Returns "" when the stored UserBean's userId has no entry; like setCreateKey, it needs a
        // stored user.
        HashMap<String, String> map = getCreateKeyMap();
        String userId = readUserBean().getUserId();
        if (map.containsKey(userId)) {
            return map.get(userId);
        } else {
            return "";
        }
    }

    /**
     * Reads every object in the array into one map, and a later object overrides an earlier one
     * for the same key. On malformed text it keeps the pairs read before the error, or an empty
     * map.
     */
    private static HashMap<String, String> getCreateKeyMap() {
        HashMap<String, String> map = new HashMap<>();
        String token = getDefaultSharedPreferences().getString("createKey", "");
        if (!token.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(token);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray jsonArray1 = jsonObject.names();
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            String key = jsonArray1.getString(k);
                            map.put(key, jsonObject.getString(key));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    public static <T> void setDataList(Context context, String tag, List<T> datalist) {
        // Only a null list is skipped, since size() is never negative. An empty list is stored as
        // "[]". tag is used as the key exactly as given, with no user id added.
        if (null == datalist || datalist.size() < 0) {
            return;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        getEditor().putString(tag, strJson).commit();
    }


    /**
     * Adds count to the id's stored total, or starts the total at count for a new id. With {"a":2}
     * stored, setCommonMap("a", 3) stores 5. A negative count lowers the total.
     */
    public static void setCommonMap(String id, int count) {
        HashMap<String, Integer> map = getCommonMap();
        if (map.get(id) != null) {
            count += map.get(id);
            map.put(id, count);
        } else {
            map.put(id, count);
        }
        setCommonMap(map);
    }

    private static void setCommonMap(HashMap<String, Integer> map) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {

            }
        }
        jsonArray.put(jsonObject);
        // The key is the current user id itself, so each user keeps their own counts. With no id
        // set, the key is "".
        getEditor().putString(getUserId(), jsonArray.toString()).commit();
    }

    /**
     * Reads the counts stored by setCommonMap under the current user id. A value that is not
     * numeric makes getInt throw, and the map keeps only what was parsed before that.
     */
    public static HashMap<String, Integer> getCommonMap() {
        HashMap<String, Integer> map = new HashMap<>();
        String token = getDefaultSharedPreferences().getString(getUserId(), "");
        if (!token.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(token);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray jsonArray1 = jsonObject.names();
                    if (jsonArray1 != null) {
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            String key = jsonArray1.getString(k);
                            map.put(key, jsonObject.getInt(key));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns an empty list when the tag was never stored. getParameterized builds List<clsz>, so
     * the elements are created as clsz rather than as generic maps. Malformed JSON is not caught
     * here.
     */
    public static <T> List<T> getDataList(Context context, String tag, Class<T> clsz) {
        List<T> datalist = new ArrayList<>();
        String strJson = getDefaultSharedPreferences().getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clsz).getType());
        return datalist;
    }

    /**
     * Gives the same result as getDataList but converts each element separately. The stored value
     * must be a JSON array, or getAsJsonArray throws IllegalStateException.
     */
    public static <T> List<T> getDataList1(Context context, String tag, Class<T> clsz) {
        List<T> datalist = new ArrayList<>();
        String strJson = getDefaultSharedPreferences().getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();

        for (final JsonElement elem : array) {
            datalist.add(gson.fromJson(elem, clsz));
        }

        return datalist;
    }


    public static void setNickName(String nickName) {
        getEditor().putString("nickName_history", nickName).commit();
    }

    public static String getNickName() {
        // Defaults to "***" when no nickname is stored.
        return getDefaultSharedPreferences().getString("nickName_history", "***");
    }


    public static void setCurrencyAmount(String amount) {
        getEditor().putString("currencyAmount", amount).commit();
    }

    public static String getCurrencyAmount() {
        // Defaults to "0.1"; getCurrency below defaults to "USDT".
        return getDefaultSharedPreferences().getString("currencyAmount", "0.1");
    }


    public static void setCurrency(String currency) {
        getEditor().putString("currency_history", currency).commit();
    }

    public static String getCurrency() {
        return getDefaultSharedPreferences().getString("currency_history", "USDT");
    }

    public static void setUserLevel(String userLevel) {
        getEditor().putString("userLevel", userLevel).commit();
    }

    public static String getUserLevel() {
        // Defaults to the string "1".
        return getDefaultSharedPreferences().getString("userLevel", "1");
    }


    public static void setHeadImg(String headImg) {
        getEditor().putString("headImg", headImg).commit();
    }

    public static String getHeadImg() {
        return getDefaultSharedPreferences().getString("headImg", "");
    }


    public static void setUserPermission(boolean headImg) {
        // The literal "user_permission" is the same text as the USER_PERMISSION constant, so both
        // refer to one entry.
        getEditor().putBoolean("user_permission", headImg).commit();
    }

    public static boolean getUserPermission() {
        // Defaults to false when nothing is stored.
        return getDefaultSharedPreferences().getBoolean("user_permission", false);
    }


    /**
     * 音视频服务的 token
     */
    public static void setUserAvToken(String avToken) {
        getEditor().putString("av_token", avToken).commit();
    }


    public static String getUserAvToken() {
        return getDefaultSharedPreferences().getString("av_token", "");
    }


    /**
     * av user
     */
    public static void setAvUser(String avToken) {
        getEditor().putString("av_user", avToken).commit();
    }


    public static String getAvUser() {
        return getDefaultSharedPreferences().getString("av_user", "");
    }


    /**
     * 弹窗的时间
     */
    public static void setShowPushDate(long avToken) {
        getEditor().putLong("show_push", avToken).commit();
    }


    public static long getShowPushDate() {
        // Returns 0 when no time has been stored.
        return getDefaultSharedPreferences().getLong("show_push", 0L);
    }

    public static boolean isShowMainGuide() {
        // Defaults to true until setShowMainGuide(false) is called.
        return getDefaultSharedPreferences().getBoolean("showMainGuide", true);
    }

    public static void setShowMainGuide(boolean showed) {
        getEditor().putBoolean("showMainGuide", showed).commit();
    }

    public static boolean isFirstWebApp(String webUrl) {
        // There is one flag per URL, under "isFirstWebApp_" plus the URL. Each URL reads true
        // until setFirstWebApp(false, url) is called for it.
        return getDefaultSharedPreferences().getBoolean("isFirstWebApp_" + webUrl, true);

    }

    public static void setFirstWebApp(boolean isFirst, String webUrl) {
        getEditor().putBoolean("isFirstWebApp_" + webUrl, isFirst).commit();

    }

    public static void setSalaryExtras(String salaryExtras) {
        getEditor().putString("salary_extras", salaryExtras).commit();
    }

    public static String getSalaryExtras() {
        // Returns "" when nothing is stored.
        return getDefaultSharedPreferences().getString("salary_extras", "");
    }

    public static boolean isSqliteWalEnable() {
        // Always returns false, whatever is stored.
        return false;
    }

    public static String getUserWorkNumber() {
        // Chains on readUserBean, so a UserBean must be stored before this is called.
        return readUserBean().getUserName();
    }

    public static String getUserUserId() {
        // This is the UserBean's id, which can differ from the "userId" preference returned by
        // getUserId.
        return readUserBean().getUserId();
    }

    public static void setIsNeedReSetPwd(String pwd) {
        // Stores true only when pwd is "0"; any other value stores false.
        getEditor().putBoolean("isNeedReSetPwd", !StringUtil.isEmptyOrNull(pwd) && pwd.equals("0")).commit();
    }

    /**
     * 是否需要重设密码
     */
    public static boolean isNeedReSetPwd() {
        // Defaults to false when nothing is stored.
        return getDefaultSharedPreferences().getBoolean("isNeedReSetPwd", false);
    }

    /**
     * 保存用户在首页是否显示完善资料按钮
     */
    public static void setIsShowInfoLoading(boolean isShow) {
        // Marks the current user as done by putting their work number in the map;
        // isShowInfoLoading looks only at whether the key is there.
        Map<String, Boolean> infoMap = getInfoLoadingMap();
        // getInfoLoadingMap returns null both when nothing is stored and when the stored map is
        // empty.
        if (null == infoMap) {
            infoMap = new HashMap<>();
        }
        // The key comes from getUserWorkNumber, so a UserBean must be stored.
        infoMap.put(getUserWorkNumber(), Boolean.valueOf(true));
        String json = new Gson().toJson(infoMap);
        getEditor().putString("isShowInfoLoading", json).commit();
    }

    /**
     * 移除用户显示完善资料按钮
     */
    public static void removeIsShowInfoLoading(String userid) {
        // Removing an id that is not there leaves the map unchanged, but it is still written back.
        Map<String, Boolean> infoMap = getInfoLoadingMap();
        if (null == infoMap) {
            infoMap = new HashMap<>();
        }
        infoMap.remove(userid);
        String json = new Gson().toJson(infoMap);
        getEditor().putString("isShowInfoLoading", json).commit();
    }

    /**
     * Returns null when nothing is stored or the stored map is empty, so callers handle both cases
     * the same way.
     */
    private static Map<String, Boolean> getInfoLoadingMap() {
        String infoMapStr = getDefaultSharedPreferences().getString("isShowInfoLoading", "");
        if (!TextUtils.isEmpty(infoMapStr)) {
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> infoMap = new Gson().fromJson(infoMapStr, type);
            if (null != infoMap && !infoMap.isEmpty()) {
                return infoMap;
            }
        }
        return null;
    }

    // 根据用户工号判断是否需要完善资料（工号不存在在infoMap里，即代表此用户没有提交过资料）
    public static boolean isShowInfoLoading() {
        // Returns true when no map exists or the current work number is not one of its keys. The
        // loop works like containsKey and reads the user bean again on every pass.
        Map<String, Boolean> infoMap = getInfoLoadingMap();
        if (null == infoMap) {
            return true;
        }
        Set<String> keySet = infoMap.keySet();
        for (String key : keySet) {
            if (key.equals(getUserWorkNumber())) {
                return false;
            }
        }
        return true;
    }

    public static void setUserKeySsr(String newKey) {
        try {
            // Any exception from the editor is caught and logged.
            getEditor().putString("user_key_ssr", newKey).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserKeySsr() {
        return "";
    }

    /**
     * 保存工作台的权限信息
     */
    public static void setWorkAuth(LoginBean authInfo) {
        // Stores the erpAuth text only when it is non-null and not empty; otherwise the earlier
        // value is kept.
        if (authInfo != null && !TextUtils.isEmpty(authInfo.getErpAuth())) {
            getEditor().putString("work_auth", authInfo.getErpAuth()).commit();
        }
    }

    /**
     * 获取工作台的基础信息
     */
    public static WorkAuthInfo getWorkAuth() {
        // Returns null when nothing is stored or when the JSON cannot be parsed into WorkAuthInfo.
        String str = getDefaultSharedPreferences().getString("work_auth", "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(str, WorkAuthInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存是否第一次进入工作台
     */
    public static void setIsNeedShowBenchGuide() {
        // Always writes false, so isNeedShowBenchGuide returns true only until the first call
        // here.
        getEditor().putBoolean("IsNeedShowBenchGuide", false).commit();
    }

    /**
     * 是否第一次进入工作台
     */
    public static boolean isNeedShowBenchGuide() {
        return getDefaultSharedPreferences().getBoolean("IsNeedShowBenchGuide", true);
    }


    /**
     * 保存是否第一次进入工作台编辑
     */
    public static void setIsNeedShowBenchEditGuide() {
        // Always writes false, so the edit guide shows only until the first call here.
        getEditor().putBoolean("IsNeedShowBenchEditGuide", false).commit();
    }

    /**
     * 是否第一次进入工作台编辑
     */
    public static boolean isNeedShowBenchEditGuide() {
        return getDefaultSharedPreferences().getBoolean("IsNeedShowBenchEditGuide", true);
    }

    public static void setCompany(List<CompanyInfo> companyList, String userId) {
        // A null list is ignored. The key is "company_info" plus userId, and a null userId becomes
        // "company_infonull".
        if (companyList == null) return;
        getEditor().putString("company_info" + userId, new Gson().toJson(companyList)).commit();
    }

    public static List<CompanyInfo> getCompanyList() {
        // With no global user id, it reads the plain "company_info" key, which is the key
        // setCompany writes when given "". Otherwise setCompany must have been called with the
        // global user id for this lookup to find the list.
        if (TextUtils.isEmpty(getGlobalUserId())) {

            String str = getDefaultSharedPreferences().getString("company_info", "");
            if (!TextUtils.isEmpty(str)) {
                try {
                    Gson gson = new Gson();
                    List<CompanyInfo> list = gson.fromJson(str, new TypeToken<List<CompanyInfo>>() {
                    }.getType());
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An unset key and a parse failure both give an empty list.
            return new ArrayList<>();

        } else {
            String str = getDefaultSharedPreferences().getString("company_info" + getGlobalUserId(), "");
            if (!TextUtils.isEmpty(str)) {
                try {
                    Gson gson = new Gson();
                    List<CompanyInfo> list = gson.fromJson(str, new TypeToken<List<CompanyInfo>>() {
                    }.getType());
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new ArrayList<>();
        }

    }

    /**
     * 是否关注
     */
    public static void setIsSubscribe(boolean isSubscribe) {
        // Changes only the in-memory flag; a new process starts it at true again.
        SpUtil.isSubscribe = isSubscribe;
    }
    /**
     * 是否关注
     */
    public static boolean isIsSubscribe() {
        return isSubscribe;
    }
    /**
     * 是否关注
     */
    public static void setIsSubscribeGHMessage(boolean isSubscribeGHMessage) {
        SpUtil.isSubscribeGHMessage = isSubscribeGHMessage;
    }
    /**
     * 是否关注
     */
    public static boolean isIsSubscribeGHMessage() {
        return isSubscribeGHMessage;
    }
    /**
     * 是否关注
     */
    public static void setIsSubscribeSHMessage(boolean isSubscribeSHMessage) {
        SpUtil.isSubscribeSHMessage = isSubscribeSHMessage;
    }
    /**
     * 是否关注
     */
    public static boolean isIsSubscribeSHMessage() {
        return isSubscribeSHMessage;
    }

    public static String getSubCompanyId() {
        // Goes through the whole list, so the last company whose userId equals getUserId wins.
        // Returns "" if none matches. Each entry's userId must be non-null for equals to be
        // called.
        List<CompanyInfo> companyList = getCompanyList();
        String s = "";
        if (companyList != null) {
            for (CompanyInfo company : companyList) {
                if (company.getUserId().equals(SpUtil.getUserId())) {
                    s = company.getSubCompanyId();
                }
            }
        }
        return s;
    }

    /**
     * 存储部门信息 所有部门信息的列表
     */
    public static void setOrganList(List<OrganInfo> orgList) {
        // A null list is ignored and an empty one is stored as "[]". The key is "organ_info" plus
        // the current user id; getOrganList reads the same key.
        if (orgList == null) return;
        getEditor().putString("organ_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 获取部门信息
     */
    public static List<OrganInfo> getOrganList() {
        // An unset key and a parse failure both give an empty list.
        String str = getDefaultSharedPreferences().getString("organ_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<OrganInfo> list = gson.fromJson(str, new TypeToken<List<OrganInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }


    /**
     * 存储部门信息 所有部门信息的列表
     */
    public static void setOrganByIds(List<OrganInfo> orgList, String companyId) {
        if (orgList == null) return;
        // The key is the company id, then "organ_info", then the user id. Company "c1" with user
        // "7" gives "c1organ_info7". An empty company id gives setOrganList's own key.
        getEditor().putString(companyId + "organ_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 获取部门信息
     */
    public static List<OrganInfo> getOrganByIds(String companyId) {
        // Must be called with the same company id, and with the same current user, as
        // setOrganByIds.
        String str = getDefaultSharedPreferences().getString(companyId + "organ_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<OrganInfo> list = gson.fromJson(str, new TypeToken<List<OrganInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }


    /**
     * 存储空间列表
     */
    public static void setSpaceList(List<SpaceFileInfo> orgList) {
        // Same pattern as setOrganList, under "space_info" plus the user id.
        if (orgList == null) return;
        getEditor().putString("space_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 获取空间列表
     */
    public static List<SpaceFileInfo> getSpaceList() {
        String str = getDefaultSharedPreferences().getString("space_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<SpaceFileInfo> list = gson.fromJson(str, new TypeToken<List<SpaceFileInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 我的存储空间
     */
    public static void setMySpaceList(List<SpaceFileInfo> orgList) {
        // Same pattern, under "my_space_info" plus the user id.
        if (orgList == null) return;
        getEditor().putString("my_space_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 我的存储空间
     */
    public static List<SpaceFileInfo> getMySpaceList() {
        String str = getDefaultSharedPreferences().getString("my_space_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<SpaceFileInfo> list = gson.fromJson(str, new TypeToken<List<SpaceFileInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 共享空间
     */
    public static void setShareSpaceList(List<SpaceFileInfo> orgList) {
        // Same pattern, under "Share_space_info" plus the user id.
        if (orgList == null) return;
        getEditor().putString("Share_space_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 共享空间
     */
    public static List<SpaceFileInfo> getShareSpaceList() {
        String str = getDefaultSharedPreferences().getString("Share_space_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<SpaceFileInfo> list = gson.fromJson(str, new TypeToken<List<SpaceFileInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 存储企业磁盘的列表
     */
    public static void setDiskList(List<DiskInfo> orgList) {
        // Same pattern, under "disk_info" plus the user id.
        if (orgList == null) return;
        getEditor().putString("disk_info" + getUserId(), new Gson().toJson(orgList)).commit();
    }

    /**
     * 获取企业磁盘的列表
     */
    public static List<DiskInfo> getDiskList() {
        String str = getDefaultSharedPreferences().getString("disk_info" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<DiskInfo> list = gson.fromJson(str, new TypeToken<List<DiskInfo>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**************/
    /**
     * 是否显示部门
     */
    public static void setIsNeedOrgan(Boolean isNeedOrgan) {
        // The Boolean is unboxed, so passing null throws NullPointerException. The flag is stored
        // per user.
        getEditor().putBoolean("isNeedShowOrgan" + getUserId(), isNeedOrgan).commit();
    }

    public static boolean isNeedShowOrgan() {
        // Defaults to false, unlike the other per-user display flags below, which default to true.
        return getDefaultSharedPreferences().getBoolean("isNeedShowOrgan" + getUserId(), false);
    }

    /**
     * 是否显示订阅消息提醒
     */
    public static void setIsNotification(Boolean isNeedOrgan) {
        getEditor().putBoolean("isNotificationdsa" + getUserId(), isNeedOrgan).commit();
    }

    public static boolean isNotification() {
        // Defaults to true for a user who has never stored a value.
        return getDefaultSharedPreferences().getBoolean("isNotificationdsa" + getUserId(), true);
    }

    /**
     * 是否显示企业磁盘 false不显示
     */
    public static void setIsNeedDisk(Boolean isNeedDisk) {
        getEditor().putBoolean("isNeedShowDisk" + getUserId(), isNeedDisk).commit();
    }

    public static boolean isNeedShowDisk() {
        return getDefaultSharedPreferences().getBoolean("isNeedShowDisk" + getUserId(), true);
    }

    /**
     * 是否显示我的模块
     */
    public static void setIsNeedMine(Boolean isNeedDisk) {
        getEditor().putBoolean("setIsNeedMine" + getUserId(), isNeedDisk).commit();
    }

    public static boolean isNeedShowMine() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedMine" + getUserId(), true);
    }

    /**
     * 是否显示排期
     */
    public static void setIsNeedSche(Boolean isNeedSche) {
        getEditor().putBoolean("setIsNeedSche" + getUserId(), isNeedSche).commit();
    }

    public static boolean isNeedShowSche() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedSche" + getUserId(), true);
    }

    /**
     * 用户隐私协议状态
     */
    public static void setIsNeedYSXY(Boolean isNeedSche) {
        // Not per user: one flag is shared by the whole install, and it defaults to false.
        getEditor().putBoolean("isNeedYSXY", isNeedSche).commit();
    }

    /**
     * 用户隐私协议状态
     */
    public static boolean isNeedYSXY() {
        return getDefaultSharedPreferences().getBoolean("isNeedYSXY", false);
    }

    /**************/
    /**
     * 登陆用户的活跃下级列表
     */
    public static void setActiveInviteeList(List<String> data) {
        // A null list is ignored. The list is stored per user as JSON and read back with the same
        // key.
        if (data == null) return;
        getEditor().putString("getActiveInviteeList" + getUserId(), new Gson().toJson(data)).commit();
    }

    /**
     * 获取登陆用户的活跃下级列表
     */
    public static List<String> getActiveInviteeList() {
        String str = getDefaultSharedPreferences().getString("getActiveInviteeList" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<String> list = gson.fromJson(str, new TypeToken<List<String>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**************/
    /**
     * 是否显示邀请加群个人码
     */
    public static void setIsNeedGroup(Boolean isNeedGroup) {
        getEditor().putBoolean("setIsNeedGroup" + getUserId(), isNeedGroup).commit();
    }

    public static boolean isNeedGroup() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedGroup" + getUserId(), true);
    }

    public static void setIsNeedSing(Boolean isNeedGroup) {
        getEditor().putBoolean("setIsNeedSing" + getUserId(), isNeedGroup).commit();
    }

    public static boolean isNeedShowSing() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedSing" + getUserId(), true);
    }

    /**
     * 是否显示记账虚拟机
     */
    public static void setVirtualTable(Boolean isVirtualTable) {
        getEditor().putBoolean("setVirtualTable" + getUserId(), isVirtualTable).commit();
    }

    public static boolean isVirtualTable() {
        return getDefaultSharedPreferences().getBoolean("setVirtualTable" + getUserId(), true);
    }

    /**
     * 是否显示我的角色切换
     */
    public static void setIsNeedJMSH(Boolean isNeed) {
        getEditor().putBoolean("setIsNeedJMSH" + getUserId(), isNeed).commit();
    }

    public static boolean isNeedShowJMSH() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedJMSH" + getUserId(), true);
    }

    /**
     * 是否显示首页
     */
    public static void setIsNeedIndex(Boolean isNeed) {
        getEditor().putBoolean("setIsNeedIndex" + getUserId(), isNeed).commit();
    }

    public static boolean isNeedIndex() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedIndex" + getUserId(), true);
    }

    /**
     * 将CustomerBean存入缓存
     */
    public static void writeCustomer(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // Replaces the stored customer JSON; readCustomer parses it as CustomerBean and returns
        // null when nothing is stored.
        getEditor().putString("writeCustomer", json).commit();
    }

    /**
     * 获取customer
     */
    public static CustomerBean readCustomer() {
        Gson gson = new Gson();
        return gson.fromJson(getDefaultSharedPreferences().getString("writeCustomer", null), new TypeToken<CustomerBean>() {
        }.getType());
    }


    /**
     * 是否显示驰骋平台 电话通知
     */
    public static void setIsNeedLuoChe(Boolean isNeedGroup) {
        getEditor().putBoolean("setIsNeedLuoche" + getUserId(), isNeedGroup).commit();
    }

    public static boolean isNeedLuoChe() {
        return getDefaultSharedPreferences().getBoolean("setIsNeedLuoche" + getUserId(), true);
    }

    /**
     * 卡片翻转的设置
     */
    public static void setCarWith(int with) {
        // Stored as an int; getCarWith reads it back with a 0 fallback.
        getEditor().putInt("setCarWith", with).commit();
    }

    public static int getCarWith() {
        int with = 0;
        try {
            // If the key holds a value of another type, getInt throws ClassCastException, and the
            // method returns 0.
            with = getDefaultSharedPreferences().getInt("setCarWith", 0);
        } catch (ClassCastException e) {
        }
        return with;
    }

    /**
     * 我的页面的应用提醒标志.
     */
    public static void setMineAppReminder(boolean isReminder) {
        getEditor().putBoolean("app_reminder_tag", isReminder).commit();
    }

    public static boolean getMineAppReminder() {
        boolean with = false;
        try {
            // A value of another type under this key gives true rather than the default false.
            with = getDefaultSharedPreferences().getBoolean("app_reminder_tag", false);
        } catch (ClassCastException e) {
            with = true;
        }
        return with;
    }

    /**
     * 得到通知此条消息是否是此群第一次通知
     */
    public static void setProFile(String GroupID, String ProFileId) {
        // The key is "profill", then the current user id, then the group id. User "7" and group
        // "g1" give "profill7g1".
        getEditor().putString("profill" + getUserId() + GroupID, ProFileId).commit();
    }

    public static String getProFile(String GroupID) {
        try {
            return getDefaultSharedPreferences().getString("profill" + getUserId() + GroupID, "");
        } catch (ClassCastException e) {
        }
        return "";
    }

    /**
     * Compares without storing anything. An empty id gives false, a group with nothing stored
     * gives true, and a different id gives true. With "p1" stored, "p2" gives true and "p1" gives
     * false, until setProFile stores the new id.
     */
    public static Boolean isProFile(String GroupID, String ProFileId) {
        if (StringUtil.isEmptyOrNull(ProFileId)) return false;
        String oldID = getProFile("" + GroupID);
        if (StringUtil.isEmptyOrNull(oldID)) {
            return true;
        } else {
            if (!oldID.equals(ProFileId)) return true;
        }
        return false;
    }

    /**
     * 自定义界面配置结果
     */
    public static void setCustomizeSetting(List<UrlAuthMode> data) {
        if (data == null) return;
        // A null list is ignored. The key is "CustomizeSetting" plus the user id, and
        // getCustomizeSetting reads the same key.
        getEditor().putString("CustomizeSetting" + getUserId(), new Gson().toJson(data)).commit();
    }

    /**
     * 获取自定义界面配置结果
     */
    public static List<UrlAuthMode> getCustomizeSetting() {
        String str = getDefaultSharedPreferences().getString("CustomizeSetting" + getUserId(), "");
        if (!TextUtils.isEmpty(str)) {
            try {
                Gson gson = new Gson();
                List<UrlAuthMode> list = gson.fromJson(str, new TypeToken<List<UrlAuthMode>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 记账码
     */
    public static void writeBillCode(Object login) {
        Gson gson = new Gson();
        String json = gson.toJson(login);
        // The key is the literal "billCode", the same text as CURRENT_BILL_CODE.
        getEditor().putString("billCode", json).commit();
    }
    /**
     * 获取记账码
     */
    public static BillCodeMode readBillCode() {
        Gson gson = new Gson();
        // Returns null when no bill code has been written.
        return gson.fromJson(getDefaultSharedPreferences().getString("billCode", null), new TypeToken<BillCodeMode>() {
        }.getType());
    }
}
