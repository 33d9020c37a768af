// A small working stand-in for appcompat's SearchView, holding only the members this app reads: p
// the query field, u the submit button, w the voice button, K the query focus listener, V the
// typed query, U voice search on, N iconified, and w(), s(), v() which refresh the buttons.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final EditText p;
    public final ImageButton u;
    public final ImageButton w;
    public View.OnFocusChangeListener K;
    public CharSequence V;
    public boolean U;
    public boolean N;
    private final ImageButton closeButton;
    private final LinearLayout submitArea;

    public SearchView(Context context) {
        super(context);
        p = new EditText(context);
        closeButton = new ImageButton(context);
        submitArea = new LinearLayout(context);
        u = new ImageButton(context);
        w = new ImageButton(context);
        addView(p);
        addView(closeButton);
        addView(submitArea);
        submitArea.addView(u);
        submitArea.addView(w);
        w.setVisibility(GONE);
        w(false);
        s();
        v();
    }

    // Hides the submit button: submitting is not enabled here.
    public void w(boolean hasText) {
        // hasText is ignored and the submit button always hides, while appcompat can show it once
        // submitting is enabled.
        u.setVisibility(GONE);
    }

    // Shows the close button while the field holds text.
    public void s() {
        closeButton.setVisibility(TextUtils.isEmpty(p.getText()) ? GONE : VISIBLE);
    }

    // Shows the submit area while one of its buttons shows.
    public void v() {
        boolean show = U && !N && (u.getVisibility() == VISIBLE || w.getVisibility() == VISIBLE);
        submitArea.setVisibility(show ? VISIBLE : GONE);
    }
}
