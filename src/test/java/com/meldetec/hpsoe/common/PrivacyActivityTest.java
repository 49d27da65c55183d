/*
 * Robolectric tests check which page the privacy screen's WebView loads. setUp starts a
 * MockWebServer and puts its root URL in the "policy.server.url" system property before
 * RxHttpManager.init runs, and tearDown stops the server and clears the property. answer queues
 * one JSON reply with a given code and pageUrl, and load builds PrivacyActivity from an intent and
 * polls until its WebView reports a loaded URL. One test opens the screen from the two entries on
 * MainActivity's tab 5 and checks both the loaded page and the POST sent. The other test covers a
 * non-200 code and a stopped server, and both fall back to bundled assets.
 */
package com.meldetec.hpsoe.common;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.Host;
import com.meldetec.hpsoe.MainActivity;
import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.util.RxHttpManager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server.start();
        System.setProperty("policy.server.url", server.url("/").toString());
        RxHttpManager.init(App.getContext());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Clearing the property keeps a later test from reading the address of a server that is
        // already shut down.
        System.clearProperty("policy.server.url");
    }

    /** Opens the screen and returns the URL its WebView loads. */
    private static String load(Intent intent) throws InterruptedException {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Loading is asynchronous, so this polls up to 200 times at 50 ms, about 10 seconds,
        // calling Host.idle between tries. If nothing loads, it returns null and the caller's
        // assertEquals fails.
        for (int i = 0; i < 200 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void answer(int code, String page) {
        // For answer(200, "p0.html") the body is {"code":200,"obj":{"pageUrl":"p0.html"}}. page is
        // pasted in unescaped, so it must not contain quotes.
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"obj\":{\"pageUrl\":\"" + page + "\"}}"));
    }

    @Test
    public void mineEntriesLoadTheServerPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(5);
        Host.idle();
        View page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":5").requireView();
        String[] umengIds = {"con.datibao.hpsoe", "con.datibao.hpsoe.UserRule"};
        int[] ids = {R.id.privacy, R.id.agreement};
        // Iteration 0 clicks the privacy entry and iteration 1 the agreement entry. Each queues
        // its own reply first, so the screen that opens receives the matching pageUrl, for example
        // p1.html appended to the fixed prefix.
        for (int i = 0; i < 2; i++) {
            answer(200, "p" + i + ".html");
            page.findViewById(ids[i]).performClick();
            assertEquals("https://advert.example/m/p" + i + ".html", load(shadowOf(main).getNextStartedActivity()));
            RecordedRequest request = server.takeRequest();
            assertEquals("/api/getPolicyInfo", request.getPath());
            // Each entry sends its own umengid value with the same channelId, form-encoded in the
            // request body.
            assertEquals("umengid=" + umengIds[i] + "&channelId=13", request.getBody().readUtf8());
        }
    }

    @Test
    public void otherCodeOrDeadServerLoadsTheAsset() throws Exception {
        answer(500, "x.html");
        assertEquals("file:///android_asset/privacy_policy.html", load(intent(PrivacyActivity.ShowPolicy)));
        // With the server shut down the request cannot connect, and this must also lead to the
        // bundled asset, here the user agreement.
        server.shutdown();
        assertEquals("file:///android_asset/user_agreement.html", load(intent(PrivacyActivity.ShowUserAgreement)));
    }

    private static Intent intent(int type) {
        return new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", type);
    }
}
