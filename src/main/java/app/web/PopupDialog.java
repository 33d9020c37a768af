/*
 * A platform Dialog whose whole content is a ListView, handed in through its Controller before the
 * dialog is shown.
 */
package app.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

// Dialog showing the item list that DialogParams put in its controller.
public final class PopupDialog extends Dialog {
    public final Controller controller = new Controller();

    public PopupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so controller.listView must be set by
        // then, as DialogParams.apply does.
        setContentView(controller.listView);
    }

    public static final class Controller {
        public ListView listView;
    }
}
