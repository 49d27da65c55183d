/*
 * Base screen for video-editing activities: it reads one video path or a list of paths from the
 * launching intent, plays a preview with mute and play/pause controls, and triggers export from
 * the top bar. Subclasses implement doExport and override the open hooks to react to player state
 * changes and to export success or failure. Export starts right away when ads are disabled;
 * otherwise it runs only after the video ad closes. FFmpeg progress drives a single shared
 * progress dialog, and onDestroy disposes the last subscriber, releases the player and clears the
 * temp cache folder.
 */
package com.meldetec.hpsoe.ui.second

import VideoHandle.OnEditorListener

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.ad.AdActivity
import com.meldetec.hpsoe.ad.AdConfig
import com.meldetec.hpsoe.util.FileUtils
import com.filter.nicevideoplayer.NiceVideoFilterPlayer
import com.filter.nicevideoplayer.NoneVideoPlayerController
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.video.playerplug.NiceUtil

import con.datibao.hpsoe.R

import io.microshow.rxffmpeg.RxFFmpegSubscriber

import java.io.File
import java.util.ArrayList

abstract class BaseFunctionActivity : AdActivity() {
    /**
     * Filled in init from the list extra, or an empty list when the extra is absent, so it is safe
     * to read after init.
     */
    protected lateinit var mVideos: ArrayList<String>
    /**
     * Default path used by playVideo(); empty when the intent has no single-video extra.
     */
    protected var mVideo = ""
    private var mVideoPlayerView: NiceVideoFilterPlayer? = null
    private var mTopBar: QMUITopBarLayout? = null
    private var mVoiceBtn: QMUIAlphaImageButton? = null
    private var mPlayBtn: QMUIAlphaImageButton? = null
    private var mTimeView: TextView? = null
    /**
     * Volume to restore when unmuting; set in playVideo and never zero afterwards unless the
     * player reports no max volume.
     */
    private var mCurrentVolume = 0
    private var mProgressDialog: Dialog? = null
    /**
     * Holds only the most recently created subscriber, so onDestroy disposes just that one.
     */
    private var mRxFFmpegSubscriber: RxFFmpegSubscriber? = null

    companion object {
        /**
         * Intent extra keys that callers use to pass the input video path or paths.
         */
        const val paramsVideo = "Video"
        const val paramsVideos = "Videos"
    }

    override fun init() {
        mVideo = intent.getStringExtra(paramsVideo) ?: ""
        mVideos = intent.getStringArrayListExtra(paramsVideos) ?: arrayListOf()
        // The screen closes only when the single path is unusable and the list is also empty; a
        // valid list keeps it open even if mVideo is empty or missing.
        if (mVideo.isEmpty() || !File(mVideo).exists()) {
            if (mVideos.isEmpty()) {
                Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }
        initTopBar()
        initVideoPlayerView()
    }

    abstract fun doExport()

    private fun initTopBar() {
        mTopBar = findViewById(R.id.topBar)
        mTopBar?.run {
            addLeftBackImageButton()?.setOnClickListener { finish() }
            var rightImageButton =
                addRightImageButton(
                    com.meldetec.hpsoe.R.mipmap.ic_complete,
                    com.meldetec.hpsoe.R.id.top_bar_right_image
                )
            // A selected play button means playback is running, so clicking it pauses the preview
            // before exporting.
            rightImageButton?.setOnClickListener {
                if (mPlayBtn != null && mPlayBtn!!.isSelected) {
                    mPlayBtn!!.performClick()
                }
                if (AdConfig.adDisable) {
                    doExport()
                } else {
                    showVideoAd()
                }
            }
        }
    }

    /**
     * The ad-close callback is the only route to doExport when ads are enabled; posting to the top
     * bar defers the export until the current callback has returned.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        mTopBar?.post {
            doExport()
        }
    }

    private fun initVideoPlayerView() {
        mVideoPlayerView = findViewById(R.id.video_player)
        mVoiceBtn = findViewById(com.meldetec.hpsoe.R.id.qib_voice)
        mPlayBtn = findViewById(R.id.qib_play)
        mTimeView = findViewById(R.id.tv_time)
        // Maps numeric player states to button state and subclass hooks; states outside the listed
        // codes are ignored.
        mVideoPlayerView?.setController(object : NoneVideoPlayerController(this) {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    4, 6 -> {
                        mPlayBtn?.isSelected = false
                        playPause()
                    }
                    3, 5 -> {
                        mPlayBtn?.isSelected = true
                        playStart()
                    }
                    -1, 7 -> {
                        cancelUpdateProgressTimer()
                        if (!isLoop()) {
                            mPlayBtn?.isSelected = false
                        }
                        playCompleted()
                    }
                    // Starts the timer that calls updateProgress, and gives subclasses a chance to
                    // read the total duration.
                    2 -> {
                        startUpdateProgressTimer()
                        loadTotalTime()
                    }
                    8 -> {
                        loadVideoSize()
                    }
                }
            }

            // Shows position and duration as "current/total", both formatted by
            // NiceUtil.formatTime.
            override fun updateProgress() {
                mTimeView?.text =
                    NiceUtil.formatTime(mNiceVideoPlayer.currentPosition) + "/" + NiceUtil.formatTime(mNiceVideoPlayer.duration)
            }
        })


        // Looping must be configured before playback starts, so isLoop overrides take effect on
        // the first play.
        mVideoPlayerView?.loop(isLoop())

        if (isPlay()) {
            playVideo()
        }
    }

    protected open fun isLoop() = true

    protected open fun isPlay() = true

    protected open fun loadTotalTime() {}

    protected open fun loadVideoSize() {}

    protected open fun playStart() {}

    protected open fun playPause() {}

    protected open fun playCompleted() {}

    protected fun playVideo(path: String = mVideo) {
        mVideoPlayerView?.setUpStart(path)
        // If the player starts at zero volume, half the max volume is remembered for unmuting (for
        // example, a max of 15 gives 7 by integer division) and the voice button is shown as
        // muted.
        mCurrentVolume = mVideoPlayerView?.volume ?: 0
        if (mCurrentVolume == 0) {
            mCurrentVolume = mVideoPlayerView?.maxVolume?.let { it / 2 } ?: 0
            mVoiceBtn?.isSelected = true
        }
        // A selected voice button means muted: clicking it restores mCurrentVolume; otherwise it
        // sets the volume to 0.
        mVoiceBtn?.setOnClickListener {
            if (it.isSelected) {
                mVideoPlayerView?.setVolume(mCurrentVolume)
                it.isSelected = false
            } else {
                mVideoPlayerView?.setVolume(0)
                it.isSelected = true
            }
        }
        // Counts buffering as playing, so a click during buffering pauses instead of restarting.
        mPlayBtn?.setOnClickListener {
            if (mVideoPlayerView?.isPlaying == true || mVideoPlayerView?.isBufferingPlaying == true) {
                mVideoPlayerView?.pause()
            } else {
                mVideoPlayerView?.restart()
            }
        }
    }

    /**
     * Every terminal callback closes the progress dialog; only onFinish reports success with the
     * output path, and onCancel calls neither result hook.
     */
    protected fun getRxFFmpegSubscriber(savePath: String): RxFFmpegSubscriber {
        return object : RxFFmpegSubscriber() {
            override fun onError(message: String?) {
                hideProgressDialog()
                doVideoFail(message)
            }

            override fun onFinish() {
                hideProgressDialog()
                doVideoSuccess(savePath)
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                updateProgressDialog(progress)
            }

            override fun onCancel() {
                hideProgressDialog()
            }
        }.apply {
            mRxFFmpegSubscriber = this
        }
    }

    protected open fun doVideoFail(message: String?) {}

    protected open fun doVideoSuccess(savePath: String) {}

    protected fun showProgressDialog(title: String = "", progress: Int = 0) {
        // A visible dialog is dismissed and replaced, so at most one progress dialog is tracked at
        // a time.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        mProgressDialog = Dialog(mContext, com.meldetec.hpsoe.R.style.CustomDialog).apply {
            setContentView(com.meldetec.hpsoe.R.layout.dialog_progress)
            //有标题时才设置标题
            if (title.isNotEmpty()) {
                findViewById<TextView>(com.meldetec.hpsoe.R.id.tv_dialog_title)?.text = title
            }
            findViewById<ProgressBar>(com.meldetec.hpsoe.R.id.progress_bar_dialog)?.progress = progress
            //设置点击外部不可取消
            setCanceledOnTouchOutside(false)
            //设置点击是否取消
            setCancelable(false)
            //显示
            show()
        }
    }


