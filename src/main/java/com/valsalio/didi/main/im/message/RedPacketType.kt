package com.valsalio.didi.main.im.message

/**
 * The kinds of red packet, compared by name with RedPacketRecord.redPacketType: a lucky packet
 * split at random among the grabbers, or an exclusive one for a single receiver.
 */
enum class RedPacketType {
    LUCKY, EXCLUSIVE
}
