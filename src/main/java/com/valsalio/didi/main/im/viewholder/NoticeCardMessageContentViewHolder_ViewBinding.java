/*
 * Attaches the views of a card notice row to its holder's fields and clears them again. It builds
 * on the normal-message binding, which binds its fields from the same root view first, and then it
 * looks up nine more views: the title, a placeholder, two custom button layouts, the element and
 * notice containers, a user list, a like container and the content frame. unbind clears the nine
 * fields, then hands over to the parent, and can run only once.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CustomButtonLayout;
import com.valsalio.didi.view.TitleTextview;

public class NoticeCardMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind; null means the bindings are already
   * cleared.
   */
  private NoticeCardMessageContentViewHolder target;

  public NoticeCardMessageContentViewHolder_ViewBinding(NoticeCardMessageContentViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so the
    // title view must really be a TitleTextview in the layout.
    target.tv_title_content = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_title_content'", TitleTextview.class);
    target.tv_placeholder = Utils.findRequiredViewAsType(source, R.id.tv_placeholder, "field 'tv_placeholder'", TextView.class);
    target.customlayout1 = Utils.findRequiredViewAsType(source, R.id.customlayout1, "field 'customlayout1'", CustomButtonLayout.class);
    target.customlayout2 = Utils.findRequiredViewAsType(source, R.id.customlayout2, "field 'customlayout2'", CustomButtonLayout.class);
    target.ll_cardmsg_elements = Utils.findRequiredViewAsType(source, R.id.ll_cardmsg_elements, "field 'll_cardmsg_elements'", LinearLayout.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recyclerView, "field 'userRecyclerView'", RecyclerView.class);
    target.ll_cardmsg_notcie = Utils.findRequiredViewAsType(source, R.id.ll_cardmsg_notcie, "field 'll_cardmsg_notcie'", LinearLayout.class);
    // This id comes from a different R class than the other lookups, so the resource must be
    // defined there.
    target.ll_like = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ll_like, "field 'll_like'", LinearLayout.class);
    // The field is read from the contentFrameLayout id, so the field and id names differ.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NoticeCardMessageContentViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_content = null;
    target.tv_placeholder = null;
    target.customlayout1 = null;
    target.customlayout2 = null;
    target.ll_cardmsg_elements = null;
    target.userRecyclerView = null;
    target.ll_cardmsg_notcie = null;
    target.ll_like = null;
    target.contentLayout = null;

    // The parent clears last, the reverse of the constructor, where it bound first.
    super.unbind();
  }
}
