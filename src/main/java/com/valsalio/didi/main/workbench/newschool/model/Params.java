package com.valsalio.didi.main.workbench.newschool.model;

import java.io.Serializable;

/**
 * Has no fields or methods, so an instance carries no data. Serializable, as the Tree that holds it is.
 */
public class Params implements Serializable {
}
