/*
 * Binds a UserDetailFragment's views after the parent binding has bound its own. Each required
 * view is looked up by id in the source view and stored in a field of the target. Five of the
 * views get debounced click listeners that call methods on the target, and those five are also
 * kept in this binding's fields so unbind() can detach the listeners. The constructor must run
 * before unbind(), which releases both the target's view fields and the binding's own references.
 */
package com.bellenor.piaolian.ui.user;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;
import com.bellenor.piaolian.ui.pingzi.BaseSendGiftFragment_ViewBinding;

public class UserDetailFragment_ViewBinding<T extends UserDetailFragment> extends BaseSendGiftFragment_ViewBinding<T> {
  /**
   * Each of these five fields holds a view that has a click listener, kept only so that unbind()
   * can remove it.
   */
  private View avatarClickView;

  private View friendClickView;

  private View giftMoreClickView;

  private View jubaoClickView;

  private View laheiClickView;

  public UserDetailFragment_ViewBinding(final T target, View source) {
    // Parent views are bound first. If a required view is missing from source, Utils throws, and
    // the quoted text names the field in the error message.
    super(target, source);

    target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_gift, "field 'mGiftRecyclerView'", RecyclerView.class);
    target.mPublishRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_publish, "field 'mPublishRecyclerView'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mTopBgIv = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mTopBgIv'", ImageView.class);
    View view;
    // The avatar is found once as a plain View and then cast, so the same object is stored in
    // mAvatarIv and receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before doClick forwards the click to
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mSexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mSexIv'", ImageView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    target.mAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddrTv'", TextView.class);
    // mFriendLayout takes the view as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.layout_friend, "field 'mFriendLayout' and method 'addFriend'");
    target.mFriendLayout = view;
    friendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriend();
      }
    });
    target.mFriendTv = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'mFriendTv'", TextView.class);
    target.mFriendShellTv = Utils.findRequiredViewAsType(source, R.id.tv_friend_shell_count, "field 'mFriendShellTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'mGiftMoreView' and method 'gotoGiftWall'");
    target.mGiftMoreView = view;
    giftMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoGiftWall();
      }
    });
    // mGiftInfoView is bound without a listener, so unbind() only has its field to clear.
    target.mGiftInfoView = Utils.findRequiredView(source, R.id.tv_gift_info, "field 'mGiftInfoView'");
    // The report and lahei views are bound only for their clicks, and the target gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.layout_jubao, "method 'jubao'");
    jubaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lahei, "method 'preLahei'");
    laheiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preLahei();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clearing below uses this
    // reference whatever the parent does to its own state.
    T target = this.target;
    super.unbind();

    // Clearing the target's fields releases its references to the bound views.
    target.mGiftRecyclerView = null;
    target.mPublishRecyclerView = null;
    target.mNestedScrollView = null;
    target.mTopBgIv = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mSexIv = null;
    target.mAgeTv = null;
    target.mAddrTv = null;
    target.mFriendLayout = null;
    target.mFriendTv = null;
    target.mFriendShellTv = null;
    target.mGiftMoreView = null;
    target.mGiftInfoView = null;

    // Listeners are removed from the five kept views before the references to those views are
    // cleared.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    friendClickView.setOnClickListener(null);
    friendClickView = null;
    giftMoreClickView.setOnClickListener(null);
    giftMoreClickView = null;
    jubaoClickView.setOnClickListener(null);
    jubaoClickView = null;
    laheiClickView.setOnClickListener(null);
    laheiClickView = null;
  }
}
