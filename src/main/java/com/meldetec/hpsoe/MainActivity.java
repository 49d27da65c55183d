/*
 * Home screen that shows six fragments behind a tab bar, with an ad banner. init runs the fade
 * transition, builds six tabs, then builds six pages whose adapter is bound to those tabs, and
 * finally runs the ad step. The tab at index i and the fragment at index i belong together, so
 * both lists must change in step. showDialogAd returns early when ads are disabled, loads a
 * full-screen video only in the holiday case, and otherwise goes on to fill bannerView through the
 * inherited banner helper.
 */
package com.meldetec.hpsoe;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.meldetec.hpsoe.ad.AdActivity;
import com.meldetec.hpsoe.ad.AdConfig;
import com.meldetec.hpsoe.ad.AdManager;
import com.meldetec.hpsoe.base.BaseFragment;
import com.meldetec.hpsoe.mine.MineFragment;
import com.meldetec.hpsoe.ui.AllPlayerFragment;
import com.meldetec.hpsoe.ui.Page2Fragment;
import com.meldetec.hpsoe.ui.Page3Fragment;
import com.meldetec.hpsoe.ui.Page4Fragment;
import com.meldetec.hpsoe.ui.VideoEditFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    /**
     * These views are assigned by MainActivity_ViewBinding from the layout and set back to null by
     * its unbind.
     */
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabs;
    @BindView(con.meldetec.hpsoe.R.id.bannerView)
    FrameLayout bannerView;
    private ArrayList<BaseFragment> pages;
    private Map<String, Boolean> dialogMap = new HashMap<>();


    @Override
    protected void init() {
        // This sets the fade pair to replace the default transition when the activity opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs must exist before initPages, because setupWithViewPager there keeps the tabs
        // already added instead of building them from the adapter.
        initTabs();
        initPages();
        showDialogAd();

    }


    private void showDialogAd() {
        if (AdConfig.adDisable) {
            return;
        }
        // The full-screen video loads only on holiday. The banner below shows for any
        // other value.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }


    private void initTabs() {
        // One builder is reused for all six tabs. Typeface, text size and icon scale set here
        // carry over to each build, while drawables and text are replaced for each tab.
        QMUITabBuilder builder = tabs.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // 13 sp is converted to pixels and used for both normal and selected text, so the label
        // size does not change on selection.
        int textSize = QMUIDisplayHelper.sp2px(this, 13);
        builder.setSelectedIconScale(1f).setTextSize(textSize, textSize)
                .setDynamicChangeIconColor(false);
        QMUITab tab = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);
        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main2_sel))
                .setText("美剧资源")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main3_sel))
                .setText("美剧答题")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);
        QMUITab tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main4_sel))
                .setText("屏幕录制")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);
        QMUITab tab5 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main6_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main6_sel))
                .setText("视频编辑")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);
        // The fifth tab uses the main6 icons and this last one uses main5; tab order, not icon
        // name, decides which page a tab selects.
        QMUITab tab6 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.main5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.main5_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)  // 取消动态变色
                .skinChangeWithTintColor(false)  // 取消动态变色
                .build(this);


        tabs.addTab(tab);
        tabs.addTab(tab2);
        tabs.addTab(tab3);
        tabs.addTab(tab4);
        tabs.addTab(tab5);
        tabs.addTab(tab6);

        // Makes the segment lay out the six tabs added above.
        tabs.notifyDataChanged();
    }


    /**
     * Adapter over a fixed list. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem supplies each page only the first time it is needed.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * The order of fragments here must match the tab order in initTabs, from the home page at
     * index 0 to the mine page at index 5.
     */
    private void initPages() {
        pages = new ArrayList<>();
        pages.add(new AllPlayerFragment());
        pages.add(new Page2Fragment());
        pages.add(new Page3Fragment());
        pages.add(new Page4Fragment());
        pages.add(new VideoEditFragment());
        pages.add(new MineFragment());
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(pageAdapter);
        //禁止滚动
        pager.setSwipeable(false);
        // false keeps the six tabs built in initTabs rather than taking titles from the adapter,
        // which defines no page titles.
        tabs.setupWithViewPager(pager, false);
    }
}
