// Stand-in for the views the retired kotlin-android-extensions plugin generated for
// activity_fun_cover: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_cover

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.filter.nicevideoplayer.NiceVideoFilterPlayer
import com.meldetec.hpsoe.R
import com.meldetec.hpsoe.view.MyHorizontalScrollView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Every getter calls findViewById on each read and caches nothing. If the id is missing from the
 * current layout, or the layout is not yet set, the non-null return type makes the read throw
 * instead of returning null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
/**
 * topBar, bannerView and bannerView2 also exist as same-named extensions in other synthetic
 * packages. A file's import decides which one it reads, and each looks up the same id.
 */
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
val Activity.video_filter_player: NiceVideoFilterPlayer get() = findViewById(R.id.video_filter_player)
val Activity.qib_play: ImageView get() = findViewById(R.id.qib_play)
val Activity.fl_beautify: View get() = findViewById(R.id.fl_beautify)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.qtv_mute: TextView get() = findViewById(R.id.qtv_mute)
val Activity.qtv_voice: TextView get() = findViewById(R.id.qtv_voice)
/**
 * This is the app's own scroll view type, so a caller can attach its ScrollViewListener straight
 * through this property.
 */
val Activity.hsl_beautify: MyHorizontalScrollView get() = findViewById(R.id.hsl_beautify)
val Activity.ll_beautify_frame: LinearLayout get() = findViewById(R.id.ll_beautify_frame)
