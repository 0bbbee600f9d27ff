/*
 * Holds a single reassignable boolean; no default, so callers must pass it.
 */
package com.valsalio.didi.model.event

class EventContact(var isContact: Boolean) {
}
