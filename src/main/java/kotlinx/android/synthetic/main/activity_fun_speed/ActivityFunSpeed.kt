// Stand-in for the views the retired kotlin-android-extensions plugin generated for
// activity_fun_speed: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_speed

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.filter.nicevideoplayer.NiceVideoFilterPlayer
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.view.WheelView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
val Activity.wheel_view_speed: WheelView get() = findViewById(R.id.wheel_view_speed)
val Activity.video_player: NiceVideoFilterPlayer get() = findViewById(R.id.video_player)
val Activity.tv_time_count: TextView get() = findViewById(R.id.tv_time_count)
val Activity.tv_time_change: TextView get() = findViewById(R.id.tv_time_change)
