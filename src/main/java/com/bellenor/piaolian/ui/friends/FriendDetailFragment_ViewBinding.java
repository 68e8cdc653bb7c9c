/*
 * Binds FriendDetailFragment's avatar, name and remark views, and routes clicks on the chat row,
 * profile row, remark row and delete text to liaotian, gotoUserPage, gotoEditRemark and
 * showDeleteDialog. The parent constructor binds the base class views first. unbind clears the
 * parent's bindings before this class's own fields and listeners.
 */
package com.bellenor.piaolian.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;
import com.bellenor.piaolian.ui.pingzi.BaseSendGiftFragment_ViewBinding;

public class FriendDetailFragment_ViewBinding<T extends FriendDetailFragment> extends BaseSendGiftFragment_ViewBinding<T> {
  private View view2131296588;

  private View view2131296498;

  private View view2131296499;

  private View view2131297243;

  public FriendDetailFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each lookup is required, so a layout missing any of these ids fails during binding rather
    // than later.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_liaotian, "method 'liaotian'");
    view2131296588 = view;
    // Each click goes through a debouncing listener, so rapid repeat taps do not open two screens
    // or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liaotian(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_detail, "method 'gotoUserPage'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUserPage(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_remark, "method 'gotoEditRemark'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoEditRemark(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'showDeleteDialog'");
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeleteDialog(p0
        );
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the fields below can still be
    // cleared afterward.
    T target = this.target;
    super.unbind();

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mRemarkTv = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
  }
}
