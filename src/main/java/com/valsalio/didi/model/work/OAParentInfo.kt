/*
 * A serializable wrapper around an optional list of OAItemInfo entries.
 */
package com.valsalio.didi.model.work

import java.io.Serializable
import java.util.ArrayList

class OAParentInfo:Serializable {

    var datas: ArrayList<OAItemInfo>? = null
}