    protected fun updateProgressDialog(progress: Int) {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.findViewById<ProgressBar>(com.meldetec.hpsoe.R.id.progress_bar_dialog)?.progress =
                progress
        } else {
            showProgressDialog(progress = progress)
        }
    }

    protected fun hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        // Clearing the reference makes the next progress update open a fresh dialog instead of
        // updating one that was dismissed.
        mProgressDialog = null
    }


    override fun onPause() {
        super.onPause()
        mVideoPlayerView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the app's temp cache folder when the screen is destroyed, including any
        // intermediate files written there.
        FileUtils.deleteFolder(App.getContext().getCacheTempPath())
        mRxFFmpegSubscriber?.dispose()
        if (mVideoPlayerView != null) {
            mVideoPlayerView!!.release()
        }
    }

    /**
     * Separate overload for screens that preview with a plain VideoView; the completion listener
     * seeks to 0 and starts again, so the clip loops.
     */
    protected open fun playVideo(videoView: VideoView, path: String?) {
        //设置视频路径
        videoView.setVideoPath(path)
        //播放结束后从头循环播放
        videoView.setOnCompletionListener {
            videoView.seekTo(0)
            videoView.start()
        }
        videoView.start()
    }

    protected open fun onEditorListener(savePath: String): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                // UI work is wrapped in runOnUiThread so it runs on the main thread no matter
                // which thread the editor calls back on.
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath)
                    playVideo(savePath)
                    showToast("保存成功~")
                    finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    // On failure the output path is removed from both the video and image media
                    // entries and then deleted from disk.
                    MediaUtils.deleteVideo(mContext, savePath)
                    MediaUtils.deletePicture(mContext, savePath)
                    FileUtils.deleteFile(savePath)
                    showToast("处理失败，可能格式不支持或已处理过！")
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        }
    }

    /**
     * Same flow as onEditorListener, but on success it only refreshes media and closes, with no
     * preview of the result; savePath is asserted non-null inside the callbacks.
     */
    protected open fun onEditorListenerShowVideo(savePath: String?): OnEditorListener {
        return object : OnEditorListener {
            override fun onSuccess() {
                println("onSuccess: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(mContext, savePath!!)
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onFailure() {
                println("onFailure: ")
                runOnUiThread {
                    hideLoading()
                    MediaUtils.deleteVideo(mContext, savePath!!)
                    MediaUtils.deletePicture(mContext, savePath!!)
                    FileUtils.delFile(savePath)
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onProgress(progress: Float) {
                println("progress: $progress")
            }
        }
    }

}
