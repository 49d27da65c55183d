// Stand-in for the doris media picker (not served on Maven Central): what was picked.
package com.doris.media.picker.result;

import com.quexin.pickmedialib.PickerMediaResult;

/**
 * The shared picker's result seen as the doris picker's: whether a file was picked and its path.
 */
public class MediaPickerResult {
    private final PickerMediaResult result;

    public MediaPickerResult(PickerMediaResult result) {
        this.result = result;
    }

    public boolean isPicker() {
        return result.isPicker();
    }

    /**
     * Path of the first picked file, "" when none was picked.
     */
    public String getFirstPath() {
        return result.isPicker() ? result.getResultData().get(0).getPath() : "";
    }
}
