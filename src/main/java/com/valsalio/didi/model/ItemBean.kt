/*
 * Pairs two mutable Int values, icon and title, in one item.
 */
package com.valsalio.didi.model

data class ItemBean(
    var icon: Int,
    var title: Int
)
