/*
 * Reads the device's current language and the app's default translation language, and sorts
 * language codes into fixed groups for callers. getLocalLanguage is the single source for
 * getLanguageType, isFilterlLanguage and isPh.
 */
package com.valsalio.didi.utils;

import android.os.Build;
import android.os.LocaleList;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;

import java.util.Locale;

/**
 * Description : 多语言工具类
 */
public class I18NUtils {


    /**
     * 是中文、俄文、韩文语言
     * @param languageCountry
     * @return true：是中文、俄文、韩文语言
     */
    public static boolean isFilterlLanguage(String languageCountry) {
        // Matches exact language codes: getLanguageType gives "zh" for the zh_CN locale, so the
        // result is true, but a tag such as "zh-CN" passed in directly gives false.
        return "zh".equals(languageCountry) || "ru".equals(languageCountry) || "ko".equals(languageCountry);
    }

    public static boolean isFilterlLanguage() {
        return isFilterlLanguage(getLanguageType());
    }

    /**
     * 获取翻译的默认语种
     *
     * @return 默认翻译语种
     */
    public static String getLanguageCountry() {
        // Reads the value from a string resource, so it follows the resource qualifiers of the
        // current configuration.
        return MainApp.getContext().getString(R.string.default_translate_language);
    }

    /**
     * 获取当前默认的语言类型
     *
     * @return 默认语言类型String
     */
    public static String getLanguageType() {
        return getLocalLanguage().getLanguage();
    }

    /**
     * 获得当前手机的本地语言
     */
    public static Locale getLocalLanguage() {
        Locale curLocal;
        // From Android N onward, the first entry of the user's preferred locale list is used.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            curLocal = LocaleList.getDefault().get(0);
        }else{
            curLocal = Locale.getDefault();
        }
        return curLocal;
    }
    /**
     * Returns false for zh, vi and in (the code Java reports for Indonesian), and true for every
     * other language.
     */
    public static boolean isPh(){
       String language =  getLocalLanguage().getLanguage();
        switch (language){
            case "zh":
            case "vi":
            case "in":
                return false;
                default:return true;
        }
    }

    private I18NUtils() {
    }

    /**
     * Always returns null.
     */
    public static String getVersionLanguage() {
        return null;
    }
}
