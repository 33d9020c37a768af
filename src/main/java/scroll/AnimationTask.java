package scroll;

import android.widget.ListView;

// Auto-scroll of a list: TaskRunner type 1 steps it once per animation frame while animating.
public final class AnimationTask {
    public final ListView listView;
    public final ListView target;
    public final AnimationState scroller = new AnimationState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AnimationTask(ListView listView) {
        this.listView = listView;
        this.target = listView;
    }

    // Animates while the ramp has a direction and the list can still scroll that way.
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        // canScrollList takes only a sign: 1 checks downward, -1 upward. A velocity of 0 never
        // animates.
        return direction != 0 && listView.canScrollList(direction);
    }
}
