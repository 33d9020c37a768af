/*
 * Exercises BrowserActivity's page handling on both engines: most tests loop over BOTH, starting
 * the screen with AppFlags.useTbs each way and reaching the platform WebView that receives the
 * client callbacks through page(). The Scripts shadow records evaluated JavaScript instead of
 * running it, so injected scripts are compared as strings. AppFlags and AppConfig are static and
 * shared across tests and loop rounds, so reset() restores their defaults after each test and is
 * also called between rounds. start and idle are shared with BrowserActivityTest.
 */
package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.CustomAssetManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.client.BrowserHolder;
import app.dialog.CloseClickListener;
import app.dialog.PullRefreshChecker;
import app.dialog.SwitchingWebViewClient;
import app.web.AppConfig;
import app.web.AppFlags;

/** The main screen's page jobs (and the upload from the chrome clients) on the X5 view and on the platform view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.Scripts.class)
public class MainScreenTest {
    static final boolean[] BOTH = {true, false};
    static final String URL = "http://127.0.0.1/a";

    /** Keeps every script a web view evaluates. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * Static and shared by every web view and test, so each check clears it right before the
         * call it inspects.
         */
        static final List<String> run = new ArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            run.add(script);
        }
    }

    @After
    public void reset() {
        AppFlags.useTbs = true;
        AppFlags.pullRefresh = false;
        AppFlags.skipLongClick = false;
        // All three string settings go back to empty, which the tests treat as unset.
        AppConfig.statusBarColor = AppConfig.injectedScript = AppConfig.allowedUrlKeywords = "";
        AppConfig.disablePageScript = AppConfig.appendScript = AppConfig.closeLocked = false;
    }

    public static BrowserActivity start(boolean tbs) {
        AppFlags.useTbs = tbs;
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Idling for zero time runs only work already due, such as tasks posted during setup.
        idle(0);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The platform view that gets the page's events: the X5 view's inner one, or the ExtWebView. */
    static WebView page(BrowserActivity a) {
        // The choice follows the current flag, so it must be called after start has set it for
        // this round.
        return AppFlags.useTbs ? (WebView) a.systemWebView.getView() : a.extWebView;
    }

    /**
     * Script constants are stored encoded; the helper decodes them as the screen does so the
     * recorded scripts can be compared with them.
     */
    static String dec(String literal) {
        return StringDecoder.decodeString(SwitchingWebViewClient.decodePayload(literal));
    }

    @Test
    public void pageFinishedColoursTheBarAndRunsTheScripts() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            AppConfig.injectedScript = "window.x=1";
            AppConfig.appendScript = true;
            // The status bar is set to 1 as a marker, so a later change or its absence is visible.
            a.getWindow().setStatusBarColor(1);
            a.progressBar.setVisibility(View.VISIBLE);
            View shown = tbs ? a.systemWebView : a.extWebView;
            // The shown view is given a 320x400 size so its drawing cache has a pixel at (100, 3)
            // to sample.
            shown.setRight(320);
            shown.setBottom(400);
            Scripts.run.clear();
            shadowOf(page).getWebViewClient().onPageFinished(page, URL);
            // With no colour configured, the bar takes the colour of the page pixel near the top
            // edge.
            assertEquals(shown.getDrawingCache().getPixel(100, 3), a.getWindow().getStatusBarColor());
            assertEquals(View.GONE, a.progressBar.getVisibility());
            // Order matters: the injected script first, then the page script, then the three video
            // parts joined into one string.
            assertEquals(Arrays.asList("window.x=1", dec(SwitchingWebViewClient.PAGE_SCRIPT),
                    dec(SwitchingWebViewClient.VIDEO_SCRIPT) + dec(SwitchingWebViewClient.VIDEO_SCRIPT_MIDDLE)
                            + dec(SwitchingWebViewClient.VIDEO_SCRIPT_END)), Scripts.run);

            reset();
            AppConfig.statusBarColor = "#3F51B5";
            AppConfig.disablePageScript = true;
            a.getWindow().setStatusBarColor(1);
            Scripts.run.clear();
            shadowOf(page).getWebViewClient().onPageFinished(page, URL);
            // With a configured colour the marker survives, so this page-finish call does not
            // recolour the bar.
            assertEquals(1, a.getWindow().getStatusBarColor());
            // Disabling the page script drops both the page script and the middle video part, and
            // the injected script is empty after reset, so a single call is left.
            assertEquals(Arrays.asList(dec(SwitchingWebViewClient.VIDEO_SCRIPT)
                    + dec(SwitchingWebViewClient.VIDEO_SCRIPT_END)), Scripts.run);
            reset();
        }
    }

    @Test
    public void linksStayHandOutOrGoToHandleUrl() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            WebViewClient client = shadowOf(page).getWebViewClient();
            // Ordinary web URLs stay in the view, while a tel: link is handed to another app with
            // its URI.
            assertFalse(client.shouldOverrideUrlLoading(page, URL));
            assertTrue(client.shouldOverrideUrlLoading(page, "tel:123"));
            assertEquals(Uri.parse("tel:123"), shadowOf(a).getNextStartedActivity().getData());
            // Keywords are comma separated; once set, a URL containing one stays in the view and
            // any other, even the earlier URL, goes out as ACTION_VIEW.
            AppConfig.allowedUrlKeywords = "foo,127.0.0.2";
            assertFalse(client.shouldOverrideUrlLoading(page, "http://127.0.0.2/b"));
            assertTrue(client.shouldOverrideUrlLoading(page, URL));
            Intent out = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(Uri.parse(URL), out.getData());
            reset();
        }
    }

    @Test
    public void progressAndTitle() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            WebChromeClient chrome = shadowOf(page).getWebChromeClient();
            chrome.onProgressChanged(page, 50);
            // The bar is checked after 300 ms of looper time, so updates posted by the progress
            // call have run.
            idle(300);
            assertEquals(View.VISIBLE, a.progressBar.getVisibility());
            assertEquals(50, a.progressBar.getProgress());
            chrome.onProgressChanged(page, 100);
            // Reaching 100 hides the bar.
            assertEquals(View.GONE, a.progressBar.getVisibility());
            chrome.onReceivedTitle(page, "Title");
            assertEquals("Title", a.getTitle().toString());
            // A received title goes both to the activity and to its action bar.
            assertEquals("Title", a.getActionBar().getTitle().toString());
        }
        // BrowserHolder's own page client (mode 1), which the main screen replaces with mode 0.
        BrowserActivity a = start(true);
        WebView page = page(a);
        // Building a BrowserHolder installs its own page client on the view, which the lines below
        // fetch.
        new BrowserHolder(a, a.systemWebView, a.progressBar, a);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, URL, null);
        assertEquals(URL, a.getTitle().toString());
        assertFalse(client.shouldOverrideUrlLoading(page, URL));
        idle(500);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        // Half a second after onPageStarted, with the page not finished, the bar reads 95.
        assertEquals(95, a.progressBar.getProgress());
        client.onPageFinished(page, URL);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(a.systemWebView.getTitle(), a.getTitle().toString());
        boolean[] cancelled = {false};
        client.onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, URL));
        // An SSL error is cancelled through the handler rather than allowed.
        assertTrue(cancelled[0]);
    }

    @Test
    public void addressBarClearsOnFocusAndShowsTheTitleOnBlur() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            a.addressBar.setText("typed");
            // Focus empties the address bar so a new address can be typed.
            a.addressBar.getOnFocusChangeListener().onFocusChange(a.addressBar, true);
            assertEquals("", a.addressBar.getText().toString());
            InputMethodManager keyboard = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(a.addressBar, 0);
            a.addressBar.getOnFocusChangeListener().onFocusChange(a.addressBar, false);
            String title = page(a).getTitle();
            assertTrue(title.length() > 14);
            // On blur a long title is cut to 14 characters plus "...", so a 20-character title
            // shows its first 14; the title must be longer than 14 for this check.
            assertEquals(title.substring(0, 14) + "...", a.addressBar.getText().toString());
            // Losing focus also hides the keyboard opened above.
            assertFalse(shadowOf(keyboard).isSoftInputVisible());
        }
    }

    @Test
    public void goLoadsTheTypedAddressAndBackWalksTheHistory() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            String first = page.getUrl();
            // Robolectric's web view keeps no history of its own: record each page as the engine would.
            shadowOf(page).pushEntryToHistory(first);
            for (String typed : new String[] {"127.0.0.1/a", URL + "b", " "}) {
                a.addressBar.setText(typed);
                a.addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
                if (!typed.equals(" ")) {
                    assertEquals(typed.startsWith("http") ? typed : URL, page.getUrl());
                    shadowOf(page).pushEntryToHistory(page.getUrl());
                }
            }
            assertEquals(URL + "b", page.getUrl());
            // Back steps through the recorded history, and only with no history left does it
            // finish the screen.
            a.onBackPressed();
            assertEquals(URL, page.getUrl());
            a.onBackPressed();
            assertEquals(first, page.getUrl());
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    static void pull(View frame) {
        // A press, a 400 px drag down and a release, all at the top edge, make one pull gesture.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
    }

    @Test
    public void pullReloadsOrLoadsTheStartPageAndCompletes() {
        // Per-engine URL suffixes, decoded below and appended to URL.
        String[] suffix = {"ZcecxIti7p+IxId4NXhoeElWa3c3bkVnMjB3YmpBdWFIUnRaTU81eElQRHZHVEVodz09Yu6fiMSHw7xixIs=",
                "ZcecxIli7p+IxId4YXZEdWNTRFpNTzV4SU50TUc0d0xtaDBiV1REdWNTRHg1ckhsTVNGYu6fiMSHx5RmxIk="};
        for (boolean tbs : BOTH) {
            AppFlags.pullRefresh = true;
            BrowserActivity a = start(tbs);
            // Each engine's view sits in its own pull frame.
            PtrClassicFrameLayout frame = a.findViewById(tbs ? R.id.O : R.id.P);
            WebView page = page(a);
            pull(frame);
            // The pull reloads the page at once; frame.a still reads 3 after 500 ms and only reads
            // 1 after 2000 ms in all, so completion runs on a delay.
            assertEquals(3, frame.a);
            assertEquals(1, shadowOf(page).getReloadInvocations());
            idle(500);
            assertEquals(3, frame.a);
            idle(1500);
            assertEquals(1, frame.a);

            // With this suffix on the URL a pull loads the start page instead of reloading, so the
            // reload count stays at 1.
            page.loadUrl(URL + StringDecoder.decodeString(PullRefreshChecker.decodeBase64(suffix[tbs ? 0 : 1])));
            pull(frame);
            assertEquals(CustomAssetManager.open(page, a.startPath), page.getUrl());
            assertEquals(1, shadowOf(page).getReloadInvocations());
            // Waiting out the refresh delay lets each pull below start from a finished state.
            idle(2000);

            // Before the first page commits the view has no URL: a pull reloads it.
            ReflectionHelpers.setField(shadowOf(page), "originalUrl", null);
            pull(frame);
            assertEquals(2, shadowOf(page).getReloadInvocations());
            idle(2000);

            // Content that can still scroll up takes the pull itself.
            ScrollView scroll = new ScrollView(a);
            View tall = new View(a);
            tall.setMinimumHeight(5000);
            scroll.addView(tall);
            frame.removeAllViews();
            frame.addView(scroll);
            // A 100x100 viewport over a 5000 px child, scrolled down 50, can still scroll up, so
            // the pull must leave the frame's state at 1.
            scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            scroll.layout(0, 0, 100, 100);
            scroll.scrollTo(0, 50);
            pull(frame);
            assertEquals(1, frame.a);
            reset();
        }
    }

    @Test
    public void overlayClosesUnlessLocked() {
        BrowserActivity a = start(true);
        assertEquals(View.VISIBLE, a.overlayView.getVisibility());
        // The close button hides the overlay while closeLocked is false.
        a.findViewById(R.id.overlay_close).performClick();
        assertEquals(View.GONE, a.overlayView.getVisibility());
        AppConfig.closeLocked = true;
        a.overlayView.setVisibility(View.VISIBLE);
        // With closeLocked set, the same button leaves the overlay shown.
        a.findViewById(R.id.overlay_close).performClick();
        assertEquals(View.VISIBLE, a.overlayView.getVisibility());
        // A listener built with true hides the overlay even while locked.
        new CloseClickListener(a, true, 0).onClick(null);
        assertEquals(View.GONE, a.overlayView.getVisibility());
    }

    @Test
    public void longPressOpensImagesOrCopiesLinksForTheScreensLife() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            // The X5 round uses an image hit, which must open the URL in another activity; the
            // platform round uses a link hit, which must copy the URL to the clipboard.
            int hit = tbs ? WebView.HitTestResult.IMAGE_TYPE : WebView.HitTestResult.SRC_ANCHOR_TYPE;
            // A second URL checks that each long press acts on its own hit rather than the first
            // one.
            for (String url : new String[] {URL, URL + "b"}) {
                shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(hit, url));
                assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page));
                if (tbs) {
                    assertEquals(Uri.parse(url), shadowOf(a).getNextStartedActivity().getData());
                } else {
                    ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
                    assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                }
                shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
                // A long press on an edit field is not consumed, so the platform's own handling
                // stays.
                assertFalse(shadowOf(page).getOnLongClickListener().onLongClick(page));
                // RepeatingTask's rounds keep the handler that WebHandler set last.
                idle(5000);
            }
        }
    }

    @Test
    public void uploadSourcesAndResults() {
        for (boolean tbs : BOTH) {
            BrowserActivity a = start(tbs);
            WebView page = page(a);
            WebChromeClient chrome = shadowOf(page).getWebChromeClient();
            // Items 0 to 3 choose dialog entries 0, 1, 2 and again 0.
            for (int item = 0; item < 4; item++) {
                List<Uri> got = new ArrayList<>();
                assertTrue(chrome.onShowFileChooser(page, v -> got.add(v == null ? null : v[0]), null));
                // The source dialog opened by the chooser call is the latest dialog, and clicking
                // an entry picks the upload source.
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item % 3);
                if (item % 3 == 0) {
                    // The camera's FileProvider authority is a hidden name outside the code: the page gets null.
                    assertNull(shadowOf(a).getNextStartedActivityForResult());
                    assertEquals(Arrays.asList((Uri) null), got);
                    continue;
                }
                Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                if (item == 2) {
                    // The third entry's chooser wraps a pick intent that accepts any file type.
                    assertEquals("*/*", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
                }
                Uri chosen = Uri.parse("content://files/" + item);
                shadowOf(a).receiveResult(sent, item == 3 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        new Intent().setData(chosen));
                // The chosen file reaches the page as the first Uri of the array the callback
                // gets.
                assertEquals(Arrays.asList(item == 3 ? null : chosen), got);
            }
        }
    }
}
