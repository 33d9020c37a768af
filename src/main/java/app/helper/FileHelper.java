package app.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests. */
public final class FileHelper {
    /**
     * The request code the activity's onRequestPermissionsResult receives.
     */
    public static final int REQUEST_PERMISSIONS = 1;

    /** Asks for the permissions of the list that are not granted yet; does nothing when all are. */
    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = missingPermissions(activity, permissions);
        if (!missing.isEmpty()) {
            // checkSelfPermission and requestPermissions on Activity need API 23 or later.
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public static List<String> missingPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // A permission listed twice is asked for twice.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
