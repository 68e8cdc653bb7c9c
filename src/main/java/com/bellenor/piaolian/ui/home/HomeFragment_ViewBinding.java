/*
 * Connects HomeFragment's view fields and click handlers to the inflated layout, and takes them
 * apart again. The constructor looks up each required view under source, stores it in the target's
 * fields, and attaches debounced click listeners that forward to the target's handler methods.
 * Each view that gets a listener is also kept in a private field. unbind() then nulls the target's
 * fields, removes each listener through those kept views and clears target, so it works once,
 * after construction.
 */
package com.bellenor.piaolian.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

/**
 * T lets a subclass of HomeFragment reuse this binding; target stays set from construction until
 * unbind(), and its null state is what marks the binding as already cleared.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Views with click listeners are kept here as well as in target, because several of them (the
   * age and sex layouts, charge, send, refresh and both close buttons) have no target field, and
   * unbind() needs each one to remove its listener.
   */
  private View pingzi1ClickView;

  private View pingzi2ClickView;

  private View pingzi3ClickView;

  private View pingzi4ClickView;

  private View pingzi5ClickView;

  private View pingzi6ClickView;

  private View shellMsg3ClickView;

  private View shouyiClickView;

  private View ageLayoutClickView;

  private View sexLayoutClickView;

  private View chargeClickView;

  private View sendClickView;

  private View popCloseClickView;

  private View refreshClickView;

  private View popClose2ClickView;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted description, when the
    // id is missing under source; castView does the same when the view has another type. A layout
    // that lacks one of these ids therefore fails at bind time rather than with a later
    // NullPointerException.
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_show_msg, "field 'mMsgTv'", TextView.class);
    target.mPingziLayout = Utils.findRequiredView(source, R.id.layout_pingzi, "field 'mPingziLayout'");
    // For a view that is both a field and a click source, the lookup is done once into view and
    // then cast for the field, so the listener and the field refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_pingzi_1, "field 'mPingzi1Iv' and method 'onPingziClick'");
    target.mPingzi1Iv = Utils.castView(view, R.id.iv_pingzi_1, "field 'mPingzi1Iv'", ImageView.class);
    pingzi1ClickView = view;
    // DebouncingOnClickListener drops any click that arrives before its shared flag is reset on
    // the main thread. Because that flag is shared by every such listener, quick taps on two
    // different bound views may reach only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six iv_pingzi images call the same handler and pass the clicked view, so
        // onPingziClick has to tell them apart from p0, for example by comparing it with
        // mPingzi1Iv to mPingzi6Iv or by reading its id.
        target.onPingziClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pingzi_2, "field 'mPingzi2Iv' and method 'onPingziClick'");
    target.mPingzi2Iv = Utils.castView(view, R.id.iv_pingzi_2, "field 'mPingzi2Iv'", ImageView.class);
    pingzi2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPingziClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pingzi_3, "field 'mPingzi3Iv' and method 'onPingziClick'");
    target.mPingzi3Iv = Utils.castView(view, R.id.iv_pingzi_3, "field 'mPingzi3Iv'", ImageView.class);
    pingzi3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPingziClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pingzi_4, "field 'mPingzi4Iv' and method 'onPingziClick'");
    target.mPingzi4Iv = Utils.castView(view, R.id.iv_pingzi_4, "field 'mPingzi4Iv'", ImageView.class);
    pingzi4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPingziClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pingzi_5, "field 'mPingzi5Iv' and method 'onPingziClick'");
    target.mPingzi5Iv = Utils.castView(view, R.id.iv_pingzi_5, "field 'mPingzi5Iv'", ImageView.class);
    pingzi5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPingziClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pingzi_6, "field 'mPingzi6Iv' and method 'onPingziClick'");
    target.mPingzi6Iv = Utils.castView(view, R.id.iv_pingzi_6, "field 'mPingzi6Iv'", ImageView.class);
    pingzi6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPingziClick(p0);
      }
    });
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    target.mShellTv = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'mShellTv'", TextView.class);
    target.mShellMsg1Tv = Utils.findRequiredViewAsType(source, R.id.tv_shell_msg, "field 'mShellMsg1Tv'", TextView.class);
    target.mShellMsg2Tv = Utils.findRequiredViewAsType(source, R.id.tv_shell_msg_2, "field 'mShellMsg2Tv'", TextView.class);
    // tv_shell_msg_3 is the only one of the three shell message views that takes clicks;
    // tv_shell_msg and tv_shell_msg_2 are plain fields.
    view = Utils.findRequiredView(source, R.id.tv_shell_msg_3, "field 'mShellMsg3Tv' and method 'onShellMsg3Click'");
    target.mShellMsg3Tv = Utils.castView(view, R.id.tv_shell_msg_3, "field 'mShellMsg3Tv'", TextView.class);
    shellMsg3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShellMsg3Click(p0);
      }
    });
    target.mShellDialog = Utils.findRequiredView(source, R.id.layout_charge_dialog, "field 'mShellDialog'");
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mNoticeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shouyi, "field 'mShouyiTv' and method 'onShouyiClick'");
    target.mShouyiTv = Utils.castView(view, R.id.tv_shouyi, "field 'mShouyiTv'", TextView.class);
    shouyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShouyiClick(p0);
      }
    });
    target.mBeikeLayout = Utils.findRequiredView(source, R.id.layout_beike_2, "field 'mBeikeLayout'");
    target.mLayoutNewestMsg = Utils.findRequiredView(source, R.id.layout_newest_msg, "field 'mLayoutNewestMsg'");
    target.mNewestMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_newest_msg, "field 'mNewestMsgTv'", TextView.class);
    target.mNewestMsgTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_newest_time, "field 'mNewestMsgTimeTv'", TextView.class);
    // From here on, views are bound for clicks only, and the target gets no field for them. Each
    // handler below except onNewestCloseClick takes no argument.
    view = Utils.findRequiredView(source, R.id.layout_age, "method 'showAgeDialog'");
    ageLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAgeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'showSexDialog'");
    sexLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSexDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onChargeClick'");
    chargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendClick'");
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pop_close, "method 'shellDialogClose'");
    popCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shellDialogClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onRefreshClick'");
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pop_close_2, "method 'onNewestCloseClick'");
    popClose2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other click-only bindings, this handler receives the clicked view.
        target.onNewestCloseClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws here. Without this check, the body below
    // would call setOnClickListener on kept views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its view references once the hierarchy is gone.
    // Any later use of them in the fragment then throws NullPointerException instead of touching
    // stale views.
    target.mMsgTv = null;
    target.mPingziLayout = null;
    target.mPingzi1Iv = null;
    target.mPingzi2Iv = null;
    target.mPingzi3Iv = null;
    target.mPingzi4Iv = null;
    target.mPingzi5Iv = null;
    target.mPingzi6Iv = null;
    target.mSexTv = null;
    target.mAgeTv = null;
    target.mShellTv = null;
    target.mShellMsg1Tv = null;
    target.mShellMsg2Tv = null;
    target.mShellMsg3Tv = null;
    target.mShellDialog = null;
    target.mNoticeTv = null;
    target.mShouyiTv = null;
    target.mBeikeLayout = null;
    target.mLayoutNewestMsg = null;
    target.mNewestMsgTv = null;
    target.mNewestMsgTimeTv = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which holds
    // target; each kept view is then cleared as well.
    pingzi1ClickView.setOnClickListener(null);
    pingzi1ClickView = null;
    pingzi2ClickView.setOnClickListener(null);
    pingzi2ClickView = null;
    pingzi3ClickView.setOnClickListener(null);
    pingzi3ClickView = null;
    pingzi4ClickView.setOnClickListener(null);
    pingzi4ClickView = null;
    pingzi5ClickView.setOnClickListener(null);
    pingzi5ClickView = null;
    pingzi6ClickView.setOnClickListener(null);
    pingzi6ClickView = null;
    shellMsg3ClickView.setOnClickListener(null);
    shellMsg3ClickView = null;
    shouyiClickView.setOnClickListener(null);
    shouyiClickView = null;
    ageLayoutClickView.setOnClickListener(null);
    ageLayoutClickView = null;
    sexLayoutClickView.setOnClickListener(null);
    sexLayoutClickView = null;
    chargeClickView.setOnClickListener(null);
    chargeClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    popCloseClickView.setOnClickListener(null);
    popCloseClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    popClose2ClickView.setOnClickListener(null);
    popClose2ClickView = null;

    // Cleared last, so the guard at the top can detect a repeated call.
    this.target = null;
  }
}
