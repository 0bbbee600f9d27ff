// Stand-in for the HeyTap (OPPO) push SDK (not served): the registration callback.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onError(int code, String message);
}
