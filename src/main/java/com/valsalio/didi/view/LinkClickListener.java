package com.valsalio.didi.view;

/**
 * Told of a tap on a link in a text; returns true when it handled the link (the default opening is then skipped).
 */
public interface LinkClickListener {
    boolean onLinkClick(String url);
}
