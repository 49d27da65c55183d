// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): what was picked.
package com.quexin.pickmedialib;

import java.util.List;

/**
 * The picked files and the request code of the launch that picked them.
 */
public class PickerMediaResult {
    private final int requestCode;
    private final List<MediaModel> resultData;

    public PickerMediaResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /**
     * True when at least one file was picked.
     */
    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
