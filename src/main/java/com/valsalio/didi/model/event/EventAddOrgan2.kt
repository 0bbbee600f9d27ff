/*
 * Separate type with the same single SpaceFileInfo property as EventAddOrgan1.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo

class EventAddOrgan2(var organInfo: SpaceFileInfo)
