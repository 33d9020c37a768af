/*
 * The constructor copies every pixel once into an ARGB int array whose row stride equals the
 * width, and gives that array to RGBLuminanceSource. getRow and getMatrix then delegate to it, so
 * the bitmap is not read again.
 */
package image;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/** The grey levels of a Bitmap, for zxing's readers; zxing's RGBLuminanceSource does the pixel work. */
public final class BitmapSource extends LuminanceSource {
    private final RGBLuminanceSource source;

    public BitmapSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        source = new RGBLuminanceSource(getWidth(), getHeight(), pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
