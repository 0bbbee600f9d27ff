/*
 * Holds a task response whose flash_result nests a list of text sentences, each with begin and end
 * times and a channel id.
 */
package com.valsalio.didi.main.im.webhook

class VoiceSwitchBean {
    var task_id: String? = null
    var result: String? = null
    var status: Double? = null
    var message: String? = null
    /**
     * flash_result and its sentences list both start as null, so readers must null-check each
     * level.
     */
    var flash_result: VoiceResult? = null
    class VoiceResult {
        var duration: Double? = null
        var latency: Int? = null
        var completed: Boolean? = null
        var sentences : List<Sentences>? = null
    }

    class Sentences{
        var text : String? = null
        var begin_time : Double? = null
        var end_time : Double? = null
        var channel_id : Int? = null
    }
}
