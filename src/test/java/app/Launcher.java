/*
 * launch resolves the screen class from a system property, builds the screen through Robolectric's
 * full lifecycle and drains the main looper. It then prints the window's view tree, each shown
 * dialog and the latest toast to standard output. print walks the tree depth-first, skips
 * invisible branches, and reports web views by URL instead of descending into them.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.web.AppFlags;

/**
 * Starts one screen the way Android would (its manifest intent) and prints what it shows.
 * Run: mvn -q test -Dtest=Launcher -Dscreen=BrowserActivity [-Dtbs=false]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "BrowserActivity");
        // The flag is set before the activity is built, so the screen sees it from its first
        // lifecycle call; when no property is given it is true.
        AppFlags.useTbs = Boolean.parseBoolean(System.getProperty("tbs", "true"));
        // A bare name is looked up in the app.web2 package, while a name starting with app. is
        // used as is; for example, BrowserActivity becomes app.web2.BrowserActivity.
        Class<? extends Activity> type = Class.forName(screen.startsWith("app.") ? screen : "app.web2." + screen).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Only the browser screen gets the launcher action and category.
        if (screen.equals("BrowserActivity")) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // setup drives create, start, post-create, resume and visible, and idle then runs the work
        // those steps posted before the tree is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + type.getName());
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The SDK WebView is checked before the platform one, and in both cases only the URL is
        // printed, never the children.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            System.out.println(indent + "web view (X5 SDK) url: " + ((com.tencent.smtt.sdk.WebView) view).getUrl());
            return;
        }
        if (view instanceof android.webkit.WebView) {
            System.out.println(indent + "web view url: " + ((android.webkit.WebView) view).getUrl());
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        // Children are visited for every group except a ListView that has no parent.
        if (view instanceof ViewGroup && !(view instanceof ListView && view.getParent() == null)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
