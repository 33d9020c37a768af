/*
 * Robolectric tests of the scan screen, DialogActivity, through its two inputs: an image picked
 * with the album button, and a raw frame passed to the camera's preview callback. Each test draws
 * a ZXing QR code into pixels and feeds it in. It then waits for the reply that another thread
 * posts to the screen's handler, and idles the main looper so the reply is handled. Last it checks
 * how the screen finished, its result, its dialog and any toast; a blank image covers the failure
 * path.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.camera.CameraManager;
import app.web.WebHandler;
import app.web2.R;
import app.web2.StringDecoder;
import app.web2.ui.activity.DialogActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
    private static final String TEXT = "https://example.test/scan?id=42";
    /**
     * Side in pixels of each generated code; the picked bitmap and the patch drawn into the camera
     * frame both use it, so one matrix cell maps to one pixel.
     */
    private static final int SIZE = 200;

    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    // The screen ends with the text under "result", or with no result at all.
    private static void assertResult(DialogActivity activity, String text) {
        assertTrue(activity.isFinishing());
        // A null expected text means the screen must cancel; any text means it must report
        // RESULT_OK.
        assertEquals(text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With no text the result intent itself is compared with null, so a cancelled screen must
        // set no result intent at all.
        assertEquals(text, text == null ? shadowOf(activity).getResultIntent() : shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    // Waits for a reply that another thread sends to the screen's handler and returns it, still queued.
    private static Message awaitReply(DialogActivity activity, int what) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and stops as soon as a matching
        // message is queued.
        for (int i = 0; i < 500 && !activity.handler.hasMessages(what); i++) {
            Thread.sleep(20);
        }
        // The main looper is paused under Robolectric, so the reply is still queued; the queue
        // head and each message's next link are read by reflection to return the pending message
        // itself, or null if none arrived.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Matching the target as well skips messages that share the what code but belong to
            // other handlers.
            if (m.what == what && m.getTarget() == activity.handler) {
                return m;
            }
        }
        return null;
    }

    // Picks the image through the screen's album button, as the chooser would answer it.
    private static DialogActivity pick(Bitmap image) throws Exception {
        // The image is written to a real PNG file so the screen reads it from a file URI, as it
        // would from a chooser answer.
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        activity.findViewById(R.id.scan_album).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Answers the chooser the click started with the file's URI; the assertion below requires
        // the screen to resolve that URI to the same file path in imagePath.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), activity.imagePath);
        return activity;
    }

    @Test
    public void pickedQrImageDecodesAndEndsTheScreenWithItsText() throws Exception {
        // Two different texts make sure each screen decodes its own image rather than repeating an
        // earlier answer.
        for (String text : new String[] {TEXT, "second code"}) {
            BitMatrix m = qr(text);
            Bitmap image = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    image.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            DialogActivity activity = pick(image);
            assertTrue(activity.dialog.isShowing());
            // The reply is inspected while still queued, before the looper delivers it.
            Message reply = awaitReply(activity, 101);
            assertNotNull(reply);
            assertEquals(text, reply.obj);
            // Delivering the reply should end the screen, close its dialog and show no toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertResult(activity, text);
            assertFalse(activity.dialog.isShowing());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void blankImageFailsWithToast() throws Exception {
        Bitmap blank = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        DialogActivity activity = pick(blank);
        // The failure reply is awaited under its own what code before the looper runs it.
        assertNotNull(awaitReply(activity, 102));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast text is produced by the app's own string helpers, so the test
        // compares with exactly what the screen builds.
        assertEquals(StringDecoder.decodeString(WebHandler.unwrap(
                "xatixJPHmseWxIl3N3pEdXNTSFpNTzV4SVBtaWF2bm9JSGxwTEhvdEtWa3c3bkVnMmJGcThTSMeax5bEicO6x5TElQ==")),
                ShadowToast.getTextOfLatestToast());
        assertResult(activity, null);
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void previewFrameWithQrDecodesThroughCamera() throws Exception {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.scan_preview);
        // After surfaceCreated the test reads CameraManager.instance and its configured preview
        // resolution, which set the frame's dimensions.
        activity.surfaceCreated(preview.getHolder());
        CameraManager camera = CameraManager.instance;
        int w = camera.configuration.cameraResolution.x;
        int h = camera.configuration.cameraResolution.y;
        // An NV21 frame: a white luminance plane with the code in its middle, then neutral chroma.
        byte[] frame = new byte[w * h * 3 / 2];
        // Every byte is first set to 128 for the chroma half, then the first w*h bytes are
        // overwritten with white luminance; reversing the two fills would grey the luminance
        // plane.
        java.util.Arrays.fill(frame, (byte) 128);
        java.util.Arrays.fill(frame, 0, w * h, (byte) 255);
        BitMatrix m = qr(TEXT);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                if (m.get(x, y)) {
                    // Centres the code: cell (x, y) goes to row y + (h - SIZE) / 2 and column x +
                    // (w - SIZE) / 2; for a 640x480 preview cell (0, 0) lands at row 140, column
                    // 220, index 140 * 640 + 220 = 89820. The preview must be at least SIZE in
                    // each direction.
                    frame[(y + (h - SIZE) / 2) * w + x + (w - SIZE) / 2] = 0;
                }
            }
        }
        // The shadow camera hands this frame to the preview callback the screen registered.
        shadowOf(camera.camera).invokePreviewCallback(frame);
        Message reply = awaitReply(activity, 2131230863);
        assertNotNull(reply);
        // Unlike the album path, this reply carries a ZXing Result, whose text is compared.
        assertEquals(TEXT, ((Result) reply.obj).getText());
        shadowOf(Looper.getMainLooper()).idle();
        assertResult(activity, TEXT);
        assertNull(ShadowToast.getLatestToast());
        activity.surfaceDestroyed(preview.getHolder());
    }
}
