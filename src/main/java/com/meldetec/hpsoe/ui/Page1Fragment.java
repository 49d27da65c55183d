/*
 * Clears the top bar title and places a feed ad in flFeed when the page is initialised.
 */
package com.meldetec.hpsoe.ui;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Page1Fragment extends AdFragment {
    @BindView(con.datibao.hpsoe.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page1;
    }

    @Override
    protected void init() {
        // The empty string leaves the top bar with no title text.
        topBar.setTitle("");
        showFeedAd(flFeed);
    }

    @Override
    protected void fragmentAdClose() {

    }
}
