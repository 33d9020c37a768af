package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.task.TaskRunner;

// Shows one of its drawables at a time; a switch fades the new one in and the old one out over
// fadeMs, one frame at a time through TaskRunner type 6.
public final class SwitchableDrawable extends Drawable {
    private final Drawable[] drawables;
    private final int fadeMs;
    private final Runnable frame = new TaskRunner(6, this);
    private Drawable current;
    private Drawable last;
    private long enterEnd;
    private long exitEnd;
    private int alpha = 255;

    public SwitchableDrawable(int fadeMs, Drawable... drawables) {
        this.fadeMs = fadeMs;
        this.drawables = drawables;
    }

    public void select(int index) {
        Drawable next = drawables[index];
        if (next == current) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (last != null) {
            last.setVisible(false, false);
        }
        last = current;
        exitEnd = last != null ? now + fadeMs : 0L;
        current = next;
        current.setVisible(true, true);
        current.setAlpha(0);
        enterEnd = now + fadeMs;
        unscheduleSelf(frame);
        animate(true);
        invalidateSelf();
    }

    // Sets the fade alphas for now; the old drawable is hidden once its fade is over. With schedule
    // set, the next frame is booked while a fade is still running.
    public void animate(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        boolean animating = false;
        if (current != null && enterEnd != 0L) {
            if (enterEnd <= now) {
                current.setAlpha(alpha);
                enterEnd = 0L;
            } else {
                current.setAlpha((int) (alpha * (fadeMs - (enterEnd - now)) / fadeMs));
                animating = true;
            }
        }
        if (last != null && exitEnd != 0L) {
            if (exitEnd <= now) {
                last.setVisible(false, false);
                last = null;
                exitEnd = 0L;
            } else {
                last.setAlpha((int) (alpha * (exitEnd - now) / fadeMs));
                animating = true;
            }
        }
        if (schedule && animating) {
            scheduleSelf(frame, now + 16);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (last != null) {
            last.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable drawable : drawables) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (current != null && enterEnd == 0L) {
            current.setAlpha(alpha);
        }
        animate(false);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable drawable : drawables) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
