package com.elnenor.beautypushlib;

import android.content.Context;
import android.util.Log;

import com.elnenor.beautypushlib.base.BasePushProvider;
import com.elnenor.beautypushlib.base.IPushReceiver;
import com.elnenor.beautypushlib.mipush.MiPushProvider;
import com.elnenor.beautypushlib.oppopush.OppoPushProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the push library. register picks the first platform that the device supports
 * (Xiaomi, then OPPO), registers with it, and routes that platform's callbacks to the given receiver.
 * On a device that no platform supports nothing is registered and the receiver is never called.
 */
public class BeautyPushManager {

    private static final String TAG = "BeautyPushManager";
    private static volatile BeautyPushManager sInstance;

    private final PushHandler handler = new PushHandler();
    private final List<BasePushProvider> providers = new ArrayList<>();

    private BeautyPushManager() {
        providers.add(new MiPushProvider());
        providers.add(new OppoPushProvider());
    }

    public static BeautyPushManager getInstance() {
        if (sInstance == null) {
            synchronized (BeautyPushManager.class) {
                if (sInstance == null) {
                    sInstance = new BeautyPushManager();
                }
            }
        }
        return sInstance;
    }

    public void register(Context context, IPushReceiver receiver) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler.setPushReceiver(receiver);
        for (BasePushProvider provider : providers) {
            if (provider.isSupport(app)) {
                Log.d(TAG, "register with " + provider.getPlatformName());
                handler.setPushProvider(provider);
                provider.register(app);
                return;
            }
        }
        Log.d(TAG, "no supported push platform on this device");
    }

    public PushHandler getHandler() {
        return handler;
    }
}
