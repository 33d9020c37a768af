package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Opens the back camera for the scan screen and hands its preview frames to a handler. */
public final class CameraManager {
    /**
     * Null until init() runs; every other user must call init first.
     */
    public static CameraManager instance;

    private final Context context;
    public Camera camera;
    public CameraConfiguration configuration;
    private Rect framingRect;
    // The framing rectangle in preview coordinates; DecodeHandler computes and caches it.
    public Rect framingRectInPreview;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            // The application context, so the shared instance does not keep an activity alive.
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() gives the first back-facing camera, null when there is none, and throws
        // RuntimeException when it cannot connect.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        // The screen is upright and the sensor lies sideways: DecodeHandler turns frames back.
        camera.setDisplayOrientation(90);
        // getFramingRect reads this, so it must not be called before openDriver.
        configuration = new CameraConfiguration(context, camera);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that requestPreviewFrame and setTorch do nothing after closing.
            camera = null;
        }
    }

    /** The next preview frame goes to handler as what, with the frame size in arg1 and arg2. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            Point size = configuration.cameraResolution;
            // One shot: each request delivers a single frame, and the size sent is the one read at
            // request time.
            camera.setOneShotPreviewCallback((data, cam) ->
                    Message.obtain(handler, what, size.x, size.y, data).sendToTarget());
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The square in the middle of the screen, three quarters of its shorter side, where codes are read. */
    public Rect getFramingRect() {
        // Computed once and kept. Example: a 1080x1920 screen gives side 810, left 135, top 555.
        if (framingRect == null) {
            Point screen = configuration.screenResolution;
            int side = Math.min(screen.x, screen.y) * 3 / 4;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
