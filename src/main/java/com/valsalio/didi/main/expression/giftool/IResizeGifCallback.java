package com.valsalio.didi.main.expression.giftool;

/** The outcome of shrinking a GIF: the written file's path, or the source path that could not be shrunk. */
public interface IResizeGifCallback {
    void onSuccess(String path);

    void onFailed(String path);
}
