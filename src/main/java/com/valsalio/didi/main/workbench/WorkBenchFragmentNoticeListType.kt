/*
 * Gson type token that keeps the List<NoticeListInfo?> element type at runtime when a notice list
 * is deserialized.
 */
package com.valsalio.didi.main.workbench

import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo
import com.google.gson.reflect.TypeToken

class WorkBenchFragmentNoticeListType : TypeToken<List<NoticeListInfo?>?>()
