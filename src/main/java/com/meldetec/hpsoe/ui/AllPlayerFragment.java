/*
 * Shows one media category, picked from a horizontal tab list, as a three-column grid of files
 * from the app's own folder for that category. Above the grid are a horizontal row of past
 * playback records and a banner of five entries from SQLdm.queryDataByScore(). Each tap that opens
 * something, including the add and more buttons, first stores the choice in a field and calls
 * showVideoAd; fragmentAdClose later reads those fields, runs the stored action and clears them.
 * Picking, renaming and deleting files end by posting a RefreshEvent, and refresh(), onResume and
 * tab switches all call loadData to rebuild both lists from LitePal and the folder.
 */
package com.meldetec.hpsoe.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdFragment;
import com.meldetec.hpsoe.adapter.CheckAdapter;
import com.meldetec.hpsoe.adapter.ImageTitleAdapter;
import com.meldetec.hpsoe.adapter.PlayerAdapter;
import com.meldetec.hpsoe.adapter.RecordAdapter;
import com.meldetec.hpsoe.common.DetailActivity;
import com.meldetec.hpsoe.common.VideoPlayer;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.model.RecordModel;
import com.meldetec.hpsoe.model.RefreshEvent;
import com.meldetec.hpsoe.space.GridSpaceItemDecoration;
import com.meldetec.hpsoe.ui.second.PlayAudioActivity;
import com.meldetec.hpsoe.util.SQLdm;
import com.meldetec.hpsoe.util.Util;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class AllPlayerFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btnList)
    RecyclerView checkList;
    @BindView(R.id.qib_add)
    QMUIAlphaImageButton qibAdd;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.indicator)
    DrawableIndicator indicator;
    private PlayerAdapter playerAdapter;
    private RecordAdapter recordAdapter;
    private CheckAdapter checkAdapter;

    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    /**
     * -1 means no button action is pending; qib_add sets 0, which makes fragmentAdClose launch the
     * picker, and qtv_more sets 1. It is reset to -1 after every ad close and after every
     * completed pick.
     */
    private int clickPos = -1;
    /**
     * Media flag of the selected tab, used to filter both the record row and the grid and passed
     * as the picker request code. Tab 0 maps to 2 and tab 1 maps to 1, so the initial value 2
     * matches tab 0 on the first load.
     */
    private int type = 2;
    private String[] typeNames = {"所有视频", "所有音频"};
    private int pos = -1;
    /**
     * Pending targets for fragmentAdClose. At most one is acted on, checked in the order
     * mediaModel, model, recordModel, and all three are cleared afterwards.
     */
    private RecordModel recordModel;
    private DataModel model;
    private MediaModel mediaModel;
    /**
     * Destination folder for a rename, set from the item's flag just before the file is moved.
     */
    private String path;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because AndroidX requires registerForActivityResult to be called
        // before the fragment is created; fragmentAdClose launches it later.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            // A cancelled pick does nothing.
            if (result.isPicker()) {
                // The loading indicator is hidden by the callback of loadVideo, loadAudio or
                // loadImage once the delayed refresh reloads the grid.
                showLoading("文件过大,请稍后");
                List<MediaModel> resultData = result.getResultData();
                // The request code is the type that was passed at launch, so it picks the folder:
                // 0 photo, 1 audio, 2 video. Each file keeps its own name in that folder and is
                // media-scanned at the new path.
                switch (result.getRequestCode()) {
                    case 0:
                        for (MediaModel resultDatum : resultData) {
                            FileUtils.copyFile(resultDatum.getPath(), App.getContext().getMyPhotoPath() + "/" + resultDatum.getName());
                            MediaUtils.refreshSystemMedia(mActivity, App.getContext().getMyPhotoPath() + "/" + resultDatum.getName());
                        }
                        break;
                    case 1:
                        for (MediaModel resultDatum : resultData) {
                            FileUtils.copyFile(resultDatum.getPath(), App.getContext().getMyAudioPath() + "/" + resultDatum.getName());
                            MediaUtils.refreshSystemMedia(mActivity, App.getContext().getMyAudioPath() + "/" + resultDatum.getName());
                        }
                        break;
                    case 2:
                        for (MediaModel resultDatum : resultData) {
                            FileUtils.copyFile(resultDatum.getPath(), App.getContext().getMyVideoPath() + "/" + resultDatum.getName());
                            MediaUtils.refreshSystemMedia(mActivity, App.getContext().getMyVideoPath() + "/" + resultDatum.getName());
                        }
                        break;
                }
                // After 500 ms a RefreshEvent is posted, and refresh() then calls loadData so the
                // grid shows the copied files.
                fl.postDelayed(() -> EventBus.getDefault().post(new RefreshEvent()), 500);
                clickPos = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_all;
    }

    @Override
    protected void init() {
        showFeedAd(fl);
        // Takes items 10 to 14 of the query result. subList throws IndexOutOfBoundsException if
        // fewer than 15 rows come back.
        banner.setAdapter(new ImageTitleAdapter(SQLdm.queryDataByScore().subList(10, 15)));
        banner.setLoopTime(4000);
        banner.setIndicator(indicator, false);
        banner.setIndicatorSpace(QMUIDisplayHelper.dp2px(mContext, 30));
        // A banner tap stores the DataModel; after the ad, fragmentAdClose opens DetailActivity
        // for it.
        banner.setOnBannerListener((data, position) -> {
            model = (DataModel) data;
            showVideoAd();
        });

        checkList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        checkAdapter = new CheckAdapter(Arrays.asList(typeNames));
        checkList.setAdapter(checkAdapter);
        // Tab 0 selects type 2 and tab 1 selects type 1. The lists are reloaded first, and then
        // the adapter is given the checked position.
        checkAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 1;
                    break;
            }
            loadData();
            checkAdapter.updateCheckPosition(position);
        });
        rv1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recordAdapter = new RecordAdapter();
        rv1.setAdapter(recordAdapter);
        // A record tap stores the record, and fragmentAdClose reopens it after the ad according to
        // its stored type.
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            pos = position;
            recordModel = recordAdapter.getItem(position);
            showVideoAd();
        });
        playerAdapter = new PlayerAdapter();
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3)); //布局样式
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 20), QMUIDisplayHelper.dp2px(mContext, 12))); //布局距离
        rv.setAdapter(playerAdapter);//适配器
        // Only the rename and delete child views report to the child-click listener below.
        playerAdapter.addChildClickViewIds(R.id.rename,R.id.delete);
        playerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MediaModel item = playerAdapter.getItem(position);
            switch (view.getId()){
                case R.id.rename:
                    if(item != null) {
                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
                        // Pre-fills the name without its extension, for example "clip.mp4" becomes
                        // "clip". The original extension is appended again when the rename is
                        // confirmed.
                        builder.setDefaultText(item.getName().substring(0, item.getName().lastIndexOf(".")));
                        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
                        builder.addAction("确定", (dialog, index) -> {
                            String name = builder.getEditText().getText().toString();
                            // On an empty name or one rejected by Util.isHidden, only a toast is
                            // shown and the dialog stays open, because dismiss is not called.
                            if (name.isEmpty()) {
                                showToast("请输入名称");
                            } else if (Util.isHidden(name)) {
                                showToast("输入有误,敏感词汇");
                            } else {
                                // The folder comes from the item's own flag, not from the current
                                // tab.
                                switch (item.getFlag()){
                                    case 0:
                                        path = App.getContext().getMyPhotoPath();
                                        break;
                                    case 1:
                                        path = App.getContext().getMyAudioPath();
                                        break;
                                    case 2:
                                        path = App.getContext().getMyVideoPath();
                                        break;
                                }
                                // For example, clip.mp4 renamed to trip in the video folder
                                // becomes <video folder>/trip.mp4. The returned File supplies the
                                // new name and absolute path.
                                File file = FileUtils.renameFile(item.getPath(), path + "/" + name + item.getName().substring(item.getName().lastIndexOf(".")));
                                item.setName(file.getName());
                                item.setPath(file.getAbsolutePath());
                                // The adapter item is updated in place, and then the media store
                                // is rescanned and a refresh follows 500 ms later.
                                playerAdapter.setData(position,item);
                                MediaUtils.refreshSystemMedia(mActivity,file.getPath());
                                fl.postDelayed(() -> EventBus.getDefault().post(new RefreshEvent()), 500);
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                    break;
                case R.id.delete:
                    if(item != null) {
                        new QMUIDialog.MessageDialogBuilder(mContext)
                                .setMessage("确定删除此文件？")
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .addAction("确定", (dialog, index) -> {
                                    // The file is deleted before the item is removed from the
                                    // adapter, and the later refresh rebuilds the grid from the
                                    // folder.
                                    dialog.dismiss();
                                    FileUtils.delFile(item.getPath());
                                    playerAdapter.remove(item);
                                    fl.postDelayed(() -> EventBus.getDefault().post(new RefreshEvent()), 500);
                                })
                                .show();
                    }
                    break;
            }
        });
        playerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A grid tap only stores the item; playing it and adding it to the history wait for
            // fragmentAdClose.
            mediaModel = playerAdapter.getItem(position);
            showVideoAd();
        });
        playerAdapter.setEmptyView(R.layout.empty_view);
        recordAdapter.setEmptyView(R.layout.empty_view);
        loadData();
    }

    /**
     * qib_add sets clickPos to 0 and qtv_more sets it to 1. Either way the action runs only after
     * the video ad closes.
     */
    @OnClick({R.id.qtv_more, R.id.qib_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qtv_more:
                clickPos = 1;
                break;
            case R.id.qib_add:
                clickPos = 0;
                break;
        }
        showVideoAd();
    }

    // Runs the action that was chosen before the ad was shown.
    @Override
    protected void fragmentAdClose() {
        // Posted to fl so the action runs on the main thread as a separate queued task.
        fl.post(() -> {
            // A pending button action takes priority over any stored item. Only clickPos 0
            // launches the picker, for up to nine files, with the tab type as the request code so
            // the result is copied into the matching folder.
            if (clickPos != -1) {
                if (clickPos == 0) {
                    switch (type) {
                        case 0:
                            pickerMedia.launch(new PickerMediaParameter().picture().max(9).requestCode(type));
                            break;
                        case 1:
                            pickerMedia.launch(new PickerMediaParameter().audio().max(9).requestCode(type));
                            break;
                        case 2:
                            pickerMedia.launch(new PickerMediaParameter().video().max(9).requestCode(type));
                            break;
                    }
                }
            } else {
                if (mediaModel != null) {
                    // History keeps one row per title: an existing row with the same name is
                    // deleted before the new one is saved, so with the id-descending order in
                    // loadData the item moves to the front.
                    RecordModel oldRecord = LitePal.where("title=?", mediaModel.getName()).findFirst(RecordModel.class);
                    if (oldRecord != null) {
                        LitePal.delete(RecordModel.class, oldRecord.getId());
                    }
                    RecordModel newRecord = new RecordModel();
                    newRecord.setImg(mediaModel.getPath());
                    newRecord.setTitle(mediaModel.getName());
                    newRecord.setType(mediaModel.getFlag());
                    newRecord.save();
                    // Flag 2 plays the file as video and flag 1 opens PlayAudioActivity. Flag 0
                    // previews the path as an image, with a close button and no download button.
                    switch (mediaModel.getFlag()) {
                        case 2:
                            VideoPlayer.playVideo(mActivity, mediaModel.getName(), mediaModel.getPath());
                            break;
                        case 1:
                            PlayAudioActivity.startJump(mContext, mediaModel);
                            break;
                        case 0:
                            ImagePreview
                                    .getInstance()
                                    .setContext(mActivity)
                                    .setImage(mediaModel.getPath())
                                    .setShowCloseButton(true)
                                    .setShowDownButton(false)
                                    .start();
                            break;
                    }
                } else if (model != null) {
                    DetailActivity.showDetail(mContext, model);
                } else if (recordModel != null) {
                    switch (recordModel.getType()) {
                        case 2:
                            VideoPlayer.playVideo(mActivity, recordModel.getTitle(), recordModel.getImg());
                            break;
                        case 1:
                            PlayAudioActivity.startJump(mContext, new MediaModel(recordModel.getImg(), recordModel.getTitle(), recordModel.getType()));
                            break;
                        case 0:
                            ImagePreview
                                    .getInstance()
                                    .setContext(mActivity)
                                    .setImage(recordModel.getImg())
                                    .setShowCloseButton(true)
                                    .setShowDownButton(false)
                                    .start();
                            break;
                    }
                }
            }
            // All pending state is cleared whichever branch ran, so an ad close without a new tap
            // does nothing.
            clickPos = -1;
            recordModel = null;
            model = null;
            mediaModel = null;
        });
    }

    /**
     * Reloads the record row for the current type, newest id first. The grid is refilled from the
     * type's folder only when either storage permission is granted; otherwise it keeps its
     * previous contents.
     */
    private void loadData() {
        List<RecordModel> all = LitePal.order("id desc").where("type=?", type + "").find(RecordModel.class);
        recordAdapter.setNewInstance(all);
        if (XXPermissions.isGranted(requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            switch (type) {
                case 0:
                    loadImage();
                    break;
                case 1:
                    loadAudio();
                    break;
                case 2:
                    loadVideo();
                    break;
            }
        }
    }

    /**
     * Each loader fills the grid from a single folder inside a callback, and that callback also
     * hides any loading indicator that is showing.
     */
    private void loadVideo() {
        MediaUtils.loadVideos(mActivity, App.getContext().getMyVideoPath(), list -> {
            hideLoading();
            playerAdapter.setNewInstance(list);
        });
    }

    private void loadAudio() {
        MediaUtils.loadAudios(mActivity, App.getContext().getMyAudioPath(), list -> {
            hideLoading();
            playerAdapter.setNewInstance(list);
        });
    }

    private void loadImage() {
        MediaUtils.loadPictures(mActivity, App.getContext().getMyPhotoPath(), false, list -> {
            hideLoading();
            playerAdapter.setNewInstance(list);
        });
    }

    /**
     * Reloads on every resume, so files added or removed while another screen was in front are
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Receives RefreshEvent on the main thread, where the adapters can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        loadData();
    }

}
