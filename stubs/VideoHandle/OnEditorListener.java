// Stand-in for EpEditor's VideoHandle.OnEditorListener (not served on Maven Central): the callback
// of a video edit.
package VideoHandle;

/**
 * Told how a video edit went.
 */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
