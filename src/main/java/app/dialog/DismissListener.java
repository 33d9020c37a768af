package app.dialog;

import android.content.DialogInterface;

/** A button that closes its dialog; mode tells which dialog (2: the download confirmation). */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * The mode is ignored; every instance only dismisses its own dialog.
     */
    public DismissListener(int mode) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
