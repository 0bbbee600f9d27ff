/*
 * Holds a flag together with a mutable payload of any type.
 */
package com.valsalio.didi.main.im.record.adapters

data class Event(val hasEvent: Boolean, var obj: Any)
