// A small working stand-in for androidx.activity's ComponentActivity, holding only the member this
// app reads: d(), the activity's own back press once no back callback has taken it.
package androidx.activity;

import android.app.Activity;

public class h_2 extends Activity {

    // Pops the fragment back stack, else runs the platform back press (which closes the screen).
    // Popping after the state is saved throws IllegalStateException; the caller guards it.
    public static void d(h_2 activity) {
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.platformBackPressed();
        }
    }

    private void platformBackPressed() {
        super.onBackPressed();
    }
}
