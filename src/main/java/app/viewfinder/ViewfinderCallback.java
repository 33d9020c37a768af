package app.viewfinder;

import android.util.Log;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** Told of each possible code point zxing finds in a preview frame; the screen has no overlay, so it logs them. */
public final class ViewfinderCallback implements ResultPointCallback {
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // zxing calls this while it decodes a frame, often many times per frame.
        Log.d("Viewfinder", "possible result point " + point);
    }
}
