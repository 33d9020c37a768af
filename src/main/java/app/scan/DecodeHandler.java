/*
 * Turns raw camera preview frames into barcode results for a DialogActivity, running on whichever
 * looper it was created on. A frame arrives as message 2131230861 with the bytes in obj and the
 * frame width and height in arg1 and arg2. The handler rotates the frame's luminance plane and
 * crops it to the framing rectangle cached on the shared CameraManager. It then runs the
 * MultiFormatReader built from the given hints and replies to activity.handler with 2131230862
 * when nothing is found, or 2131230863 with the Result and a greyscale bitmap of the crop. Message
 * 2131230883 stops the looper, and decodeText prepares the strings that StringDecoder.decodeString
 * receives.
 */
package app.scan;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.HybridBinarizer;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.camera.CameraConfiguration;
import app.camera.CameraManager;
import app.camera.PlanarYUVLuminanceSource;
import app.web2.StringDecoder;
import app.web2.ui.activity.DialogActivity;

public final class DecodeHandler extends Handler {
    public final DialogActivity activity;
    /**
     * One reader serves every frame; it is reset after each decode attempt, so no state carries
     * from one frame to the next.
     */
    public final MultiFormatReader decoder = new MultiFormatReader();

    public DecodeHandler(DialogActivity activity, Hashtable hints) {
        super();
        // The hints are applied once here and reused for every frame this handler decodes.
        this.decoder.setHints(hints);
        this.activity = activity;
        placeholderTag();
    }

    /**
     * Base64-decodes the input, keeps the text between the first and second occurrence of a
     * three-character separator, then unescapes it. Any failure, such as invalid Base64 or no
     * separator at all, returns the input unchanged.
     */
    public static String decodeText(String encoded) {
        String result;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(encoded, 0);
            ViewConfiguration.getPressedStateDuration();
            // Bytes become characters using the platform default charset.
            String decoded = new String(bytes);
            placeholderTag();
            // The separator has no regex metacharacters, so split matches it literally. Any text
            // after a second separator is dropped, because only parts[1] is used.
            String[] parts = decoded.split("\u01dc\u01d4\u010b");
            System.currentTimeMillis();
            // If there is no separator, parts has length 1, and the ArrayIndexOutOfBoundsException
            // thrown here is caught below.
            result = parts[1];
        }
        catch(Exception e) {
            placeholderTag();
            return encoded;
        }

