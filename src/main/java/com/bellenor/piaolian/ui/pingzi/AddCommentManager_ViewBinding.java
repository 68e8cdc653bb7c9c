/*
 * Binds AddCommentManager's layout views to its package-visible fields and routes clicks on the
 * action image, delete text and submit text to onVoiceBtnClick, onVoiceDelClick and submit. The
 * required-view helpers fail at bind time when an id or view type is missing. unbind clears the
 * fields, detaches the three click listeners and drops the target, so a second unbind throws.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class AddCommentManager_ViewBinding<T extends AddCommentManager> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View actionIvView;

  private View voiceDelTvView;

  private View submitTvView;

  public AddCommentManager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    // One lookup fills both the field and the click hookup. The touch listener that
    // AddCommentManager sets later consumes touches in record mode, so this click fires only in
    // modes 1 and 2.
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'mActionIv' and method 'onVoiceBtnClick'");
    target.mActionIv = Utils.castView(view, R.id.iv_action, "field 'mActionIv'", ImageView.class);
    actionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceBtnClick();
      }
    });
    target.mActionBgIv = Utils.findRequiredViewAsType(source, R.id.iv_action_bg, "field 'mActionBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_delete, "field 'mVoiceDelTv' and method 'onVoiceDelClick'");
    target.mVoiceDelTv = Utils.castView(view, R.id.tv_voice_delete, "field 'mVoiceDelTv'", TextView.class);
    voiceDelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mSubmitTv' and method 'submit'");
    target.mSubmitTv = Utils.castView(view, R.id.tv_commit, "field 'mSubmitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A target that is already null means unbind has run before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeTv = null;
    target.mActionIv = null;
    target.mActionBgIv = null;
    target.mVoiceDelTv = null;
    target.mSubmitTv = null;
    target.mInfoTv = null;

    actionIvView.setOnClickListener(null);
    actionIvView = null;
    voiceDelTvView.setOnClickListener(null);
    voiceDelTvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;

    this.target = null;
  }
}
