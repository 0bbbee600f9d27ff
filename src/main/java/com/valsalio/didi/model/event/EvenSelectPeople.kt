/*
 * Wraps a mutable list of OrganInfo items in a reassignable property.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.organizational.OrganInfo

import java.util.ArrayList

class EvenSelectPeople(var organInfo: ArrayList<OrganInfo>)
