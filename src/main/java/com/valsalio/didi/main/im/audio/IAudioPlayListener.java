package com.valsalio.didi.main.im.audio;

import android.net.Uri;

/** Told when the AudioPlayManager starts, stops (or is stopped) and finishes playing a URI. */
public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
