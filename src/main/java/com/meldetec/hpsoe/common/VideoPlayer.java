/*
 * Plays one video on its own screen. playVideo packs a display name and a file path into the
 * intent, and init, called by the base activity, reads both back. It puts the name in the top bar
 * and starts the VideoView on the path at once. The back button only finishes the activity, so
 * leaving ends playback with the screen.
 */
package com.meldetec.hpsoe.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Plays one video file, with its name as the title.
 */
public class VideoPlayer extends BaseActivity {

    public static void playVideo(Activity activity, String name, String path) {
        Intent intent = new Intent(activity, VideoPlayer.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("name"));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_player;
    }
}
