/*
 * Process-wide static ad settings: ad unit identifiers with getters and setters, global on/off
 * flags, and the vacation mode that AdActivity and AdFragment read to decide which kinds of ad are
 * allowed. Nothing here is synchronized or persisted, so values set at runtime last only for the
 * process and are read directly by the ad checks. The channel checks read the R.string.channel
 * resource through App.getContext() on every call, so the application context must be available
 * before they run.
 */
package com.meldetec.hpsoe.ad;

import android.text.TextUtils;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.R;

public class AdConfig {

    private static String AD_APP_ID = "YOUR_AD_APP_ID";

    public static boolean adDisable = false;
    public static boolean isShowAd = true;
    public static String UmengId = "YOUR_UMENG_APP_KEY";

    //开屏广告
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    //插屏广告
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";
    //横幅广告
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";
    //横幅广告
    private static String BannerCodeId_600x150 = "";
    //信息流广告
    private static String FeedCodeId = "YOUR_FEED_CODE_ID";
    /**
     * Alternate splash id that getSplashCodeId returns for non-Huawei channels when it is
     * non-empty; nothing here sets it.
     */
    private static String SplashCodeId_other = "";
    //激励视频
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";

    public final static String AD_LOG_TAG = "广告TAG";

    //开屏广告
    public static boolean isShowSplashAd = true;

    /**
     * In the shown ad code, WORKING blocks dialog, banner and fragment feed ads, and HOLIDAY
     * forces video even on Huawei. OFF_WORK_NOPOPAD blocks dialog and fragment feed ads on Huawei
     * and Oppo, plus Oppo banners, and OFF_WORK_NOBANNERAD blocks Huawei banners.
     */
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;

    /**
     * The default OFF_WORK passes every check except the Huawei ones in showSecondPage_OneBanner
     * and showVideoAd.
     */
    public static int vacation = VACATION_OFF_WORK;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    /**
     * Huawei always gets the primary splash id. Other channels get SplashCodeId_other when it is
     * set, and fall back to SplashCodeId while it is empty.
     */
    public static String getSplashCodeId() {
        if (isHuawei()) {
            return SplashCodeId;
        }
        if (!TextUtils.isEmpty(SplashCodeId_other)) {
            return SplashCodeId_other;
        }
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String id) {
        AD_APP_ID = id;
    }

    public static void setSplashCodeId(String id) {
        SplashCodeId = id;
    }

    public static void setVideoCodeId(String id) {
        VideoCodeId = id;
    }

    public static void setDialogCodeId(String id) {
        DialogCodeId = id;
    }

    public static void setBannerCodeId(String id) {
        BannerCodeId = id;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String id) {
        BannerCodeId_600x150 = id;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String id) {
        FeedCodeId = id;
    }

    /**
     * The comparison is case-sensitive, so a channel of "Huawei" would not match.
     */
    public static boolean isHuawei() {
        String channel = App.getContext().getString(R.string.channel);
        return "huawei".equals(channel);
    }

    public static boolean isOppo() {
        String channel = App.getContext().getString(R.string.channel);
        return "oppo".equals(channel);
    }

}
