package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

// What a DialogBuilder puts into its dialog: a title and a single-choice list of items.
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    /**
     * -1 means no item is checked; an index from 0 up is checked and scrolled to.
     */
    public int checkedItem = -1;
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }

    // A click on an item goes to onClickListener with its position.
    public void apply(PopupDialog dialog) {
        if (title != null) {
            dialog.setTitle(title);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checkedItem > -1) {
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
        // onClickListener is read when the click happens, so it may be set after apply but must
        // not be null by then.
        listView.setOnItemClickListener((parent, view, position, id) -> onClickListener.onClick(dialog, position));
        // PopupDialog shows this list in onCreate, so apply has to run before the dialog is first
        // shown.
        dialog.controller.listView = listView;
    }
}
