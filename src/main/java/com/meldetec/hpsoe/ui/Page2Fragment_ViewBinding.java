/*
 * Finds flFeed and the six buttons qib1 to qib6 for Page2Fragment and sends every button's clicks
 * to its single onClick, which tells them apart by view id. Each button view is kept in its own
 * field so unbind can detach exactly those listeners. unbind also nulls flFeed and throws if it is
 * called twice.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetec.hpsoe.R;

public class Page2Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private Page2Fragment target;

  /**
   * Holds the qib1 view; the five fields that follow hold qib2 to qib6 in the same order.
   */
  private View view7f0801ae;

  private View view7f0801af;

  private View view7f0801b0;

  private View view7f0801b1;

  private View view7f0801b2;

  private View view7f0801b3;

  @UiThread
  public Page2Fragment_ViewBinding(final Page2Fragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming flFeed, if the id is absent or the view is not a
    // FrameLayout.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    // The buttons are only click sources, so findRequiredView is used without a cast and the error
    // message names the method instead of a field.
    view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
    view7f0801ae = view;
    // Each button has its own debouncing listener, but all six call the same onClick with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "method 'onClick'");
    view7f0801af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "method 'onClick'");
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib4, "method 'onClick'");
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib5, "method 'onClick'");
    view7f0801b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib6, "method 'onClick'");
    view7f0801b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Page2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the unbound fragment.
    view7f0801ae.setOnClickListener(null);
    view7f0801ae = null;
    view7f0801af.setOnClickListener(null);
    view7f0801af = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
    view7f0801b2.setOnClickListener(null);
    view7f0801b2 = null;
    view7f0801b3.setOnClickListener(null);
    view7f0801b3 = null;
  }
}
