/*
 * Maps the app's stored language code to a server language tag and to a Locale, and applies that
 * Locale to a context. getLocaleByLanguage accepts seven codes. For any other code it falls back
 * to the device locale when that locale matches a supported code, and to English otherwise.
 * changeAppLanguage edits the given context's Resources in place. attachBaseContext instead
 * returns a new configured context on Android N and later.
 */
package com.valsalio.didi.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valsalio.didi.contents.ConstantLanguages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AppLanguageUtils {
    // 支持使用的语言类型。 自定义添加！
    private static Map<String, String> mAllLanguages = new HashMap<String, String>(2) {{
        // Each key equals its value. The initial capacity of 2 is only a sizing hint; the map
        // grows to hold all seven codes.
        put("zh", "zh");
        put("en", "en");
        put("ja", "ja");
        put("th", "th");
        put("ko", "ko");
        put("vi", "vi");
        put("ru", "ru");
    }};

    public static String getHttpHeardLanguage() {
        String DefaultLanguage;
        // No stored language gives the ZH_CN tag; a code outside the seven cases gets plain "en".
        if (SpUtil.getAppLanguage() == null) {
            DefaultLanguage = ConstantLanguages.LanguageEnum.ZH_CN.getLanguage();
        } else {
            switch (SpUtil.getAppLanguage()) {
                case "en":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.EN_US.getLanguage();
                    break;
                case "zh":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.ZH_CN.getLanguage();
                    break;
                case "ja":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.JA_JP.getLanguage();
                    break;
                case "ko":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.KO_KR.getLanguage();
                    break;
                case "th":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.TH_TH.getLanguage();
                    break;
                case "vi":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.VI_VN.getLanguage();
                    break;
                case "ru":
                    DefaultLanguage = ConstantLanguages.LanguageEnum.RU_RU.getLanguage();
                    break;
                default:
                    DefaultLanguage = "en";
                    break;
            }
        }

        return DefaultLanguage;
    }


    //切换项目中一些文案的显示
    public static void changeAppLanguage(Context context, String language) {
        // Updates the configuration of this context's own Resources object, so views inflated from
        // it afterwards use the new locale.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = getLocaleByLanguage(language);
        // Configuration.setLocale exists from API 17; older releases set the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }

        Log.d("languagesdds", targetLocale.getLanguage().toString());

        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);
    }
    // 判断是否是支持的语言
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    // 获取支持的语言
    public static String getSupportLanguage(String language) {
        // A code is supported when it is a key of mAllLanguages. For example, "ru" stays "ru"
        // while "fr" becomes "en".
        if (isSupportLanguage(language)) {
            return language;
        }
        return "en";
    }

    // 根据语言获取对应的Locale
    public static Locale getLocaleByLanguage(String language) {

        // 从 mAllLanguages 中获取是否有该语言对应值
        Locale locale;
        // An unsupported or null code first tries the device locale. If its language contains a
        // supported code, as on a ja-JP device, that whole locale is returned, country included.
        if (!mAllLanguages.containsKey(language)) {
            locale = Locale.getDefault();
            Set<String> keys = mAllLanguages.keySet();
            for (String key : keys) {
                if (locale.getLanguage().contains(Objects.requireNonNull(mAllLanguages.get(key)))) {
                    return locale;
                }
            }
        }

        // Since every value equals its key, this matches exactly the supported codes and builds a
        // language-only Locale such as new Locale("ko"). Anything else ends at Locale.ENGLISH.
        Set<String> keys = mAllLanguages.keySet();
        for (String key : keys) {
            if (TextUtils.equals(mAllLanguages.get(key), language)) {
                return new Locale(language);
            }
        }

        return Locale.ENGLISH;
    }

    public static Context attachBaseContext(final Context context, String language) {
        // Below API 24 the context is returned as is, with no locale applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The LocaleList holds only the chosen locale, so resource lookup has no second-choice
        // language.
        configuration.setLocales(new LocaleList(locale));

        // createConfigurationContext returns a new context, and only that returned context carries
        // the locale.
        return context.createConfigurationContext(configuration);
    }
}
