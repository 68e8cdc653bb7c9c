/*
 * Connects a ProfileFragment to its inflated layout and later undoes the connection. The
 * constructor looks up each required child of the source view, writes it into the fragment's
 * fields, and attaches click listeners that call the fragment's handler methods. unbind reverses
 * all of this. The five click targets are also kept in private fields so that unbind can detach
 * their listeners.
 */
package com.bellenor.piaolian.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value here is what makes a
   * second unbind call fail.
   */
  protected T target;

  /**
   * Holds the avatar view so unbind can remove its click listener; the four view fields below do
   * the same for the sex, camera, save and city targets.
   */
  private View view2131296514;

  private View view2131296596;

  private View view2131296571;

  private View view2131297199;

  private View view2131296574;

  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at once if the id is absent from source or the view is not of
    // the given class, and the quoted text names the field in that error.
    target.mCameraTv = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'mCameraTv'", TextView.class);
    target.mCameraIv = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mCameraIv'", ImageView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTv'", TextView.class);
    target.mTopBgIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mTopBgIv'", ImageView.class);
    // Cast to EditText, so the layout must supply an EditText under this id.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", EditText.class);
    target.mAgeEd = Utils.findRequiredViewAsType(source, R.id.ed_age, "field 'mAgeEd'", EditText.class);
    // One lookup serves both the field and the click listener, so the error text for a missing
    // view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    view2131296514 = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.mQianMingTv = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'mQianMingTv'", EditText.class);
    target.mAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_sex, "field 'mSexLayout' and method 'selectSex'");
    target.mSexLayout = view;
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex();
      }
    });
    // This layout only triggers a handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.layout_camera, "method 'onCameraClick'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'save'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_city, "method 'onCitySelect'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCitySelect();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCameraTv = null;
    target.mCameraIv = null;
    target.mSexTv = null;
    target.mTopBgIv = null;
    target.mNameTv = null;
    target.mAgeEd = null;
    target.mAvatarIv = null;
    target.mQianMingTv = null;
    target.mAddrTv = null;
    target.mSexLayout = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and nulling
    // the field releases the view itself.
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;

    this.target = null;
  }
}
