/*
 * Base activity that checks ad requests against the static AdConfig flags and passes the allowed
 * ones to the shared AdManager singleton, with itself as the activity. It registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so the handlers only receive events
 * between those two calls. Its static fields are shared by every subclass and by AdFragment:
 * lastShowDialog throttles second-page ads across all screens, and curVideoClass records which
 * class asked for a video. Only that class runs its close callback when an ADCloseEvent arrives.
 * Subclasses override adCloseCallBack to continue after a video.
 */
package com.meldetec.hpsoe.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldetec.hpsoe.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    protected boolean isShowDialog = false;
    /**
     * Epoch milliseconds of the last second-page ad run; starting at 0 lets the first call pass
     * the AdDelay check.
     */
    public static long lastShowDialog = 0;
    public static long lastWatchVideo = 0;
    // minimum interval between second-page ads, in milliseconds
    public static long AdDelay = 3600000L;
    public static boolean onlyOneVideo = true;
    /**
     * Fully qualified class name of the screen waiting for a video to close, and null once that
     * close is handled. It is matched by class name, so two live instances of the same class both
     * match.
     */
    public static String curVideoClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When ads are disabled, or the channel is Huawei outside holiday mode, adCloseCallBack runs
     * at once instead of a video being shown. Callers therefore continue through the same callback
     * without a video.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }

        // remember which screen requested the video so only it handles the close event
        curVideoClass = this.getClass().getName();
        // Holiday mode shows the video even on Huawei; in any other mode Huawei skips it.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else if (AdConfig.isHuawei()) {
            adCloseCallBack();
        } else {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }
    }

    /**
     * Returns without loading in working mode, and under NOPOPAD on Huawei or Oppo. Otherwise it
     * sets isShowDialog before asking AdManager to load the dialog ad.
     */
    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {
            return;
        }
        if (AdConfig.vacation == AdConfig.VACATION_WORKING
                || AdConfig.isOppo() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    /**
     * Skipped in working mode, on Huawei under NOBANNERAD, and on Oppo under NOPOPAD, the popup
     * mode, which also suppresses Oppo banners.
     */
    private void showBannerAd(ViewGroup adBottom) {
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) {
            return;
        }
        if (AdConfig.vacation == AdConfig.VACATION_WORKING
                || AdConfig.isOppo() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(adBottom);
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup adBottom, ViewGroup adBottom1) {
        if (AdConfig.adDisable) {
            return;
        }
        // With AdDelay at 3600000 ms, a call 1800000 ms after the last run does nothing, while one
        // at 3600000 ms or later runs. The timestamp is reset before the ad calls, so it advances
        // even if every ad is then suppressed by the mode checks.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();

            loadDialogAd();
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(adBottom1);
            }

            showBannerAd(adBottom);
        }
    }

    /**
     * Unlike the two-banner variant, this also excludes Huawei in plain off-work mode. These
     * checks run before the throttle, so a rejected call leaves lastShowDialog unchanged.
     */
    protected void showSecondPage_OneBanner(ViewGroup adBottom) {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING
                || AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD
                || AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK) {
            return;
        }
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();

            loadDialogAd();
            showBannerAd(adBottom);
        }
    }

    /**
     * Only adDisable is checked here; no vacation or channel rule applies, unlike
     * AdFragment.showFeedAd.
     */
    protected void showFeedAd(ViewGroup container) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).loadExpressAd(container);
    }

    /**
     * Runs on the main thread. It ignores the event unless this class requested the pending video,
     * then clears curVideoClass so a later event cannot fire the callback again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (!this.getClass().getName().equals(curVideoClass)) {
            return;
        }
        curVideoClass = null;
        adCloseCallBack();
    }

    /**
     * Clears the flag that loadDialogAd sets before a dialog ad loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty by default; subclasses override it to resume after a video or a skipped video.
     */
    protected void adCloseCallBack() {
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

}
