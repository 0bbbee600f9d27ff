/*
 * Chooses a banner to display and records which banners have already been shown. getBannerForUsing
 * picks at random and drops expired or already-shown entries from the caller's list. setBannerSp
 * adds a banner's id to one of two SharedPreferences lists, and getBannerForUsing then consults
 * those lists. Calling setBannerSp after showing a banner is what stops it from being picked
 * again.
 */
package com.valsalio.didi.utils.helper

import android.content.Context

import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.utils.SpUtil

import java.util.Random

object ProcessDataHelper {
    /**
     * 获取有效广告
     */
    fun getBannerForUsing(mContext: Context, banners: MutableList<BannerBean>): BannerBean? {
        // Each recursive call first removes one banner, so the list shrinks and recursion stops at
        // null when it is empty. For example, with 3 banners where the pick is expired, it retries
        // with 2.
        if (banners.size > 0) {
            val bean = banners[Random().nextInt(banners.size)]
            // expTime is parsed as epoch milliseconds and must be numeric, otherwise parseLong
            // throws.
            if (java.lang.Long.parseLong(bean.expTime) < System.currentTimeMillis()) {
                //过期
                banners.remove(bean)
                return getBannerForUsing(mContext, banners)
            } else {
                //有效
                if (bean.showFreq == -1) {
                    return bean //不限制用户
                } else if (bean.showFreq == 1) {
                    // For showFreq 1, the id is checked against the ADVERTISEMENT1 list; a banner
                    // already listed is removed and another is drawn.
                    val list_id1 =
                        SpUtil.getDataList1(mContext, SpUtil.ADVERTISEMENT1, String::class.java)
                    return if (list_id1.contains("" + bean.id)) {
                        banners.remove(bean)
                        getBannerForUsing(mContext, banners)
                    } else {
                        bean
                    }
                } else if (bean.showFreq == 2) {
                    // A showFreq other than -1, 1 or 2 skips every branch, and the method returns
                    // null below without trying the remaining banners.
                    val list_id2 =
                        SpUtil.getDataList1(mContext, SpUtil.ADVERTISEMENT2, String::class.java)
                    return if (list_id2.contains("" + bean.id)) {
                        banners.remove(bean)
                        getBannerForUsing(mContext, banners)
                    } else {
                        bean
                    }
                }
            }
        }
        return null
    }

    /**
     * 保存sp
     */
    fun setBannerSp(mContext: Context, banner: BannerBean) {
        if (banner.showFreq == 1) {
            val list_id1 =
                SpUtil.getDataList1(mContext, SpUtil.ADVERTISEMENT1, String::class.java)
            // add does not check for an existing entry, so repeated calls store the id again;
            // contains in getBannerForUsing still matches it.
            list_id1.add(banner.id)
            SpUtil.setDataList(mContext, SpUtil.ADVERTISEMENT1, list_id1)
        }
        if (banner.showFreq == 2) {
            val list_id2 =
                SpUtil.getDataList1(mContext, SpUtil.ADVERTISEMENT2, String::class.java)
            list_id2.add(banner.id)
            SpUtil.setDataList(mContext, SpUtil.ADVERTISEMENT2, list_id2)
        }
    }
}
