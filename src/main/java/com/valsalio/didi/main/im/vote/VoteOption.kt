/*
 * Serializable pair of option text and option id, both nullable.
 */
package com.valsalio.didi.main.im.vote

import java.io.Serializable

class VoteOption : Serializable {
    var optionContent: String? = null
    var optionId: String? = null
}