        Parcel.obtain();
        placeholderTag();
        consume("\\'", "\\'");
        placeholderTag();
        Thread.currentThread();
        // Order of unescaping: backslash-quote becomes a quote, then backslash-n becomes a
        // newline, then the two-character sequence backslash-r is removed entirely.
        result = result.replace("\\'", "'");
        placeholderTag();
        ViewConfiguration.getPressedStateDuration();
        placeholderTag();
        Locale.getDefault();
        result = result.replace("\\n", "\n");
        Thread.currentThread();
        placeholderTag();
        consume("\\r", "\\r");
        placeholderTag();
        consume("", "");
        result = result.replace("\\r", "");
        Runtime.getRuntime();
        placeholderTag();
        return result;
    }

    public static void consume(String first, String second) {
    }

    @Override  // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        // Only two what values act: 2131230861 decodes a frame and 2131230883 quits; any other
        // value falls through to the end with no effect.
        if(what != 2131230861) {
            if(what == 2131230883) {
                // Quitting the current thread's looper makes Looper.loop return, which ends
                // DecodeThread.run.
                Looper.myLooper().quit();
            }
        }
        else {
            byte[] data = (byte[])message.obj;
            int width = message.arg1;
            int height = message.arg2;
            System.currentTimeMillis();
            // Rotate the preview frame by 90 degrees
            byte[] rotated = new byte[data.length];
            // The pixel at (x, y) goes to row x, column height-1-y, a clockwise quarter turn into
            // a buffer height wide and width tall. For example, with width 4 and height 3, (0,0)
            // lands at index 2. Only the first width*height bytes are copied, so any bytes beyond
            // the luminance plane stay zero in rotated.
            for(int y = 0; y < height; ++y) {
                for(int x = 0; x < width; ++x) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }

            CameraManager manager = CameraManager.instance;
            Rect framingRect = manager.framingRectInPreview;
            CameraConfiguration configuration = manager.configuration;
            // The scaled rectangle is computed on the first frame and cached on the shared
            // CameraManager; later frames reuse it until something clears framingRectInPreview.
            if(framingRect == null) {
                // Scale the on-screen framing rectangle to preview coordinates
                Rect rect = new Rect(manager.getFramingRect());
                Point cameraResolution = configuration.cameraResolution;
                Point screenResolution = configuration.screenResolution;
                // Horizontal screen coordinates scale by camera height over screen width, because
                // the preview is rotated relative to the screen. For example, with camera
                // 1920x1080 and screen 720x1280, left 100 becomes 100*1080/720 = 150 and top 200
                // becomes 200*1920/1280 = 300. Multiplying before dividing keeps integer
                // precision.
                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
                manager.framingRectInPreview = rect;
            }

            Rect previewRect = manager.framingRectInPreview;
            int previewFormat = configuration.previewFormat;
            String previewFormatString = configuration.previewFormatString;
            // NV16 and NV21 pass. Any other format passes only if its format string matches
            // the decoded string; otherwise it throws with both the number and the string.
            if(previewFormat != ImageFormat.NV16 && previewFormat != ImageFormat.NV21) {
                placeholderTag();
                Executors.defaultThreadFactory();
                if(!StringDecoder.decodeString(decodeText("w7zHmMSLx5zHlMSLN3ArSXc3ckVoV1REdWNTRGVYVjJOREl3Y0dURHVjU0Q3cCtJWmNTRsecx5TEi8O6ZMSN")).equals(previewFormatString)) {
                    placeholderTag();
                    Collections.emptyList();
                    String prefix = StringDecoder.decodeString(decodeText("YsO6xI3HnMeUxIt4NWpIbE1TSFpNTzV4SU5WYm5OMWNIQnZjblJsWkNCd2FXTjBkWEpsSUdadmNtMWhkRG9nWk1PNXhJUEhsc2VVeEljPcecx5TEi2FixI8="));
                    throw new IllegalArgumentException(new StringBuilder(prefix).append(previewFormat).append('/').append(previewFormatString).toString());
                }
            }

            // Height and width are passed swapped because the rotated buffer is height pixels
            // wide. The crop is taken from the cached preview rectangle.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, previewRect.left, previewRect.top, previewRect.width(), previewRect.height());
            HybridBinarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
            Result rawResult = null;
            try {
                // Only NotFoundException is absorbed; any other exception from the reader
                // propagates out of handleMessage after the finally block runs.
                rawResult = decoder.decodeWithState(binaryBitmap);
            }
            catch(NotFoundException e) {
                // No barcode found in this frame
            }
            finally {
                // The finally block runs whether or not a barcode was found.
                decoder.reset();
            }

            if(rawResult == null) {
                // A miss still sends a reply, so the activity hears back once for every frame
                // decoded.
                Message.obtain(activity.handler, 2131230862).sendToTarget();
            }
            else {
                Message success = Message.obtain(activity.handler, 2131230863, rawResult);
                Bundle bundle = new Bundle();
                // Render the cropped luminance data as a greyscale bitmap
                int sourceWidth = source.width;
                int sourceHeight = source.height;
                int[] pixels = new int[sourceWidth * sourceHeight];
                int dataWidth = source.dataWidth;
                // The walk starts at the crop's top-left in the full rotated buffer and moves down
                // one full buffer row (dataWidth) per output row, while the output rows are packed
                // at sourceWidth.
                int inputOffset = source.top * dataWidth + source.left;
                for(int y = 0; y < sourceHeight; ++y) {
                    int outputOffset = y * sourceWidth;
                    for(int x = 0; x < sourceWidth; ++x) {
                        // Multiplying by 65793 (0x010101) copies the luminance byte into red,
                        // green and blue, and the OR sets full alpha. For example, 0x80 becomes
                        // 0xFF808080.
                        pixels[outputOffset + x] = (source.yuvData[inputOffset + x] & 0xff) * 65793 | 0xff000000;
                    }

                    inputOffset += dataWidth;
                }

                Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
                placeholderTag();
                Looper.getMainLooper();
                // The bitmap travels in the message's Bundle under a decoded key, while the Result
                // itself rides in obj.
                bundle.putParcelable(StringDecoder.decodeString(decodeText("w7nHlMSPx5zHlMSLWThXcnhJbGt3N25FZzJKaGNtTnZaR1ZmWW1sMGJXRndaTU81eElOallzU0rHnMeUxIvDue6fiMSR")), bitmap);
                success.setData(bundle);
                success.sendToTarget();
            }
        }

        placeholderTag();
    }

    public static String placeholderTag() {
        return "n6oa25r7uqvs9d4sccjqntxpnsy1cwprldovxlfo";
    }
}
