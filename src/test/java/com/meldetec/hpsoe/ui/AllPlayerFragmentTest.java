/*
 * Robolectric tests drive AllPlayerFragment, page 0 of MainActivity's pager. They cover its
 * banner, its list of the app's own files (rv), its list of recent records (rv1), the video/audio
 * switch btnList, the per-row rename, delete and more actions, the add button, and playback. setUp
 * writes a.mp4 into the video folder and b.mp3 into the audio folder. start grants storage
 * permission if asked, builds MainActivity and fetches the fragment by its pager tag. Helpers read
 * adapter data as names, find rows by adapter position, tap and then idle, and open row dialogs
 * whose buttons are found by text through a recursive view search.
 */
package com.meldetec.hpsoe.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.common.DetailActivity;
import com.meldetec.hpsoe.common.VideoPlayer;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.model.RecordModel;
import com.meldetec.hpsoe.model.RefreshEvent;
import com.meldetec.hpsoe.ui.second.PlayAudioActivity;
import com.meldetec.hpsoe.util.SQLdm;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllPlayerFragmentTest {
    /**
     * Storage permission is granted or denied through the shadow application. Without it the file
     * list stays empty.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AllPlayerFragment page;
    private File videos;
    private File audios;

    @Before
    public void setUp() throws IOException {
        Host.prepare();
        videos = new File(App.getContext().getMyVideoPath());
        audios = new File(App.getContext().getMyAudioPath());
        // Each file holds three bytes, which is enough for it to exist as a regular file. Later
        // tests look for the fixed names a.mp4 and b.mp3.
        write(new File(videos, "a.mp4"));
        write(new File(audios, "b.mp3"));
    }

    @Test
    public void bannerItemOpensDetailWithLabelledFields() {
        start(false);
        Banner<?, ?> banner = page.getView().findViewById(R.id.banner);
        // The banner holds five real items. The test expects the page shown first to carry the row
        // at index 10 of SQLdm.queryDataByScore().
        assertEquals(5, banner.getRealCount());
        ViewPager2 pager = banner.getViewPager2();
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        Host.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DataModel row = SQLdm.queryDataByScore().get(10);
        assertEquals(row.title, ((DataModel) intent.getSerializableExtra("model")).title);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        int[] ids = {R.id.tv_title, R.id.tv_locationName, R.id.tv_rating, R.id.tv_directors, R.id.tv_actors, R.id.tv_content};
        String[] texts = {row.title, "产地：" + row.locationName, "评分：" + row.rating, "导演：" + row.directors,
                "演员：" + row.actors, "简介：" + row.content.replace("/n", "")};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void listsOwnFilesOnlyWithStoragePermission() {
        start(false);
        // Started without permission, the list is empty. Granting alone does not refill it; the
        // RefreshEvent posted on the EventBus triggers the reload.
        assertEquals(Collections.emptyList(), names(R.id.rv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        EventBus.getDefault().post(new RefreshEvent());
        Host.idle();
        assertEquals(Arrays.asList("a.mp4"), names(R.id.rv));
        // btnList position 1 switches the lists to audio, and position 0 switches back to video.
        tap(R.id.btnList, 1);
        assertEquals(Arrays.asList("b.mp3"), names(R.id.rv));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // After permission is denied, switching back to video leaves the audio entries in place,
        // so the file list is reloaded only while permission is held.
        tap(R.id.btnList, 0);
        assertEquals(Arrays.asList("b.mp3"), names(R.id.rv));
    }

    @Test
    public void addCopiesPickedFileIntoOwnFolderAndRefreshes() throws IOException {
        start(true);
        File picked = write(new File(activity.getCacheDir(), "c.mp4"));
        Intent pick = add();
        assertEquals("video/*", pick.getType());
        // receiveResult hands the picker's own intent back as if it returned RESULT_OK with the
        // picked file's URI. The copy and refresh must finish within one second of main-looper
        // time.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(new File(videos, "c.mp4").isFile());
        assertTrue(names(R.id.rv).contains("c.mp4"));
    }

    @Test
    public void renameKeepsExtensionAndDeleteRemovesFileAfterConfirm() {
        start(true);
        Dialog dialog = rowAction(R.id.rename);
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText("new");
        press(dialog, "确定");
        // Renaming a.mp4 to "new" gives new.mp4, so the extension is kept. The folder changes at
        // once, but the list shows the new name only after the looper advances a second.
        assertEquals(Arrays.asList("new.mp4"), Arrays.asList(videos.list()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("new.mp4"), names(R.id.rv));
        // Delete takes effect only after the 确定 confirmation. Afterwards both the folder and the
        // list are empty.
        press(rowAction(R.id.delete), "确定");
        assertEquals(0, videos.list().length);
        assertEquals(Collections.emptyList(), names(R.id.rv));
    }

    @Test
    public void tappedFileIsRecordedAndPlayed() {
        start(true);
        tap(R.id.rv, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Opening a file saves a RecordModel whose img is the file path and whose type is 2 for
        // video. The audio file below gets type 1.
        RecordModel record = LitePal.where("title=?", "a.mp4").findFirst(RecordModel.class);
        assertEquals(new File(videos, "a.mp4").getPath(), record.getImg());
        assertEquals(2, record.getType());
        VideoPlayer video = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        assertEquals("a.mp4", ((QMUITopBarLayout) video.findViewById(R.id.topBar)).getTitleView().getText().toString());
        VideoView view = video.findViewById(R.id.video_view);
        assertEquals(record.getImg(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());

        tap(R.id.btnList, 1);
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener is set before the tap so the MediaPlayer made by PlayAudioActivity
        // is captured. addMediaInfo gives that path a 1000 ms duration so the shadow player can
        // prepare it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String path = new File(audios, "b.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(R.id.rv, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, LitePal.where("title=?", "b.mp3").findFirst(RecordModel.class).getType());
        PlayAudioActivity audio = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        assertEquals("b.mp3", ((TextView) audio.findViewById(R.id.title)).getText().toString());
        // Preparation is asynchronous. This waits up to 600 × 50 ms for the first captured player
        // to reach PREPARED before looping and the play toggle are checked.
        for (int i = 0; i < 600 && (players.isEmpty() || shadowOf(players.get(0)).getState() != ShadowMediaPlayer.State.PREPARED); i++) {
            sleep();
        }
        MediaPlayer player = players.get(0);
        assertTrue(player.isLooping());
        View play = audio.findViewById(R.id.play);
        // The play button toggles: the first click starts playback and the second pauses it.
        play.performClick();
        Host.idle();
        assertTrue(player.isPlaying());
        play.performClick();
        Host.idle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void recentRowListsRecordsOfTypeNewestFirstAndOpensThem() throws IOException {
        write(new File(videos, "c.mp4"));
        start(true);
        tapFile("a.mp4");
        tapFile("c.mp4");
        // Pausing and resuming makes the fragment reload the recent list. c.mp4 was opened last,
        // so it comes first.
        controller.pause().resume();
        Host.idle();
        assertEquals(Arrays.asList("c.mp4", "a.mp4"), names(R.id.rv1));
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Position 1 of the newest-first list is a.mp4. Its intent must target VideoPlayer with
        // name and path extras.
        tap(R.id.rv1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("a.mp4", intent.getStringExtra("name"));
        assertEquals(new File(videos, "a.mp4").getPath(), intent.getStringExtra("path"));
    }

    @Test
    public void moreShowsTheAdAndNothingAfterIt() {
        start(true);
        page.getView().findViewById(R.id.qtv_more).performClick();
        Host.idle();
        // The more button starts no activity and shows no dialog, and a file tap still opens the
        // player afterwards.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        tapFile("a.mp4");
        assertEquals(VideoPlayer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreOpensAndClosesEachRowsOwnPanel() throws IOException {
        write(new File(videos, "c.mp4"));
        start(true);
        // Clicks row 0, then row 1, then row 0 again. Row 0's panel opens and then closes, while
        // row 1's stays open, so each row toggles only its own panel.
        for (int i : new int[]{0, 1, 0}) {
            row(R.id.rv, i).findViewById(R.id.qib_more).performClick();
        }
        assertEquals(View.GONE, row(R.id.rv, 0).findViewById(R.id.cl_more).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.rv, 1).findViewById(R.id.cl_more).getVisibility());
    }

    @Test
    public void renameRefusesEmptyAndHiddenNames() {
        start(true);
        Dialog dialog = rowAction(R.id.rename);
        EditText edit = (EditText) find(dialog.getWindow().getDecorView(), EditText.class, null);
        // The dialog is prefilled with the name without its extension, "a" for a.mp4.
        assertEquals("a", edit.getText().toString());
        // Each case pairs an input with the expected toast. Empty input gives 请输入名称, and a blocked
        // word gives the sensitive-word message whether it stands alone or sits inside a longer
        // name. In every case the dialog stays open.
        String[][] cases = {{"", "请输入名称"}, {"赌博", "输入有误,敏感词汇"}, {"我的暴力片", "输入有误,敏感词汇"}};
        for (String[] c : cases) {
            edit.setText(c[0]);
            press(dialog, "确定");
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // None of the refused inputs renamed the file.
        assertEquals(Arrays.asList("a.mp4"), Arrays.asList(videos.list()));
    }

    @Test
    public void reopenedFileReplacesItsRecordInsteadOfDoubling() throws IOException {
        write(new File(videos, "c.mp4"));
        start(true);
        tapFile("a.mp4");
        tapFile("c.mp4");
        tapFile("a.mp4");
        controller.pause().resume();
        Host.idle();
        // Reopening a.mp4 replaces its earlier record rather than adding one. The list reads
        // a.mp4, c.mp4, and the table holds a single a.mp4 row.
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), names(R.id.rv1));
        assertEquals(1, LitePal.where("title=?", "a.mp4").find(RecordModel.class).size());
    }

    @Test
    public void typeSwitchChoosesAudioForListRecordsAndPicker() {
        start(true);
        tapFile("a.mp4");
        tap(R.id.btnList, 1);
        // With audio selected, the recent list shows only audio records, so the a.mp4 video record
        // is absent.
        assertEquals(Collections.emptyList(), names(R.id.rv1));
        tapFile("b.mp3");
        // Selecting audio again reloads the recent list, which now holds the b.mp3 record just
        // made.
        tap(R.id.btnList, 1);
        assertEquals(Arrays.asList("b.mp3"), names(R.id.rv1));
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        assertEquals("audio/*", add().getType());
        tap(R.id.btnList, 0);
        assertEquals(Arrays.asList("a.mp4"), names(R.id.rv1));
    }

    private void start(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.idle();
        // The fragment is looked up by the tag a FragmentPagerAdapter gives its pages:
        // "android:switcher:" + pager id + ":" + position.
        page = (AllPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(listId)).getAdapter()).getData()) {
            // rv holds MediaModel items and rv1 holds RecordModel items, so the name comes from
            // whichever type the entry is.
            names.add(o instanceof MediaModel ? ((MediaModel) o).getName() : ((RecordModel) o).getTitle());
        }
        return names;
    }

    private View row(int listId, int position) {
        RecyclerView list = page.getView().findViewById(listId);
        // The row must be laid out. Otherwise findViewHolderForAdapterPosition returns null and
        // this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        row(listId, position).performClick();
        Host.idle();
    }

    private void tapFile(String name) {
        // If the name is not listed, indexOf gives -1 and the row lookup fails.
        tap(R.id.rv, names(R.id.rv).indexOf(name));
    }

    private Intent add() {
        page.getView().findViewById(R.id.qib_add).performClick();
        Host.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Dialog rowAction(int id) {
        // Acts on row 0 only, which is a.mp4 in every test that calls this.
        row(R.id.rv, 0).findViewById(id).performClick();
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
        Host.idle();
    }

    private static View find(View view, Class<?> type, String text) {
        // A view matches when it has the given type and, if text is given, its text is exactly
        // equal. The cast assumes type is TextView or a subclass whenever text is non-null. The
        // search is depth-first, and the first match in child order wins.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static File write(File file) throws IOException {
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        Host.idle();
    }
}
