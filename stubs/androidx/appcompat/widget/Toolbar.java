// A small working stand-in for appcompat's Toolbar, holding only the member this app reads: a, its
// menu view (none here).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class Toolbar extends LinearLayout {
    public ActionMenuView a;

    public Toolbar(Context context) {
        super(context);
    }
}
