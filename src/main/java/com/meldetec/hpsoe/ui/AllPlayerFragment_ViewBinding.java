/*
 * Binds AllPlayerFragment's seven view fields from an inflated layout and sends clicks on qib_add
 * and qtv_more to its onClick. unbind clears the same fields and detaches both listeners, and it
 * may succeed only once.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

public class AllPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AllPlayerFragment target;

  /**
   * Kept so unbind can detach the qib_add listener; the next field does the same for qtv_more.
   */
  private View view7f0801b4;

  private View view7f0801dc;

  @UiThread
  public AllPlayerFragment_ViewBinding(final AllPlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, if the id is absent
    // or the view has another type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.checkList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'checkList'", RecyclerView.class);
    // qib_add is both a field and a click source, so it is found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.qib_add, "field 'qibAdd' and method 'onClick'");
    target.qibAdd = Utils.castView(view, R.id.qib_add, "field 'qibAdd'", QMUIAlphaImageButton.class);
    view7f0801b4 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DrawableIndicator.class);
    // qtv_more has no field, so only its view is kept, for removing the listener.
    view = Utils.findRequiredView(source, R.id.qtv_more, "method 'onClick'");
    view7f0801dc = view;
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
    AllPlayerFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.checkList = null;
    target.qibAdd = null;
    target.fl = null;
    target.banner = null;
    target.rv1 = null;
    target.indicator = null;

    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
    view7f0801dc.setOnClickListener(null);
    view7f0801dc = null;
  }
}
