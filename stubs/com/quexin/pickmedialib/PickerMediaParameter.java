// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): what to pick.
package com.quexin.pickmedialib;

import java.io.Serializable;

/**
 * The kind of media to pick (a MediaModel flag), how many files at most, and the request code that
 * comes back in the result.
 */
public class PickerMediaParameter implements Serializable {
    private int type = 0;
    private int max = 1;
    private int requestCode = 0;

    public PickerMediaParameter picture() {
        type = 0;
        return this;
    }

    public PickerMediaParameter audio() {
        type = 1;
        return this;
    }

    public PickerMediaParameter video() {
        type = 2;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
