/*
 * Turns menu labels written in English, Russian, Chinese or Korean into the string resource and
 * icon for the same entry, and picks the labels with the highest counts from a map. getMapkey and
 * getMapkeyicon match the same set of label keys, so both must change together when an entry is
 * added. getMapMaxValueKey passes its chosen keys through getMapkey, so a key that getMapkey does
 * not know becomes an empty string.
 */
package com.valsalio.didi.utils

import android.content.Context
import com.valsalio.didi.R

object MapUtil {
/**
 * Every language's spelling of an entry leads to one resource, so a label stored in any listed
 * language comes back in the language the Context resolves resources for. "Iccswap" is matched
 * only in English. A null or unmatched text falls through the when and returns an empty string.
 */
fun getMapkey(context: Context,text :String?):String{

  when(text){

    "Member Services"-> return context.getString(R.string.member_ervices)
    "Iccswap"-> return context.getString(R.string.popup_iccswap)

    "My Opinion"-> return context.getString(R.string.my_opinion)
    "Contact Customer Service"-> return context.getString(R.string.contact_customer)

    "My Live"-> return  context.getString(R.string.my_Live)
    "Invite and Get Gifts"-> return context.getString(R.string.invite_and_get_gifts)

    "My Family"-> return context.getString(R.string.my_Family)
    "My Wallet"-> return  context.getString(R.string.my_wallet)
    "Business Cooperation"->  return context.getString(R.string.business_cooperation)
    "Feedback"->  return context.getString(R.string.feedback)
    "Мой бумажник"-> return  context.getString(R.string.my_wallet)

    "Моя жизнь"-> return context.getString(R.string.my_Live)

    "Моя семья"-> return context.getString(R.string.my_Family)
    "Пригласите и получите подарки"->return context.getString(R.string.invite_and_get_gifts)
    "Связаться со службой поддержки клиентов"->  return context.getString(R.string.contact_customer)

    "Услуги для участников"->   return context.getString(R.string.member_ervices)
    "Деловое сотрудничество"->  return context.getString(R.string.business_cooperation)
    "Мое мнение"->   return context.getString(R.string.my_opinion)
    "Обратная связь"->   return  context.getString(R.string.feedback)

    "联系客服"->  return  context.getString(R.string.contact_customer)
    "邀请有礼"->    return  context.getString(R.string.invite_and_get_gifts)
    "我的家族"->    return  context.getString(R.string.my_Family)
    "我的钱包"->   return  context.getString(R.string.my_wallet)
    "我的直播"->   return  context.getString(R.string.my_Live)
    "商务合作"->  return  context.getString(R.string.business_cooperation)
    "会员服务"->   return  context.getString(R.string.member_ervices)
    "意见反馈"->   return  context.getString(R.string.feedback)
    "我的看点"->   return  context.getString(R.string.my_opinion)

    "내 라이브"->  return  context.getString(R.string.my_Live)
    "초대하고 선물 받기"->   return  context.getString(R.string.invite_and_get_gifts)

    "나의 가족"->   return  context.getString(R.string.my_Family)
    "내 지갑"->   return  context.getString(R.string.my_wallet)
    "비즈니스 협력"->   return  context.getString(R.string.business_cooperation)
    "피드백"->   return  context.getString(R.string.feedback)
    "회원 서비스"->   return  context.getString(R.string.member_ervices)
    "나의 의견"->   return  context.getString(R.string.my_opinion)
    "고객 서비스에 문의"->   return  context.getString(R.string.contact_customer)

  }
    return ""
}

