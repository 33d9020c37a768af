/*
 * Static pass-throughs that set a ListView's text direction or text alignment by calling the
 * view's own setter.
 */
package app.widget;

import android.widget.ListView;

public final class ListViewHelper {
    public static void setTextDirection(ListView listView, int textDirection) {
        listView.setTextDirection(textDirection);
    }

    public static void setTextAlignment(ListView listView, int textAlignment) {
        listView.setTextAlignment(textAlignment);
    }
}
