/*
 * Tests the video tools reached from MainActivity's fifth tab: each function opens a video picker
 * and then its own screen, splicing joins clips into one file, and the speed screen exports a
 * slowed copy. Clips are real files made by the ffmpeg and ffprobe programs on the machine, and
 * video() also registers their duration, size, audio track and frames with Robolectric's media
 * retriever and extractor shadows, because the screens read clips through those classes. Exports
 * are checked by measuring the written files with ffprobe, within 0.15 s. run fails the test on
 * any nonzero exit, so both programs must be on the path.
 */
package com.meldetec.hpsoe.ui.second;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.filter.nicevideoplayer.NiceVideoFilterPlayer;
import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Runs a program and returns what it printed (bytes as ISO-8859-1 chars). */
    static String run(String... cmd) throws Exception {
        // Stderr is discarded, so only stdout can fill a pipe, and it is read to the end before
        // waitFor so the process never blocks on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // ISO-8859-1 maps every byte to one char, so reading any output never fails.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(0, p.waitFor());
        return out;
    }

    static double seconds(String path) throws Exception {
        // With csv=p=0 ffprobe prints the bare duration in seconds, e.g. "2.000000", which parses
        // to 2.0.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /**
     * A small video with sound, made by ffmpeg; the "device" (media retriever and extractor) is
     * told its real duration, size and audio track, and frame i of each second has colour (50i, 0, 255-50i).
     */
    static String video(File dir, String name, int secs) throws Exception {
        String path = new File(dir, name).getPath();
        // Test pattern at 160×120 and 10 fps plus a sine tone, cut to secs seconds; -shortest ends
        // the file with the shorter stream.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi", "-i", "sine", "-t", "" + secs, "-shortest", path);
        // Prints e.g. "160,120", split into width and height.
        String[] wh = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=p=0", path).trim().split(",");
        // The retriever reports milliseconds, e.g. 2.0 s gives "2000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + Math.round(seconds(path) * 1000));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
        // Registers one mono 44.1 kHz AAC track with no sample data, so code that looks for an
        // audio track finds one.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[0]);
        for (int i = 0; i < secs; i++) {
            Bitmap frame = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
            // One frame per whole second, at i × 1 000 000 µs; for i = 1 the colour is rgb(50, 0,
            // 205).
            frame.eraseColor(Color.rgb(50 * i, 0, 255 - 50 * i));
            ShadowMediaMetadataRetriever.addFrame(path, i * 1000000L, frame);
        }
        return path;
    }

    /** Runs the main looper until done holds (at most 60 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 1200 × 50 ms = 60 s; the assert after the loop fails the test if done
        // never holds.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The words of the latest dialog (the tips of showNormalTip). */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gathers text from the whole dialog window, so the title and message come back joined.
        return words(dialog.getWindow().getDecorView());
    }

    private static String words(View view) {
        // Depth-first in child order: a TextView adds its own text, any other view adds nothing,
        // and a ViewGroup adds its children's text after it, with no separators.
        StringBuilder s = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** The files an export wrote to the app's video folder. */
    static File[] exported() {
        // Only names starting with "VID_" or "video_" count as exported.
        return new File(App.getContext().getVideoPath()).listFiles((d, n) -> n.startsWith("VID_") || n.startsWith("video_"));
    }

    static <T extends Activity> T open(Class<T> screen, String key, String video) {
        // The clip path travels under the given extra key, which differs between screens.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra(key, video)).setup().get();
        Host.idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void eachFunctionOpensThePickerAfterTheAdThenItsScreen() throws Exception {
        String clip = video(dir.getRoot(), "a.mp4", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        Host.idle();
        RecyclerView list = main.findViewById(R.id.funList);
        Class<?>[] screens = {SplicingVideoActivity.class, SpeedActivity.class, ChangeCoverActivity.class, DivisionActivity.class};
        // i = −1 cancels the pick on the first function; i = 0 to 3 then pick on each function in
        // turn, so the first function is opened twice.
        for (int i = -1; i < 4; i++) {
            list.findViewHolderForAdapterPosition(Math.max(i, 0)).itemView.performClick();
            Host.idle();
            Intent pick = shadowOf(main).getNextStartedActivity();
            assertEquals("video/*", pick.getType());
            // First a cancelled pick, which opens nothing.
            shadowOf(main).receiveResult(pick, i < 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(clip))));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (i < 0) {
                assertNull(next);
                continue;
            }
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The cover screen reads "videoPath"; the other three read "Video".
            assertEquals(clip, next.getStringExtra(i == 2 ? "videoPath" : "Video"));
        }
    }

    @Test
    public void splicingTakesFiveClipsAtMostAndJoinsThemIntoOneVideo() throws Exception {
        // Clip a is 2 s and clip b is 1 s, so the joined export should last about 3 s.
        String a = video(dir.getRoot(), "a.mp4", 2);
        String b = video(dir.getRoot(), "b.mp4", 1);
        SplicingVideoActivity activity = open(SplicingVideoActivity.class, "Video", a);
        click(activity, R.id.top_bar_right_image);
        // Exporting with only the opening clip shows this tip instead of exporting.
        assertEquals("未拼接视频，无需导出", tip());
        for (int i = 0; i < 5; i++) {
            click(activity, R.id.qib_add_video);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            // The opening clip plus the four added ones make five, so the fifth press starts no
            // picker and shows this tip.
            if (i == 4) {
                assertNull(pick);
                assertEquals("最多5个视频", tip());
                break;
            }
            // Each later pick is a copy of b under a new name (1.mp4, 2.mp4, 3.mp4), so every
            // added clip has its own path.
            File clip = i == 0 ? new File(b) : Files.copy(new File(b).toPath(), dir.getRoot().toPath().resolve(i + ".mp4")).toFile();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        }
        ViewGroup clips = activity.findViewById(R.id.ll_splicing);
        for (int i = 0; i < 3; i++) {
            clips.getChildAt(3).performClick(); // the remove button of clip 2
        }
        // After the three removals the row holds three views.
        assertEquals(3, clips.getChildCount());
        clips.getChildAt(2).performClick();
        Host.idle();
        NiceVideoFilterPlayer player = activity.findViewById(R.id.video_player);
        // Tapping the clip at child 2 loads b into the player, whose duration is b's length in
        // milliseconds.
        assertEquals(Math.round(seconds(b) * 1000), player.getDuration());

        click(activity, R.id.top_bar_right_image);
        awaitToast("导出成功~");
        File[] out = exported();
        assertEquals(1, out.length);
        // Only a and b remain after the removals, so the output lasts about seconds(a) +
        // seconds(b).
        assertEquals(seconds(a) + seconds(b), seconds(out[0].getPath()), 0.15);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedExportsOnlyAChangedSpeedAndDividesTheLengthByIt() throws Exception {
        String a = video(dir.getRoot(), "a.mp4", 1);
        SpeedActivity activity = open(SpeedActivity.class, "Video", a);
        // The 1-s clip shows its length as mm:ss "00:01" after the label.
        assertEquals("时长00:01", ((TextView) activity.findViewById(R.id.tv_time_count)).getText().toString());
        click(activity, R.id.top_bar_right_image);
        // With the speed unchanged, export shows this tip and writes nothing.
        assertEquals("未变速，无需导出", tip());
        ((ViewGroup) activity.findViewById(R.id.wheel_view_speed)).getChildAt(0).performClick(); // 1/4
        // At 1/4 speed the 1-s clip lasts 1 / 0.25 = 4 s, shown as "00:04".
        assertEquals("时长00:04", ((TextView) activity.findViewById(R.id.tv_time_change)).getText().toString());

        click(activity, R.id.top_bar_right_image);
        awaitToast("导出成功~");
        File[] out = exported();
        assertEquals(1, out.length);
        // The exported file must last four times the original, within 0.15 s.
        assertEquals(seconds(a) * 4, seconds(out[0].getPath()), 0.15);
    }
}
