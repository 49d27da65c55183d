/*
 * Fills DetailActivity's eight @BindView fields, namely the top bar, six text views and the image,
 * by looking each id up in a source view and casting it. unbind nulls them together with the
 * stored target.
 */
package com.meldetec.hpsoe.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import con.datibao.hpsoe.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target) {
    // Without an explicit source, the search covers the activity window's decor view, so the views
    // must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_locationName = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_locationName, "field 'tv_locationName'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_rating, "field 'tv_rating'", TextView.class);
    target.tv_directors = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_directors, "field 'tv_directors'", TextView.class);
    target.tv_actors = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_actors, "field 'tv_actors'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.meldetec.hpsoe.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.topBar = null;
    target.tv_title = null;
    target.tv_locationName = null;
    target.tv_rating = null;
    target.tv_directors = null;
    target.tv_actors = null;
    target.tv_content = null;
    target.img = null;
  }
}
