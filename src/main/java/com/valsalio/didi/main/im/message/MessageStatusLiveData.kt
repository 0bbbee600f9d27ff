/*
 * Each invoke() builds a fresh, empty MutableLiveData of strings.
 */
package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData

object MessageStatusLiveData : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
