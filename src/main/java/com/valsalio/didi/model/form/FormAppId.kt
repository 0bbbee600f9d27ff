/*
 * Holds an optional list of Long sids, which stays null unless given.
 */
package com.valsalio.didi.model.form

import java.util.ArrayList

class FormAppId(var sids:ArrayList<Long>? = null)
