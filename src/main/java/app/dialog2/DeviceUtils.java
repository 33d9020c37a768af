package app.dialog2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The machine code that a registration code is made for. */
public final class DeviceUtils {
    /** MD5 (hex) of the device's Android id and model. */
    public static String deviceHash(Context context) {
        // Null when the device has no id; the concatenation then hashes the text "null" followed
        // by the model.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // getBytes uses the platform charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest((id + Build.MODEL).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits for each of the 16 digest bytes: always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
