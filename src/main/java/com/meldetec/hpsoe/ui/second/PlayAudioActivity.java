/*
 * Plays the audio file of a MediaModel passed as an Intent extra. init sets up the title and ads,
 * then prepares a looping MediaPlayer on a background thread while a loading view is shown. The
 * play button toggles start and pause and swaps its icon. onStop pauses, and onDestroy stops and
 * releases the player.
 */
package com.meldetec.hpsoe.ui.second;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldetec.hpsoe.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;

import con.datibao.hpsoe.R;

public class PlayAudioActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.meldetec.hpsoe.R.id.title)
    TextView title;
    @BindView(R.id.img)
    ImageView img;
    @BindView(com.meldetec.hpsoe.R.id.play)
    ImageView play;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private MediaModel dataModel;

    private MediaPlayer mediaPlayer;

    /**
     * Stores the model under the key "model", which init reads back, so this is the expected way
     * to open the screen.
     */
    public static void startJump(Context context, MediaModel dataModel) {
        Intent intent = new Intent(context, PlayAudioActivity.class);
        intent.putExtra("model", dataModel);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.setTitle("播放");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Expects a MediaModel under "model", and its name is shown right away, so the activity
        // needs this extra to start.
        dataModel = getIntent().getParcelableExtra("model");
        title.setText(dataModel.getName());

        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));

        showLoading("加载中...");
        // MediaPlayer.prepare() blocks until the file is read, so it runs off the main thread, and
        // the loading view is hidden once it returns.
        new Thread() {
            @Override
            public void run() {
                super.run();
                initMediaPlayer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }.start();
    }

    /**
     * Any error, such as an unreadable path, is only printed, which leaves mediaPlayer built but
     * not prepared; looping makes playback restart at the end.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            String path = dataModel.getPath(); //指定文件路径
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();//获取流文件的信息
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.meldetec.hpsoe.R.layout.activity_play_audio;
    }


    /**
     * The icon shows the next action: the pause icon is shown while playing and the play icon
     * while paused.
     */
    @OnClick(com.meldetec.hpsoe.R.id.play)
    public void onClick() {
        if (!mediaPlayer.isPlaying()) {
            play.setBackgroundResource(com.meldetec.hpsoe.R.mipmap.player_pause);
            mediaPlayer.start();
        } else {
            play.setBackgroundResource(com.meldetec.hpsoe.R.mipmap.player_play);
            mediaPlayer.pause();
        }
    }

    /**
     * Stopping before release ends playback, and release frees the native player; the null check
     * covers a player that was never built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause playback when the page is no longer visible
        if (mediaPlayer.isPlaying()) {
            play.setBackgroundResource(com.meldetec.hpsoe.R.mipmap.player_play);
            mediaPlayer.pause();
        }
    }
}
