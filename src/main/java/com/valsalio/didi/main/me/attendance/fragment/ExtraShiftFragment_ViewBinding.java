/*
 * Binds and releases the fragment's annotated views for ButterKnife. The constructor looks up each
 * id in the source view and assigns it, type-checked, straight into the fragment's package-private
 * fields. unbind clears the same fields and drops the target, so the fragment's views read null
 * afterwards.
 */
package com.valsalio.didi.main.me.attendance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class ExtraShiftFragment_ViewBinding implements Unbinder {
  private ExtraShiftFragment target;

  public ExtraShiftFragment_ViewBinding(ExtraShiftFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // layout or the view has another type.
    target.mAllDays = Utils.findRequiredViewAsType(source, R.id.tv_all_days, "field 'mAllDays'", TextView.class);
    target.mAllName = Utils.findRequiredViewAsType(source, R.id.tv_all_name, "field 'mAllName'", TextView.class);
    target.mSurplusDays = Utils.findRequiredViewAsType(source, R.id.tv_surplus_days, "field 'mSurplusDays'", TextView.class);
    target.mUsedDays = Utils.findRequiredViewAsType(source, R.id.tv_used_days, "field 'mUsedDays'", TextView.class);
    target.mUsedName = Utils.findRequiredViewAsType(source, R.id.tv_used_name, "field 'mUsedName'", TextView.class);
    target.mRecordTag = Utils.findRequiredViewAsType(source, R.id.record_tag, "field 'mRecordTag'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.noPunchRecord = Utils.findRequiredViewAsType(source, R.id.no_punch_record, "field 'noPunchRecord'", LinearLayout.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtraShiftFragment target = this.target;
    // A second unbind throws because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the fragment.
    this.target = null;

    target.mAllDays = null;
    target.mAllName = null;
    target.mSurplusDays = null;
    target.mUsedDays = null;
    target.mUsedName = null;
    target.mRecordTag = null;
    target.mRecyclerView = null;
    target.noPunchRecord = null;
    target.tv_year = null;
  }
}
