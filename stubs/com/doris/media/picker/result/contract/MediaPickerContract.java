// Stand-in for the doris media picker (not served on Maven Central): hands the work to the quexin
// PickerMediaContract stand-in.
package com.doris.media.picker.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.quexin.pickmedialib.PickerMediaContract;

/**
 * Picks one file through the quexin stand-in's system picker.
 */
public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    private final PickerMediaContract contract = new PickerMediaContract();

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return contract.createIntent(context, input.getParameter());
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        return new MediaPickerResult(contract.parseResult(resultCode, intent));
    }
}
