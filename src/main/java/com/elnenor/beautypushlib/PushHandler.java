package com.elnenor.beautypushlib;

import com.elnenor.beautypushlib.base.BasePushProvider;
import com.elnenor.beautypushlib.base.IPushReceiver;

/**
 * Holds what BeautyPushManager.register set up: the app's receiver and the provider in use. The
 * platform receivers read the receiver from here to hand on their messages.
 */
public class PushHandler {

    private IPushReceiver pushReceiver;
    private BasePushProvider pushProvider;

    public IPushReceiver getPushReceiver() {
        return pushReceiver;
    }

    void setPushReceiver(IPushReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    public BasePushProvider getPushProvider() {
        return pushProvider;
    }

    void setPushProvider(BasePushProvider pushProvider) {
        this.pushProvider = pushProvider;
    }
}
