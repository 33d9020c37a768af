package scroll;

import android.widget.ListView;

public final class ViewScroller {
    // Scrolls the list content by y pixels (positive moves further down the list).
    public static void scrollBy(ListView listView, int y) {
        // ListView.scrollListBy needs API level 19 or later.
        listView.scrollListBy(y);
    }
}
