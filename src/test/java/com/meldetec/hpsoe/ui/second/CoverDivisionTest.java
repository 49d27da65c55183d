/*
 * Robolectric tests for ChangeCoverActivity and DivisionActivity, using helpers statically
 * imported from VideoEditTest. Each test opens a screen with the path that video() returns, and
 * waits until the thumbnail strip holds as many items as the last argument given to video(). The
 * cover test scrolls the strip to a frame, saves, and reads the colour of the exported file's
 * attached picture with ffmpeg. The division tests place marks, check the refusal tips, and check
 * two things: the exported pieces add up to the source duration, and a mark stays with its
 * thumbnail while the strip scrolls.
 */
package com.meldetec.hpsoe.ui.second;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.filter.nicevideoplayer.NiceVideoFilterPlayer;
import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static com.meldetec.hpsoe.ui.second.VideoEditTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverDivisionTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void coverSavesTheScrolledToFrameAsTheAttachedPicture() throws Exception {
        String video = video(dir.getRoot(), "my v.mp4", 6);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChangeCoverActivity activity = open(ChangeCoverActivity.class, "videoPath", video);
        ViewGroup strip = activity.findViewById(R.id.hsl_beautify);
        await(() -> ((ViewGroup) activity.findViewById(R.id.ll_beautify_frame)).getChildCount() == 6);
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Each thumbnail counts as 50 dp, so scrolling two widths lands on frame 2, shown as 00:02
        // of 00:06. The down and up events bracket the scroll the way a user drag would.
        strip.scrollTo(2 * QMUIDisplayHelper.dp2px(activity, 50), 0);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:02/00:06", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());

        // With the video moved away, the first save fails with the unsupported-format toast.
        // Moving it back lets the second save succeed.
        File moved = new File(video + ".away");
        assertTrue(new File(video).renameTo(moved));
        click(activity, R.id.top_bar_right_text);
        awaitToast("格式不支持或该视频已经是所转格式");
        assertTrue(moved.renameTo(new File(video)));
        click(activity, R.id.top_bar_right_text);
        awaitToast("封面修改完成");
        File[] out = exported();
        assertEquals(1, out.length);
        String path = out[0].getPath();
        // Only the attached picture (v but not V) is read: it is frame 2's colour, (100, 0, 155).
        String rgb = run("ffmpeg", "-v", "error", "-i", path, "-map", "0:v", "-map", "-0:V", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // Each char of the rgb24 output is compared as a number with a tolerance of 8, which
        // allows for encoding loss around 100 and 155.
        assertEquals(100, rgb.charAt(0), 8);
        assertEquals(155, rgb.charAt(2), 8);
    }

    @Test
    public void coverSavesNothingBeforeTheStripHasFrames() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChangeCoverActivity activity = open(ChangeCoverActivity.class, "videoPath", dir.newFile("x.mp4").getPath());
        click(activity, R.id.top_bar_right_text);
        // With no frames in the strip yet, saving shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void divisionCutsAtTheMarksIntoPiecesThatAddUpToTheWhole() throws Exception {
        String video = video(dir.getRoot(), "v.mp4", 4);
        DivisionActivity activity = open(DivisionActivity.class, "Video", video);
        click(activity, R.id.qib_play); // paused, the strip stays where it is put
        RecyclerView strip = activity.findViewById(R.id.recycler_division);
        await(() -> strip.getAdapter().getItemCount() == 4);
        click(activity, R.id.top_bar_right_image);
        // Before any mark is placed, exporting only shows the 未分割，无需导出 tip.
        assertEquals("未分割，无需导出", tip());
        // One thumbnail is 24 dp wide and stands for one second, so scrolling by 2 * step moves
        // the player to 2000 ms.
        int step = QMUIDisplayHelper.dp2px(activity, 24);
        click(activity, R.id.qib_division); // after second 1
        // A second mark at the same place is refused with 此端已分割.
        click(activity, R.id.qib_division);
        assertEquals("此端已分割", tip());
        strip.scrollBy(2 * step, 0);
        assertEquals(2000, ((NiceVideoFilterPlayer) activity.findViewById(R.id.video_player)).getCurrentPosition());
        click(activity, R.id.qib_division); // after second 3
        strip.scrollBy(step, 0);
        // One more step reaches the end of the 4-second clip, where a mark is refused with 此端无法分割.
        click(activity, R.id.qib_division);
        assertEquals("此端无法分割", tip());

        click(activity, R.id.top_bar_right_image);
        awaitToast("导出成功~");
        File[] out = exported();
        // Marks after seconds 1 and 3 give three pieces, whose durations must add up to the
        // source's within 0.2 s.
        assertEquals(3, out.length);
        double sum = 0;
        for (File piece : out) {
            sum += seconds(piece.getPath());
        }
        assertEquals(seconds(video), sum, 0.2);
    }

    @Test
    public void divisionMarkStaysWithItsThumbnailWhenTheStripScrolls() throws Exception {
        DivisionActivity activity = open(DivisionActivity.class, "Video", video(dir.getRoot(), "w.mp4", 40));
        click(activity, R.id.qib_play);
        RecyclerView strip = activity.findViewById(R.id.recycler_division);
        await(() -> strip.getAdapter().getItemCount() == 40);
        click(activity, R.id.qib_division);
        int step = QMUIDisplayHelper.dp2px(activity, 24);
        // With a mark at thumbnail 0, no other thumbnail may show a cut while the strip scrolls
        // across all 40.
        for (int i = 1; i < 40; i++) {
            strip.scrollBy(step, 0);
            assertEquals(0, cut(strip, i));
        }
        strip.scrollBy(-39 * step, 0);
        // After scrolling back, thumbnail 0 shows its cut again, so the mark belongs to the item
        // and not to a recycled view.
        assertTrue(cut(strip, 0) > 0);
    }

    private static int cut(RecyclerView strip, int position) {
        // A cut is drawn as right padding on the thumbnail image, so a positive value means that
        // position is marked.
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item).getPaddingRight();
    }
}
