/*
 * Reads the screen size and the open camera's preview settings once, at construction, so the scan
 * code can size its framing square and crop preview frames without asking the camera again.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/** The camera's preview size and format, read once when the camera opens, and the screen size. */
public final class CameraConfiguration {
    public final Point screenResolution;
    public final Point cameraResolution;
    public final int previewFormat;
    public final String previewFormatString;

    /**
     * Call this only after the camera is open; the preview size is in the sensor's own
     * orientation, not the screen's.
     */
    public CameraConfiguration(Context context, Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        this.cameraResolution = new Point(size.width, size.height);
        this.previewFormat = parameters.getPreviewFormat();
        // This is the raw parameter text and can be null when the camera does not report it.
        this.previewFormatString = parameters.get("preview-format");
    }
}
