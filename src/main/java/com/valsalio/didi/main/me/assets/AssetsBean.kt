package com.valsalio.didi.main.me.assets

/**
 * Amounts are held as strings, empty by default; scale and rank default to 4.
 */
class AssetsBean{

    var currencyFlag=0
    var accountId="" //账户ID
    var accountCapitalDetailId="" //账户资金ID
    var currency="" //币种
    var scale=4
    var balance="" //可用
    var freeze="" //冻结
    var valuation="" //总值
    var transferLock="" //转账锁定
    var withdrawAmount24H="" //24小时提现限额
    var currencyName="" //币种名
    var minInVol="" //最小充值
    var minOutVol="" //最小提现
    var maxOutVol="" //最大提现
    var maxDateTransferVol="" //今日最大转币数量
    var rank=4
    val chainName:List<String>?=null
    var mMoney=""
    val symbol=""
}
