/*
 * Holds a single code string fetched from the server for selection.
 */
package com.valsalio.didi.main.register

class LtNumberBean {
    var ltCode: String = ""
}
