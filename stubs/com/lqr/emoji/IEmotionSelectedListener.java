// Stand-in for the LQR emoji library (not served): told what was picked in an EmotionLayout. The stand-in
// panel offers unicode emoji only, so onStickerSelected is never called.
package com.lqr.emoji;

public interface IEmotionSelectedListener {

    /** emoji is the picked emoji text, or EmotionLayout.DELETE_KEY when the delete key was pressed. */
    void onEmojiSelected(String emoji);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
