/*
 * Lets the user mark cut points on a horizontal strip of thumbnails, where each 24dp thumbnail
 * stands for mIntervalTime milliseconds, and then exports each resulting segment with ffmpeg.
 * While playback is paused, scrolling the strip seeks the player. While it plays, a main-looper
 * handler polls the player every 50 ms and scrolls the strip to match. Marked positions live in
 * mDivisions and show as a 1dp right padding; doExport turns them into millisecond ranges in
 * mTimeDivision. division exports the range at mDivisionIndex, and doVideoSuccess and doVideoFail
 * advance the index and start the next range, so segments run one after another.
 */
package com.meldetec.hpsoe.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.util.FileUtils
import com.meldetec.hpsoe.util.VideoUtils
import com.doris.media.picker.utils.MediaUtils
import com.filter.nicevideoplayer.NiceVideoFilterPlayer
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import org.jetbrains.anko.startActivity

class DivisionActivity : BaseFunctionActivity() {
    /**
     * Milliseconds of video per pixel of strip scroll, set in init.
     */
    private var mXtoTime = 0F
    /**
     * Running sum of horizontal scroll in pixels; the half-screen padding makes offset 0 put the
     * strip's start at the screen center.
     */
    private var mTotalDx = 0
    /**
     * Last scroll state; the handler does not auto-scroll while it is DRAGGING.
     */
    private var mCurrentState = 0
    private var mDivisionIndex = 0

    private lateinit var mDivisionAdapter: DivisionAdapter
    /**
     * Thumbnail positions marked as cuts; a cut falls at the end of that thumbnail, and a set
     * stores each position once.
     */
    private val mDivisions = HashSet<Int>()
    /**
     * Each entry is a start and end pair in milliseconds; the list is rebuilt on every export.
     */
    private val mTimeDivision = ArrayList<Array<Long>>() //交给ffmpeg的开始结束时间

    override fun getContentViewId(): Int = R.layout.activity_fun_division

