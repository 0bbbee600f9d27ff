/*
 * Creates badges on top of a given view using the QBadgeView library. Each factory binds a new
 * `QBadgeView` to the target and gives it white text, no shadow and the same red background. The
 * three factories differ only in where the badge sits and in its text size and padding. The first
 * sits at top-left with a small vertical offset, the second at the vertical centre of the left
 * edge, and the third at bottom-left.
 */
package com.valsalio.didi.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View

import com.valsalio.didi.R

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class QBadgeViewHelper {
    companion object{
        /**
         * 左上角
         */
        fun get(context: Context, view: View): Badge {
            // `bindTarget` attaches the badge to `view` and returns it as a `Badge`, so the caller
            // configures and shows it through the returned object.
            val badge: Badge = QBadgeView(context).bindTarget(view)
            badge?.apply {
                setBadgeGravity(Gravity.START or Gravity.TOP);
                // The trailing true tells the library the offsets are in dp rather than pixels.
                // Here the badge is shifted 1 dp on the vertical axis only.
                setGravityOffset(0f, -1f, true);
                // true again means dp units, so the size scales with screen density. The same
                // applies to `setBadgePadding` below.
                setBadgeTextSize(10f, true);
            }
            badge?.setBadgeTextColor(Color.parseColor("#ffffff"));                            // 设置标记文字颜色
            badge?.setShowShadow(false);                                                            // 设置标记是否显示阴影效果
            badge?.setBadgePadding(3.5f, true);                                        // 设置标记内部文字与边界之间的宽度间隔
            badge?.setBadgeBackgroundColor(context.resources.getColor(R.color.color_F5222D))
            return badge
        }

        /**
         * 左侧居中
         */
        fun get2(context: Context, view: View): Badge {
            // Compared with `get`, this uses centre-vertical gravity, no offset, 11 dp text and
            // 4.5 dp padding.
            val badge: Badge = QBadgeView(context).bindTarget(view)
            badge?.apply {
                setBadgeGravity(Gravity.START or Gravity.CENTER_VERTICAL);
                setGravityOffset(0f, 0f, true);
                setBadgeTextSize(11f, true);
            }
            badge?.setBadgeTextColor(Color.parseColor("#ffffff"));                            // 设置标记文字颜色
            badge?.setShowShadow(false);                                                            // 设置标记是否显示阴影效果
            badge?.setBadgePadding(4.5f, true);                                        // 设置标记内部文字与边界之间的宽度间隔
            badge?.setBadgeBackgroundColor(context.resources.getColor(R.color.color_F5222D))
            return badge
        }

        /**
         * 左下角
         */
        fun get3(context: Context, view: View): Badge {
            // Identical to `get2` except that gravity is bottom instead of centre-vertical.
            val badge: Badge = QBadgeView(context).bindTarget(view)
            badge?.apply {
                setBadgeGravity(Gravity.START or Gravity.BOTTOM);
                setGravityOffset(0f, 0f, true);
                setBadgeTextSize(11f, true);
            }
            badge?.setBadgeTextColor(Color.parseColor("#ffffff"));                            // 设置标记文字颜色
            badge?.setShowShadow(false);                                                            // 设置标记是否显示阴影效果
            badge?.setBadgePadding(4.5f, true);                                        // 设置标记内部文字与边界之间的宽度间隔
            badge?.setBadgeBackgroundColor(context.resources.getColor(R.color.color_F5222D))
            return badge
        }


    }

}
