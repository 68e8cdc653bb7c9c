/*
 * Binds PingziDetailFragment's view fields and click actions from its layout, after the parent
 * binding has handled the base class. Four views receive debounced click listeners that call
 * playVoice, showReplyDialog, close and enterUserDetail. Each of those views is kept in its own
 * field so that unbind can detach its listener. unbind runs the parent unbind, then nulls every
 * fragment field bound here and clears the four listeners.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class PingziDetailFragment_ViewBinding<T extends PingziDetailFragment> extends BaseSendGiftFragment_ViewBinding<T> {
  /**
   * These four fields keep the clickable views reachable after construction, solely so unbind can
   * remove their listeners.
   */
  private View view2131624143;
  private View view2131623975;
  private View view2131624146;
  private View view2131623991;

  public PingziDetailFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mSexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexIv'", ImageView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    target.mAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddrTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    // This one view is both the mVoiceLayout field and the playVoice click target.
    view = Utils.findRequiredView(source, R.id.layout_record, "field 'mVoiceLayout' and method 'playVoice'");
    target.mVoiceLayout = view;
    view2131624143 = view;
    // DebouncingOnClickListener skips clicks that follow too closely on one already handled, so
    // quick repeated taps trigger a single action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVoice(p0);
      }
    });
    target.mVoiceTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mVoiceTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_reply, "field 'mReplyView' and method 'showReplyDialog'");
    target.mReplyView = view;
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showReplyDialog();
      }
    });
    // Bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'close'");
    view2131623975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter_user_detail, "method 'enterUserDetail'");
    view2131623991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterUserDetail();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before the parent unbind runs, so the fields below can still be
    // cleared.
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mSexIv = null;
    target.mAgeTv = null;
    target.mAddrTv = null;
    target.mContentTv = null;
    target.mVoiceLayout = null;
    target.mVoiceTimeTv = null;
    target.mReplyView = null;

    // The anonymous listeners hold the fragment; clearing them stops the views from keeping it
    // alive.
    view2131624143.setOnClickListener(null);
    view2131624143 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
    view2131623975.setOnClickListener(null);
    view2131623975 = null;
    view2131623991.setOnClickListener(null);
    view2131623991 = null;
  }
}
