package com.valsalio.didi.main.deboance;

/**
 * Single-method contract that yields an int each time tick is called.
 */
public interface Ticking {
    int tick();
}
