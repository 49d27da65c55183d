/*
 * Shows a feed ad above a list of four editing functions. Tapping a row stores its position in
 * clickFun and shows a video ad. fragmentAdClose then opens a video picker whose request code is
 * that position. The picker result sends the first picked path to the activity that matches the
 * code. clickFun links these three steps and is reset to -1 after each of them.
 */
package com.meldetec.hpsoe.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdFragment;
import com.meldetec.hpsoe.adapter.FunAdapter;
import com.meldetec.hpsoe.ui.second.ChangeCoverActivity;
import com.meldetec.hpsoe.ui.second.DivisionActivity;
import com.meldetec.hpsoe.ui.second.SpeedActivity;
import com.meldetec.hpsoe.ui.second.SplicingVideoActivity;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import java.util.Arrays;

public class VideoEditFragment extends AdFragment {
    /**
     * The order of this array sets the list positions 0 to 3, and those positions become the
     * request codes matched by the switch in onAttach, so reordering it changes which activity
     * each row opens.
     */
    private Integer[] functions = new Integer[]{R.mipmap.main5_fun01, R.mipmap.main5_fun02, R.mipmap.main5_fun03, R.mipmap.main5_fun04};
    /**
     * Holds the tapped position from the click until the ad-close callback, and -1 means no pick
     * is pending.
     */
    private int clickFun = -1;
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.funList)
    RecyclerView funList;

    private FunAdapter funAdapter;

    /**
     * Registering the picker launcher here, in onAttach, keeps it ahead of fragment creation,
     * which AndroidX requires for registerForActivityResult.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 视频编辑功能
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            // Only the first picked video is passed on.
            if (result.isPicker()) {
                // The code is the tapped position passed through requestCode; for example, tapping
                // the third row (position 2) launches with code 2 and lands in
                // ChangeCoverActivity, and a code outside 0 to 3 matches no case.
                switch (result.getRequestCode()) {
                    case 0:// 拼接视频
                        SplicingVideoActivity.Companion.show(mContext,result.getResultData().get(0).getPath());
                        break;
                    case 1:// 视频变速
                        SpeedActivity.Companion.show(mContext,result.getResultData().get(0).getPath());
                        break;
                    case 2:// 修改封面
                        ChangeCoverActivity.Companion.show(mContext,result.getResultData().get(0).getPath());
                        break;
                    case 3:// 视频分割
                        DivisionActivity.Companion.show(mContext,result.getResultData().get(0).getPath());
                        break;
                }
                // Also cleared when the ad close hands the position to the picker.
                clickFun = -1;
            }
        });
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        funList.setLayoutManager(new LinearLayoutManager(getContext()));
        funAdapter = new FunAdapter(Arrays.asList(functions));
        funList.setAdapter(funAdapter);

        // Saves the position instead of launching at once, so the picker opens only from
        // fragmentAdClose after the video ad.
        funAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickFun = position;
            showVideoAd();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_edit;
    }

    @Override
    protected void fragmentAdClose() {
        // Posting to flFeed runs the launch on the UI thread after the current callback returns,
        // not inside it.
        flFeed.post(() -> {
            if (clickFun != -1) {
                pickerMedia.launch(new PickerMediaParameter().video().requestCode(clickFun));
            }
            // Resetting here keeps a later fragmentAdClose without a new tap from opening the
            // picker again.
            clickFun = -1;
        });
    }
}
