/*
 * Drives H5Activity under Robolectric and inspects its WebView through the shadow. Pages are
 * opened either from the home screen's grids and banner, or from a direct intent built by page().
 * The tests call the WebChromeClient and WebViewClient callbacks by hand to check the title bar,
 * the loading animation and the error view. They then exercise back handling, a refresh event
 * posted on the EventBus, and the object registered as "AndroidParty". Bridge calls go through
 * fromPage, so they run on a looper thread of their own, and the work they post is drained before
 * any assertion.
 */
package com.selnotia.smartparty.H5Module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnotia.smartparty.ActivityModule.SubTopicCreateActivity;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.ApplyModule.PartyApplyActivity;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.PartyFee.PartyFeeActivity;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.UserModule.UserModuleActivity;
import com.selnotia.smartparty.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.lang.reflect.Proxy;

import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5ActivityTest extends AppTestSupport {

    /**
     * Prefix of the H5 addresses checked below; each route follows it as a "#/..." fragment.
     */
    private static final String BASE = Constants.HTTP_DANGJIAN_YUNKEPAI_NET;

    @Test
    public void homeGridOpensPagesWithTokenAndParams() throws Exception {
        storeLogin();
        Activity main = startApp();
        // The expected token is read from a fresh login call on the test server, so the check
        // holds only if the app's URLs carry the token that call returns.
        String token = new JSONObject(server.call("user/login.ason", "mobile", MOBILE, "password", PASSWORD)).getString("token");

        // Position 1 of the top grid is the party-introduction tile; its URL ends in /userid/1,
        // the stored login's id, rather than a type.
        H5Activity page = open(main, R.id.rv_top, 1);
        assertEquals(BASE + "#/party-introduction/token/" + token + "/userid/1", web(page).getLastLoadedUrl());
        assertEquals("党组织介绍", text(page, R.id.tv_title));

        // Position 2 of the fourth grid is the type-2 history tile (see grid4Routes), so its URL
        // ends in /type/2 instead of a user id.
        page = open(main, R.id.rv_content_4, 2);
        assertEquals(BASE + "#/history/token/" + token + "/type/2", web(page).getLastLoadedUrl());

        // The banner has no grid position; its click opens the cpc route with id 1 and its own
        // title.
        main.findViewById(R.id.iv_banner).performClick();
        page = (H5Activity) next(main);
        assertEquals(BASE + "#/cpc/token/" + token + "/id/1", web(page).getLastLoadedUrl());
        assertEquals("19大专题", text(page, R.id.tv_title));
    }

    @Test
    public void titleRules() throws Exception {
        // A known route key maps to a fixed title, plain text is shown as it is, and a URL or an
        // error page such as a 404 falls back to the "网页" title extra that page() supplies.
        H5Activity page = page();
        WebChromeClient chrome = web(page).getWebChromeClient();
        WebView view = page.findViewById(R.id.webview);
        chrome.onReceivedTitle(view, "share-topic-list");
        assertEquals("话题详情", text(page, R.id.tv_title));
        chrome.onReceivedTitle(view, "Page Title");
        assertEquals("Page Title", text(page, R.id.tv_title));
        chrome.onReceivedTitle(view, "http://x/#/y");
        assertEquals("网页", text(page, R.id.tv_title));
        chrome.onReceivedTitle(view, "404 Not Found");
        assertEquals("网页", text(page, R.id.tv_title));
        // Only the exam title shows the right-hand button; tapping it opens the dqkx-history route
        // with userid 1, and a later title of any other kind hides the button again.
        chrome.onReceivedTitle(view, "党员考学");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_right).getVisibility());
        click(page, R.id.tv_right);
        Intent history = shadowOf(page).getNextStartedActivity();
        assertEquals(BASE + "#/dqkx-history", history.getStringExtra("url"));
        assertEquals(1, history.getIntExtra("userid", 0));
        chrome.onReceivedTitle(view, "Other");
        assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void errorViews() throws Exception {
        H5Activity page = page();
        WebView view = page.findViewById(R.id.webview);
        WebViewClient client = web(page).getWebViewClient();
        View empty = page.findViewById(R.id.empty_view);
        String url = web(page).getLastLoadedUrl();

        // onPageStarted shows the loading gif, and onPageFinished hides it again.
        client.onPageStarted(view, url, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.gif).getVisibility());
        // an error of a resource of another address, and a lost connection while the network is up, show nothing
        client.onReceivedHttpError(view, request("http://cdn.example/a.png"), response(404));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; here the shadow still reports an active network.
        client.onReceivedError(view, request(url), error(-2));
        client.onPageFinished(view, url);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gif).getVisibility());

        // A server error on the page's own URL is only shown once the page finishes, and it uses
        // the 404 image even though the status here is 500.
        client.onReceivedHttpError(view, request(url), response(500));
        client.onPageFinished(view, url);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(R.drawable.error_404, shadowOf(empty.getBackground()).getCreatedFromResId());

        // With no active network the same -2 error switches the background to the network image at
        // once, without waiting for onPageFinished.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        client.onReceivedError(view, request(url), error(-2));
        assertEquals(R.drawable.error_network, shadowOf(empty.getBackground()).getCreatedFromResId());

        // Loading another address first shows that tapping the error view reloads the URL that
        // failed, not the last one loaded.
        view.loadUrl(BASE + "#/elsewhere");
        click(page, R.id.empty_view);
        assertEquals(url, web(page).getLastLoadedUrl());
        // the retry loads: the error view and the animation go
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gif).getVisibility());
    }

    @Test
    public void backAndRefreshEvent() throws Exception {
        H5Activity page = page();
        WebView view = page.findViewById(R.id.webview);
        String url = web(page).getLastLoadedUrl();
        // After the page moves on, the H5_REFRESH_PAGE event reloads the page's original URL; pump
        // lets the event reach the page before the check.
        view.loadUrl(BASE + "#/next");
        EventBus.getDefault().post(1, H5Activity.H5_REFRESH_PAGE);
        pump(50);
        assertEquals(url, web(page).getLastLoadedUrl());

        // the page's own navigation makes three history entries
        web(page).pushEntryToHistory(url);
        web(page).pushEntryToHistory(BASE + "#/a");
        web(page).pushEntryToHistory(BASE + "#/b");
        // With three entries, the back icon and then the first back key each go back one step; the
        // second back key, with one entry left, finishes the activity instead.
        click(page, R.id.iv_back);
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, web(page).getGoBackInvocations());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // a closed page takes no more refresh events
        ActivityController<H5Activity> closed = Robolectric.buildActivity(H5Activity.class, page.getIntent()).setup();
        closed.pause().stop().destroy();
        WebView gone = closed.get().findViewById(R.id.webview);
        gone.loadUrl(BASE + "#/left");
        EventBus.getDefault().post(1, H5Activity.H5_REFRESH_PAGE);
        pump(50);
        assertEquals(BASE + "#/left", shadowOf(gone).getLastLoadedUrl());
    }

    @Test
    public void bridgeMethods() throws Exception {
        H5Activity page = page();
        // The bridge is looked up under the name the page's script calls, AndroidParty.
        final PartyJsInterface bridge = (PartyJsInterface) web(page).getJavascriptInterface("AndroidParty");
        ShadowActivity shadow = shadowOf(page);

        // The string id reaches SubTopicCreateActivity as an int extra.
        fromPage(() -> bridge.addSubTopic("12"));
        Intent sub = shadow.getNextStartedActivity();
        assertEquals(SubTopicCreateActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(12, sub.getIntExtra("id", 0));

        // Empty ids get the 数据有误 toast; the reset between the two calls makes the second
        // waitForToast see only the toast from submitMeetingReport.
        fromPage(() -> bridge.addSubTopic(""));
        waitForToast("数据有误");
        ShadowToast.reset();
        fromPage(() -> bridge.submitMeetingReport(""));
        waitForToast("数据有误");
        // Neither empty call started an activity.
        assertNull(shadow.getNextStartedActivity());

        fromPage(bridge::goToPartyFee);
        assertEquals(PartyFeeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A meeting report opens the apply form with type 5, the parsed id and a fixed title.
        fromPage(() -> bridge.submitMeetingReport("7"));
        Intent report = shadow.getNextStartedActivity();
        assertEquals(PartyApplyActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(5, report.getIntExtra("type", 0));
        assertEquals(7, report.getIntExtra("id", 0));
        assertEquals("个人总结汇报", report.getStringExtra("title"));

        // A title sent by the page leaves the bar unchanged; the "网页" extra stays.
        fromPage(() -> bridge.setTitle("别的标题"));
        assertEquals("网页", text(page, R.id.tv_title));

        fromPage(bridge::finish);
        assertTrue(page.isFinishing());
    }

    @Test
    public void goToLoginPageClosesAndExpiredSessionOpensLogin() throws Exception {
        H5Activity page = page();
        PartyJsInterface bridge = (PartyJsInterface) web(page).getJavascriptInterface("AndroidParty");
        // The banner count is read after pumping, so requests made while the app started are
        // already in it and the wait below sees only the one the bridge call causes.
        pump(200);
        int banners = server.requests("task/appbanners.json");
        // With a valid token, goToLoginPage refetches the banners and closes the page without
        // opening any other screen.
        fromPage(bridge::goToLoginPage);
        waitUntil(() -> server.requests("task/appbanners.json") == banners + 1);
        pump(200);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        page = page();
        PartyJsInterface expired = (PartyJsInterface) web(page).getJavascriptInterface("AndroidParty");
        // With an expired token the same call opens UserModuleActivity and empties the stored
        // LOGIN_INFO; the default "x" makes a missing key fail the check.
        PartyApplication.getInstance().setAccessToken("1.expired");
        fromPage(expired::goToLoginPage);
        // A final copy of page, because page is reassigned and the lambda cannot capture it.
        H5Activity finished = page;
        waitUntil(() -> shadowOf(finished).peekNextStartedActivity() != null);
        assertEquals(UserModuleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.get(page, "LOGIN_INFO", "x"));
    }

    /** An H5 page opened with a stored login, with the extras the app's callers pass. */
    private static H5Activity page() throws Exception {
        storeLogin();
        // Each call starts a fresh main activity, so a test calling page() twice gets two separate
        // pages.
        Activity main = startApp();
        Intent intent = new Intent(main, H5Activity.class);
        intent.putExtra("url", BASE + "#/page");
        intent.putExtra("title", "网页");
        main.startActivity(intent);
        return (H5Activity) next(main);
    }

    private static H5Activity open(Activity main, int grid, int position) {
        RecyclerView rv = main.findViewById(grid);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // tile must already be on screen.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        pump(50);
        return (H5Activity) next(main);
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    /** Calls the bridge on WebView's own bridge thread (a looper thread), then lets the main looper run. */
    private static void fromPage(Runnable call) throws InterruptedException {
        HandlerThread t = new HandlerThread("JavaBridge");
        t.start();
        new Handler(t.getLooper()).post(call);
        // quitSafely still runs the posted call before the looper stops, and join waits for the
        // thread, so the bridge call has finished before pump runs.
        t.quitSafely();
        t.join();
        pump(50);
    }

    private static WebResourceRequest request(String url) {
        // The proxy answers getUrl with the given address, false for boolean methods such as
        // isForMainFrame, and null for every other method.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getReturnType() == boolean.class ? false : null);
    }

    private static WebResourceResponse response(int status) {
        // The status comes with a fixed reason phrase, no headers and an empty body.
        return new WebResourceResponse("text/html", "utf-8", status, "Error", Collections.<String, String>emptyMap(),
                new ByteArrayInputStream(new byte[0]));
    }

    private static WebResourceError error(final int code) {
        // Only the code and the description are given; the page's tests compare the code.
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "error"; }
        };
    }
}
