/*
 * Base for the editing screens. Subclasses read their input paths from Intent extras with the load
 * methods, which finish the activity when input is absent. They play previews with playVideo and
 * set a top bar whose save button asks for storage permission before the abstract doSave runs. The
 * listener factories turn editor callbacks into UI-thread work: on success they close a dialog,
 * call MediaUtils.refreshSystemMedia with the output path and may finish; on failure they show a
 * message and, in two of the three, delete the output file.
 */
package com.meldetec.hpsoe.ui.second;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cc.shinichi.library.permissions.MyPermissionsUtils;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdActivity;
import com.meldetec.hpsoe.util.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseFunActivity extends AdActivity {

    /**
     * Extra keys read by the load methods, so any caller that builds the Intent must use these
     * same keys.
     */
    protected static final String VIDEO_PATH = "videoPath";
    protected static final String VIDEO_PATHS = "videoPaths";
    protected static final String IMAGE_PATHS = "imagePaths";
    protected static final String TITLE = "title";
    protected static final String ISSHOW = "isshow";

    protected ArrayList<String> imagePaths;
    protected ArrayList<String> videoPaths;
    protected String videoPath;
    protected ProgressDialog mProgressDialog;

    /**
     * The right button runs save(), which leads to the subclass's doSave, and the left button
     * finishes the activity.
     */
    protected void initTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存作品", R.id.top_bar_right_text).setOnClickListener(v -> save());
    }

    // 加载视频
    protected boolean loadVideoPath() {
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext,"视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    // 加载视频集合
    protected boolean loadVideoPaths() {
        videoPaths = getIntent().getStringArrayListExtra(VIDEO_PATHS);
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(mContext,"视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected boolean loadImagePaths() {
        imagePaths = getIntent().getStringArrayListExtra(IMAGE_PATHS);
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(mContext,"图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected void loadAd(FrameLayout ad1, FrameLayout ad2) {
        showSecondPageAd_TwoBanner(ad1, ad2);
    }


    /**
     * Restarting from position 0 on completion makes the preview loop until the view stops.
     */
    protected void playVideo(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    /**
     * Success and failure post their UI work through runOnUiThread, so the editor can call them
     * from any thread; this variant closes the loading view from hideLoading, not mProgressDialog,
     * and leaves the output file on failure.
     */
    protected OnEditorListener onEditorListener(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.d("89757", "save: " + savePath);
                runOnUiThread(() -> {
                    hideLoading();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    showToast("保存成功~");
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    hideLoading();
                    showToast("处理失败，可能格式不支持或已处理过！");
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }
        };
    }

    /**
     * doSave is handed to MyPermissionsUtils as the callback for the storage-permission request,
     * not called directly.
     */
    protected void save() {
        MyPermissionsUtils.requestPermissions(this, getString(R.string.permission_storage),
                this::doSave, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected abstract void doSave();

    protected void showProgressDialog() {
        showProgressDialog("处理中...");
    }

    /**
     * The message is only set when a new dialog is built, so a call while one already exists keeps
     * the old text; progressDialogDismiss clears the field, and the next call builds a fresh
     * dialog.
     */
    protected void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(msg);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Nulling the field after dismiss means the next show builds a new dialog with the new
     * message.
     */
    protected void progressDialogDismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Only the first SaveListener is used and the rest are ignored. isFinish decides whether
     * success also toasts and finishes, for example false for a step that goes on in the same
     * screen. On failure the output at savePath is deleted before the listener hears of it.
     */
    protected OnEditorListener getOnEditorListener(String savePath, boolean isFinish, SaveListener... listener) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    if (listener != null && listener.length > 0) {
                        listener[0].success();
                    }
                    if (isFinish) {
                        Toast.makeText(mContext,"保存成功~", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
                    if (listener != null && listener.length > 0) {
                        listener[0].failure();
                    }
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }
        };
    }

    /**
     * Like getOnEditorListener with isFinish set to true, but on failure it calls
     * MediaUtils.deleteVideo and deletes the file, and it notifies no listener.
     */
    protected OnEditorListener onEditorListenerShowVideo(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(mContext,"保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.deleteVideo(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(mContext,"处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }
        };
    }


    /**
     * Lets a caller of getOnEditorListener run its own step after the dialog closes, on the UI
     * thread.
     */
    public interface SaveListener {
        void success();

        void failure();
    }
}
