// Stand-in for the doris media picker (not served on Maven Central): what to pick, held as a
// quexin PickerMediaParameter because both pickers share one contract.
package com.doris.media.picker.model;

import com.quexin.pickmedialib.PickerMediaParameter;

/**
 * Picks one file. The system picker has no themable page, so the status-bar theme and page color
 * are accepted and not applied.
 */
public class MediaPickerParameter {
    private final PickerMediaParameter parameter = new PickerMediaParameter();

    public MediaPickerParameter video() {
        parameter.video();
        return this;
    }

    public MediaPickerParameter statusThemeDark() {
        return this;
    }

    public MediaPickerParameter pageColor(int color) {
        return this;
    }

    public PickerMediaParameter getParameter() {
        return parameter;
    }
}
