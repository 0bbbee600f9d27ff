/*
 * Builds a two-option sort sheet through DiskSheet and puts a check mark on the current sort type.
 * The tapped key and its unmarked title go to the callback.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;

import java.util.Arrays;

/**
 * Sort order of a folder: 0 by time, 1 by size; the current one is marked.
 */
public class SpaceSortDialog {

    public interface OnItemClick {
        void onItemClick(int index, String title);
    }

    private static final String[] TITLES = {"按时间排序", "按大小排序"};
    private final Dialog dialog;

    public SpaceSortDialog(Context context, int sortType, OnItemClick onItemClick) {
        // The array is cloned so the check mark never lands in the shared TITLES. A sortType
        // outside 0..1 marks nothing.
        String[] labels = TITLES.clone();
        if (sortType >= 0 && sortType < labels.length) {
            labels[sortType] = labels[sortType] + " ✓";
        }
        // The callback reads TITLES, not labels, so the title it passes back never carries the
        // check mark.
        dialog = DiskSheet.build(context, "排序方式", Arrays.asList(labels), Arrays.asList(0, 1),
                key -> onItemClick.onItemClick(key, TITLES[key]));
    }

    public void show() {
        dialog.show();
    }
}
