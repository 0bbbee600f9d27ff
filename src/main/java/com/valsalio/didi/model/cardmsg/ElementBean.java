/*
 * Declares an empty public class with no fields or methods.
 */
package com.valsalio.didi.model.cardmsg;

public class ElementBean {
}
