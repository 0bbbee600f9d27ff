/*
 * Runnable that, when run, calls previewMM on the expression holder passed to its constructor.
 */
package com.valsalio.didi.main.im.viewholder;

class PreviewRunnable implements Runnable {
    final ExpressionMessageContentViewHolder outer;

    PreviewRunnable(ExpressionMessageContentViewHolder outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.previewMM();
    }
}
