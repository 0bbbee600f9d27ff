package com.valsalio.didi.model

import com.valsalio.didi.utils.SpUtil

/**
 * 用户信息
 */
class UserBean {
    // 用户id
    var userId: String = SpUtil.getUserId()

    //用户名
    var userName: String? = null
        get() = field ?: "--"

    //     1无须审核 2审核中 3已实名通过 4已实名拒绝
    var authStatus: Int = 0

    //     国际区号（手机）
    var areaCode: String? = null
        get() = field ?: ""

    //     国家地区号
    var countryCode: String? = null
        get() = field ?: ""

    //     国家名称
    var areaName: String? = null
        get() = field ?: "--"

    //地区（国家）
    var areaCountryCode: String = ""

    //地区（城市）
    var areaCityCode: String = ""

    //     手机号
    var mobile: String? = null
        get() = field ?: ""

    //     邮箱
    var email: String? = null
        get() = field ?: "--"

    //     1正常 2冻结
    var status: Int = 0

    //     用户类型 1 正常用户  2测试用户
    var userType: Int = 0

    //    头像地址
    var headImg: String? = null
        get() = field ?: ""

    //  用户真实姓名
    var realName: String = "--"

    //    用户昵称
    var nickName: String? = null
        get() = field ?: "--"

    //    用户专属域名下载地址
    var sysDownloadUrl: String? = null
        get() = field ?: ""

    //    app当前版本号
    var appVersion: String? = null
        get() = field ?: ""

    //    app更新内容描述
    var upgradeDesc: String? = null
        get() = field ?: ""


    //    1全等级 2部分等级
    var level: String? = null

    //    充值账单弹框提醒
    var alertAttr: AlertAttrModel? = null


    //    是否存在资金密码
    var existFundPassWord: Boolean = false

    //     拔动箭头是否出现的标志（1出现，2不出现）
    var customerAttr: CustomerAttrModel? = null

    //  谷歌是否开启
    var googleAuthStatus: Int = 0

    //   性别
    var gender: Int = 0

    //	签名
    var personalSign: String = "--"

    //	RSA公钥
    var rsaPub: String = ""

    var friendApplyStatus: Int = 0

    //	是否是升级过的用户
    var external: Boolean = false

    //	邀请码
    var inviteCode: String = ""

    //		用户包含的邀请码类型，1-普通邀请码，2-私聊邀请码
    var inviteCodeType: Int = 0

    //		用户战衔等级（1：1星；2：2星；3：3星）
    var userRank: Int = 0

    //		用户拥有的勋章数量
    var userMedalNum: Int = 0
    /**
     * VIP相关
     */
    var vipType = 0
    /**
     * Null until a value is assigned, but clearAllDate sets it to 0L instead.
     */
    var vipExpireTime: Long? = null

    //部门id
    var departmentId: String = ""

    //部门名称
    var departmentName: String = ""

    //子公司id
    var subCompanyId: String = ""

    //职级
    var operatingPost: String = ""

    //在职状态
    var workingStatus: Int = 0
    //公司id
    var companyId: String = ""
    //公司名字
    var companyName: String = ""

    var secureLevel: Int = 0

    //人员id(人员id不可用userId代替)
    var personnelId: String = ""

    //注册时间
    var registerTime: String = ""

    /**
     * Throws NumberFormatException when userId is empty or not numeric, including after
     * clearAllDate sets it to "".
     */
    fun getLongUserId(): Long {
        return userId.toLong()
    }

    /**
     * True if mobile, email or Google auth is bound. The email getter turns null into "--", so
     * both "--" and an empty string count as missing, while a null mobile reads as "".
     */
    val isMobileOrEmailOrGoogleCheckOne: Boolean
        get() = if (mobile.isNullOrEmpty()) {
            !((email.isNullOrEmpty() || email == "--") && googleAuthStatus == 0)
        } else {
            true
        }

    val isMobileOrEmailCheckOne: Boolean
        get() = if (mobile.isNullOrEmpty()) {
            !(email.isNullOrEmpty() || email == "--")
        } else {
            true
        }

    /**
     * Resets fields to the fallbacks their getters return for null, so the UI shows "--" or
     * blanks.
     */
    fun clearAllDate() {
        userName = "--"
        areaCode = ""
        countryCode = ""
        areaName = "--"
        mobile = ""
        email = ""
        status = 0
        userType = 0
        headImg = ""
        nickName = "--"
        sysDownloadUrl = ""
        appVersion = ""
        upgradeDesc = ""
        authLevel = 0
        secureLevel = 0
        userId = ""
        existFundPassWord = false
        realName = "--"
        googleAuthStatus = 0
        authStatus = 0
        inviteCode = ""
        gender = 0
        personalSign = "--"
        rsaPub = ""
        friendApplyStatus = 0
        vipType = 0
        // Set to 0L, not null, so a null check does not tell a cleared user apart.
        vipExpireTime = 0L
        inviteCodeType = 0
        userRank = 0
    }


    /**
     * 0  :"尚未实名认证",
     * 1 :"预审之中",
     * 2 : "预审通过",
     * 3 :"预审失败"-可再次手动审核
     * 4 : "审核之中",
     * 5 : "审核失败"-可再次手动审核
     * 6 : "审核通过",
     * 7: "系统错误"-可再次手动审核
     */
    var authLevel: Int = 0

}
