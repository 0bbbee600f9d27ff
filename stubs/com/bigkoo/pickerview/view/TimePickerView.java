// Stand-in for the Android-PickerView library (not served): a bottom dialog with one NumberPicker per shown
// field (year, month, day, hour, minute, second). The wheels start at the initial date, stay inside the range
// and offer only the allowed minutes; confirm passes the picked Date to the listener. Fields that are not shown
// keep the initial date's values.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView {
    private static final int FIELDS = 6;

    private final PickerOptions options;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS];
    private final List<List<Integer>> allowed = new ArrayList<>();
    /** Current year, month (0-11), day, hour, minute, second. */
    private final int[] values;
    private final int[] start;
    private final int[] end;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Calendar now = Calendar.getInstance();
        values = fields(options.date != null ? options.date : now);
        start = options.startDate != null ? fields(options.startDate) : new int[]{1900, 0, 1, 0, 0, 0};
        end = options.endDate != null ? fields(options.endDate) : new int[]{2100, 11, 31, 23, 59, 59};
        for (int i = 0; i < FIELDS; i++) {
            allowed.add(new ArrayList<>());
        }

        android.content.Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * density);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(options.cancelColor);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        TextView submit = new TextView(context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(options.submitColor);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < FIELDS; i++) {
            final int field = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[field] = allowed.get(field).get(newVal);
                refresh(field + 1);
            });
            pickers[i] = picker;
            if (isShown(i)) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                wheels.addView(picker, lp);
            }
        }
        root.addView(wheels);
        refresh(0);

        // The picker opens as its own dimmed Dialog at the bottom of the screen. By default the
        // library adds its view to the activity's decor view instead, and opens a dialog only when
        // asked to.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
        dialog.setCanceledOnTouchOutside(true);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.timeSelectListener != null) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
                options.timeSelectListener.onTimeSelect(picked.getTime(), v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private boolean isShown(int field) {
        return options.type != null && field < options.type.length && options.type[field];
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /** Recomputes the allowed values of fields from..5 for the fields above them, and moves the wheels. */
    private void refresh(int from) {
        for (int i = from; i < FIELDS; i++) {
            List<Integer> list = allowedValues(i);
            allowed.set(i, list);
            int index = indexFor(list, values[i]);
            values[i] = list.get(index);

            NumberPicker picker = pickers[i];
            String[] labels = new String[list.size()];
            for (int k = 0; k < labels.length; k++) {
                int v = list.get(k);
                labels[k] = i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", i == 1 ? v + 1 : v);
            }
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(index);
        }
    }

    private List<Integer> allowedValues(int field) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int j = 0; j < field; j++) {
            atStart &= values[j] == start[j];
            atEnd &= values[j] == end[j];
        }
        int lo;
        int hi;
        switch (field) {
            case 0:
                lo = start[0];
                hi = end[0];
                break;
            case 1:
                lo = 0;
                hi = 11;
                break;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1], 1);
                lo = 1;
                hi = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                lo = 0;
                hi = 23;
                break;
            default:
                lo = 0;
                hi = 59;
                break;
        }
        if (field > 0 && atStart) {
            lo = Math.max(lo, start[field]);
        }
        if (field > 0 && atEnd) {
            hi = Math.min(hi, end[field]);
        }
        if (hi < lo) {
            hi = lo;
        }
        List<Integer> list = new ArrayList<>();
        for (int v = lo; v <= hi; v++) {
            if (field != 4 || options.minuteList == null || options.minuteList.contains(v)) {
                list.add(v);
            }
        }
        if (list.isEmpty()) {
            // No allowed minute inside the range: fall back to every minute of it.
            for (int v = lo; v <= hi; v++) {
                list.add(v);
            }
        }
        return list;
    }

    /** Index of value in list, or of the first larger entry, or the last entry. */
    private static int indexFor(List<Integer> list, int value) {
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k) >= value) {
                return k;
            }
        }
        return list.size() - 1;
    }
}
