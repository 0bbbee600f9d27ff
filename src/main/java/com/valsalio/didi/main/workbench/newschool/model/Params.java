package com.valsalio.didi.main.workbench.newschool.model;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class Params {
}
