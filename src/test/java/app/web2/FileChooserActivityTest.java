/*
 * Tests FileChooserActivity, which loads a page into its web view and answers the page's file
 * input with a system chooser. A request through the chrome client is kept in filePathCallback, a
 * chooser is started for result with request code 0, and the activity result is handed to the
 * page's callback before the field is cleared. The second test reaches the older openFileChooser
 * entry by reflection and checks that it receives a single Uri.
 */
package app.web2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.CustomAssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
    @Test
    public void pageRequestOpensChooserAndResultReachesCallback() {
        FileChooserActivity a = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // The expected address is built with the activity's own decoding helpers and
        // CustomAssetManager.open, so the test compares with the exact URL the activity loads.
        assertEquals(CustomAssetManager.open(a.webView, StringDecoder.decodeString(FileChooserActivity.decodeText(
                "x5rFq8SLx5zDucSFdzdsaXhJTmt3N25FZzJacGJHVTZMeTh2WVc1a2NtOXBaRjloYzNObGRDOTNaV0p3WVdkbEwyWnBiR1ZEYUc5dmMyVnlMbWgwYld4a3c3bkVnOE81N3ArSXhJTT3HnMO5xIVjZMSN"))),
                a.webView.getUrl());
        WebView page = (WebView) a.webView.getView();
        List<Uri[]> got = new ArrayList<>();
        // True means the client takes the request and will answer it later through the callback.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, got::add, null));
        assertNotNull(a.filePathCallback);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped pick intent accepts any type of file.
        assertEquals("*/*", pick.getType());
        // A cancel answers null, so the page's file input can ask again.
        sa.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, got.size());
        assertNull(got.get(0));
        assertNull(a.filePathCallback);
        Uri uri = Uri.parse("content://files/1");
        // A second request is made so the OK result has a callback waiting to receive it.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, got::add, null);
        sa.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // An OK result with data reaches the page as a one-element array.
        assertArrayEquals(new Uri[]{uri}, got.get(1));
        assertNull(a.filePathCallback);
    }

    @Test
    public void legacyChooserGetsTheChosenUri() throws Exception {
        FileChooserActivity a = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        WebView page = (WebView) a.webView.getView();
        // The engine's legacy entry, which older platforms call instead of onShowFileChooser.
        Object chrome = shadowOf(page).getWebChromeClient();
        Method legacy = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        // setAccessible lets the reflective call work even when the chrome client's class is not
        // public.
        legacy.setAccessible(true);
        List<Uri> got = new ArrayList<>();
        // The accept type and capture arguments are empty, the simplest request the entry can get.
        legacy.invoke(chrome, (ValueCallback<Uri>) got::add, "", "");
        ShadowActivity sa = shadowOf(a);
        Uri uri = Uri.parse("content://files/2");
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, got.get(0));
        // The legacy path also clears filePathCallback once it has answered.
        assertNull(a.filePathCallback);
    }
}
