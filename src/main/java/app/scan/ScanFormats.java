/*
 * Constant lists of zxing barcode formats, kept as separate groups so scanning code can pick which
 * kinds of code to decode.
 */
package app.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/** The barcode formats the camera scan looks for, grouped as DecodeThread adds them. */
public final class ScanFormats {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on any group throws
     * UnsupportedOperationException and a group has to be changed here.
     */
    public static final Collection<BarcodeFormat> ONE_D_FORMATS = Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Arrays.asList(BarcodeFormat.QR_CODE);
    public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Arrays.asList(BarcodeFormat.DATA_MATRIX);
}
