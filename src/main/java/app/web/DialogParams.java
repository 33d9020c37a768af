package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

// What a DialogBuilder puts into its dialog: a title and a list of items.
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean singleChoice;

    public DialogParams(Context context) {
        this.context = context;
    }

    // A click on an item goes to onClickListener with its position; a plain (not single-choice)
    // list also closes the dialog.
    public void apply(PopupDialog dialog) {
        if (title != null) {
            dialog.setTitle(title);
        }
        if (adapter == null) {
            return;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        if (singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onClickListener != null) {
                onClickListener.onClick(dialog, position);
            }
            if (!singleChoice) {
                dialog.dismiss();
            }
        });
        dialog.controller.listView = listView;
    }
}
