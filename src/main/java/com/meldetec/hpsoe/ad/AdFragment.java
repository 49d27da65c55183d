/*
 * Fragment counterpart of AdActivity: it checks ad requests against AdConfig and passes them to
 * AdManager with the host from requireActivity(), so calls must happen while the fragment is
 * attached. It registers with the default EventBus in onCreate and unregisters in onDestroy. Its
 * pending-video marker is the static AdActivity.curVideoClass shared with activities, so a
 * fragment's video request replaces an activity's and the reverse. Subclasses override
 * fragmentAdClose to continue after a video or when it is skipped.
 */
package com.meldetec.hpsoe.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldetec.hpsoe.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same branching as AdActivity.showVideoAd: when ads are disabled, or on Huawei outside
     * holiday mode, fragmentAdClose is called directly.
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }

        // remember which screen requested the video so only it handles the close event
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else if (AdConfig.isHuawei()) {
            fragmentAdClose();
        } else {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }
    }


    /**
     * Matches on this fragment's class name. Clearing the shared marker stops activities and other
     * fragments from reacting to the same close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (!this.getClass().getName().equals(AdActivity.curVideoClass)) {
            return;
        }
        AdActivity.curVideoClass = null;
        fragmentAdClose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void fragmentAdClose() {
    }


    /**
     * Unlike AdActivity.showFeedAd, feed ads here are blocked in working mode and under NOPOPAD on
     * Huawei and Oppo, before adDisable is checked.
     */
    protected void showFeedAd(ViewGroup container) {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING
                || AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD
                || AdConfig.vacation == AdConfig.VACATION_WORKING
                || AdConfig.isOppo() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {
            return;
        }
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(container);
    }


    public void showToast(String msg) {
        // requireActivity() throws IllegalStateException if the fragment is not attached.
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
