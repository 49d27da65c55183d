/*
 * Builds a spliced video from up to five clips: each clip becomes a row of thumbnail frames in a
 * horizontal strip, and the clips play one after another in a preview player. The picker result
 * feeds addVideo, which adds a path to mVideos and a strip to ll_splicing. Taps and playback
 * completion go through playPosition. doExport turns mVideos into one FFmpeg filter_complex that
 * joins the clips. mVideos and the child views of ll_splicing have to stay index-aligned.
 * Thumbnail sizes are converted to pixels in init before any strip is built.
 */
package com.meldetec.hpsoe.ui.second

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaExtractor
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.util.FileUtils
import com.meldetec.hpsoe.util.VideoUtils
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.MediaUtils
import com.filter.nicevideoplayer.NiceVideoFilterPlayer
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import org.jetbrains.anko.internals.AnkoInternals

class SplicingVideoActivity : BaseFunctionActivity() {

    companion object {
        fun show(context: Context?, media: String) {
            // The media path is passed as the "Video" extra, and nothing happens when context is
            // null.
            context?.let { AnkoInternals.internalStartActivity(it, SplicingVideoActivity::class.java, arrayOf("Video" to media)) }
        }
    }

    /**
     * Index into mVideos of the clip in the player; that clip's strip is child mPlayIndex * 2 of
     * ll_splicing.
     */
    private var mPlayIndex: Int = 0
    /**
     * Set from the player once, then used as the scale and aspect target for every input on
     * export.
     */
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0

    /**
     * Given in dp here and converted to px in place in init, so addVideo must not run before that
     * conversion.
     */
    internal var mItemFrameWidth = 24
    internal var mItemFrameHeight = 42
    private var mRemoveBtnSize = 22

