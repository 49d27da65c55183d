// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library, not served on Maven Central):
// opens the image in the system's viewer through ACTION_VIEW instead of an own viewer screen.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builder for one preview: getInstance().setContext(a).setImage(path)...start().
 */
public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Activity context;
    private String image;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity context) {
        this.context = context;
        return this;
    }

    /**
     * Path of the image file.
     */
    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * No own viewer here, so there is no close button to show.
     */
    public ImagePreview setShowCloseButton(boolean show) {
        return this;
    }

    /**
     * No own viewer here, so there is no download button to show.
     */
    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    /**
     * Opens the image with ACTION_VIEW, then forgets the activity.
     */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(image)), "image/*");
        context.startActivity(intent);
        context = null;
    }
}
