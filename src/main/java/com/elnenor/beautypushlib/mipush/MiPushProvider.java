package com.elnenor.beautypushlib.mipush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elnenor.beautypushlib.base.BasePushProvider;
import com.elnenor.beautypushlib.base.PlatformType;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push. The app id and key come from the manifest meta-data MI_APP_ID and MI_APP_KEY; the
 * result of registering arrives in MiPushMessageReceiver.onReceiveRegisterResult.
 */
public class MiPushProvider extends BasePushProvider {

    private static final String KEY_APP_ID = "MI_APP_ID";
    private static final String KEY_APP_KEY = "MI_APP_KEY";

    @Override
    public void register(Context context) {
        MiPushClient.registerPush(context, trim(getMetaData(context, KEY_APP_ID)), trim(getMetaData(context, KEY_APP_KEY)));
    }

    @Override
    public void unRegister(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public String getRegisterId(Context context) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public String getPlatformName() {
        return PlatformType.mi.getValue();
    }

    /**
     * Xiaomi phones, with the app keys configured.
     */
    @Override
    public boolean isSupport(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && !TextUtils.isEmpty(getMetaData(context, KEY_APP_ID))
                && !TextUtils.isEmpty(getMetaData(context, KEY_APP_KEY));
    }

    /**
     * Numeric ids are written in the manifest with a leading space (or "\ ") so that they stay strings.
     */
    private static String trim(String value) {
        return value == null ? null : value.replace("\\", "").trim();
    }
}
