/*
 * Wires one row of the friends list to its FriendsFragment.ViewHolder. The constructor looks up
 * six views in the inflated row and assigns them to the holder's fields. It also keeps the four
 * clickable views in private fields so unbind can detach their listeners later. After unbind, both
 * the holder's fields and this object's view references are null, and a repeated unbind throws.
 */
package com.bellenor.piaolian.ui.friends;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * Binds a friend row's views and routes chat, gift, row and delete clicks to the holder's methods.
 */
public class FriendsFragment$ViewHolder_ViewBinding<T extends FriendsFragment.ViewHolder> implements Unbinder {
  protected T target;

  private View viewLiaotian;

  private View viewGift;

  private View viewItem;

  private View viewDel;

  public FriendsFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    // findRequiredView throws if the row lacks this id; the description names both the field and
    // the click method so the failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_liaotian, "field 'mLiaotianTv' and method 'liaotian'");
    // The untyped view is kept for the listener, while castView checks separately that it really
    // is a TextView before it goes into the typed field.
    target.mLiaotianTv = Utils.castView(view, R.id.tv_liaotian, "field 'mLiaotianTv'", TextView.class);
    viewLiaotian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liaotian(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'mGiftTv' and method 'sendGifts'");
    target.mGiftTv = Utils.castView(view, R.id.tv_gift, "field 'mGiftTv'", TextView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGifts(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_item, "field 'mIlayout' and method 'gotoUserPage'");
    // layout_item is bound as a plain View, so no cast is needed before storing it.
    target.mIlayout = view;
    viewItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUserPage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mDelIv' and method 'showDeleteDialog'");
    target.mDelIv = Utils.castView(view, R.id.iv_del, "field 'mDelIv'", ImageView.class);
    viewDel = view;
    // Each listener is debounced, so rapid repeat taps reach showDeleteDialog less often than they
    // land; the holder still applies its own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeleteDialog(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mLiaotianTv = null;
    target.mGiftTv = null;
    target.mIlayout = null;
    target.mDelIv = null;

    // Listeners are cleared before the references are dropped, so the row's views no longer hold
    // callbacks into the released holder.
    viewLiaotian.setOnClickListener(null);
    viewLiaotian = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewItem.setOnClickListener(null);
    viewItem = null;
    viewDel.setOnClickListener(null);
    viewDel = null;

    this.target = null;
  }
}
