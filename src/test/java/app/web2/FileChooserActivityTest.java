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
import android.webkit.WebView;

import com.CustomAssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
    @Test
    public void pageRequestOpensChooserAndResultReachesCallback() {
        FileChooserActivity a = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        assertEquals(CustomAssetManager.open(a.webView, StringDecoder.decodeString(FileChooserActivity.decodeText(
                "x5rFq8SLx5zDucSFdzdsaXhJTmt3N25FZzJacGJHVTZMeTh2WVc1a2NtOXBaRjloYzNObGRDOTNaV0p3WVdkbEwyWnBiR1ZEYUc5dmMyVnlMbWgwYld4a3c3bkVnOE81N3ArSXhJTT3HnMO5xIVjZMSN"))),
                a.webView.getUrl());
        WebView page = (WebView) a.webView.getView();
        List<Uri[]> got = new ArrayList<>();
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, got::add, null));
        assertNotNull(a.vcb);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", pick.getType());
        // The code answers only RESULT_OK: a cancel leaves the callback pending.
        sa.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(got.isEmpty());
        assertNotNull(a.vcb);
        Uri uri = Uri.parse("content://files/1");
        sa.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(new Uri[]{uri}, got.get(0));
        assertNull(a.vcb);
    }
}
