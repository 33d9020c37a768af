package widget;

import android.content.Context;
import android.widget.ListView;

// List whose drawable-state refresh is held back while a hover exit is pending, until TaskRunner
// type 12 clears it on the next loop turn, so the selector does not flicker meanwhile.
public class HoverListView extends ListView {
    public Runnable pendingHover;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // Changes while pendingHover is set are skipped, not queued. The next change after it
        // clears refreshes the state.
        if (pendingHover == null) {
            super.drawableStateChanged();
        }
    }
}
