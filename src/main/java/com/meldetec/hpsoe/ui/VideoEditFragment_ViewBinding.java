/*
 * Fills VideoEditFragment's flFeed and funList from the source view, and Utils fails if either is
 * missing or of the wrong type; unbind nulls both fields and drops target, so calling unbind a
 * second time throws IllegalStateException.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetec.hpsoe.R;

public class VideoEditFragment_ViewBinding implements Unbinder {
  private VideoEditFragment target;

  public VideoEditFragment_ViewBinding(VideoEditFragment target, View source) {
    this.target = target;

    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.funList = Utils.findRequiredViewAsType(source, R.id.funList, "field 'funList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.funList = null;
  }
}
