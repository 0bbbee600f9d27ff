package com.valsalio.didi.main.im.message

/**
 * The states of a red packet as the server names them in RedPacketStatus.redPacketStatus and
 * RedPacketRecord.redPacketStatus (compared by name).
 */
enum class RedPacketStatusType {
    isOK, isReceived, isExpired, isEnd
}
