package app.widget;

import android.widget.BaseAdapter;

// The list SpinnerPopupHelper's spinner dialog (mode 1) shows.
public abstract class PopupListAdapter extends BaseAdapter {
}
