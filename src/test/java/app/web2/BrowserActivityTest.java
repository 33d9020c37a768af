package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.CustomAssetManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.AppUtils;
import app.web.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @After
    public void resetFlags() {
        AppFlags.useTbs = true;
    }

    private static BrowserActivity start() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startLoadsTheStartPageInTheX5View() {
        BrowserActivity activity = start();
        assertSame(activity.systemWebView, activity.webView);
        assertSame(activity.systemWebView, activity.activeWebView);
        assertEquals(CustomAssetManager.open(activity.systemWebView, activity.startPath), activity.systemWebView.getUrl());
    }

    @Test
    public void startLoadsTheStartPageInThePlatformView() {
        AppFlags.useTbs = false;
        BrowserActivity activity = start();
        assertSame(activity.extWebView, activity.activeWebView);
        assertEquals(CustomAssetManager.open(activity.extWebView, activity.startPath), activity.extWebView.getUrl());
    }

    private static AlertDialog permissionDialog(BrowserActivity activity) {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && activity.getString(R.string.permission_title)
                    .equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void missingPermissionsAreAskedForOrCloseTheScreen() {
        BrowserActivity activity = start();
        AlertDialog dialog = permissionDialog(activity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BrowserActivity.PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(activity.isFinishing());

        activity = start();
        permissionDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsShowNoDialog() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BrowserActivity.PERMISSIONS);
        assertNull(permissionDialog(start()));
    }

    @Test
    public void showToastShowsTheText() {
        AppUtils.showToast(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
