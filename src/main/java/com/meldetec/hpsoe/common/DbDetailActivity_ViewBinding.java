/*
 * Fills DbDetailActivity's four @BindView fields by finding each id in a source view and casting
 * it to the field's type, and unbind clears them. The stored target is what lets unbind detect a
 * second call.
 */
package com.meldetec.hpsoe.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetec.hpsoe.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

public class DbDetailActivity_ViewBinding implements Unbinder {
  private DbDetailActivity target;

  public DbDetailActivity_ViewBinding(DbDetailActivity target) {
    // Without an explicit source, the views are searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DbDetailActivity_ViewBinding(DbDetailActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    DbDetailActivity target = this.target;
    // Clearing target before the fields means a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.webView = null;
    target.bannerView = null;
    target.img = null;
  }
}
