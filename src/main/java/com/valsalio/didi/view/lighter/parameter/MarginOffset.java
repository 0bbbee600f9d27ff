package com.valsalio.didi.view.lighter.parameter;

/** Offsets (px) of the tip view from its place beside the highlighted view. */
public class MarginOffset {
    public final int leftOffset;
    public final int topOffset;
    public final int rightOffset;
    public final int bottomOffset;

    public MarginOffset(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }
}
