/*
 * Robolectric tests for the GuessActivity quiz, reached either from MainActivity's tab 2 or
 * through GuessActivity.Companion.show with a title and a type. open builds the activity and polls
 * until the option list list2 has items, since questions arrive asynchronously. find searches a
 * view tree for a TextView with exactly the given text. The tests answer wrongly and then rightly,
 * step with pre and next past both ends, and check that the option at mAddGuessModel.pos is the
 * right answer for types 0, 1 and 3. They also check that a title matching no drama leaves the
 * list empty once the dialog closes.
 */
package com.meldetec.hpsoe.ui.second;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.adapter.GuessAdapter;
import com.meldetec.hpsoe.common.DetailActivity;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.model.GuessModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuessActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Starts the quiz and waits until its first question is shown. */
    private static GuessActivity open(Intent intent) throws InterruptedException {
        GuessActivity activity = Robolectric.buildActivity(GuessActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list2);
        // Polls up to 600 times at 50 ms, about 30 seconds. On timeout the activity is still
        // returned, and the later assertions fail.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        return activity;
    }

    private static View find(View view, String text) {
        // Matching is exact and depth-first; the first hit in child order is returned, or null if
        // nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(GuessActivity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void startAnswersAndMovesWithinBounds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        Host.idle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        page.getView().findViewById(R.id.qib_start).performClick();
        Host.idle();
        GuessActivity quiz = open(shadowOf(main).getNextStartedActivity());
        assertEquals("猜猜上面图片是哪部电视剧？", ((TextView) quiz.findViewById(R.id.tv2)).getText().toString());
        RecyclerView list = quiz.findViewById(R.id.list2);
        List<String> options = quiz.getModels().get(0).mAddGuessModel.options;
        String right = quiz.getModels().get(0).mDataModel.title;
        // Each question offers two to four options, one of them the right title.
        assertTrue(options.size() >= 2 && options.size() <= 4);

        // Taps any row other than the right one: row 1 if the right title is at position 0,
        // otherwise row 0.
        TypesActivityTest.row(list, options.indexOf(right) == 0 ? 1 : 0).performClick();
        assertEquals("您答错了", ShadowToast.getTextOfLatestToast());
        TypesActivityTest.row(list, options.indexOf(right)).performClick();
        // A right answer opens a dialog asking whether to go on. Its 确定 button moves pos to 1, and
        // the list then holds the second question's options.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, "猜对了，是否进入下一个？") != null);
        find(dialog, "确定").performClick();
        Host.idle();
        assertEquals(1, quiz.getPos());
        String second = quiz.getModels().get(1).mDataModel.title;
        assertTrue(((GuessAdapter) list.getAdapter()).getData().contains(second));

        // tip opens DetailActivity for the current question's drama, which is now the second one.
        tap(quiz, R.id.tip);
        Intent detail = shadowOf(quiz).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second, ((DataModel) detail.getSerializableExtra("model")).title);

        tap(quiz, R.id.pre);
        // From pos 1, the first pre goes to 0 and the second is refused with the first-item toast.
        tap(quiz, R.id.pre);
        assertEquals(0, quiz.getPos());
        assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
        // After getMaxPos forward taps, one extra tap must leave pos at the last index,
        // models.size() - 1, and show the last-item toast.
        for (int i = 0; i < quiz.getMaxPos(); i++) {
            tap(quiz, R.id.next);
        }
        tap(quiz, R.id.next);
        assertEquals(quiz.getModels().size() - 1, quiz.getPos());
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherTypesPutTheRightAnswerAtPos() throws Exception {
        // Titles are indexed by type. Index 2 is empty because type 2 is not run here.
        String[] titles = {"猜剧情", "猜角色", "", "猜类型"};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type : new int[]{0, 1, 3}) {
            GuessActivity.Companion.show(caller, "剧情", type);
            GuessActivity quiz = open(shadowOf(caller).getNextStartedActivity());
            assertEquals(titles[type], ((QMUITopBarLayout) quiz.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
            assertTrue(quiz.getModels().size() > 0);
            for (GuessModel model : quiz.getModels()) {
                DataModel drama = model.mDataModel;
                // The right answer depends on the type: des for 0, the first comma-separated name
                // in actors for 1, and movieType for 3. For example, actors "A,B" gives "A".
                String right = type == 0 ? drama.des : type == 1 ? drama.actors.split(",")[0] : drama.movieType;
                List<String> options = model.mAddGuessModel.options;
                assertEquals(right, options.get(model.mAddGuessModel.pos));
                // Options must also be distinct, so the right answer appears exactly once.
                assertTrue(options.size() >= 2 && options.size() <= 4 && options.stream().distinct().count() == options.size());
                if (type == 0) {
                    // For type 0, every drama's movieType must contain the passed title 剧情.
                    assertTrue(drama.movieType.contains("剧情"));
                }
            }
        }
    }

    @Test
    public void aTitleWithNoDramasShowsNoQuestion() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GuessActivity.Companion.show(caller, "无此类型", 0);
        GuessActivity quiz = Robolectric.buildActivity(GuessActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Waits up to about 30 seconds for the latest dialog to close.
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pressing next on an empty quiz must still leave no rows.
        tap(quiz, R.id.next);
        assertEquals(0, ((RecyclerView) quiz.findViewById(R.id.list2)).getAdapter().getItemCount());
    }
}
