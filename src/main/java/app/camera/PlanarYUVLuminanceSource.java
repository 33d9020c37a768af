/*
 * Wraps one preview frame for decoding. It keeps the crop values public so callers can read them,
 * and passes every pixel request to zxing's own planar source built over the same buffer.
 */
package app.camera;

import com.google.zxing.LuminanceSource;

/** The luminance plane of a preview frame, cropped to a rectangle; zxing's twin does the pixel work. */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    public final byte[] yuvData;
    public final int dataWidth;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    private final com.google.zxing.PlanarYUVLuminanceSource source;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        // The zxing source checks that the crop fits inside the frame; false means the rows are
        // not mirrored.
        source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, false);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row y counts from the top of the crop.
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        // Returns only the cropped width by height block.
        return source.getMatrix();
    }
}
