package widget;

import android.view.View;
import android.widget.PopupMenu;

// Overflow part of a toolbar's menu: the items that did not fit, shown in a popup from the
// overflow button (TaskRunner type 13 opens it).
public final class OverflowPresenter {
    public final PopupMenu overflow;

    public OverflowPresenter(View overflowButton) {
        overflow = new PopupMenu(overflowButton.getContext(), overflowButton);
    }

    // Opens the popup when it has an item to show.
    public void showOverflow() {
        // hasVisibleItems is false for an empty menu or one whose items are all hidden, so no
        // empty popup opens.
        if (overflow.getMenu().hasVisibleItems()) {
            overflow.show();
        }
    }
}
