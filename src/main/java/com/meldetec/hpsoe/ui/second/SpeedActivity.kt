/*
 * Lets the user pick one of five speeds for a video, previews the resulting length and exports the
 * changed video with FFmpeg. show starts the activity with the media path under the "Video" extra.
 * The overrides fill in BaseFunctionActivity hooks: loadTotalTime sets the duration labels,
 * doExport builds and runs the command, and doVideoSuccess and doVideoFail handle the outcome.
 * mSpeed is set by the wheel and read by both the duration preview and the export.
 */
package com.meldetec.hpsoe.ui.second

import android.content.Context
import android.widget.Toast

import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.util.FileUtils
import com.meldetec.hpsoe.view.WheelView
import com.doris.media.picker.utils.MediaUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_fun_speed.*

import org.jetbrains.anko.startActivity

class SpeedActivity : BaseFunctionActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_speed
    }

    companion object {

        /**
         * A null context returns without doing anything.
         */
        fun show(context: Context?, media: String) {
            if (context == null) {
                return
            }
            context.startActivity<SpeedActivity>("Video" to media)
        }

    }

    /**
     * This is the playback multiplier, and 1 means unchanged. The wheel only ever sets 0.25, 0.5,
     * 1, 2 or 4.
     */
    private var mSpeed = 1f

    override fun init() {
        super.init()
        topBar.setTitle("视频变速")

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        wheel_view_speed.setItems(arrayListOf("1/4", "1/2", "1", "2", "4"))
        // Index 2 is "1", which matches the initial mSpeed of 1f.
        wheel_view_speed.selectIndex(2)
        wheel_view_speed.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener {
            override fun onWheelItemSelected(index: Int) {
                // Any index outside 0, 1, 3 and 4 falls back to 1f. The new length is the duration
                // divided by mSpeed, so a duration of 60000 at index 3 (2x) shows as 30000.
                mSpeed = when (index) {
                    0 -> 0.25f
                    1 -> 0.5f
                    3 -> 2f
                    4 -> 4f
                    else -> 1f
                }
                tv_time_change.text = "时长${MediaUtils.transformTime((video_player.duration / mSpeed).toLong())}"
            }
        })
    }

    override fun loadTotalTime() {
        tv_time_count.text = "时长${MediaUtils.transformTime(video_player.duration.toLong())}"
        tv_time_change.text = "时长${MediaUtils.transformTime((video_player.duration / mSpeed).toLong())}"
    }

    override fun doExport() {
        // An exact float comparison is enough here, because mSpeed only ever holds these literal
        // values.
        if (mSpeed == 1f) {
            showNormalTip(topBar, "未变速，无需导出")
            return
        }
        showProgressDialog("正在导出")

        // The output keeps the input's extension, taken from its last ".".
        val videoPath = App.getContext().getVideoPath() + "/VID_" + FileUtils.getRandomFileName() + mVideo.substring(mVideo.lastIndexOf("."))

        val rxFFmpegCommandList = RxFFmpegCommandList()
        rxFFmpegCommandList.append("-i").append(mVideo)
        // Speeds outside 0.5–2 are split into two chained atempo stages whose product equals
        // mSpeed. For example, 0.25 becomes atempo=0.5,atempo=0.5 and 4 becomes
        // atempo=2.0,atempo=2.0.
        val auPts = when {
            mSpeed < 0.5f -> {
                "atempo=0.5,atempo=${mSpeed / 0.5f}"
            }
            mSpeed > 2f -> {
                "atempo=2.0,atempo=${mSpeed / 2f}"
            }
            else -> {
                "atempo=$mSpeed"
            }
        }
        // 视频按倍速调整时间戳，音频用 atempo 变速
        rxFFmpegCommandList.append("-filter_complex").append("[0:v]setpts=${1 / mSpeed}*PTS[v];[0:a]$auPts[a]")
                .append("-map").append("[v]").append("-map").append("[a]")
        // The superfast preset favours encoding speed over compression.
        rxFFmpegCommandList.append("-preset").append("superfast")
        rxFFmpegCommandList.append(videoPath)
        // The subscriber is built for this output path, so the result is reported for the file
        // just written.
        RxFFmpegInvoke.getInstance().runCommandRxJava(rxFFmpegCommandList.build()).subscribe(getRxFFmpegSubscriber(videoPath))
    }

    override fun doVideoFail(message: String?) {
        // An empty or null message falls back to a default text. The dialog cannot be cancelled,
        // so only its button closes it.
        QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage(if (message.isNullOrEmpty()) "变速失败，视频有误或格式不支持！" else message)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                }
                .show()

    }

    override fun doVideoSuccess(savePath: String) {
        // The new file is registered with the media store before the screen closes.
        MediaUtils.refreshSystemMedia(mContext, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }

}
