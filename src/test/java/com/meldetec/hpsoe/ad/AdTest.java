/*
 * Checks how screens go through the ad layer: starting the quiz after a video ad closes, and when
 * MainActivity records a dialog ad time. Each test starts from Host.prepare. tearDown puts back
 * AdConfig.vacation, AdConfig.adDisable and AdActivity.lastShowDialog, because they are static and
 * would otherwise carry into the next test.
 */
package com.meldetec.hpsoe.ad;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ui.second.GuessActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @After
    public void tearDown() {
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdConfig.adDisable = false;
        AdActivity.lastShowDialog = 0;
    }

    /** Taps 开始 on the quiz tab and returns the activity it started, after any other. */
    private Intent tapQuizStart(MainActivity activity) {
        ((QMUITabSegment) activity.findViewById(R.id.tabs)).selectTab(2);
        Host.idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        page.getView().findViewById(R.id.qib_start).performClick();
        Host.idle();
        // getNextStartedActivity removes the intent it returns, so a later call sees only starts
        // after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void videoAdCloseReachesOnlyTheScreenThatAsked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = tapQuizStart(activity);
        assertEquals(GuessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", -1));
        // The other pages, also subscribed, opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(AdActivity.curVideoClass);
    }

    @Test
    public void vacationChannelAndThrottleRules() {
        // The test device reports neither channel, so the rules checked below are the ones for
        // other channels.
        assertTrue(!AdConfig.isHuawei() && !AdConfig.isOppo());
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        Robolectric.buildActivity(MainActivity.class).setup();
        // While working, starting MainActivity records no dialog time and lastShowDialog stays 0.
        assertEquals(0, AdActivity.lastShowDialog);

        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        Robolectric.buildActivity(MainActivity.class).setup();
        long first = AdActivity.lastShowDialog;
        assertTrue(first > 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // An immediate second start keeps the first time, so a dialog is not recorded again within
        // AdDelay of the last one.
        assertEquals(first, AdActivity.lastShowDialog);
        // Moving the recorded time back by AdDelay makes the last dialog old enough, so the next
        // start may record a new time. The check uses >= because the clock may not have moved
        // since first.
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AdActivity.lastShowDialog >= first);

        // With ads off the tap still goes on, without asking the ad network.
        AdConfig.adDisable = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(GuessActivity.class.getName(), tapQuizStart(activity).getComponent().getClassName());
        // tapQuizStart already took the GuessActivity intent, so null here means the tap started
        // nothing else.
        assertNull(shadow.getNextStartedActivity());
    }
}
