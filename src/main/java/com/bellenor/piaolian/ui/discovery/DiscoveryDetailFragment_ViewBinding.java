/*
 * Wires DiscoveryDetailFragment's views and click handlers. The constructor finds each required
 * view by id in the root, stores it in the fragment's fields, and attaches debouncing click
 * listeners. These forward to onAvatarClick, pariseClick, showAddCommentDialog and
 * showDeleteDialog. The clicked views are also kept here so unbind can detach their listeners and
 * null every field.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bellenor.piaolian.R;

public class DiscoveryDetailFragment_ViewBinding<T extends DiscoveryDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same holds for the next
   * three fields.
   */
  private View avatarIvView;

  private View tvPariseCountView;

  private View tvAddCommentView;

  private View toolbarRightTvView;

  public DiscoveryDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mContentBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'mContentBanner'", BGABanner.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onAvatarClick'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarIvView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps reaches the target
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parise_count, "field 'mPariseTv' and method 'pariseClick'");
    target.mPariseTv = Utils.castView(view, R.id.tv_parise_count, "field 'mPariseTv'", TextView.class);
    tvPariseCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pariseClick();
      }
    });
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mCommentCountTv'", TextView.class);
    // This view and the toolbar right text are needed only for their clicks, so no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.tv_add_comment, "method 'showAddCommentDialog'");
    tvAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddCommentDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'showDeleteDialog'");
    toolbarRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeleteDialog();
      }
    });
  }

  /**
   * After the first call target is null, so a second unbind throws instead of clearing twice.
   * Listeners are removed before the references are dropped so the views stop calling into the
   * fragment.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mContentBanner = null;
    target.mNestedScrollView = null;
    target.mContentTv = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mAvatarIv = null;
    target.mPariseTv = null;
    target.mCommentCountTv = null;

    avatarIvView.setOnClickListener(null);
    avatarIvView = null;
    tvPariseCountView.setOnClickListener(null);
    tvPariseCountView = null;
    tvAddCommentView.setOnClickListener(null);
    tvAddCommentView = null;
    toolbarRightTvView.setOnClickListener(null);
    toolbarRightTvView = null;

    this.target = null;
  }
}
