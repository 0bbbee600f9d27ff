/*
 * Carries one non-null SpaceFileInfo that receivers may reassign.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo

class EventUpdateOrgan(var organInfo: SpaceFileInfo)