    override fun init() {
        super.init()

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频拼接")
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        mItemFrameWidth = QMUIDisplayHelper.dp2px(mContext, mItemFrameWidth)
        mItemFrameHeight = QMUIDisplayHelper.dp2px(mContext, mItemFrameHeight)
        mRemoveBtnSize = QMUIDisplayHelper.dp2px(mContext, mRemoveBtnSize)

        // The launched video becomes entry 0 with no remove button and the highlight border, which
        // matches the initial mPlayIndex of 0.
        addVideo(false)

        val pickerVideo = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                addVideo(video = result.firstPath)
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_add_video).setOnClickListener {
            // The limit of five includes the initial video.
            if (mVideos.size == 5) {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "最多5个视频")
            } else {
                pickerVideo.launch(
                    MediaPickerParameter()
                        .video() // 设置选择类型（image、video、all）
                        .statusThemeDark() // 设置状态栏主题色（浅色主题：light、深色主题：dark）
                        .pageColor(Color.parseColor("#232323"))
                ) // 设置页面背景色
            }
        }
    }

    /**
     * Children of ll_splicing alternate, strip 0 then remove button and strip for each later clip,
     * so strip k always sits at child index 2k.
     */
    private fun addVideo(showRemove: Boolean = true, video: String = mVideo) {
        val layout = QMUILinearLayout(mContext)
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mItemFrameHeight)
        layout.radius = QMUIDisplayHelper.dp2px(mContext, 5)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.setOnClickListener {
            // Example: the third clip's strip is child 4, and 4 / 2 gives index 2.
            val i = findViewById<LinearLayout>(R.id.ll_splicing).indexOfChild(layout) / 2
            if (i != mPlayIndex) {
                playPosition(i)
            }
        }

        // Frames arrive one per callback, possibly off the main thread, so each ImageView is added
        // on the UI thread.
        VideoUtils.getCoverData(video, 8, object : VideoUtils.LoadCoverBack {
            override fun loadItemFrame(bitmap: Bitmap) {
                runOnUiThread {
                    val view = ImageView(mContext)
                    view.layoutParams = ViewGroup.LayoutParams(mItemFrameWidth, mItemFrameHeight)
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    view.setImageBitmap(bitmap)
                    layout.addView(view)
                }
            }

            override fun loadOver() {
                // The 200 ms delay lets the new frames be laid out before the view scrolls to the
                // right end, which shows the newest clip.
                findViewById<HorizontalScrollView>(R.id.hsl_splicing).postDelayed({
                    findViewById<HorizontalScrollView>(R.id.hsl_splicing).fullScroll(View.FOCUS_RIGHT)
                }, 200)
            }
        })

        // The button is added before the strip so that the strip lands on the even index that
        // playPosition expects.
        if (showRemove) {
            val removeBtn = QMUIAlphaImageButton(mContext)
            removeBtn.layoutParams = LinearLayout.LayoutParams(mRemoveBtnSize, mRemoveBtnSize)
            removeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
            removeBtn.setImageResource(R.mipmap.splicing_video_remove)
            removeBtn.setOnClickListener {
                val i = findViewById<LinearLayout>(R.id.ll_splicing).indexOfChild(layout) / 2
                // Removing the clip that is playing restarts the preview from the first clip.
                if (mPlayIndex == i) {
                    playPosition(0)
                }
                findViewById<LinearLayout>(R.id.ll_splicing).removeView(removeBtn)
                findViewById<LinearLayout>(R.id.ll_splicing).removeView(layout)
                // This removes the first path equal to video, so with a duplicate path the
                // earliest matching entry goes.
                mVideos.remove(video)
            }
            findViewById<LinearLayout>(R.id.ll_splicing).addView(removeBtn)
        } else {
            layout.setBorderColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            layout.setBorderWidth(QMUIDisplayHelper.dp2px(mContext, 1))
        }
        findViewById<LinearLayout>(R.id.ll_splicing).addView(layout)
        mVideos.add(video)
    }

    override fun loadVideoSize() {
        // Only the first non-zero dimensions are kept, so later clips never change the export
        // target.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            mVideoWidth = findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoWidth
            mVideoHeight = findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoHeight
        }
    }

    override fun playCompleted() {
        val i = mPlayIndex + 1
        // The index wraps after the last clip: with 3 clips, 2 + 1 = 3 ≥ 3 gives 0.
        playPosition(if (i >= mVideos.size) 0 else i)
    }

    private fun playPosition(position: Int) {
        val layout = findViewById<LinearLayout>(R.id.ll_splicing)
        val childCount = layout.childCount
        for (i in 0 until childCount) {
            // Only even children are strips, so only they lose their border; the remove buttons
            // are skipped.
            if (i % 2 == 0) {
                val childAt = findViewById<LinearLayout>(R.id.ll_splicing).getChildAt(i)
                if (childAt is QMUILinearLayout) {
                    childAt.setBorderColor(Color.TRANSPARENT)
                    childAt.setBorderWidth(0)
                }
            }
        }
        mPlayIndex = position
        findViewById<NiceVideoFilterPlayer>(R.id.video_player).setUpResetStart(mVideos[mPlayIndex])

        // The new index doubled finds its strip, which then gets the highlight border.
        val childAt = findViewById<LinearLayout>(R.id.ll_splicing).getChildAt(mPlayIndex * 2)
        if (childAt is QMUILinearLayout) {
            childAt.setBorderColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            childAt.setBorderWidth(QMUIDisplayHelper.dp2px(mContext, 1))
        }
    }

    override fun doExport() {
        // With one clip there is nothing to join.
        if (mVideos.size == 1) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未拼接视频，无需导出")
            return
        }
        showProgressDialog("正在导出")
        val saveFilePath = App.getContext().videoPath + "/VID_" + FileUtils.getRandomFileName() + ".mp4"

        val commands = RxFFmpegCommandList()
        val fiterString = StringBuilder()
        for ((i, video) in mVideos.withIndex()) {
            commands.append("-i").append(video)
            // With two 1280x720 targets the filter becomes
            // "[0:v]scale=1280:720,setdar=1280/720[outv0];[1:v]…[outv1];[outv0][outv1]concat=n=2:v=1:a=0[outv]".
            fiterString.append("[$i:v]scale=$mVideoWidth:$mVideoHeight,")
            fiterString.append("setdar=$mVideoWidth/$mVideoHeight[outv$i];")
        }
        for (i in 0 until mVideos.size) {
            fiterString.append("[outv").append(i.toString()).append("]")
        }
        fiterString.append("concat=n=").append(mVideos.size.toString()).append(":v=1:a=0[outv]")
        // The concat filter with a=1 needs an audio stream from every input, so audio is joined
        // only when the check finds audio in all clips.
        val isHaveAudioTrack = isHaveAudioTrack()
        if (isHaveAudioTrack) {
            fiterString.append(";")
            for (i in 0 until mVideos.size) {
                fiterString.append("[").append(i.toString()).append(":a]")
            }
            fiterString.append("concat=n=").append(mVideos.size.toString()).append(":v=0:a=1[outa]")
        }
        commands.append("-filter_complex").append(fiterString.toString())
        commands.append("-map").append("[outv]")
        if (isHaveAudioTrack) commands.append("-map").append("[outa]")
        commands.append("-preset").append("superfast")
        commands.append(saveFilePath)
        val command = commands.build()

        for (s in command) {
            println(s)
        }

        // The list is built a second time for the run, and the subscriber receives saveFilePath
        // for the result handling.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands.build()).subscribe(getRxFFmpegSubscriber(saveFilePath))
    }


    /**
     * Returns false at the first clip without an audio track. A clip whose extractor throws is
     * logged and counted as having audio, and an empty list gives true.
     */
    private fun isHaveAudioTrack(): Boolean {
        for (mVideo in mVideos) {
            try {
                val mExtractor = MediaExtractor()
                mExtractor.setDataSource(mVideo)

                if (VideoUtils.selectAudioTrack(mExtractor) == -1) {
                    mExtractor.release()
                    return false
                }
                mExtractor.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return true
    }


    override fun doVideoFail(message: String?) {
        // A null or empty message falls back to the default text, and the dialog can only be
        // closed with its button.
        QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage(if (message.isNullOrEmpty()) "拼接失败，视频有误或格式不支持！" else message!!)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction("确定") { dialog, _ -> dialog.dismiss() }.show()
    }

    override fun doVideoSuccess(savePath: String) {
        // The saved file is added to the system media store before the activity closes.
        MediaUtils.refreshSystemMedia(mContext, savePath)

        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()

        finish()
    }

    override fun getContentViewId() = R.layout.activity_fun_splicing

    override fun isLoop() = false

}
