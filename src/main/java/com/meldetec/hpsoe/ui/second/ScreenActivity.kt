/*
 * Runs screen recording from one toggle button, with a chronometer that shows elapsed time. A tap
 * checks storage and audio permissions, then either stops recording or starts the service and
 * recorder through the shared MediaProjectionHelper singleton. Each activity result goes to
 * startScreen, which, when given result data, creates the virtual display, starts the recorder and
 * starts the chronometer. isRecording is the toggle state, shared by the click handler,
 * startScreen and the recorder callback. When a recording finishes, the callback copies the file
 * into the app's video folder, registers it with the media store and deletes the source file.
 */
package com.meldetec.hpsoe.ui.second

import android.app.Notification
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.meldetec.hpsoe.App
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.ad.AdActivity
import com.meldetec.hpsoe.service.NotificationHelper
import com.meldetec.hpsoe.util.FileUtils
import com.meldetec.hpsoe.util.ImageUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import cc.shinichi.library.permissions.MyPermissionsUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.quexin.pickmedialib.MediaUtils
import com.screen.recordplug.interfaces.MediaProjectionNotificationEngine
import com.screen.recordplug.interfaces.MediaRecorderCallback
import com.screen.recordplug.utils.MediaProjectionHelper

import kotlinx.android.synthetic.main.activity_screen.*

import java.io.File

class ScreenActivity : AdActivity() {

    private var mView: View? = null
    var clickView: View? = null
    /**
     * Set to true in doServiceStart. Cleared when startScreen gets no data or when a recording is
     * saved. The tap handler reads it to choose between stop and start.
     */
    var isRecording: Boolean = false

    override fun getContentViewId(): Int {
        return R.layout.activity_screen
    }

    override fun init() {
        topBar.setTitle("屏幕录制")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        initView()
    }

    /**
     * Every result is forwarded, whatever its requestCode. startScreen only checks whether data is
     * null.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        startScreen(requestCode, resultCode, data)
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // The granted path and the havePermission callback run the same toggle. A change to one
        // branch must be made in the other as well.
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).setOnClickListener { view ->
            clickView = view
            if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE) && XXPermissions.isGranted(mContext, Permission.RECORD_AUDIO)) {
                // When isRecording is true, this tap stops recording. The chronometer is halted and its
                // base reset so it reads zero again.
                if (isRecording) {
                    c_time.stop()
                    c_time.base = SystemClock.elapsedRealtime()
                    doServiceStop()
                    findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_record_start)
                } else {
                    // doServiceStart sets isRecording before the service starts. This makes the next tap
                    // take the stop branch.
                    doServiceStart()
                    doMediaRecorderStart()
                }
            } else {
                // Without both permissions, the toggle does not run from the tap. It runs only
                // from the havePermission callback, after the request that shows the explanation
                // string.
                MyPermissionsUtils.requestPermissions(mActivity, getString(R.string.permission_record_storage), object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        if (isRecording) {
                            c_time.stop()
                            c_time.base = SystemClock.elapsedRealtime()
                            doServiceStop()
                            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_record_start)
                        } else {
                            doServiceStart()
                            doMediaRecorderStart()
                        }
                    }
                }, Permission.WRITE_EXTERNAL_STORAGE, Permission.RECORD_AUDIO)
            }
        }

        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Registers a notification engine on the singleton. The notification it builds is ongoing,
        // shows the service_start text as ticker and content, and uses every default alert.
        MediaProjectionHelper.getInstance()
                .setNotificationEngine(object : MediaProjectionNotificationEngine {
                    override fun getNotification(): Notification {
                        val text: String = getString(R.string.service_start)
                        val builder: NotificationCompat.Builder =
                            NotificationHelper.getInstance().createSystem()
                                .setOngoing(true)
                                .setTicker(text)
                                .setContentText(text)
                                .setDefaults(Notification.DEFAULT_ALL)
                        return builder.build()
                    }


                })
    }

    /**
     * 开始录屏
     * @param requestCode int
     * @param resultCode int
     * @param data Intent?
     */
    private fun startScreen(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no result data, recording cannot begin. isRecording is cleared, and the service and
        // recorder are stopped.
        if (data != null) {
            // The pause icon marks that recording is under way.
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_record_pause)
            //创建录屏实例
            MediaProjectionHelper.getInstance()
                    .createVirtualDisplay(requestCode, resultCode, data, true, true)
            //开始录屏
            doMediaRecorderStart()

            // The base is set to now just after the recorder starts, so the chronometer counts
            // from zero.
            c_time.base = SystemClock.elapsedRealtime()
            c_time.start()
        } else {
            isRecording = false
            doServiceStop()
            // The recorder is stopped too, not just the service, so nothing is left half-started
            // after an empty result.
            MediaProjectionHelper.getInstance().stopMediaRecorder()
        }

    }

    /**
     * 开始录屏
     */
    fun doServiceStart() {
        isRecording = true
        MediaProjectionHelper.getInstance().startService(this)
    }

    /**
     * 结束录屏
     */
    fun doServiceStop() {
        // Only the service is stopped here. isRecording stays true until the recorder callback
        // saves the file or startScreen clears it.
        MediaProjectionHelper.getInstance().stopService(this)
    }

    /**
     * 开启录屏
     */
    fun doMediaRecorderStart() {
        Log.d("LuPinFragment", "doMediaRecorderStart")

        // The chronometer is handed to the recorder, and onSuccess receives the finished file.
        MediaProjectionHelper.getInstance().startMediaRecorder(c_time, true, object : MediaRecorderCallback() {
            override fun onSuccess(file: File) {
                //录屏成功
                super.onSuccess(file)
                println(file.absoluteFile)

                // The destination name has the form <video dir>/vid_<timestamp>.mp4, so each saved
                // recording gets its own timestamped file.
                val videoPath: String = App.getContext().getVideoPath() + "/vid_" + ImageUtils.getTimeStamp() + ".mp4"

                // The copy must finish before the source is deleted below. The media scan points
                // at the copied path.
                FileUtils.copyFile(file.absolutePath, videoPath)

                MediaUtils.refreshSystemMedia(mActivity, videoPath)
                // Clearing the flag only after saving means the next tap takes the start branch.
                isRecording = false
                FileUtils.delFile(file.absolutePath)

                Toast.makeText(mActivity, "录制视频保存完成", Toast.LENGTH_SHORT).show()
            }

        })
    }
}
