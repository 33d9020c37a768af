package app.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Mode 0: keeps the Back key from closing the dialog. */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * The mode is not stored.
     */
    public BackKeyListener(int mode) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True consumes Back; every other key returns false and acts as usual.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
