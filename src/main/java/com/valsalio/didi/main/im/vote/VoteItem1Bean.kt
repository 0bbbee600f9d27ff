/*
 * Serializable holder for one option id, which starts as an empty string.
 */
package com.valsalio.didi.main.im.vote

import java.io.Serializable

class VoteItem1Bean : Serializable {
    var optionId = ""
}
