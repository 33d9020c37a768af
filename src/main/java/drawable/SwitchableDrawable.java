package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// The drawable whose fade frames TaskRunner type 6 steps; nothing in the app switches it, so it holds
// no fade to step.
public final class SwitchableDrawable extends Drawable {
    /**
     * Does nothing: there is no fade, so no further frame is ever scheduled.
     */
    public void animate(boolean schedule) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because draw paints nothing, so what lies behind must show.
        return PixelFormat.TRANSLUCENT;
    }
}
