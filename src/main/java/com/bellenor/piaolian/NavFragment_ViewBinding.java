/*
 * Binds five navigation buttons from the fragment's view into the target's fields and sends every
 * button's click to the one handler, navButtonClick. The constructor finds each view by id, casts
 * it to NavigationButton, keeps a private reference and attaches a debouncing click listener.
 * unbind reverses this, and a second call throws IllegalStateException.
 */
package com.bellenor.piaolian;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovo.baselibrary.widget.NavigationButton;

public class NavFragment_ViewBinding<T extends NavFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind; unbind treats null as proof that it has
   * already run.
   */
  protected T target;

  /**
   * Kept apart from the target's button fields so unbind can still reach each view after nulling
   * those fields; the other four work the same way.
   */
  private View mNavItemView1;

  private View mNavItemView2;

  private View mNavItemView3;

  private View mNavItemView4;

  private View mNavItemView5;

  public NavFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, and the description string
    // names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.nav_item_1, "field 'mBtn1' and method 'navButtonClick'");
    target.mBtn1 = Utils.castView(view, R.id.nav_item_1, "field 'mBtn1'", NavigationButton.class);
    mNavItemView1 = view;
    // The debouncing listener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five buttons share this handler, so it is given the clicked view to tell which one
        // fired.
        target.navButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_2, "field 'mBtn2' and method 'navButtonClick'");
    target.mBtn2 = Utils.castView(view, R.id.nav_item_2, "field 'mBtn2'", NavigationButton.class);
    mNavItemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_3, "field 'mBtn3' and method 'navButtonClick'");
    target.mBtn3 = Utils.castView(view, R.id.nav_item_3, "field 'mBtn3'", NavigationButton.class);
    mNavItemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_4, "field 'mBtn4' and method 'navButtonClick'");
    target.mBtn4 = Utils.castView(view, R.id.nav_item_4, "field 'mBtn4'", NavigationButton.class);
    mNavItemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_5, "field 'mBtn5' and method 'navButtonClick'");
    target.mBtn5 = Utils.castView(view, R.id.nav_item_5, "field 'mBtn5'", NavigationButton.class);
    mNavItemView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navButtonClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn1 = null;
    target.mBtn2 = null;
    target.mBtn3 = null;
    target.mBtn4 = null;
    target.mBtn5 = null;

    // Each anonymous listener holds the target, so removing them stops the views from keeping the
    // fragment reachable.
    mNavItemView1.setOnClickListener(null);
    mNavItemView1 = null;
    mNavItemView2.setOnClickListener(null);
    mNavItemView2 = null;
    mNavItemView3.setOnClickListener(null);
    mNavItemView3 = null;
    mNavItemView4.setOnClickListener(null);
    mNavItemView4 = null;
    mNavItemView5.setOnClickListener(null);
    mNavItemView5 = null;

    this.target = null;
  }
}
