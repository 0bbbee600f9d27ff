package com.valsalio.didi.contents

/**
 * Languages the app supports, with the tag sent in the Content-Language request header.
 */
object ConstantLanguages {

    enum class LanguageEnum(val language: String) {
        ZH_CN("zh-CN"),
        EN_US("en-US"),
        JA_JP("ja-JP"),
        KO_KR("ko-KR"),
        TH_TH("th-TH"),
        VI_VN("vi-VN"),
        RU_RU("ru-RU")
    }
}
