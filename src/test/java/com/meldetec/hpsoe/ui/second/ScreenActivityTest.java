/*
 * Tests the screen recorder: reaching ScreenActivity from MainActivity's fourth tab, starting a
 * recording by answering the screen-capture request, stopping it and finding the saved video, and
 * the two paths where recording must not start (a refused capture, denied permissions). Each test
 * grants or withholds PERMS before any tap, because the activity checks them before it asks for
 * capture. The helpers tap and asked read Robolectric's queue of activities started for result and
 * use up its entries, so a test clears that queue before each tap it inspects.
 */
package com.meldetec.hpsoe.ui.second;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
    /**
     * Granted all at once in the tests and compared in this order with what the activity requests,
     * so the order of the two permissions matters to tapAndAnswer.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Taps the record button; true when it asked for screen capture. */
    private static boolean tap(ScreenActivity screen) {
        // Clearing first means asked only sees what this one tap started.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.qib_start).performClick();
        Host.idle();
        return asked(screen) != null;
    }

    /** The screen-capture request made since the last tap, if any. */
    private static Intent asked(ScreenActivity screen) {
        // filterEquals compares action, data, type, class and categories but not extras, so any
        // started intent of that kind matches this system capture intent.
        Intent capture = screen.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        ShadowActivity.IntentForResult next;
        // Drains the queue: entries before the match, or all of them when none matches, are
        // consumed and dropped.
        while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            if (next.intent.filterEquals(capture)) return next.intent;
        }
        return null;
    }

    @Test
    public void recordThenStopSavesTheVideo() throws Exception {
        shadowOf(App.getContext()).grantPermissions(PERMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        Host.idle();
        // A FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
        // so this finds the fragment on page 3.
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")
                .requireView().findViewById(R.id.qib_start).performClick();
        Host.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();

        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.qib_start).performClick();
        // Answering the capture request with RESULT_OK is what starts the recording.
        shadowOf(screen).receiveResult(asked(screen), Activity.RESULT_OK, new Intent());
        // The second tap stops the recording, so it must not ask for capture again.
        assertFalse(tap(screen));
        // Polls for at most 600 × 50 ms = 30 s until any toast appears, as saving the video
        // finishes after the stop.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertEquals("录制视频保存完成", ShadowToast.getTextOfLatestToast());
        // Only files named like vid_<digits>.mp4 count, and exactly one must exist and be
        // non-empty.
        File[] saved = new File(App.getContext().getVideoPath()).listFiles((d, n) -> n.matches("vid_\\d+\\.mp4"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertFalse(screen.isRecording());
    }

    @Test
    public void refusedCaptureStopsAndNextTapStartsAgain() {
        shadowOf(App.getContext()).grantPermissions(PERMS);
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        screen.findViewById(R.id.qib_start).performClick();
        // A cancelled request returns no data intent, so null is passed as the data.
        shadowOf(screen).receiveResult(asked(screen), Activity.RESULT_CANCELED, null);
        Host.idle();
        assertFalse(screen.isRecording());
        assertNull(ShadowToast.getTextOfLatestToast());
        // After a refusal the next tap must ask for capture again.
        assertTrue(tap(screen));
    }

    /** Taps without the permissions and answers the request it made: granted or denied. */
    private static void tapAndAnswer(ScreenActivity screen, boolean grant) {
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.qib_start).performClick();
        // Without the permissions, the tap's first activity started for result is the permission
        // request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertArrayEquals(PERMS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The capture request must wait until the permission answer arrives.
        assertNull(asked(screen));
        // Granting on the context as well as in the result keeps later permission checks passing.
        if (grant) shadowOf(App.getContext()).grantPermissions(PERMS);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // RequestMultiplePermissions reads the requested names and their grant results from these
        // two PackageManager extras, with one result for each name in PERMS.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        Host.idle();
    }

    @Test
    public void permissionsAreAskedFirstAndDenialStartsNothing() {
        // No permissions are granted in this test, so both taps go through the permission request.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        tapAndAnswer(screen, false);
        assertNull(asked(screen));
        assertFalse(screen.isRecording());
        // A denial shows this toast and starts nothing.
        assertEquals(screen.getString(R.string.permission_record_storage), ShadowToast.getTextOfLatestToast());

        tapAndAnswer(screen, true);
        assertNotNull(asked(screen));
        assertTrue(screen.isRecording());
    }
}
