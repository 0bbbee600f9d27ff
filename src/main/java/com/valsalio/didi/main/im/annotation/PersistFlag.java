package com.valsalio.didi.main.im.annotation;

/**
 * How a message content is kept: not stored, stored, or stored and counted as unread.
 */
public enum PersistFlag {
    No_Persist,
    Persist,
    Persist_And_Count
}
