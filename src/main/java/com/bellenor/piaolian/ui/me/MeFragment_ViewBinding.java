/*
 * Connects MeFragment to its layout. Each field is looked up by id and assigned into the fragment,
 * and each tappable view gets a DebouncingOnClickListener that forwards to one fragment method.
 * The click targets are also kept in private fields so that unbind can detach their listeners and
 * drop every reference. The constructor must run before the fragment touches its views, and unbind
 * may run only once.
 */
package com.bellenor.piaolian.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * These references are kept only for unbind, which removes each view's listener; nothing else
   * reads them.
   */
  private View avatarView;
  private View profileLayoutView;
  private View settingsView;
  private View walletLayoutView;
  private View shellLayoutView;
  private View dynamicLayoutView;
  private View wallLayoutView;
  private View kefuLayoutView;
  private View callLayoutView;
  private View closeKefuView;

  private View xieyi1View;
  private View xieyi2View;


  /**
   * The string passed to each lookup names the field or method. It appears in the exception thrown
   * when the id is missing from source or the view has the wrong type.
   */
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target. It is looked up once as a plain view, cast to
    // ImageView, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops any tap that arrives before the main thread runs its posted
    // re-enable task, on this or any other debounced view. A quick double tap therefore opens one
    // screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.mSexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mUserDesTv = Utils.findRequiredViewAsType(source, R.id.tv_user_des, "field 'mUserDesTv'", TextView.class);
    target.mInfoTv1 = Utils.findRequiredViewAsType(source, R.id.tv_info_1, "field 'mInfoTv1'", TextView.class);
    target.mInfoTv2 = Utils.findRequiredViewAsType(source, R.id.tv_info_2, "field 'mInfoTv2'", TextView.class);
    target.mInfoTv3 = Utils.findRequiredViewAsType(source, R.id.tv_info_3, "field 'mInfoTv3'", TextView.class);
    target.mInfoTv5 = Utils.findRequiredViewAsType(source, R.id.tv_info_5, "field 'mInfoTv5'", TextView.class);
    // The kefu panel is bound as a plain View, since only its visibility changes.
    target.mKefuLayout = Utils.findRequiredView(source, R.id.layout_kefu, "field 'mKefuLayout'");
    target.mWxTv = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mWxTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    // The call layout is both mCallLayout and a click target. The clicked view p0 is passed on so
    // that call reads the phone tag from it.
    view = Utils.findRequiredView(source, R.id.layout_call, "field 'mCallLayout' and method 'call'");
    target.mCallLayout = view;
    callLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call(p0);
      }
    });
    // From here on, views are bound only for clicks, and nothing is written to fragment fields.
    view = Utils.findRequiredView(source, R.id.layout_4, "method 'onProfileClick'");
    profileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'tiXian'");
    walletLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tiXian();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_3, "method 'shell'");
    shellLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shell();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_1, "method 'MyDynamic'");
    dynamicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyDynamic();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_5, "method 'liwuWall'");
    wallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liwuWall();
      }
    });
    // layout_7 opens the contact panel and tv_close_kf hides it; both only switch mKefuLayout's
    // visibility.
    view = Utils.findRequiredView(source, R.id.layout_7, "method 'kefu'");
    kefuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_kf, "method 'closekefu'");
    closeKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closekefu();
      }
    });

    // The two agreement links reach userAgreement with type 1 and type 2 through xieyi1 and
    // xieyi2.
    view = Utils.findRequiredView(source, R.id.tv_xieyi_1, "method 'xieyi1'");
    xieyi1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyi1();
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_xieyi_2, "method 'xieyi2'");
    xieyi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyi2();
      }
    });

  }

  /**
   * The null check runs before anything else, so a second call fails with a clear message instead
   * of dereferencing click-target fields that are already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mSexIv = null;
    target.mNameTv = null;
    target.mUserDesTv = null;
    target.mInfoTv1 = null;
    target.mInfoTv2 = null;
    target.mInfoTv3 = null;
    target.mInfoTv5 = null;
    target.mKefuLayout = null;
    target.mWxTv = null;
    target.mPhoneTv = null;
    target.mCallLayout = null;

    // Clearing each listener stops a late tap from reaching the fragment after it has been
    // unbound.
    avatarView.setOnClickListener(null);
    avatarView = null;
    callLayoutView.setOnClickListener(null);
    callLayoutView = null;
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    walletLayoutView.setOnClickListener(null);
    walletLayoutView = null;
    shellLayoutView.setOnClickListener(null);
    shellLayoutView = null;
    dynamicLayoutView.setOnClickListener(null);
    dynamicLayoutView = null;
    wallLayoutView.setOnClickListener(null);
    wallLayoutView = null;
    kefuLayoutView.setOnClickListener(null);
    kefuLayoutView = null;
    closeKefuView.setOnClickListener(null);
    closeKefuView = null;
    xieyi1View.setOnClickListener(null);
    xieyi1View = null;
    xieyi2View.setOnClickListener(null);
    xieyi2View = null;
    this.target = null;
  }
}
