/*
 * Carries the work items to add together with the string ids to delete.
 */
package com.valsalio.didi.model.form

import com.valsalio.didi.model.work.WorkItemInfo

import java.util.ArrayList

class FormAddAppBody(var deleteList:ArrayList<String>,var list:ArrayList<WorkItemInfo>)
