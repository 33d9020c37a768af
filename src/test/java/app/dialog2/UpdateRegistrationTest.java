/*
 * Checks three flows of a started BrowserActivity: the update check's once-a-day rule, the
 * rejection of a wrong registration code, and copying an update address to the clipboard. The
 * update test points AppConfig.updateUrl at a local HttpServer that counts requests, and it
 * restores the field in finally so later tests start with it empty.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.download.DownloadTest;
import app.menu.MenuClickListener;
import app.web.AppConfig;
import app.web2.BrowserActivity;
import app.web2.MainScreenTest;
import app.web2.R;
import app.web2.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UpdateRegistrationTest {
    /**
     * Starting the screen runs one check by itself; the test waits until the day key is stored and
     * expects it to hold today's date in the default DateFormat.
     */
    @Test
    public void updateCheckFetchesTheFeedOnceADayUnlessForced() throws Exception {
        // The counter is atomic because the server's handler thread updates it while the test
        // thread reads it.
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the feed URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feed.xml", exchange -> {
            requests.incrementAndGet();
            // The body is not asserted; only the count of fetches is checked.
            byte[] body = "\n<?xml version=\"1.0\"?><feed/>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
        try {
            BrowserActivity activity = MainScreenTest.start(true);
            // The preference file name and key name are decoded at run time through
            // UpdateChecker.decode and then StringDecoder.decodeString.
            SharedPreferences prefs = activity.getSharedPreferences(StringDecoder.decodeString(UpdateChecker.decode(
                    "x5jHmsSDw7nHmMSDN3ArSXg1ckVoV1REdWNTRFEyaGxZMnRXWlhKemFXOXVSbXhoWjJURHVjU0R3N25IbE1TRsO5x5jEg2bDucSF")), 0);
            String dayKey = StringDecoder.decodeString(UpdateChecker.decode(
                    "7p+IYsSFw7nHmMSDWWNlV3hJZGt3N25FZzJoaGMwTm9aV05yWldSa3c3bkVnOGVXWThTSMO5x5jEg8O8YsSH"));
            // await polls the preference while idling the main looper, and fails the test after
            // about 500 rounds.
            DownloadTest.await(() -> prefs.contains(dayKey));
            assertEquals(1, requests.get());
            assertEquals(DateFormat.getDateInstance().format(new Date()), prefs.getString(dayKey, ""));

            // An unforced check on the same day finds today's date stored and makes no request, so
            // the count stays 1.
            new UpdateChecker(false, activity, AppConfig.updateUrl).run();
            assertEquals(1, requests.get());

            // A forced check ignores the stored day and fetches again, which raises the count to
            // 2.
            new UpdateChecker(true, activity, AppConfig.updateUrl).run();
            assertEquals(2, requests.get());
        } finally {
            // Resetting the shared static keeps this server's address out of other tests.
            AppConfig.updateUrl = "";
            server.stop(0);
        }
    }

    /**
     * The registration dialog shown at start must display the device hash as the machine code. A
     * wrong code must bring up a failure message, store nothing in the activity's preferences, and
     * leave the registration dialog open.
     */
    @Test
    public void registrationRefusesAWrongCode() {
        BrowserActivity activity = MainScreenTest.start(true);
        AlertDialog registration = null;
        // The dialog is matched by its title among all shown dialogs, and the last match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && activity.getString(R.string.registration_title)
                    .equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                registration = (AlertDialog) dialog;
            }
        }
        EditText machineCode = registration.findViewById(R.id.registration_machine_code);
        assertEquals(DeviceUtils.deviceHash(activity), machineCode.getText().toString());
        // Not hex, so no MD5 prefix can match it.
        ((EditText) registration.findViewById(R.id.registration_code)).setText("nokey");
        registration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure is the newest dialog; its expected text is decoded through
        // SpinnerPopupHelper.unwrap and then StringDecoder.decodeString.
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(StringDecoder.decodeString(SpinnerPopupHelper.unwrap(
                "xavun4jEkWTHlsSVdzdwaXhKTmt3N25FZythenFPV0dqT2VnZ2VhZ29lbXFqT1drc2VpMHBlKzhqT2l2dCttSGplYVdzT2kraytXRnBlYXpxT1dHak9lZ2dXVER1Y1NEWThlWXhKTT1kx5bElWbun4jEkw==")),
                shadowOf(failure).getMessage().toString());
        assertTrue(activity.getPreferences(0).getAll().isEmpty());
        assertTrue(registration.isShowing());
    }

    /**
     * A MenuClickListener with action 1 and the positive button must show the address in a dialog
     * whose OK button puts that address on the clipboard.
     */
    @Test
    public void updateButtonPutsTheNewAddressOnTheClipboard() {
        BrowserActivity activity = MainScreenTest.start(true);
        String address = "http://127.0.0.1/app-2.apk";
        new MenuClickListener(new UpdateChecker(false, activity, ""), address, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        AlertDialog copy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(address, shadowOf(copy).getMessage().toString());
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the click run before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
