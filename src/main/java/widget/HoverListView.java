package widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import app.task.TaskRunner;

// List whose hover exit may come from a row going away: the drawable-state refresh is held back
// until the next loop turn (TaskRunner type 12), so the selector does not flicker meanwhile.
public class HoverListView extends ListView {
    public Runnable pendingHover;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT && pendingHover == null) {
            pendingHover = new TaskRunner(12, this);
            post(pendingHover);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void drawableStateChanged() {
        if (pendingHover == null) {
            super.drawableStateChanged();
        }
    }
}
