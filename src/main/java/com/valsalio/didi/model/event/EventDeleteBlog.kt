package com.valsalio.didi.model.event

/**
 * A post was deleted (from its detail page); the feeds drop the post with this id.
 */
class EventDeleteBlog(val id: String)
