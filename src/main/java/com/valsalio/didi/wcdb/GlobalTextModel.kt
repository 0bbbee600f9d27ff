/*
 * Holds one global-text record: a request id, content and timestamp, all kept as mutable strings.
 */
package com.valsalio.didi.wcdb

data class GlobalTextModel(var req_id:String,var content:String,var timestamp:String)
