/*
 * Runs as a background task that downloads an XML document from a URL, reads a version string and
 * three more values from it, and shows a dialog when that version differs from the installed app's
 * version code. Unless forced, it first reads a date string from private preferences and stops if
 * it equals today's formatted date. decode turns marker-wrapped Base64 constants into the tag
 * names, preference names and dialog texts used here. The dialog is built and shown on the worker
 * thread itself, which is given its own Looper for it, and its buttons receive values read from
 * the document.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.dialog.DialogClickHandler;
import app.menu.MenuClickListener;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class UpdateChecker implements Runnable {

    public static String filler() {
        return "ructyk7i7zpaxogt6i2ziqo59iuw4pab71gwvbzwkwmer5j";
    }

    /**
     * When true, run skips the once-per-day preference check and always downloads.
     */
    public final boolean force;
    /**
     * Activity used for preferences, package info, string resources and as the dialog's owner.
     */
    public final BrowserActivity context;
    /**
     * Address of the XML document; a malformed value makes the URL constructor throw, which ends
     * the download step with an empty response.
     */
    public final String url;

    // Decodes the Base64 input and keeps the part after the marker; returns the input unchanged on failure.
    public static String decode(String b64_string) {
        String plain;
        try {
            Executors.defaultThreadFactory();
            // Flag 0 is Base64.DEFAULT; invalid Base64 throws IllegalArgumentException, which the
            // catch below turns into returning the raw input.
            byte[] data = Base64.decode(b64_string, 0);
            String decoded = new String(data);
            filler();
            // Keeps only the piece after the first marker; with the marker absent, index 1 does
            // not exist and the catch returns the input as given. For text a, marker, b, marker, c
            // the result is b and c is dropped.
            plain = decoded.split("\u00f9\u01D8\u0103")[1];
            SystemClock.uptimeMillis();
        } catch (Exception e) {
            filler();
            return b64_string;
        }
        Resources.getSystem();
        filler();
        replaceString("\\'", "\\'");
        filler();
        Calendar.getInstance();
        // Unescapes literal backslash sequences: a decoded tail it\'s\nok becomes it's and ok on
        // two lines, while literal \r pairs are deleted rather than turned into carriage returns.
        plain = plain.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        filler();
        replaceString("\\n", "\\n");
        filler();
        replaceString("\n", "\n");
        plain = plain.replace("\\n", "\n");
        System.nanoTime();
        filler();
        SystemClock.elapsedRealtime();
        filler();
        replaceString("", "");
        plain = plain.replace("\\r", "");
        filler();
        return plain;
    }

    public UpdateChecker(boolean force, BrowserActivity context, String url) {
        this.force = force;
        this.context = context;
        this.url = url;
        filler();
    }

    public static void replaceString(String o, String p) {
    }

    @Override
    public final void run() {
        filler();
        replaceString("", "");
        // Unless forced, the check runs at most once per day.
        if (!force) {
            filler();
            replaceString("x5jHmsSDw7nHmMSDN3ArSXg1ckVoV1REdWNTRFEyaGxZMnRXWlhKemFXOXVSbXhoWjJURHVjU0R3N25IbE1TRsO5x5jEg2bDucSF",
                    "x5jHmsSDw7nHmMSDN3ArSXg1ckVoV1REdWNTRFEyaGxZMnRXWlhKemFXOXVSbXhoWjJURHVjU0R3N25IbE1TRsO5x5jEg2bDucSF");
            // Both the preference file name and the key name come from decode followed by
            // StringDecoder.
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decodeString(decode("x5jHmsSDw7nHmMSDN3ArSXg1ckVoV1REdWNTRFEyaGxZMnRXWlhKemFXOXVSbXhoWjJURHVjU0R3N25IbE1TRsO5x5jEg2bDucSF")), Context.MODE_PRIVATE);
            filler();
            replaceString("7p+IYsSFw7nHmMSDWWNlV3hJZGt3N25FZzJoaGMwTm9aV05yWldSa3c3bkVnOGVXWThTSMO5x5jEg8O8YsSH",
                    "7p+IYsSFw7nHmMSDWWNlV3hJZGt3N25FZzJoaGMwTm9aV05yWldSa3c3bkVnOGVXWThTSMO5x5jEg8O8YsSH");
            // An absent key yields an empty string, which never equals a formatted date, so the
            // check goes on; the stored text must match the default locale's date format exactly.
            if (prefs.getString(StringDecoder.decodeString(decode("7p+IYsSFw7nHmMSDWWNlV3hJZGt3N25FZzJoaGMwTm9aV05yWldSa3c3bkVnOGVXWThTSMO5x5jEg8O8YsSH")), "").equals(DateFormat.getDateInstance().format(new Date()))) {
                filler();
                return;
            }
        }

        // The buffer and response are declared outside the labeled block so a failed download
        // still reaches the parsing step with response empty.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String response = "";
        download:
        {
            try {

                URL address = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) address.openConnection();
                // try-with-resources closes the stream and the finally disconnects even when
                // reading throws; an HTTP error status makes getInputStream throw.
                try (InputStream inputStream = connection.getInputStream()) {

                    int bytesRead;
                    byte[] buffer = new byte[1024];

                    // Read bytes from the InputStream and write them to the ByteArrayOutputStream
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                } finally {
                    connection.disconnect();
                }

            } catch (Exception e) {
                // Any failure, such as a bad URL, a network error or an HTTP error, leaves the
                // block early with response still empty.
                break download;
            }

            // Bytes become text with the platform default charset.
            response = os.toString();
            filler();
            System.nanoTime();

            if (response.startsWith(StringDecoder.decodeString(decode("")))) {
                // Drops exactly one leading character when the response begins with the decoded
                // prefix.
                response = response.substring(1);
            }
        }


        filler();
        Executors.defaultThreadFactory();
        String versionTag = StringDecoder.decodeString(decode(""));
        // Nothing is parsed unless the response contains the decoded version tag name.
        if (response.contains(versionTag)) {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try {
                final DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource source = new InputSource();
                source.setCharacterStream(new StringReader(response));
                Document document = builder.parse(source);
                // Each lookup takes the first matching element; a missing tag gives a null item,
                // and the resulting exception is caught and printed below, so no dialog appears.
                String remoteVersion = document.getElementsByTagName(versionTag).item(0).getTextContent().trim();
                filler();
                replaceString("x5TDvMSLw7nHmMSDeDV6RHVjU05aTU81eElOTmRYTjBWWEJrWVhSbFpNTzV4SU5rWmNTTsO5x5jEg2XFq8SN",
                        "x5TDvMSLw7nHmMSDeDV6RHVjU05aTU81eElOTmRYTjBWWEJrWVhSbFpNTzV4SU5rWmNTTsO5x5jEg2XFq8SN");
                // The negative button value is lower-cased as well as trimmed; the other values
                // are only trimmed.
                String negativeButtonValue = document.getElementsByTagName(StringDecoder.decodeString(decode("x5TDvMSLw7nHmMSDeDV6RHVjU05aTU81eElOTmRYTjBWWEJrWVhSbFpNTzV4SU5rWmNTTsO5x5jEg2XFq8SN"))).item(0).getTextContent().toLowerCase().trim();
                filler();
                Collections.emptyList();
                String messageDetail = document.getElementsByTagName(StringDecoder.decodeString(decode(""))).item(0).getTextContent().trim();
                filler();
                ViewConfiguration.getLongPressTimeout();
                String positiveButtonValue = document.getElementsByTagName(StringDecoder.decodeString(decode(""))).item(0).getTextContent().trim();
                StringBuilder versionBuilder = (new StringBuilder()).append("");
                // Stays 0 if the package lookup fails, so any remote version other than "0" then
                // shows the dialog.
                long installedVersion = 0;
                try {
                    installedVersion = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception ignored) {}
                // Versions compare as text: installed 12 against remote "12" skips the dialog,
                // while "13" or "012" shows it.
                if (!versionBuilder.append(installedVersion).toString().equals(remoteVersion)) {
                    // A worker thread needs its own Looper before a dialog can be built and shown
                    // on it; a second prepare on the same thread throws and is caught below.
                    Looper.prepare();
                    AlertDialog dialog = (new AlertDialog.Builder(context)).create();
                    filler();
                    replaceString("xatixJHDuceYxIN4NVREdWNTVFpNTzV4SVBtbHJEbmlZam1uS3ptbzREbXRZdGt3N25FZzJUdW40akVrdz09w7nHmMSDYceWxJM=",
                            "xatixJHDuceYxIN4NVREdWNTVFpNTzV4SVBtbHJEbmlZam1uS3ptbzREbXRZdGt3N25FZzJUdW40akVrdz09w7nHmMSDYceWxJM=");
                    dialog.setTitle(StringDecoder.decodeString(decode("xatixJHDuceYxIN4NVREdWNTVFpNTzV4SVBtbHJEbmlZam1uS3ptbzREbXRZdGt3N25FZzJUdW40akVrdz09w7nHmMSDYceWxJM=")));
                    filler();
                    replaceString("x5THnMSTw7nHmMSDeDVabHhKVmt3N25FZytXUGtlZU9zT2FXc09lSmlPYWNyTys4ak9hY3JPYXNvZWFidE9hV3NPZWFoT1M0dStpbWdlV0doZVd1dWVTNHV1KzhtbVREdWNTRHc3ckR2TVNCw7nHmMSDZMeWxJU=",
                            "x5THnMSTw7nHmMSDeDVabHhKVmt3N25FZytXUGtlZU9zT2FXc09lSmlPYWNyTys4ak9hY3JPYXNvZWFidE9hV3NPZWFoT1M0dStpbWdlV0doZVd1dWVTNHV1KzhtbVREdWNTRHc3ckR2TVNCw7nHmMSDZMeWxJU=");
                    // The decoded lead-in text is followed directly by the message element's
                    // content, with no separator added.
                    dialog.setMessage(StringDecoder.decodeString(decode("x5THnMSTw7nHmMSDeDVabHhKVmt3N25FZytXUGtlZU9zT2FXc09lSmlPYWNyTys4ak9hY3JPYXNvZWFidE9hV3NPZWFoT1M0dStpbWdlV0doZVd1dWVTNHV1KzhtbVREdWNTRHc3ckR2TVNCw7nHmMSDZMeWxJU="))
                            + messageDetail);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(2131492911), new MenuClickListener(this, positiveButtonValue, 1));
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(2131492909), new DialogClickHandler(2, negativeButtonValue));
                    // Touching outside cannot dismiss it, and key events go to a BackKeyListener.
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new BackKeyListener(0));
                    dialog.show();
                    // Blocks this thread dispatching the dialog's messages until the Looper is
                    // quit, so the code after it waits until then.
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        filler();
    }
}
