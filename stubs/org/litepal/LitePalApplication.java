// Stand-in for the LitePal library (not served): holds the context that LitePal.initialize was given.
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static volatile Context context;

    public static Context getContext() {
        Context c = context;
        if (c == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return c;
    }

    static void setContext(Context c) {
        context = c;
    }
}
