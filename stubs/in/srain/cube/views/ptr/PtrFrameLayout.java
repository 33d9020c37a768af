// A small working stand-in for ultra-ptr's in.srain.cube.views.ptr.PtrFrameLayout, the base of
// PtrClassicFrameLayout, holding only the members this app reads (one-letter, as its shrunk build names them).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.task.RefreshFrame;

/**
 * A pull-to-refresh frame's refresh state: a is the status (1 ready, 3 refreshing, 4 refresh done), l slides
 * the content (the first child) to an offset, and c() ends a finished refresh. TaskRunner 0 completes a
 * refresh on this frame.
 */
public class PtrFrameLayout extends ViewGroup implements RefreshFrame {
    public int a = 1;
    public final Slider l = new Slider();

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The content keeps whatever layout params it has (WebHandler gives it RelativeLayout's).
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child fills the frame at 0,0 and margins are ignored. Ultra-ptr instead lays the
        // header above the content and offsets both by the pull.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }

    /** True while the content is held (or sliding) down, open for a refresh. */
    public boolean a() {
        return l.target > 0;
    }

    /** Ends a finished refresh: the content slides back to the top, ready for the next pull. */
    public void c() {
        a = 1;
        l.slideTo(0);
    }

    /** Slides the content to a target offset in 200 ms; c is true while it moves. */
    public final class Slider implements Runnable {
        public boolean c;
        int from;
        int target;
        long start;

        public void slideTo(int to) {
            from = (int) getChildAt(0).getTranslationY();
            target = to;
            start = SystemClock.uptimeMillis();
            if (!c) {
                c = true;
                post(this);
            }
        }

        @Override
        public void run() {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - start) / 200f);
            getChildAt(0).setTranslationY(from + (target - from) * done);
            if (done < 1f) {
                postDelayed(this, 16);
                return;
            }
            c = false;
            // A refresh that finished while the content slid down ends once it arrives.
            if (a == 4 && target > 0) {
                c();
            }
        }
    }
}
