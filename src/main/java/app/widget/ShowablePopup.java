/*
 * Operations a spinner's picker offers: show it with a given text direction and alignment, dismiss
 * it, shift it by offsets, and give it its list adapter, title and icon.
 */
package app.widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

// The popup that picks a SpinnerView's item.
public interface ShowablePopup {
    boolean isShowing();

    void setHorizontalOffset(int offset);

    void setVerticalOffset(int offset);

    void setHorizontalOriginalOffset(int offset);

    int getViewType();

    void show(int textDirection, int textAlignment);

    void dismiss();

    int getFlags();

    Drawable getIcon();

    CharSequence getTitle();

    void setTitle(CharSequence title);

    void setIcon(Drawable icon);

    void setAdapter(ListAdapter adapter);
}
