// Stand-in for the BadgeView library (not served): a badge bound to a target view. The setters return the
// badge so calls can be chained.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Sets the text; the badge shows again if it was hidden. "" shows a plain dot. */
    Badge setBadgeText(String text);

    void hide(boolean animate);

    int getBadgeGravity();

    void setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge stroke(int color, float width, boolean isDpValue);

    /** With a listener set, the badge can be dragged off its target, which hides it. */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
