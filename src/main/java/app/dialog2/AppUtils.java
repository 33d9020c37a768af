package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** Small helpers the screens share. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
