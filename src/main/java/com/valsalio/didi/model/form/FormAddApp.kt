/*
 * Wraps the add-application request body in a single userApplyRequest property.
 */
package com.valsalio.didi.model.form

class FormAddApp(var userApplyRequest:FormAddAppBody)
