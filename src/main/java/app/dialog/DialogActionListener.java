package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import app.dialog2.AppUtils;
import app.helper.FileHelper;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Dialog click handler; what a click does depends on the mode given at construction
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserActivity host;

    public DialogActionListener(BrowserActivity ctx, int mode) {
        this.mode = mode;
        host = ctx;
        tag();
    }

    public static String tag() {
        return "tm87rgv32ilr";
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it;
    // returns the input unchanged if that fails
    public static String decodeText(String input) {
        String codeBlock;
        try {
            Looper.getMainLooper();
            String s0 = new String(Base64.decode(input, 0));
            tag();
            Collections.emptyList();
            String[] parts = s0.split("b\u01da\u0105");
            Locale.getDefault();
            codeBlock = parts[1];
        } catch (Exception e) {
            tag();
            return input;
        }
        tag();
        ViewConfiguration.getPressedStateDuration();
        tag();
        placeholder("'", "'");
        codeBlock = codeBlock.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        tag();
        Thread.currentThread();
        tag();
        placeholder("\n", "\n");
        codeBlock = codeBlock.replace("\\n", "\n");
        Runtime.getRuntime();
        tag();
        tag();
        placeholder("", "");
        codeBlock = codeBlock.replace("\\r", "");
        Runtime.getRuntime();
        tag();
        return codeBlock;
    }

    public static void placeholder(String name, String value) {
        // no-op
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String result;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                tag();
                placeholder("x5hixIlix5rEhVpNV3J4SU5rdzduRWcyRnVaSEp2YVdRdWMyVjBkR2x1WjNNdVRVRk9RVWRGWDBGTVRGOUdTVXhGVTE5QlEwTkZVMU5mVUVWU1RVbFRVMGxQVG1URHVjU0RZOGVjeElNPWLHmsSFw7nHmMSL",
                        "x5hixIlix5rEhVpNV3J4SU5rdzduRWcyRnVaSEp2YVdRdWMyVjBkR2x1WjNNdVRVRk9RVWRGWDBGTVRGOUdTVXhGVTE5QlEwTkZVMU5mVUVWU1RVbFRVMGxQVG1URHVjU0RZOGVjeElNPWLHmsSFw7nHmMSL");
                result = decodeText("x5hixIlix5rEhVpNV3J4SU5rdzduRWcyRnVaSEp2YVdRdWMyVjBkR2x1WjNNdVRVRk9RVWRGWDBGTVRGOUdTVXhGVTE5QlEwTkZVMU5mVUVWU1RVbFRVMGxQVG1URHVjU0RZOGVjeElNPWLHmsSFw7nHmMSL");
                result = StringDecoder.decodeString(result);
                host.startActivity(new Intent(result));
                tag();
                break;
            case 1:
                dialogInterface.dismiss();
                FileHelper.requestPermissions(host, BrowserActivity.PERMISSIONS);
                tag();
                break;
            case 2:
                if (which == 0) {
                    tag();
                    ViewConfiguration.getLongPressTimeout();
                    result = StringDecoder.decodeString(decodeText(""));
                    File filesDir = host.getFilesDir();
                    long now = System.currentTimeMillis();
                    tag();
                    Locale.getDefault();
                    File target = new File(filesDir, now + StringDecoder.decodeString(decodeText("")));
                    if (!target.exists()) {
                        target.getParentFile().mkdirs();
                    } else {
                        target.delete();
                    }
                    try {
                        Intent captureIntent = new Intent(result);
                        String authority = host.getPackageName();
                        tag();
                        placeholder("x5jDusSFYseaxIVac082eEpOa3c3bkVneTVtYVd4bFVISnZkbWxrWlhKa3c3bkVnOGVjWXNTVGLHmsSFx5bHlMSH",
                                "x5jDusSFYseaxIVac082eEpOa3c3bkVneTVtYVd4bFVISnZkbWxrWlhKa3c3bkVnOGVjWXNTVGLHmsSFx5bHlMSH");
                        authority = authority + StringDecoder.decodeString(decodeText("x5jDusSFYseaxIVac082eEpOa3c3bkVneTVtYVd4bFVISnZkbWxrWlhKa3c3bkVnOGVjWXNTVGLHmsSFx5bHlMSH"));
                        Uri uri = host.fileUri = FileProvider.getUriForFile(host, authority, target);
                        tag();
                        Parcel.obtain();
                        captureIntent.putExtra(StringDecoder.decodeString(decodeText("")), uri);
                        host.startActivityForResult(captureIntent, 11);
                    } catch (Exception e) {
                        AppUtils.showToast(host, e.getMessage());
                        host.resetState();
                    }
                } else {
                    tag();
                    ViewConfiguration.getPressedStateDuration();
                    result = decodeText(
                            "");
                    result = StringDecoder.decodeString(result);
                    if (which == 1) {
                        tag();
                        placeholder("x5ZlxI9ix5rEhVlzZVl4SWxrdzduRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVIUlZSZlEwOU9WRVZPVkdURHVjU0RZbVRFaVE9PWLHmsSFx5bDusSR",
                                "x5ZlxI9ix5rEhVlzZVl4SWxrdzduRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVIUlZSZlEwOU9WRVZPVkdURHVjU0RZbVRFaVE9PWLHmsSFx5bDusSR");
                        String action = decodeText("x5ZlxI9ix5rEhVlzZVl4SWxrdzduRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVIUlZSZlEwOU9WRVZPVkdURHVjU0RZbVRFaVE9PWLHmsSFx5bDusSR");
                        Intent intent = new Intent(
                                StringDecoder.decodeString(action));
                        tag();
                        placeholder("xavHmMSRYseaxIV3N3JEdWNTTFpNTzV4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWpZWFJsWjI5eWVTNVBVRVZPUVVKTVJXVER1Y1NEeDV6RHVzU0xix5rEhceWx5jEkw==",
                                "xavHmMSRYseaxIV3N3JEdWNTTFpNTzV4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWpZWFJsWjI5eWVTNVBVRVZPUVVKTVJXVER1Y1NEeDV6RHVzU0xix5rEhceWx5jEkw==");
                        String cat = decodeText("xavHmMSRYseaxIV3N3JEdWNTTFpNTzV4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWpZWFJsWjI5eWVTNVBVRVZPUVVKTVJXVER1Y1NEeDV6RHVzU0xix5rEhceWx5jEkw==");
                        intent.addCategory(StringDecoder.decodeString(cat));
                        tag();
                        placeholder("w7nun4jEk2LHmsSFdzdsa3hJMWt3N25FZzJsdFlXZGxMeXBrdzduRWc4ZVl4YXZFalE9PWLHmsSFYceaxJU=",
                                "w7nun4jEk2LHmsSFdzdsa3hJMWt3N25FZzJsdFlXZGxMeXBrdzduRWc4ZVl4YXZFalE9PWLHmsSFYceaxJU=");
                        String type = decodeText("w7nun4jEk2LHmsSFdzdsa3hJMWt3N25FZzJsdFlXZGxMeXBrdzduRWc4ZVl4YXZFalE9PWLHmsSFYceaxJU=");
                        intent.setType(StringDecoder.decodeString(type));
                        host.startActivityForResult(Intent.createChooser(intent,
                                result), 10000);
                    } else if (which == 2) {
                        tag();
                        ViewConfiguration.getPressedStateDuration();
                        String action = decodeText(
                                "");
                        action = StringDecoder.decodeString(action);
                        Intent intent = new Intent(action);
                        tag();
                        Thread.currentThread();
                        intent.setType("*/*");
                        host.startActivityForResult(Intent.createChooser(intent, result), 10000);
                    }
                }
                tag();
                break;
            case 3:
                host.finish();
                tag();
                break;
            default:
                AlertDialog dialog = new AlertDialog.Builder(host).create();
                tag();
                VelocityTracker.obtain();
                result = decodeText(
                        "");
                result = StringDecoder.decodeString(result);
                dialog.setMessage(result);
                tag();
                Resources.getSystem();
                result = decodeText(
                        "");
                result = StringDecoder.decodeString(result);
                dialog.setTitle(result);
                dialog.setCancelable(false);
                DismissListener negativeListener = new DismissListener(9);
                tag();
                TimeUnit.values();
                String text = decodeText(
                        "");
                text = StringDecoder.decodeString(text);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, negativeListener);
                dialog.show();
                tag();
                break;
        }
    }
}
