/*
 * Turns a tap on any of six buttons into a pending choice from 1 to 6 and shows a video ad. When
 * the ad closes, TypesActivity is opened with that number. clickFun carries the choice across the
 * ad and is reset to -1 afterwards, so an ad close with no pending tap starts nothing.
 */
package com.meldetec.hpsoe.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdFragment;
import com.meldetec.hpsoe.ui.second.TypesActivity;

public class Page2Fragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * -1 means no pending choice; 1 to 6 correspond to qib1 to qib6 in order.
     */
    private int clickFun = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page2;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                clickFun = 1;
                break;
            case R.id.qib2:
                clickFun = 2;
                break;
            case R.id.qib3:
                clickFun = 3;
                break;
            case R.id.qib4:
                clickFun = 4;
                break;
            case R.id.qib5:
                clickFun = 5;
                break;
            case R.id.qib6:
                clickFun = 6;
                break;
        }
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posted to flFeed so the activity is started on the main thread. The reset runs even when
        // no choice was pending.
        flFeed.post(() -> {
            if (clickFun != -1) {
                TypesActivity.start(mContext, clickFun);
            }
            clickFun = -1;
        });
    }

}
