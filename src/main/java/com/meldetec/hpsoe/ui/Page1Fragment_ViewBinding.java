/*
 * Looks up the three views that Page1Fragment declares and assigns them to its fields, throwing if
 * any is absent or has another type. unbind nulls the fields and may run only once; a second call
 * throws IllegalStateException. No click listeners are attached, so there is nothing else to
 * detach.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

public class Page1Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so the null check there detects a repeated call.
   */
  private Page1Fragment target;

  @UiThread
  public Page1Fragment_ViewBinding(Page1Fragment target, View source) {
    this.target = target;

    // topBar's id resolves through the imported con.datibao.hpsoe.R. The other two ids use
    // com.meldetec.hpsoe.R, written out in full.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.list, "field 'list'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Page1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment's views be released after unbind.
    target.topBar = null;
    target.list = null;
    target.flFeed = null;
  }
}
