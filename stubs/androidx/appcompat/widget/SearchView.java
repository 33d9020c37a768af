// A small working stand-in for appcompat's SearchView, holding only the members this app reads: p
// the query field (its focus and text listeners are FocusChangeHandler and TextWatcherAdapter in
// mode 1), u the submit button, w the voice button, K the query focus listener, V the typed query,
// U voice search on, N iconified, and w(), s(), v() which refresh the buttons.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.dialog.FocusChangeHandler;
import app.dialog.TextWatcherAdapter;

public class SearchView extends LinearLayout {
    public final EditText p;
    public final ImageButton u;
    public final ImageButton w;
    public View.OnFocusChangeListener K;
    public CharSequence V;
    public boolean U;
    public boolean N;
    public boolean submitEnabled;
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
        p.addTextChangedListener(new TextWatcherAdapter(this, 1));
        p.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        w.setVisibility(GONE);
        w(false);
        s();
        v();
    }

    private boolean submitAreaEnabled() {
        return (submitEnabled || U) && !N;
    }

    // Shows the submit button while the focused field has text (or always, with no voice search).
    public void w(boolean hasText) {
        boolean show = submitEnabled && submitAreaEnabled() && hasFocus() && (hasText || !U);
        u.setVisibility(show ? VISIBLE : GONE);
    }

    // Shows the close button while the field holds text.
    public void s() {
        closeButton.setVisibility(TextUtils.isEmpty(p.getText()) ? GONE : VISIBLE);
    }

    // Shows the submit area while one of its buttons shows.
    public void v() {
        boolean show = submitAreaEnabled() && (u.getVisibility() == VISIBLE || w.getVisibility() == VISIBLE);
        submitArea.setVisibility(show ? VISIBLE : GONE);
    }
}