    override fun init() {
        super.init()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频分割")
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        mDivisionAdapter = DivisionAdapter()
        with(findViewById<RecyclerView>(R.id.recycler_division)) {
            layoutManager = linearLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mDivisionAdapter

            post {
                val halfScreenWidth = QMUIDisplayHelper.getScreenWidth(mContext) / 2
                // Half-screen padding on both sides lets the first and last thumbnails reach the
                // screen center.
                findViewById<RecyclerView>(R.id.recycler_division).setPadding(halfScreenWidth, 0, halfScreenWidth, 0)
                VideoUtils.getCoverData(mVideo, mIntervalTime) { bitmap ->
                    runOnUiThread { mDivisionAdapter.addData(bitmap) }
                }
            }
        }
        // Divided as floats: with 24dp = 72px, 1000 / 72 gives 13.9.
        mXtoTime = mIntervalTime.toFloat() / QMUIDisplayHelper.dp2px(mContext, 24)
        val recyclerDivision = findViewById<RecyclerView>(R.id.recycler_division)
        recyclerDivision.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                mCurrentState = newState
                // Touching the strip pauses playback so the handler stops scrolling it.
                if (mCurrentState == RecyclerView.SCROLL_STATE_DRAGGING && findViewById<QMUIAlphaImageButton>(R.id.qib_play).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_play).performClick()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll, including the handler's own smoothScrollBy, feeds this sum.
                mTotalDx += dx
                if (!findViewById<QMUIAlphaImageButton>(R.id.qib_play).isSelected) { //暂停状态
                    // With 72px per thumbnail, an offset of 144px seeks to 144 × 1000 / 72 = 2000
                    // ms.
                    findViewById<NiceVideoFilterPlayer>(R.id.video_player).seekTo((mXtoTime * mTotalDx).toLong())
                }
            }
        })

        findViewById<QMUIAlphaImageButton>(R.id.qib_division).setOnClickListener {
            // Integer division gives the thumbnail under the center: at 72px per item, an offset
            // of 150 gives position 2.
            val position = mTotalDx / QMUIDisplayHelper.dp2px(mContext, 24)
            // A position with no thumbnail after it is refused, as is a negative offset.
            if (position < 0 || position >= mDivisionAdapter.itemCount - 1) {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "此端无法分割")
            } else {
                val view =
                    mDivisionAdapter.getViewByPosition(position, R.id.iv_item)
                // If the result is not an ImageView, including null, the tap is ignored.
                if (view is ImageView) {
                    // The right padding is the visible mark, so it also serves as the
                    // already-split check.
                    if (view.paddingRight > 0) {
                        showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "此端已分割")
                    } else {
                        mDivisions.add(position)
                        view.setPadding(0, 0, QMUIDisplayHelper.dp2px(mContext, 1), 0)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passes the media path as the "Video" extra and does nothing when the context is null.
         */
        fun show(context: Context?, media: String) {
            context?.startActivity<DivisionActivity>(Pair("Video", media))
        }
    }

    override fun playStart() {
        // Removing pending messages first keeps a second polling chain from starting.
        mHandler.removeMessages(0)
        mHandler.start()
    }

    override fun playPause() {
        mHandler.removeMessages(0)
    }

    override fun doExport() {
        if (mDivisions.size == 0) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未分割，无需导出")
        } else {
            // Sorted ascending so the segments come out in time order.
            val sortedDivisions = mDivisions.sorted()
            var lastCut = 0L //上一个时间戳，开始时是0
            val videoDuration = findViewById<NiceVideoFilterPlayer>(R.id.video_player).duration
            mTimeDivision.clear()
            for ((index, value) in sortedDivisions.withIndex()) {
                val cut = (value + 1) * mIntervalTime
                mTimeDivision.add(arrayOf(lastCut, cut))
                // The last cut also adds the tail up to the video duration: cuts at positions 1
                // and 4 on a 10 s video give 0–2000, 2000–5000 and 5000–10000.
                if (index + 1 == mDivisions.size) {
                    mTimeDivision.add(arrayOf(cut, videoDuration)) //最后一段
                }
                lastCut = cut
            }
            mDivisionIndex = 0
            division()
        }
    }

    private fun division() {
        // The label counts from 1.
        showProgressDialog("正在导出第" + (mDivisionIndex + 1) + "段")

        val videoPath = App.getContext().videoPath + "/VID_" + FileUtils.getRandomFileName()
        // Keeps the source's extension, including the dot.
        val suffixName = mVideo.substring(mVideo.lastIndexOf("."))

        val timeDivision = mTimeDivision[mDivisionIndex]
        val commands = RxFFmpegCommandList()
        commands.append("-i").append(mVideo)
        // Times go to ffmpeg as seconds: the range 2000–5000 becomes -ss 2.0 -t 3.0.
        commands.append("-ss").append((timeDivision[0] / 1000f).toString())
            .append("-t").append(((timeDivision[1] - timeDivision[0]) / 1000f).toString())
        commands.append("$videoPath$suffixName")

        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commands.build())
            .subscribe(getRxFFmpegSubscriber("$videoPath$suffixName"))
    }

    override fun doVideoFail(message: String?) {
        // The dialog cannot be dismissed except by its button, which skips the failed segment and
        // goes on with the next one.
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage(if (message.isNullOrEmpty()) "分割失败，视频有误或格式不支持！" else message)
            .setCanceledOnTouchOutside(false).setCancelable(false)
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                mDivisionIndex += 1
                if (mDivisionIndex < mTimeDivision.size) {
                    division()
                }
            }.show()
    }

    override fun doVideoSuccess(savePath: String) {
        // Registers the new file with the system media store before moving on.
        MediaUtils.refreshSystemMedia(mContext, savePath)
        mDivisionIndex += 1
        if (mDivisionIndex < mTimeDivision.size) {
            division()
        } else {
            // Reached only when the final segment succeeds.
            Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Milliseconds of video per thumbnail.
     */
    private val mIntervalTime: Long = 1000

    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        fun start() {
            // Uses what 0, the same code that playStart and playPause remove.
            sendEmptyMessageDelayed(0, 50)
        }

        override fun handleMessage(msg: Message) {
            // The target offset comes from the player position: 3000 ms at 13.9 ms/px is about
            // 216px, and the strip scrolls by the difference.
            if (mCurrentState != RecyclerView.SCROLL_STATE_DRAGGING) {
                val t =
                    (findViewById<NiceVideoFilterPlayer>(R.id.video_player).currentPosition / mXtoTime).toInt()
                findViewById<RecyclerView>(R.id.recycler_division).smoothScrollBy(t - mTotalDx, 0)
            }
            // The chain reschedules only while the play button is selected, so pausing ends it.
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_play).isSelected) {
                start()
            }
        }
    }

    internal inner class DivisionAdapter :
        BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_division) {
        /**
         * The padding is set or cleared on every bind.
         */
        override fun convert(holder: BaseViewHolder, item: Bitmap) {
            holder.setImageBitmap(R.id.iv_item, item)
            // A recycled view takes the mark of the position it now shows.
            val cut = if (mDivisions.contains(holder.layoutPosition)) QMUIDisplayHelper.dp2px(context, 1) else 0
            holder.getView<ImageView>(R.id.iv_item).setPadding(0, 0, cut, 0)
        }
    }

}
