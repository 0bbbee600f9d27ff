/*
 * Holds the paging numbers and a type value, all kept as strings.
 */
package com.valsalio.didi.model.form

class FormListPage(var pageNo:String,var pageSize: String,var type:String)
