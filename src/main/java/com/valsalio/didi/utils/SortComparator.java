/*
 * Orders asset beans by their money text parsed as a float, largest first.
 */
package com.valsalio.didi.utils;

import com.valsalio.didi.main.me.assets.AssetsBean;

import java.util.Comparator;

public class SortComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        AssetsBean left = (AssetsBean) lhs;
        AssetsBean right = (AssetsBean) rhs;
        // Returns 1 when right is larger, so "5.2" sorts before "3"; money text that is not a
        // number throws NumberFormatException.
        return Float.parseFloat(right.getMMoney()) > Float.parseFloat(left.getMMoney()) ? 1 : ((Float.parseFloat(right.getMMoney()) == Float.parseFloat(left.getMMoney())) ? 0 : -1);
    }
}
