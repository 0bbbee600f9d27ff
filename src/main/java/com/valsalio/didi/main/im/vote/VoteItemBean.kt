/*
 * One editable vote-form row. Rows with type 1 are skipped on submit.
 */
package com.valsalio.didi.main.im.vote

import java.io.Serializable

class VoteItemBean : Serializable  {
    var postion = 0L

    var voteContent:String ? = null
    var type = 0
    var sequence = 0



}
