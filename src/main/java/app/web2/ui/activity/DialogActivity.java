/*
 * Runs a scan in two ways. onCreate sets up the camera manager and listens for the preview
 * surface; once the surface exists, the camera opens, a DecodeThread starts and a preview frame is
 * requested for its handler. Replies reach onDecodeReply, which asks for another frame or passes
 * the decoded text to the WebHandler as message 101. A picked image goes through onActivityResult,
 * which resolves the image's path and runs TaskRunner mode 14 on a new thread under a progress
 * dialog. surfaceDestroyed stops the decoder and closes the camera.
 */
package app.web2.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import java.io.IOException;

import app.camera.CameraManager;
import app.dialog2.PageHost;
import app.scan.DecodeThread;
import app.task.TaskRunner;
import app.ui.ViewActionListener;
import app.viewfinder.ViewfinderCallback;
import app.web.WebHandler;
import app.web2.R;

/** The QR-scan screen: reads a code from the camera preview or from a picked image, then ends. */
public class DialogActivity extends Activity implements PageHost, SurfaceHolder.Callback {
    /**
     * Made at field initialisation, so it exists before onCreate and before any decode reply can
     * arrive.
     */
    public final WebHandler handler = new WebHandler(this);
    public Dialog dialog;
    public String imagePath;
    public boolean toggled;
    private DecodeThread decodeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // surfaceCreated and surfaceDestroyed use CameraManager.instance, so it is set up before
        // the surface callback is added.
        CameraManager.init(this);
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
        findViewById(R.id.scan_close).setOnClickListener(new ViewActionListener(this, 0));
        findViewById(R.id.scan_torch).setOnClickListener(new ViewActionListener(this, 1));
        findViewById(R.id.scan_album).setOnClickListener(new ViewActionListener(this, 2));
    }

    public void updateToggled() {
        CameraManager.instance.setTorch(toggled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, does nothing here.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // imagePath can be null when the provider gives no file path, and the task started
            // below gets it as it is.
            imagePath = pathOf(data.getData());
            dialog = ProgressDialog.show(this, null, null, true);
            new Thread(new TaskRunner(14, this)).start();
        }
    }

    // A file Uri is its path; a content Uri is asked for its file's path (none leaves it null).
    private String pathOf(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // try-with-resources closes the cursor even if reading throws; a null cursor is allowed
        // there and is checked below.
        try (Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When opening fails, decodeThread stays null, so surfaceDestroyed only closes the driver
        // and onDecodeReply requests no frames.
        try {
            CameraManager.instance.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            // No camera to be had: only the image path is left.
            return;
        }
        decodeThread = new DecodeThread(this, new ViewfinderCallback());
        decodeThread.start();
        try {
            // Blocks the UI thread until the decode thread signals it is ready, so its handler is
            // in place when the first frame is requested.
            decodeThread.ready.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and skips the frame request; the decode thread still
            // runs until surfaceDestroyed messages it.
            Thread.currentThread().interrupt();
            return;
        }
        CameraManager.instance.requestPreviewFrame(decodeThread.handler, 2131230861);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps the size the camera was opened with.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (decodeThread != null) {
            // The message goes through the decode thread's own handler. Clearing the field makes
            // later replies in onDecodeReply request no more frames.
            Message.obtain(decodeThread.handler, 2131230883).sendToTarget();
            decodeThread = null;
        }
        CameraManager.instance.closeDriver();
    }

    /** DecodeHandler's replies, passed on by handler: try the next frame, or end the scan with the text. */
    public void onDecodeReply(Message message) {
        // The null check keeps a late reply from requesting a frame after surfaceDestroyed.
        if (message.what == 2131230862 && decodeThread != null) {
            CameraManager.instance.requestPreviewFrame(decodeThread.handler, 2131230861);
        } else if (message.what == 2131230863) {
            // The decoded text is sent as the obj of message 101. Any other message code is
            // ignored.
            handler.obtainMessage(101, ((Result) message.obj).getText()).sendToTarget();
        }
    }
}
