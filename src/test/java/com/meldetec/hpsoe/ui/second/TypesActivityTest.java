/*
 * Tests the drama-type pages: MainActivity's second tab has six buttons labelled from the
 * drama_types array, each starting TypesActivity with its 1-based number as the "type" extra. The
 * last of these intents opens TypesActivity, whose title and list must match
 * SQLdm.queryDataByType2 for the sixth word, and a tapped row opens DetailActivity for that
 * record. A second test checks that DbDetailActivity rewrites a record's HTML before loading it
 * into its web view.
 */
package com.meldetec.hpsoe.ui.second;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.common.DbDetailActivity;
import com.meldetec.hpsoe.common.DetailActivity;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.util.SQLdm;
import com.meldetec.hpsoe.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypesActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Lays the list out and returns row i's view. */
    static View row(RecyclerView list, int i) {
        // A RecyclerView only binds view holders during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null; the 720 × 1280 area must be large
        // enough to reach row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void typeButtonOpensItsListAndARowOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        Host.idle();
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
        // so this is the page at position 1.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        String[] words = main.getResources().getStringArray(R.array.drama_types);
        int[] ids = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6};
        // Keeps the last intent, the one for button 6, for building TypesActivity below.
        Intent started = null;
        for (int n = 1; n <= 6; n++) {
            Button button = page.getView().findViewById(ids[n - 1]);
            assertEquals(words[n - 1], button.getText().toString());
            button.performClick();
            Host.idle();
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(TypesActivity.class.getName(), started.getComponent().getClassName());
            // The extra is 1-based: button n sends n, not n − 1.
            assertEquals(n, started.getIntExtra("type", -1));
        }

        for (String word : words) {
            // Every type needs rows in the database, or the list checks below would prove nothing.
            assertFalse(word, SQLdm.queryDataByType2(word).isEmpty());
        }
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class, started).setup().get();
        // The type number 6 from the intent must select words[5] as the title.
        assertEquals(words[5], ((QMUITopBarLayout) types.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        RecyclerView list = types.findViewById(R.id.list);
        List<DataModel> rows = SQLdm.queryDataByType2(words[5]);
        assertTrue(rows.size() > 0);
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals(rows.get(0).title, ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The row's second line shows the record's actors field.
        assertEquals(rows.get(0).actors, ((TextView) first.findViewById(R.id.des)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(types).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped record travels as the serializable "model" extra.
        assertEquals(rows.get(0).title, ((DataModel) detail.getSerializableExtra("model")).title);
    }

    @Test
    public void dbDetailStretchesImagesAndRemovesLinks() throws Exception {
        DataModel model = new DataModel();
        model.title = "示例";
        // Content with an inline style on the image and an href on the link, both of which the
        // page is expected to remove.
        model.content = "<p>x</p><img src=\"a.png\" style=\"width:10px\"><a href=\"https://e.com\">more</a>";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DbDetailActivity.showDetail(caller, model);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DbDetailActivity activity = Robolectric.buildActivity(DbDetailActivity.class, intent).setup().get();
        assertEquals("示例", ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        ShadowWebView web = shadowOf((ProgressWebView) activity.findViewById(R.id.webView));
        // Polls for at most 600 × 50 ms = 30 s until the web view has been given data, as the HTML
        // is loaded later than setup.
        for (int i = 0; i < 600 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        String html = web.getLastLoadDataWithBaseURL().data;
        // The image keeps its src but its style is replaced by width="100%" height="auto".
        assertTrue(html, html.contains("<img src=\"a.png\" width=\"100%\" height=\"auto\">"));
        assertTrue(html, html.contains("<a>more</a>"));
        // No style and no href may remain anywhere in the loaded HTML.
        assertFalse(html, html.contains("style") || html.contains("href"));
    }
}
