/*
 * Binds PlayAudioActivity's views from a root view and wires the play button to target.onClick.
 * The button's view is kept in view7f0801a0 so that unbind can remove its listener as well as null
 * the fields. After unbind, target is null, so a second call throws IllegalStateException.
 */
package com.meldetec.hpsoe.ui.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

public class PlayAudioActivity_ViewBinding implements Unbinder {
  private PlayAudioActivity target;

  private View view7f0801a0;

  /**
   * With no root view given, the window's decor view is used, so the search covers the whole
   * activity layout.
   */
  public PlayAudioActivity_ViewBinding(PlayAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayAudioActivity_ViewBinding(final PlayAudioActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.title, "field 'title'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // The play view is found once and used three ways: it is cast for the field, kept for unbind,
    // and given the click listener.
    view = Utils.findRequiredView(source, com.meldetec.hpsoe.R.id.play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view, com.meldetec.hpsoe.R.id.play, "field 'play'", ImageView.class);
    view7f0801a0 = view;
    // DebouncingOnClickListener drops repeat clicks that come too quickly, so a fast double tap
    // gives one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlayAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.title = null;
    target.img = null;
    target.play = null;
    target.bannerView = null;

    // Removing the listener drops its reference to the activity, and nulling the field makes this
    // binding hold no views.
    view7f0801a0.setOnClickListener(null);
    view7f0801a0 = null;
  }
}
