/*
 * Shows a feed ad, and pressing the start button shows a video ad; fragmentAdClose then opens
 * ScreenActivity only if that press was recorded in clickFun.
 */
package com.meldetec.hpsoe.ui;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdFragment;
import com.meldetec.hpsoe.ui.second.ScreenActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Page4Fragment extends AdFragment {

    /**
     * Stays -1 until the start button sets it to 0, so fragmentAdClose opens ScreenActivity only
     * after a press; it is reset to -1 every time.
     */
    private int clickFun = -1;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(con.datibao.hpsoe.R.id.qib_start)
    QMUIAlphaImageButton qibStart;

    @Override
    protected void init() {
        showFeedAd(flFeed);
        qibStart.setOnClickListener(v -> {
            clickFun = 0;
            showVideoAd();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page4;
    }

    @Override
    protected void fragmentAdClose() {
        if (clickFun != -1) {
            startActivity(new Intent(mContext, ScreenActivity.class));
        }
        clickFun = -1;
    }
}
