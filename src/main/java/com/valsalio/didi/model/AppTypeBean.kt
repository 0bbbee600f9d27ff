/*
 * Pairs a fixed title with a mutable selection flag, unselected by default.
 */
package com.valsalio.didi.model

class AppTypeBean(val title : String , var isSelected : Boolean = false)
