// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): picks through
// Android's own document picker and turns the returned Uris into file paths.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker for the parameter's kind of media. The parameter and a context are kept
 * from createIntent, so the result carries the launch's request code and each MediaModel its flag.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private static final String[] MIME_TYPES = {"image/*", "audio/*", "video/*"};

    private PickerMediaParameter parameter = new PickerMediaParameter();
    private Context context;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        parameter = input;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPES[input.getType()]);
        if (input.getMax() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    /**
     * Reads every returned Uri (clip data first, else getData), at most max of them. A picked file
     * that cannot be resolved to a path is left out.
     */
    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
            for (Uri uri : uris) {
                if (list.size() >= parameter.getMax()) break;
                String path = toPath(uri);
                if (path != null) {
                    list.add(new MediaModel(path, new File(path).getName(), parameter.getType()));
                }
            }
        }
        return new PickerMediaResult(parameter.getRequestCode(), list);
    }

    /**
     * file: Uris and plain paths give their path. A content: Uri gives its "_data" column when
     * that names a readable file, else its bytes are copied to cacheDir/picker under the display
     * name.
     */
    private String toPath(Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if (!"content".equals(scheme) || context == null) return null;
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) name = cursor.getString(display);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) name = uri.getLastPathSegment();
        File dir = new File(context.getCacheDir(), "picker");
        dir.mkdirs();
        File out = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
