/*
 * Carries one SpaceFileInfo in a reassignable, non-null property.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo

class EventAddOrgan1(var organInfo: SpaceFileInfo)
