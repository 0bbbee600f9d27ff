// Stand-in for Tencent TUICallKit (not served): base of the call screen's views.
package com.tencent.qcloud.tuikit.tuicallkit.view.root;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseCallView extends RelativeLayout {

    public BaseCallView(Context context) {
        super(context);
    }

    /** Releases what the view holds when the call screen goes away. */
    public abstract void clear();
}
