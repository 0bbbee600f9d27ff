// Stand-in for the LQR image picker's generated R (the library is not served): the ids the app reads through it. In an
// Android build the library's R ids take the merged values of the app's resources of the same name, so they are the
// app's ids here.
package com.lqr.imagepicker;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int circle = com.valsalio.didi.R.id.circle;

        private id() {
        }
    }
}
