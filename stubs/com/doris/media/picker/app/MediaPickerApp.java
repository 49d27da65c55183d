// Stand-in for the doris media picker's application base class (not served on Maven Central).
package com.doris.media.picker.app;

import android.app.Application;

/**
 * The picker needs no setup of its own, so this is a plain Application.
 */
public class MediaPickerApp extends Application {
}
