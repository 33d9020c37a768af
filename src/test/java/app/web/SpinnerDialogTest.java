package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import app.ui.DialogBuilder;
import app.widget.SpinnerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void spinnerPicksItemInSingleChoiceDialog() {
        SpinnerView spinner = new SpinnerView(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[] {"a", "b", "c"}));
        activity.setContentView(spinner);
        spinner.setSelection(1);
        spinner.performClick();
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.controller.listView;
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonClickCallsListenerThenDismisses() {
        PopupDialog dialog = new DialogBuilder(activity).create();
        int[] which = {0};
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (d, w) -> which[0] = d == dialog ? w : 1);
        dialog.show();
        dialog.controller.buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[0]);
        assertFalse(dialog.isShowing());
    }
}
