/*
 * Empty class declaring no fields, methods or constructors.
 */
package com.valsalio.didi;

public class DataBindingTriggerClass {
}
