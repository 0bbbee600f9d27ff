/*
 * Carries one non-null OrganInfo, reassignable after construction.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.organizational.OrganInfo

class EventAddOrgan(var organInfo: OrganInfo)
