/*
 * Tests BrowserActivity's start-up under both engines chosen by the static AppFlags.useTbs, and
 * its permission prompt. Screens are built through MainScreenTest.start, and the expected start
 * URL comes from CustomAssetManager.open on the same view and start path. The permission tests
 * find the prompt among shown dialogs by its title and answer it with a button.
 */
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.web.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @After
    public void resetFlags() {
        // useTbs is static and start changes it, so it is restored after each test to keep later
        // tests independent.
        AppFlags.useTbs = true;
    }

    @Test
    public void startLoadsTheStartPageInTheX5View() {
        BrowserActivity activity = MainScreenTest.start(true);
        // On the X5 path the same view is webView and the active view.
        assertSame(activity.systemWebView, activity.webView);
        assertSame(activity.systemWebView, activity.activeWebView);
        assertEquals(CustomAssetManager.open(activity.systemWebView, activity.startPath), activity.systemWebView.getUrl());
    }

    @Test
    public void startLoadsTheStartPageInThePlatformView() {
        BrowserActivity activity = MainScreenTest.start(false);
        assertSame(activity.extWebView, activity.activeWebView);
        assertEquals(CustomAssetManager.open(activity.extWebView, activity.startPath), activity.extWebView.getUrl());
    }

    private static AlertDialog permissionDialog(BrowserActivity activity) {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && activity.getString(R.string.permission_title)
                    .equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                // The last match is kept because ShadowDialog still lists dialogs from screens
                // started earlier in the same test.
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void missingPermissionsAreAskedForOrCloseTheScreen() {
        BrowserActivity activity = MainScreenTest.start(true);
        AlertDialog dialog = permissionDialog(activity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting requests every entry of PERMISSIONS in one call and keeps the screen open.
        assertEquals(BrowserActivity.PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(activity.isFinishing());

        activity = MainScreenTest.start(true);
        // Declining the prompt on a second screen must finish that screen.
        permissionDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsShowNoDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions granted before start mean no prompt is shown, so the search finds null.
        shadowOf(app).grantPermissions(BrowserActivity.PERMISSIONS);
        assertNull(permissionDialog(MainScreenTest.start(true)));
    }
}
