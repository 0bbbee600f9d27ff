/*
 * Pairs a SpaceFileInfo with an Int position; both properties are reassignable.
 */
package com.valsalio.didi.model.event

import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo

class EventUpdateProgress(var organInfo: SpaceFileInfo,var position:Int)
