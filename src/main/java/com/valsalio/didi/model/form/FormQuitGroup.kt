/*
 * Pairs a list of user ids with the groupId they apply to.
 */
package com.valsalio.didi.model.form

import java.util.ArrayList

class FormQuitGroup(var beQuitUserIds:ArrayList<String>,var groupId: String)
