/*
 * Launches the app in Robolectric with native graphics on a 360x640 dp xhdpi screen. It waits up
 * to ten seconds for the home banner's current page to show a poster. It then measures, lays out
 * and draws the whole window into a PNG and prints the file's path. The wait polls every 50 ms and
 * idles the main looper each time, so image loads that post back there can finish.
 */
package com.meldetec.hpsoe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: Robolectric, as the host, creates App and launches MainActivity, then the
 * main screen is drawn to target/main-screen.png once the banner's first poster has loaded. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        // If no poster appears within 10 s the loop ends anyway and the picture is taken without
        // it. Nothing asserts that the poster loaded.
        for (long end = System.currentTimeMillis() + 10000; !posterShown(banner.getViewPager2())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Host.idle();
        }
        View root = activity.getWindow().getDecorView();
        // 360x640 dp at xhdpi (2x) is 720x1280 px, so the explicit measure matches the configured
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory, and FileOutputStream throws if target does not
        // exist there.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
    }

    private static boolean posterShown(ViewPager2 pager) {
        // ViewPager2 holds its pages in an inner RecyclerView as child 0. The holder stays null
        // until the current page has been laid out.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0))
                .findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder != null && ((ImageView) holder.itemView.findViewById(R.id.img)).getDrawable() != null;
    }
}
