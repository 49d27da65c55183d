/*
 * Checks that MainActivity starts with six tabs whose selection drives the ViewPager. For each tab
 * it checks the title, that selecting the tab moves the pager to the same index, and that the
 * fragment at that index has the expected class. Host.prepare runs before the test to reset the
 * app's database copy and the EventBus.
 */
package com.meldetec.hpsoe;

import androidx.fragment.app.Fragment;

import com.meldetec.hpsoe.mine.MineFragment;
import com.meldetec.hpsoe.ui.AllPlayerFragment;
import com.meldetec.hpsoe.ui.Page2Fragment;
import com.meldetec.hpsoe.ui.Page3Fragment;
import com.meldetec.hpsoe.ui.Page4Fragment;
import com.meldetec.hpsoe.ui.VideoEditFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void startsWithSixTabsAndEachShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"首页", "美剧资源", "美剧答题", "屏幕录制", "视频编辑", "我的"};
        Class<?>[] pages = {AllPlayerFragment.class, Page2Fragment.class, Page3Fragment.class,
                Page4Fragment.class, VideoEditFragment.class, MineFragment.class};
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            tabs.selectTab(i);
            // Drains the main looper, so work posted by the tab switch has run before the pager
            // and its fragments are read.
            Host.idle();
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            // This is the tag FragmentPagerAdapter gives each page it adds, so the fragment at
            // index i is found without reaching into the adapter.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(pages[i], page.getClass());
        }
    }
}
