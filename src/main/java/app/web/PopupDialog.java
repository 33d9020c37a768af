package app.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;

// Dialog with an optional item list over a row of buttons. A button click goes through the
// controller's handler (WebHandler mode 0): first its listener's message, then a dismiss.
public final class PopupDialog extends Dialog {
    public final Controller controller;

    public PopupDialog(Context context) {
        super(context);
        controller = new Controller(this);
    }

    // which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                Message.obtain(controller.handler, which, listener).sendToTarget();
            }
            controller.handler.obtainMessage(1, this).sendToTarget();
        });
        controller.buttons.addView(button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (controller.listView != null) {
            content.addView(controller.listView);
        }
        content.addView(controller.buttons);
        setContentView(content);
    }

    public static final class Controller {
        public ListView listView;
        final LinearLayout buttons;
        final WebHandler handler = new WebHandler();

        Controller(PopupDialog dialog) {
            buttons = new LinearLayout(dialog.getContext());
            handler.target = new WeakReference<>(dialog);
        }
    }
}
