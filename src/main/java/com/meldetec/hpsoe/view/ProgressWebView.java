/*
 * A WebView that owns a horizontal ProgressBar as a child along its top edge. Its own
 * WebChromeClient copies each page-load progress value into that bar.
 */
package com.meldetec.hpsoe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin horizontal progress bar along its top that follows the page load and hides
 * when the page is done.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView's LayoutParams take width, height, x and y, so the bar is pinned at 0,0 across
        // the full width. Its height is 3 dp in pixels, e.g. 6 px at density 2.0.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        // A WebChromeClient set on this view later replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is removed from layout, and any lower value, as when a new load
                // starts, shows it again.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
