package app.ui;

import android.content.Context;

import app.web.DialogParams;
import app.web.PopupDialog;

// Builds a PopupDialog from the params set on it.
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /**
     * Each call makes a new dialog with a new list view from the same params.
     */
    public PopupDialog create() {
        PopupDialog dialog = new PopupDialog(params.context);
        params.apply(dialog);
        return dialog;
    }
}
