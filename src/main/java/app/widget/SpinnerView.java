package app.widget;

import android.content.Context;
import android.widget.Spinner;

// Spinner whose item SpinnerPopupHelper (mode 1) picks in a single-choice list dialog.
public class SpinnerView extends Spinner {
    /**
     * There is only a Context constructor, so this view can't be inflated from XML.
     */
    public SpinnerView(Context context) {
        super(context);
    }
}
