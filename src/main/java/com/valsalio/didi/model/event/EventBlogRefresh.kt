/*
 * Empty marker type; its class alone carries meaning, with no data.
 */
package com.valsalio.didi.model.event

class EventBlogRefresh {
}
