package com.meldetec.hpsoe.ad;

import android.app.Activity;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the ad network, which is not rebuilt: a video ad "closes" at once and a dialog ad
 * likewise, each posting its close event; banners, feeds and full-screen videos show nothing.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The stand-in shows nothing on the screen, so it keeps no reference to it.
     */
    public AdManager setActivity(Activity activity) {
        return this;
    }

    public void loadFullVideoAd(boolean show) {
    }

    /**
     * The video closes immediately, so the requesting screen continues in its close callback.
     */
    public void showVideoAdOnce() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    public void loadDialogAdNew() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }

    public void showBannerBottom(ViewGroup container) {
    }

    public void loadExpressAd(ViewGroup container) {
    }
}
