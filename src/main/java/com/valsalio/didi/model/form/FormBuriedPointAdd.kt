/*
 * Describes one app action record; actionType defaults to 0 and the rest to null.
 */
package com.valsalio.didi.model.form

class FormBuriedPointAdd(var appId:String? = null,var appName:String? = null,var appType:Int? = null,var actionType:Int? = 0)
