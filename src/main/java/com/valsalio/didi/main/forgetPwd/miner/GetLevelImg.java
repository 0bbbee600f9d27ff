/*
 * Returns the same level icon drawable for any level.
 */
package com.valsalio.didi.main.forgetPwd.miner;

import com.valsalio.didi.R;

public class GetLevelImg {

    public static int getLevelResourcesImg(int level) {
        return R.drawable.ic_my_level;
    }
}