    /**
     * Takes the same keys as getMapkey and returns a mipmap resource id. Null or unknown text
     * still gets an icon, icon_me_wdqb, which is also the wallet entries' icon, so an unknown
     * entry looks the same as the wallet.
     */
    fun getMapkeyicon( text :String?):Int{

        when(text){

            "Member Services"-> return R.mipmap.icon_me_hyfw
            "Iccswap"-> return R.mipmap.icon_me_iccswap

            "My Opinion"-> return R.mipmap.icon_me_wdkd
            "Contact Customer Service"-> return  R.mipmap.icon_me_lxkf

            "My Live"->return  R.mipmap.icon_me_wdzb
            "Invite and Get Gifts"-> return R.mipmap.icon_me_yqyl
            "My Family"->return  R.mipmap.icon_me_wdjz
            "My Wallet"->return R.mipmap.icon_me_wdqb
            "Business Cooperation"-> return R.mipmap.icon_me_swhz
            "Feedback"-> return  R.mipmap.icon_me_yjfk
            "Мой бумажник"->return R.mipmap.icon_me_wdqb

            "Моя жизнь"->return R.mipmap.icon_me_wdzb
            "Моя семья"-> return R.mipmap.icon_me_wdjz
            "Пригласите и получите подарки"->return  R.mipmap.icon_me_yqyl
            "Связаться со службой поддержки клиентов"-> return R.mipmap.icon_me_lxkf
            "Услуги для участников"-> return R.mipmap.icon_me_hyfw
            "Деловое сотрудничество"-> return R.mipmap.icon_me_swhz
            "Мое мнение"->return R.mipmap.icon_me_wdkd
            "Обратная связь"->return R.mipmap.icon_me_yjfk

            "联系客服"->return R.mipmap.icon_me_lxkf
            "邀请有礼"->return  R.mipmap.icon_me_yqyl
            "我的家族"->return R.mipmap.icon_me_wdjz
            "我的钱包"-> return R.mipmap.icon_me_wdqb
            "我的直播"->return R.mipmap.icon_me_wdzb
            "商务合作"-> return  R.mipmap.icon_me_swhz
            "会员服务"-> return  R.mipmap.icon_me_hyfw
            "意见反馈"->return  R.mipmap.icon_me_yjfk
            "我的看点"->return  R.mipmap.icon_me_wdkd

            "내 라이브"-> return  R.mipmap.icon_me_wdzb
            "초대하고 선물 받기"->   return  R.mipmap.icon_me_yqyl

            "나의 가족"->   return  R.mipmap.icon_me_wdjz
            "내 지갑"->   return  R.mipmap.icon_me_wdqb
            "비즈니스 협력"-> return  R.mipmap.icon_me_swhz
            "피드백"-> return  R.mipmap.icon_me_yjfk
            "회원 서비스"->  return  R.mipmap.icon_me_hyfw
            "나의 의견"-> return  R.mipmap.icon_me_wdkd
            "고객 서비스에 문의"->   return  R.mipmap.icon_me_lxkf

        }
        return R.mipmap.icon_me_wdqb
    }



    /**
     * Returns the scan_it string first, then the localized labels of up to three keys with the
     * largest values, largest first. An empty map gives only scan_it. Example: {A=5, B=9, C=2,
     * D=7} sorts to C, A, D, B and gives [scan_it, label(B), label(D), label(A)].
     */
    fun getMapMaxValueKey(map: Map<String, Int>,context: Context): List<String> {
        var mlistkey = mutableListOf<String>()
        mlistkey.add(context.getString(R.string.scan_it)) // Initialize with a default value

        // Entries are copied into a list so they can be sorted by value in ascending order. The
        // sort is stable, so among equal values the entry that comes later in the map's iteration
        // order is picked first when reading from the end.
        val list = ArrayList(map.entries)
        list.sortWith { a, b -> a.value - b.value }


                // Reads from the end of the ascending list so the highest value comes first. The
                // branches cover sizes of three or more, two, and one. A key that getMapkey does
                // not know adds an empty string rather than being skipped.
                if (list.size >=3){
                    mlistkey.add(getMapkey(context,list[list.size-1].key))
                    mlistkey.add(getMapkey(context,list[list.size-2].key))
                    mlistkey.add(getMapkey(context,list[list.size-3].key))
                }else if (list.size ==2){
                    mlistkey.add(getMapkey(context,list[list.size-1].key))
                    mlistkey.add(getMapkey(context,list[list.size-2].key))
                }else if (list.size ==1){
                    mlistkey.add(getMapkey(context,list[list.size-1].key))
                }

        return mlistkey
    }


}
