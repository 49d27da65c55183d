/*
 * Lets the user pick a frame from a scrolling thumbnail strip, then writes a copy of the video
 * with that frame attached as its cover through an FFmpeg stream copy. Player state callbacks
 * start and stop a main-thread handler. While the video plays, the handler scrolls the strip to
 * the playback position at 50 dp per second. When a user scroll goes idle, the offset is turned
 * back into milliseconds, the player seeks there, and checkPos stores the whole-second index into
 * bitmaps. doSave saves the chosen bitmap as a temporary JPEG and runs FFmpeg in a coroutine; the
 * callback hides loading and closes the screen on success.
 */
package com.meldetec.hpsoe.ui.second

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.util.FileUtils
import com.meldetec.hpsoe.util.ImageUtils
import com.meldetec.hpsoe.util.VideoUtils
import com.meldetec.hpsoe.view.MyHorizontalScrollView
import com.doris.media.picker.utils.MediaUtils
import com.filter.nicevideoplayer.NiceUtil
import com.filter.nicevideoplayer.NoneVideoPlayerController
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.activity_fun_cover.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class ChangeCoverActivity : BaseFunActivity() {
    /**
     * Thumbnails in the order they were appended to the strip, so checkPos picks the one under the
     * same index.
     */
    private val bitmaps = arrayListOf<Bitmap>()
    private var x: Float = 0f
    private var y: Float = 0f
    private var w: Float = 0f
    private var h: Float = 0f
    /**
     * Set together with videoWidth and videoHeight when the player reports state 8.
     */
    private var isPrepared: Boolean = false
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * False while the user is dragging the strip, which keeps the handler from fighting the drag;
     * set back to true once the scroll goes idle.
     */
    private var mIsNotScroll: Boolean = true
    /**
     * Volume the voice button restores; if the player starts muted it becomes half the maximum so
     * unmuting is audible.
     */
    private var mCurrentVolume: Int = 0
    private var msec: Int = 0
    /**
     * Whole seconds of the last idle scroll position, e.g. 2500 ms gives 2.
     */
    private var checkPos:Int=0

    /**
     * Each message re-posts itself 50 ms later while playing or buffering-paused, so the loop ends
     * by itself once playback stops.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (mIsNotScroll) {
                // Maps playback time to strip offset, e.g. 2500 ms with 50 dp = 150 px gives 2.5 ×
                // 150 = 375 px.
                val d = video_filter_player.getCurrentPosition() / 1000.0 * QMUIDisplayHelper.dp2px(mContext, 50)
                hsl_beautify.smoothScrollTo(d.toInt(), 0)
            }
            if (video_filter_player.isPlaying || video_filter_player.isBufferingPaused){
                start()
            }
        }
        // Only schedules the next tick; callers remove pending messages first so that only one
        // chain runs.
        fun start(){
            sendEmptyMessageDelayed(0, 50)
        }
    }

    override fun getContentViewId() = R.layout.activity_fun_cover

    override fun init() {
        initTopBar(topBar,"视频封面")
        if (loadVideoPath()){
            loadAd(bannerView, bannerView2)
        }
        // The controller is attached before setUpStart, so the state changes caused by starting
        // playback reach onPlayStateChanged.
        video_filter_player.setController(getPlayerController())
        video_filter_player.setUpStart(videoPath)

        qib_play.setOnClickListener {
            if (video_filter_player.isPlaying || video_filter_player.isBufferingPlaying){
                video_filter_player.pause()
            }else{
                video_filter_player.restart()
            }
        }
        initVolume()
        initFrameProgress()
    }

    private fun getPlayerController(): NoneVideoPlayerController {
        return object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    2 -> {
                        startUpdateProgressTimer()
                    }
                    3, 5 ->{
                        //播放中
                        qib_play.setImageResource(R.mipmap.player_pause)
                        // Clearing first stops states 3 and 5 from both starting a polling chain.
                        mHandler.removeMessages(0)
                        mHandler.start()
                    }
                    4, 6 -> {
                        //暂停
                        qib_play.setImageResource(R.mipmap.player_play)
                        mHandler.removeMessages(0)
                    }
                    -1, 7 -> {
                        //播放出错或播放完成
                        qib_play.setImageResource(R.mipmap.player_play)
                        mHandler.removeMessages(0)
                        cancelUpdateProgressTimer()
                    }
                    // Fits the preview to the video's aspect ratio inside the container, e.g. a
                    // 1920×1080 video (1.78) in a 1080×1200 frame (0.9) gets 1080×607.
                    8 ->{
                        //按视频宽高比调整预览区域
                        val layoutParams = fl_beautify.layoutParams
                        val rate = video_filter_player.videoWidth.toFloat() / video_filter_player.videoHeight.toFloat()
                        videoWidth = video_filter_player.videoWidth
                        videoHeight = video_filter_player.videoHeight
                        isPrepared = true
                        if (rate > fl_beautify.width.toFloat() / fl_beautify.height.toFloat()) {
                            layoutParams.width = fl_beautify.width
                            layoutParams.height = (fl_beautify.width.toFloat() / rate).toInt()
                        } else {
                            layoutParams.width = (fl_beautify.height.toFloat() * rate).toInt()
                            layoutParams.height = fl_beautify.height
                        }
                        fl_beautify.layoutParams = layoutParams
                    }
                }
            }

            override fun updateProgress() {
                // Shows "current/duration" formatted by NiceUtil on each controller progress tick.
                tv_time.text = NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition()) + "/" + NiceUtil.formatTime(mNiceVideoPlayer.getDuration())

            }
        }
    }
    private fun initVolume() {
        val checkColor = ContextCompat.getColor(this, R.color.colorPrimary)
        mCurrentVolume = video_filter_player.getVolume()
        // Only the button matching the starting state is highlighted; the other keeps its layout
        // color until clicked.
        if (mCurrentVolume == 0) {
            mCurrentVolume = video_filter_player.getMaxVolume() / 2
            updateDrawableTop(qtv_mute, R.mipmap.voice_mute_close, checkColor)
        } else {
            updateDrawableTop(qtv_voice, R.mipmap.voice_mute_open, checkColor)
        }
        qtv_mute.setOnClickListener {
            val volume = video_filter_player.getVolume()
            // Muting saves the current volume first and does nothing if already muted.
            if (volume != 0) {
                mCurrentVolume = volume
                video_filter_player.setVolume(0)
                updateDrawableTop(qtv_mute, R.mipmap.voice_mute_close, checkColor)
                updateDrawableTop(qtv_voice, R.mipmap.voice_mute_open, Color.WHITE)
            }
        }
        qtv_voice.setOnClickListener {
            // Restores the saved volume only when it differs from the current one.
            if (video_filter_player.getVolume() != mCurrentVolume) {
                video_filter_player.setVolume(mCurrentVolume)
                updateDrawableTop(qtv_mute, R.mipmap.voice_mute_close, Color.WHITE)
                updateDrawableTop(qtv_voice, R.mipmap.voice_mute_open, checkColor)
            }
        }

    }

    /**
     * 初始化帧预览条
     */

    private fun initFrameProgress() {

        hsl_beautify.setScrollViewListener(object : MyHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(type: MyHorizontalScrollView.ScrollType?, i: Int) {
                // Any scroll event pauses playback, so the handler cannot move the strip under the
                // user's finger.
                if (video_filter_player.isPlaying) {
                    video_filter_player.pause()
                } else if (video_filter_player.isBufferingPlaying) {
                    video_filter_player.pause()
                }
                mIsNotScroll = when (type) {
                    MyHorizontalScrollView.ScrollType.IDLE -> {
                        // Inverse of the handler's mapping, e.g. i = 375 px at 150 px per 50 dp
                        // gives 2.5 s, so l = 2500 and checkPos = 2.
                        val l = (i * 1.0 / QMUIDisplayHelper.dp2px(this@ChangeCoverActivity, 50) * 1000).toLong()

                        checkPos=(l/1000).toInt()
                        video_filter_player.seekTo(l)
                        tv_time.text = NiceUtil.formatTime(l) + "/" + NiceUtil.formatTime(video_filter_player.getDuration())
                        true
                    }
                    else  ->false
                }
            }
        })
        // Right padding of half the screen width lets the strip scroll that far past its last
        // thumbnail.
        ll_beautify_frame.setPadding(0, 0, QMUIDisplayHelper.getScreenWidth(this) / 2, 0)
        VideoUtils.getCoverData(videoPath) {
            // post puts each thumbnail on the strip's UI thread, whichever thread getCoverData
            // calls back on.
            ll_beautify_frame.post {
                addFrame(it)
            }
        }
    }


    /**
     * Appends one thumbnail and keeps bitmaps in the same order as the strip's children.
     */
    fun addFrame(bitmap: Bitmap){
        val view = LayoutInflater.from(this).inflate(R.layout.item_baeutify, ll_beautify_frame, false)
        view.findViewById<ImageView>(R.id.iv_item).setImageBitmap(bitmap)
        // The label is one second per child including this one, e.g. the third thumbnail reads
        // 3000 ms.
        val l = (ll_beautify_frame.childCount+1)*1000L
        view.findViewById<TextView>(R.id.tv_item).text =
            MediaUtils.updateTime2(l)
        ll_beautify_frame.addView(view)
        bitmaps.add(bitmap)
    }

    private fun updateDrawableTop(textView: TextView, icon: Int, color: Int) {
        val drawable = ContextCompat.getDrawable(this, icon)
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // applied first; the icon and the text share one tint.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable?.setTint(color)
        textView.setCompoundDrawables(null, drawable, null, null)
        textView.setTextColor(color)
    }


    override fun doSave() {
        if (video_filter_player.isPlaying) {
            video_filter_player.pause()
        } else if (video_filter_player.isBufferingPlaying) {
            video_filter_player.pause()
        }
        // Nothing is saved until the strip holds the chosen frame.
        if (checkPos >= bitmaps.size) return
        showLoading("")

        // The temporary JPEG is written on the calling thread before the coroutine starts.
        val imagePath = ImageUtils.saveBitmapJPGTemp(mActivity,bitmaps[checkPos])

        // A random file name keeps each save from overwriting an earlier output.
        val savePath = App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() + ".mp4"
        GlobalScope.launch {
            // The image is mapped as output stream 0 and the video after it, both copied without
            // re-encoding; disposition attached_pic on stream 0 makes the image the cover, and -y
            // overwrites any existing target.
            val cmd=arrayOf("ffmpeg","-i",videoPath,"-i",imagePath,"-map","1","-map","0","-c","copy","-disposition:0","attached_pic","-y",savePath)
            // Each path is one argument, spaces and all.
            FFmpegCommand.runCmd(cmd, callback("视频封面", savePath))
        }
    }

    /**
     * Callbacks may arrive off the UI thread, so every view or toast change is wrapped in
     * runOnUiThread.
     */
    private fun callback(msg: String?, targetPath: String?): CommonCallBack {
        return object : CommonCallBack() {

            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")
            }

            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")
                runOnUiThread {
                    hideLoading()
                    // Loading is hidden in every case, but the media refresh, success toast and
                    // finish happen only when a target path was given.
                    if (targetPath != null) {
                        MediaUtils.refreshSystemMedia(mActivity, targetPath)
                        showToast("封面修改完成")
                        finish()
                    }
                }
            }

            override fun onCancel() {
                Log.d("FFmpegCmd", "Cancel")
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                runOnUiThread {
                    // Any FFmpeg error shows the same toast and hides loading, whatever errorCode
                    // holds.
                    showToast("格式不支持或该视频已经是所转格式")
                    hideLoading()
                }
                Log.d("FFmpegCmd", "onError")

            }

            override fun onProgress(progress: Int, pts: Long) {
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Pausing here keeps playback from continuing while the screen is not in front.
        video_filter_player.pause()
    }

    companion object{
        @JvmStatic
        fun show(context: Context?,path:String){
            // The path is passed as the extra keyed "videoPath"; a null context starts nothing.
            context?.startActivity<ChangeCoverActivity>("videoPath" to  path)
        }
    }
}
