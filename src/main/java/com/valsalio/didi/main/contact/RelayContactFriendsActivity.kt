package com.valsalio.didi.main.contact

/**
 * Share card types are string codes: "1" single, "2" group.
 */
const val SHARE_CARD_SINGLE_TYPE = "1"
const val SHARE_CARD_GROUP_TYPE = "2"
const val REQUEST_SELECT_CODE = 1001
