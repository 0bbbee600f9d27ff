/*
 * Builds the side-drawer entries as DrawerItemModel objects from three parallel companion arrays
 * holding label string ids, icon drawables and target activity classes. initDrawerData picks the
 * icon array from the saved theme flag, walks it by index and pairs each icon with the label and
 * class at the same position. Two labels gain a switch and two gain a hint line, with their state
 * read from SpUtil each time the list is built.
 */
package com.valsalio.didi.main.fragments

import android.content.Context

import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.me.InvitationFriendActivity
import com.valsalio.didi.main.me.safeSet.AboutDiDiActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.main.me.set.LanguageSetActivity
import com.valsalio.didi.main.me.set.PrivateSetActivity
import com.valsalio.didi.model.DrawerItemModel
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil

/**
 * 可扩展的侧滑栏数据源，可自由增加子项
 *
 *  每添加一个子项，必须在 textArray 和 classArray 中增加与之对应的数据，图标：textArray中的index 指向srcArray中的index
 */
class DrawerItemListHelper {

    companion object {
        private val textArray = intArrayOf(
                R.string.benefits_vip,
                R.string.string_invite,

                R.string.string_safe_center,
                R.string.private_setting,
                R.string.language_settings,
                R.string.string_push_manager,


                R.string.business_cooperation,
                R.string.string_service_aggrement,
                R.string.help_center,
                R.string.version_update,

                R.string.string_theme_night,
                R.string.logout
        )


        /**
         * Icon arrays for day and night mode (placeholders, one colour a group). The item count
         * follows the icon array in use.
         */
        private val srcArray = intArrayOf(
                R.drawable.placeholder_icon_blue, R.drawable.placeholder_icon_blue,
                R.drawable.placeholder_icon_green, R.drawable.placeholder_icon_green, R.drawable.placeholder_icon_green, R.drawable.placeholder_icon_green,
                R.drawable.placeholder_icon_orange, R.drawable.placeholder_icon_orange, R.drawable.placeholder_icon_orange, R.drawable.placeholder_icon_orange,
                R.drawable.placeholder_icon_grey, R.drawable.placeholder_icon_grey
        )


        /**
         * This is the same array instance as srcArray, so day and night modes show identical
         * icons.
         */
        private val whiteSrcArray = srcArray

        /**
         * The entries at the push-manager, night-theme and logout positions are null, so those
         * items carry no activity class.
         */
        private val classArray = arrayListOf<Class<*>?>(
                MyWebViewActivity::class.java,
                InvitationFriendActivity::class.java,
                SafeSetActivity::class.java,
                PrivateSetActivity::class.java,

                LanguageSetActivity::class.java,
                null,
                MyWebViewActivity::class.java,
                MyWebViewActivity::class.java,

                MyWebViewActivity::class.java,
                AboutDiDiActivity::class.java,
                null,
                null
        )


        /**
         * The Context is used only to read the app's version name. Each call builds a fresh list
         * and reads the theme, notification and language settings anew.
         */
        fun initDrawerData(activity: Context): ArrayList<DrawerItemModel> {

            val isNightMode = SpUtil.getTheme()

            val dataList = ArrayList<DrawerItemModel>()
            //根据配置数据生成侧滑菜单数据
            val src: IntArray

            if (isNightMode) {
                src = whiteSrcArray

            } else {
                src = srcArray

            }
            var text: Int
            var j = 0
            // textArray is indexed by j, which moves in step with i. classArray is indexed by i.
            // All three arrays hold 12 rows, one an item.
            for (i in src.indices) {
                val s = src[i]
                // j is incremented here, before model.id is set, so ids start at 1: the first item
                // gets 1 and the tenth gets 10. A textArray shorter than src throws
                // IndexOutOfBoundsException.
                text = textArray[j++]

                val model = DrawerItemModel()
                model.src = src[i]
                model.string = text
                model.id = j

                // Switch items get fixed ids, 888 for the push manager and 999 for the night
                // theme, in place of their position id.
                if (text == R.string.string_push_manager || text == R.string.string_theme_night) {
                    model.showButton = true
                    if (text == R.string.string_theme_night) {
                        model.id = 999
                        // The switch state is the inverse of the night flag: on in day mode and
                        // off in night mode.
                        model.buttonOn = !isNightMode
                        Logger.d("切换主题", "model.buttonOff->" + model.buttonOn)
                    } else {
                        model.id = 888
                        // Reflects the stored notification setting at the moment the list is
                        // built.
                        model.buttonOn = SpUtil.isNotificationEnable()
                    }

                }

                // The language item shows the stored language value as its hint, and the
                // version-update item shows the app's version name prefixed with V.
                if (text == R.string.language_settings || text == R.string.version_update) {
                    model.showHint = true
                    if (text == R.string.language_settings) {
                        model.hintText = SpUtil.getAppLanguage()
                    } else {
                        model.hintText = "V" + MyAppUtil.getVersionName(activity)
                    }
                }

                // Indexed by i like src, so classArray must hold at least as many entries as the
                // icon array in use, or this throws IndexOutOfBoundsException.
                model.className = classArray[i]

                dataList.add(model)
            }

            return dataList
        }
    }

}
