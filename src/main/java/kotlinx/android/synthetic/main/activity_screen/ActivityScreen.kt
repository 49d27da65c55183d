// Stand-in for the views the retired kotlin-android-extensions plugin generated for
// activity_screen: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_screen

import android.app.Activity
import android.widget.Chronometer
import com.meldetec.hpsoe.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.c_time: Chronometer get() = findViewById(R.id.c_time)
