/*
 * Binds the views of RedPacketMessageContentViewHolder from an item view and sends clicks on the
 * packet bubble to onClickPacket; unbind undoes both.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;

public class RedPacketMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
  private RedPacketMessageContentViewHolder target;

  /**
   * Keeps the clickable bubble view so that unbind can remove its listener.
   */
  private View view7f0a08b3;

  public RedPacketMessageContentViewHolder_ViewBinding(final RedPacketMessageContentViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.tvPacketLabel = Utils.findRequiredViewAsType(source, R.id.tv_packet_label, "field 'tvPacketLabel'", TextView.class);
    View view;
    // A single lookup feeds both the bubble field and the click handler; DebouncingOnClickListener
    // drops rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.packetContentLayout, "field 'packetContentLayout' and method 'onClickPacket'");
    target.packetContentLayout = Utils.castView(view, R.id.packetContentLayout, "field 'packetContentLayout'", BubbleLinearLayout.class);
    view7f0a08b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPacket(p0);
      }
    });
    target.tvPacketStatus = Utils.findRequiredViewAsType(source, R.id.tv_packet_status, "field 'tvPacketStatus'", TextView.class);
    target.packetImageView = Utils.findRequiredViewAsType(source, R.id.packetImageView, "field 'packetImageView'", ImageView.class);
    target.tvGreeting = Utils.findRequiredViewAsType(source, R.id.tv_greeting, "field 'tvGreeting'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketMessageContentViewHolder target = this.target;
    // unbind works only once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPacketLabel = null;
    target.packetContentLayout = null;
    target.tvPacketStatus = null;
    target.packetImageView = null;
    target.tvGreeting = null;

    view7f0a08b3.setOnClickListener(null);
    view7f0a08b3 = null;

    // The parent's bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
