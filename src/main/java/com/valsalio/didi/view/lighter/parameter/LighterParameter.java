/*
 * One step of the guide, as plain public fields: the view to light up, the tip layout, the shape
 * of the hole and where the tip sits. The nested Builder fills one instance through chained
 * setters and hands that instance back.
 */
package com.valsalio.didi.view.lighter.parameter;

import android.view.View;

import com.valsalio.didi.view.lighter.shape.CircleShape;
import com.valsalio.didi.view.lighter.shape.LighterShape;

/** One guide step: the view to highlight, the tip layout and where the tip stands (LEFT 0, TOP 1, RIGHT 2, BOTTOM 3). */
public class LighterParameter {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public View highlightedView;
    public int tipLayoutId;
    /**
     * Unless set, the hole is a circle, the tip sits below the view, and all four offsets are
     * zero.
     */
    public LighterShape lighterShape = new CircleShape();
    public int tipViewRelativeDirection = BOTTOM;
    public MarginOffset tipViewRelativeOffset = new MarginOffset(0, 0, 0, 0);

    /**
     * Each setter writes straight into the single instance held in p, and build returns that same
     * object. Setters called after build therefore change a parameter already handed out, and two
     * builds return one shared object. Direction values are stored as given, with no range check.
     */
    public static class Builder {
        private final LighterParameter p = new LighterParameter();

        public Builder setHighlightedView(View view) {
            p.highlightedView = view;
            return this;
        }

        public Builder setTipLayoutId(int layoutId) {
            p.tipLayoutId = layoutId;
            return this;
        }

        public Builder setLighterShape(LighterShape shape) {
            p.lighterShape = shape;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            p.tipViewRelativeDirection = direction;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset offset) {
            p.tipViewRelativeOffset = offset;
            return this;
        }

        public LighterParameter build() {
            return p;
        }
    }
}
