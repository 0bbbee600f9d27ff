/*
 * Registers the app with the HeyTap push service, using the key and secret from the manifest
 * meta-data, and hands a successful registration to the receiver stored in BeautyPushManager's
 * PushHandler. BeautyPushManager calls isSupport first and calls register only on the first
 * provider that answers true, so register runs with both meta-data values present. Unregistering
 * and reading the id go straight to HeytapPushManager, and the unregister and error callbacks only
 * write to the log.
 */
package com.elnenor.beautypushlib.oppopush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.elnenor.beautypushlib.BeautyPushManager;
import com.elnenor.beautypushlib.base.BasePushProvider;
import com.elnenor.beautypushlib.base.IPushReceiver;
import com.elnenor.beautypushlib.base.PlatformType;
import com.elnenor.beautypushlib.bean.PushPlatform;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO (HeyTap) push. The app key and secret come from the manifest meta-data OPPO_APP_KEY and
 * OPPO_APP_SECRET. A successful registration (code 0) is reported to the app's receiver.
 */
public class OppoPushProvider extends BasePushProvider {

    private static final String TAG = "OppoPushProvider";
    private static final String KEY_APP_KEY = "OPPO_APP_KEY";
    private static final String KEY_APP_SECRET = "OPPO_APP_SECRET";

    @Override
    public void register(Context context) {
        // init is called before register on every registration, with false as its second argument.
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, getMetaData(context, KEY_APP_KEY), getMetaData(context, KEY_APP_SECRET),
                new ICallBackResultService() {
                    @Override
                    public void onRegister(int responseCode, String registerID) {
                        if (responseCode == 0) {
                            // The receiver is read when the callback fires, so it is whatever
                            // BeautyPushManager.register last stored; with none stored the id is
                            // dropped.
                            IPushReceiver receiver = BeautyPushManager.getInstance().getHandler().getPushReceiver();
                            if (receiver != null) {
                                // The platform name is "oppopush", the same value getPlatformName
                                // returns.
                                receiver.onRegisterSucceed(new PushPlatform(PlatformType.oppo.getValue(), registerID));
                            }
                        } else {
                            Log.e(TAG, "register failed, code " + responseCode);
                        }
                    }

                    @Override
                    public void onUnRegister(int responseCode) {
                        Log.d(TAG, "unregister, code " + responseCode);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e(TAG, "error " + errorCode + ": " + message);
                    }
                });
    }

    @Override
    public void unRegister(Context context) {
        HeytapPushManager.unRegister();
    }

    @Override
    public String getRegisterId(Context context) {
        // HeytapPushManager needs no context here, so the argument is unused.
        return HeytapPushManager.getRegisterID();
    }

    @Override
    public String getPlatformName() {
        return PlatformType.oppo.getValue();
    }

    /**
     * OPPO, realme and OnePlus phones, with the app keys configured.
     */
    @Override
    public boolean isSupport(Context context) {
        // A null manufacturer becomes "", which matches none of the names; lower-casing lets
        // "OnePlus" or "OPPO" match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus"))
                && !TextUtils.isEmpty(getMetaData(context, KEY_APP_KEY))
                && !TextUtils.isEmpty(getMetaData(context, KEY_APP_SECRET));
    }
}
