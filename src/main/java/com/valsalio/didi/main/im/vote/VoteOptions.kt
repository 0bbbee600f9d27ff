/*
 * Option sent on submit: its text and its zero-based sequence among non-blank options.
 */
package com.valsalio.didi.main.im.vote

import java.io.Serializable

class VoteOptions : Serializable {
    var voteContent:String ? = null
    var sequence = 0
}
