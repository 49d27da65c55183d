// Stand-in for the QMUI arch module (not served on Maven Central): the base activity, here a
// plain AppCompatActivity without QMUI's swipe-back handling.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class QMUIActivity extends AppCompatActivity {
}
