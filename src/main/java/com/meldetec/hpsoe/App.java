/*
 * Application subclass that starts the app's libraries once per process and hands out storage
 * paths. onCreate keeps the instance in a static field, then initialises LitePal, the QMUI
 * swipe-back manager, RxHttpManager and UMConfigure.preInit with the channel string resource.
 * attachBaseContext installs MultiDex before any of that runs. The path helpers join a public
 * external storage directory, the app's files directory or a cache directory with a subfolder, try
 * to create that folder and return the path.
 */
package com.meldetec.hpsoe;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.meldetec.hpsoe.ad.AdConfig;
import com.meldetec.hpsoe.util.RxHttpManager;
import com.doris.media.picker.app.MediaPickerApp;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends MediaPickerApp {
    /**
     * Set only in onCreate, so getContext returns null, and getAlbumDir fails, if either is called
     * before the Application has been created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);

        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, ahead of onCreate, so classes from secondary dex files can
        // be loaded when the libraries are initialised.
        MultiDex.install(this);
    }

    public static String getAlbumDir() {
        // The returned path ends with a slash, for example <filesDir>/album/, so callers can
        // append a file name directly; the result of mkdirs is not checked.
        String path = context.getFilesDir() + "/album/";
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return path;
    }


    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        // The folder is named after the app_name string under Pictures; the result of
        // FileUtils.createFolder is only printed, and the path is returned whether or not creation
        // worked.
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    /**
     * Environment.DIRECTORY_DCIM (照片)
     * Environment.DIRECTORY_PICTURES (图片)
     *
     * @param type 1 用 DCIM，其他用 PICTURES
     */
    public String getSystemScreenshotPath(int type) {
        //获取系统默认照片目录下的 Screenshots 目录
        String directory = Environment.getExternalStoragePublicDirectory(type == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        // For example, type 0 gives <Pictures>/Screenshots; unlike the sibling helpers, the
        // createFolder result here is not printed.
        System.out.println("getSystemScreenshotPath: " + directory);
        FileUtils.createFolder(directory);
        return directory;
    }

    public String getMyVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/tems";
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getMyAudioPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/tems";
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getMyPhotoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/tems";
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    /**
     * 缓存文件夹
     */
    public String getCacheTempPath() {
        String temp = getCachePath() + "/temp";
        FileUtils.createFolder(temp);
        return temp;
    }


    /**
     * 缓存文件夹
     */
    public String getCachePath() {
        File dir = getExternalCacheDir();
        // An external cache directory that is null or does not exist falls back to getCacheDir, so
        // getCacheTempPath may end up under internal storage.
        if (dir != null && dir.exists()) {
            return dir.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }


    /**
     * 音频文件
     */
    public String getAudioPath() {
        // Unlike the other helpers, this appends a trailing slash and creates no folder itself.
        return getExternalFilesDir("ringtones").getPath() + "/";
    }
}
