// A small working stand-in for appcompat's ActionMenuView, holding only the member this app reads:
// t, the presenter of its overflow items (null until a menu with overflow is set).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import widget.OverflowPresenter;

public class ActionMenuView extends LinearLayout {
    public OverflowPresenter t;

    public ActionMenuView(Context context) {
        super(context);
    }
}
