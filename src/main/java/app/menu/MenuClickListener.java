package app.menu;

import android.content.DialogInterface;

import app.dialog2.UpdateChecker;
import app.dialog2.UpdateClickListener;
import app.web2.R;

/** The update dialog's download button (mode 1): hands the new version's address to the copy dialog. */
public final class MenuClickListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;
    public final String value;

    /**
     * The mode is not stored.
     */
    public MenuClickListener(UpdateChecker checker, String value, int mode) {
        this.checker = checker;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = checker.context.getString(R.string.update_address);
        // Opens the copy dialog titled with the update address, with value as the address.
        new UpdateClickListener(checker.context, value, title).onClick(dialog, which);
    }
}
