package app.widget;

import android.content.Context;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.dialog2.SpinnerPopupHelper;

// Spinner that picks its item in a single-choice list dialog (SpinnerPopupHelper) instead of the
// platform's popup; the prompt is the dialog's title.
public class SpinnerView extends Spinner {
    private final ShowablePopup popup = new SpinnerPopupHelper(this);

    public SpinnerView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(new PopupListAdapter(adapter));
    }

    @Override
    public boolean performClick() {
        if (!popup.isShowing()) {
            popup.show(getTextDirection(), getTextAlignment());
        }
        return true;
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        popup.setTitle(prompt);
    }

    @Override
    public CharSequence getPrompt() {
        return popup.getTitle();
    }
}
