/*
 * Builds a plain two-button message dialog in code. The fields must be set before show(), which
 * lays out the title, the message text and both buttons every time it runs.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.AppUtils;

/** A dialog with a title, a message and two buttons: the caller fills the fields, show() lays them out. */
public final class MessageDialog extends Dialog {
    public Activity activity;
    public int width;
    public int height;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public OnClickListener positiveListener;
    public OnClickListener negativeListener;

    public MessageDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    public void show() {
        // The layout is rebuilt on each show, so changed fields take effect on the next call.
        setTitle(title);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding is 16 dp in pixels; at density 2.0 that gives 32 px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        // The negative button is added first, so it sits to the left of the positive one.
        buttons.addView(button(negativeText, negativeListener, BUTTON_NEGATIVE));
        buttons.addView(button(positiveText, positiveListener, BUTTON_POSITIVE));
        layout.addView(buttons);
        setContentView(layout);
        super.show();
    }

    private Button button(String text, OnClickListener listener, int which) {
        Button button = new Button(getContext());
        button.setText(text);
        // The click only calls the listener, so the listener must be set and must close the dialog
        // itself if it should close.
        button.setOnClickListener(view -> listener.onClick(this, which));
        return button;
    }

    /** Tells the user why the dialog could not be set up. */
    public static void showError(Activity activity, String text) {
        // Shows a short toast.
        AppUtils.showToast(activity, text);
    }
}
