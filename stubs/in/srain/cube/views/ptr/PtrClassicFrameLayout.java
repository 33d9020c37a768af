// A small working stand-in for ultra-ptr's in.srain.cube.views.ptr.PtrClassicFrameLayout, holding only the
// members this app reads: its first child is pulled down; a release past the header height, when the handler
// finds the child at its top, starts the handler's refresh, which TaskRunner 8/9 complete after p ms from q.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.ScrollGuard;
import app.task.TaskRunner;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    /** The minimum loading time (ms) and when loading started. */
    public int p = 500;
    public long q;
    /** Completes the refresh once its minimum time is up. */
    public final Runnable t = new TaskRunner(0, this);
    private ScrollGuard handler;
    private float downY;
    private boolean pulling;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(ScrollGuard handler) {
        this.handler = handler;
    }

    /**
     * This does nothing here. In ultra-ptr it goes to the classic header, which keys its
     * last-update time by this object.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        }
        if (handler == null || a != 1 || l.c) {
            return super.dispatchTouchEvent(event);
        }
        float dy = event.getY() - downY;
        if (action == MotionEvent.ACTION_MOVE && (pulling || dy > 0 && handler.isAtTop(content))) {
            pulling = true;
            content.setTranslationY(Math.max(0f, dy / 2));
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulling) {
            pulling = false;
            int header = (int) (60 * getResources().getDisplayMetrics().density);
            boolean refresh = content.getTranslationY() >= header;
            l.slideTo(refresh ? header : 0);
            if (refresh) {
                a = 3;
                q = System.currentTimeMillis();
                handler.performRefresh(this);
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
