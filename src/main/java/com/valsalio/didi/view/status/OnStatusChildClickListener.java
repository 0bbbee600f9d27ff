package com.valsalio.didi.view.status;

import android.view.View;

/**
 * Clicks on the click views of the status layouts that StatusLayoutManager shows.
 */
public interface OnStatusChildClickListener {

    /** The click view of the empty layout was tapped. */
    void onEmptyChildClick(View view);

    /** The click view of the error layout was tapped. */
    void onErrorChildClick(View view);

    /** A click view of a custom status layout was tapped. */
    void onCustomerChildClick(View view);
}
