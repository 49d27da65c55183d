/*
 * Fills Page4Fragment's flFeed and qibStart from the source view, and Utils fails if either is
 * missing or of the wrong type; unbind nulls both fields and drops target, so a second unbind
 * throws IllegalStateException.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Page4Fragment_ViewBinding implements Unbinder {
  private Page4Fragment target;

  public Page4Fragment_ViewBinding(Page4Fragment target, View source) {
    this.target = target;

    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.qibStart = Utils.findRequiredViewAsType(source, con.datibao.hpsoe.R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    Page4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.qibStart = null;
  }
}
