/*
 * Drives the download flows end to end through Robolectric against a local HttpServer. The flows
 * are: a page link's confirmation, progress and completion; cancelling a stalled transfer; a 404
 * ending as an error; a request from a paused screen; DownloadDialogTask's background call; and
 * the names the confirmation shows. The server serves one fixed 100000-byte array, and a latch
 * holds /slow/ responses after their first 40000 bytes so a test can act mid-transfer. await, also
 * used by other tests, advances the main looper while it polls so that posted main-thread work
 * runs during the wait.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ClickActionListener;
import app.dialog.DownloadDialogTask;
import app.dialog.MessageDialog;
import app.dialog2.AppUtils;
import app.dialog2.DownloadNames;
import app.dispatch.DownloadHandler;
import app.storage.PathUtils;
import app.task.TaskRunner;
import app.tasks.BackgroundCall;
import app.tasks.DownloadTask;
import app.tasks.TaskCallback;
import app.web2.BrowserActivity;
import app.web2.MainScreenTest;
import download.QueueHolder;
import download.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The array is filled from a Random seeded with 1, so every run serves the same bytes.
     */
    private final byte[] data = new byte[100_000];
    /**
     * /slow/ responses block on this latch; stop counts it down too, so no handler thread stays
     * blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private BrowserActivity activity;

    @Before
    public void serve() throws IOException {
        new Random(1).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /files/... serves data; /slow/... stops after 40 KB until release; anything else is 404.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean found = path.startsWith("/files/") || path.startsWith("/slow/");
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // A length of -1 means no body, which is used for HEAD and for 404; otherwise the full
            // length is declared up front, even for /slow/, which sends it in two parts.
            exchange.sendResponseHeaders(found ? 200 : 404, head || !found ? -1 : data.length);
            if (found && !head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data, 0, 40_000);
                    // Flushing lets the client read the first 40000 bytes while the handler
                    // blocks.
                    out.flush();
                    if (path.startsWith("/slow/")) {
                        release.await();
                    }
                    out.write(data, 40_000, data.length - 40_000);
                } catch (InterruptedException | IOException ignored) {
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Releasing the latch first lets a stalled /slow/ handler finish, so server.stop(0) does
        // not leave it waiting.
        release.countDown();
        server.stop(0);
    }

    /**
     * Polls up to 500 times, each round sleeping 10 ms of real time and advancing the main looper
     * by 20 ms, then asserts the condition so that a timeout fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    // The page's link reaches the X5 view's listener (DownloadHandler 17); the confirmation's OK starts it.
    private MessageDialog confirm(String url) throws InterruptedException {
        // getView gives the platform WebView beneath the SDK view, and its shadow exposes the
        // download listener set on that view.
        View view = activity.systemWebView.getView();
        shadowOf((android.webkit.WebView) view).getDownloadListener().onDownloadStart(url, "", "", "", data.length);
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive listener is called directly rather than by a click; afterwards the dialog
        // must be closed and the download panel visible.
        dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.downloadPanel.getVisibility());
        return dialog;
    }

    /**
     * A /files/ link must save exactly the served bytes under its URL name in the download folder
     * and show the finish toast with the file path. It must also leave the status text naming the
     * file and total size, hide the progress view, and open a dialog titled with the file name.
     */
    @Test
    public void pageLinkSavesTheFileWithProgressAndCompletion() throws Exception {
        activity = MainScreenTest.start(true);
        MessageDialog dialog = confirm(base + "/files/report.bin");
        // The numbers are resource ids; the message is that string formatted with the file name.
        assertEquals(activity.getString(2131492942), dialog.title);
        assertEquals(String.format(activity.getString(2131492913), "report.bin"), dialog.message);
        File file = new File(PathUtils.downloadDir(activity), "report.bin");
        String done = String.format(activity.getString(2131492918), file.getPath());
        // Completion is detected by the toast text, because the transfer runs on the engine's pool
        // threads.
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        String status = activity.statusText.getText().toString();
        // The status text must start with the file name on its own line and contain a slash
        // followed by the total as AppUtils.formatSize formats it.
        assertTrue(status, status.startsWith("report.bin\n") && status.contains("/" + AppUtils.formatSize(data.length)));
        assertEquals(View.GONE, activity.progressView.getVisibility());
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(open.isShowing());
        assertEquals("report.bin", shadowOf(open).getTitle().toString());
    }

    /**
     * A /slow/ download stalls after 40000 bytes. Cancel must pause it, the request must leave the
     * queue with status -2, no final file may exist, and close must hide the panel.
     */
    @Test
    public void cancelPausesTheDownloadAndCloseHidesThePanel() throws Exception {
        activity = MainScreenTest.start(true);
        confirm(base + "/slow/big.bin");
        // Waiting for a second status line ensures the transfer has begun before cancel is
        // pressed.
        await(() -> activity.statusText.getText().toString().contains("\n"));
        // The task is read before cancelling, because the request leaves the queue once its
        // download ends.
        RequestTask task = QueueHolder.queue.requests.get(0).task;
        activity.downloadCancelButton.performClick();
        // Releasing the server after the cancel lets the read loop return, see the pause flag and
        // stop.
        release.countDown();
        await(() -> QueueHolder.queue.requests.isEmpty());
        assertEquals(-2, task.status);
        assertFalse(new File(PathUtils.downloadDir(activity), "big.bin").exists());
        activity.downloadCloseButton.performClick();
        assertEquals(View.GONE, activity.downloadPanel.getVisibility());
    }

    /**
     * A 404 URL started directly through DownloadTask, skipping the confirmation and the web view
     * listener, must end with controller status -1 and no file at the path.
     */
    @Test
    public void failingUrlEndsAsError() throws Exception {
        activity = MainScreenTest.start(true);
        String url = base + "/missing/gone.bin";
        String path = PathUtils.generateFilePath(PathUtils.downloadDir(activity), "gone.bin");
        ClickActionListener listener = new ClickActionListener(activity, url, 0);
        DownloadTask task = new DownloadTask(url, path, false, "gone.bin", new TaskRunner(7, new DownloadHandler(7, listener)));
        task.start();
        // The dispatcher's current message turning null is taken as the end of the run.
        await(() -> task.controller.dispatcher.current == null);
        assertEquals(-1, task.controller.status);
        assertFalse(new File(path).exists());
    }

    /**
     * With the screen paused, a download request on the platform ExtWebView must raise the toast
     * instead of a confirmation dialog.
     */
    @Test
    public void requestFromTheBackgroundShowsTheToast() throws Exception {
        activity = MainScreenTest.start(false);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        shadowOf(activity.extWebView).getDownloadListener().onDownloadStart(base + "/files/a.bin", "", "", "", 1);
        await(() -> activity.getString(2131492940).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    /**
     * DownloadDialogTask runs its BackgroundCall and posts the result to the TaskCallback through
     * the host handler; a thrown exception posts null instead.
     */
    @Test
    public void backgroundCallPostsItsResultToTheCallback() {
        List<Object> results = new ArrayList<>();
        DownloadDialogTask task = new DownloadDialogTask();
        task.host = new Handler(Looper.getMainLooper());
        task.activity = (BackgroundCall) () -> "done";
        task.path = (TaskCallback) results::add;
        // run is called on the test thread and only posts its result, so the callback stays empty
        // until the main looper is idled.
        task.run();
        assertTrue(results.isEmpty());
        task.activity = (BackgroundCall) () -> {
            throw new IOException();
        };
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Both posted results arrive in order: the value, then null for the exception.
        assertEquals(Arrays.asList("done", null), results);
    }

    /**
     * Each URL must yield its expected name in the confirmation message. In the query case the
     * 32-digit MD5 plus .zip is 36 characters, and dropping 6 leaves 30. A 50-character path name
     * keeps 30. The 50-character mapped name keeps its last 40 behind two dots.
     */
    @Test
    public void confirmationNamesTheFile() throws Exception {
        activity = MainScreenTest.start(true);
        String query = "http://h/get?f=1&n=a.zip";
        // %032x zero-pads the MD5 to 32 lowercase hex digits, so the hash keeps its leading zeros.
        String hash = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(query.getBytes())));
        String mapped = "http://h/mapped";
        String name = "n" + "1234567890".repeat(4) + "12345.txt";
        // Seeding DownloadNames.fileNames makes the mapped URL's expected name come from this map.
        DownloadNames.fileNames.put(mapped, name);
        String[][] cases = {
                {"http://h/a/Report.PDF?x=1", "report.pdf"},
                {query, (hash + ".zip").substring(6)},
                // A suffix met before the last slash can't be cut there: the URL itself is named.
                {"http://a.zip.example/x", "http://a.zip.example/x"},
                {"http://h/dir/" + "x".repeat(50), "x".repeat(30)},
                {mapped, ".." + name.substring(10)},
        };
        for (String[] c : cases) {
            // Each case runs a fresh task on the test thread, and the newest dialog is taken as
            // its confirmation.
            new DownloadDialogTask(activity, activity, c[0]).run();
            MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[0], String.format(activity.getString(2131492913), c[1]), dialog.message);
            // Declining closes each confirmation before the next case.
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
        }
    }
}
