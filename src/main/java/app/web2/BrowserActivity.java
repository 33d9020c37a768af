package app.web2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.CustomAssetManager;
import com.tencent.smtt.sdk.WebView;

import app.dialog.CloseClickListener;
import app.dialog.DialogActionListener;
import app.dialog.FocusChangeHandler;
import app.dialog.TextWatcherAdapter;
import app.dialog2.AppUtils;
import app.dialog2.DeviceUtils;
import app.dialog2.SpinnerPopupHelper;
import app.dialog2.UpdateChecker;
import app.helper.FileHelper;
import app.web.AppConfig;
import app.web.WebHandler;
import app.web2.widget.CustomWebView;
import app.web2.widget.ExtWebView;
import app.web2.widget.SystemWebView;

/** The main screen: a web page in the X5 or the platform web view, with address bar and downloads. */
public class BrowserActivity extends Activity {
    /**
     * Checked at each start; if any of these is missing, the permission dialog shows.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /** The start page, shipped in the assets. */
    public String startPath = "index.html";
    /**
     * Both this and context point at this activity from onCreate on.
     */
    public BrowserActivity owner;
    public Context context;
    public WebHandler handler;
    public boolean active;

    /**
     * webViewGroup must be set before prepareWebView; the fields down to x5WebView take their
     * values there.
     */
    public ViewGroup webViewGroup;
    public View activeWebView;
    public View webContainer;
    public SystemWebView systemWebView;
    public ExtWebView extWebView;
    public WebView webView;
    public CustomWebView customWebView;
    public CustomWebView x5WebView;

    public ProgressBar progressBar;
    public EditText addressBar;
    public View overlayView;
    public View downloadPanel;
    public TextView statusText;
    public View progressView;
    public Button downloadButton;
    public Button downloadCancelButton;
    public Button downloadCloseButton;

    /** The page's pending upload callback (X5 or platform) and the camera's target file. */
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> x5UploadCallback;
    public android.webkit.ValueCallback<Uri[]> uploadCallback;
    /**
     * The camera writes the photo here; request 11 hands it to the upload.
     */
    public Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        owner = this;
        context = this;
        progressBar = findViewById(R.id.progress_bar);
        addressBar = findViewById(R.id.address_bar);
        overlayView = findViewById(R.id.overlay);
        downloadPanel = findViewById(R.id.download_panel);
        statusText = findViewById(R.id.status_text);
        progressView = findViewById(R.id.download_progress);
        downloadButton = findViewById(R.id.download_start);
        downloadCancelButton = findViewById(R.id.download_cancel);
        downloadCloseButton = findViewById(R.id.download_close);
        addressBar.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        addressBar.addTextChangedListener(new TextWatcherAdapter(this, 0));
        addressBar.setOnEditorActionListener((v, actionId, event) -> {
            String url = addressBar.getText().toString().trim();
            // Enter comes as a key down and a key up: load once.
            if (!url.isEmpty() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                loadUrl(url.contains("://") ? url : "http://" + url);
            }
            return true;
        });
        findViewById(R.id.overlay_close).setOnClickListener(new CloseClickListener(this, false, 0));
        // An empty colour leaves the bar as it is. A non-empty one has to be something
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!"".equals(AppConfig.statusBarColor)) {
            AppUtils.applyStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
        }
        // The registration dialog can't be cancelled, so the user can only go on once a code is
        // accepted.
        if (!isRegistered()) {
            showRegistration();
        }
        if (!"".equals(AppConfig.updateUrl)) {
            checkUpdate();
        }
        // The rest of the setup goes through the handler's message 1.
        handler = new WebHandler(this);
        handler.sendEmptyMessage(1);
        if (!FileHelper.missingPermissions(this, PERMISSIONS).isEmpty()) {
            showPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // active is true only between onResume and onPause.
        active = true;
    }

    @Override
    protected void onPause() {
        // Cleared before the super call, so nothing sees the screen as active while it is pausing.
        active = false;
        super.onPause();
    }

    /** Back goes back in the active web view's history while it has one; then it closes the screen. */
    @Override
    public void onBackPressed() {
        // Which view's history is used follows the same instanceof split as loadUrl.
        boolean x5 = activeWebView instanceof CustomWebView;
        if (x5 && systemWebView.canGoBack()) {
            systemWebView.goBack();
        } else if (!x5 && extWebView.canGoBack()) {
            extWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Checks the update feed off the UI thread; UpdateChecker does it at most once a day. */
    public void checkUpdate() {
        UpdateChecker checker = new UpdateChecker(false, this, AppConfig.updateUrl);
        // The feed is read on its own thread so the network call can't hold up the UI thread.
        new Thread(() -> {
            // run() returns only when the check is over; only then is the day recorded, in the
            // device's default date format.
            checker.run();
            // The day of the last check, where UpdateChecker looks for it.
            getSharedPreferences(StringDecoder.decodeString(UpdateChecker.decode("x5jHmsSDw7nHmMSDN3ArSXg1ckVoV1REdWNTRFEyaGxZMnRXWlhKemFXOXVSbXhoWjJURHVjU0R3N25IbE1TRsO5x5jEg2bDucSF")), MODE_PRIVATE).edit()
                    .putString(StringDecoder.decodeString(UpdateChecker.decode("7p+IYsSFw7nHmMSDWWNlV3hJZGt3N25FZzJoaGMwTm9aV05yWldSa3c3bkVnOGVXWThTSMO5x5jEg8O8YsSH")),
                            DateFormat.getDateInstance().format(new Date()))
                    .apply();
        }).start();
    }

    /** Whether SpinnerPopupHelper stored the registration flag, and a time-limited code's end date is still ahead. */
    public boolean isRegistered() {
        // Mode 0 is MODE_PRIVATE: this activity's own preferences file.
        SharedPreferences prefs = getPreferences(0);
        // Without the flag the app counts as unregistered, whatever the end date.
        if (!prefs.contains(StringDecoder.decodeString(SpinnerPopupHelper.unwrap("ZWbEj2THlsSVWThPNXhKRmt3N25FZzJselgzSmxaMTl2YTJURHVjU0R3N25EdWNTUmTHlsSVZMecxJE=")))) {
            return false;
        }
        String until = prefs.getString(StringDecoder.decodeString(SpinnerPopupHelper.unwrap("ZWbEhWTHlsSVdzd6SG1NU0haTU81eElObWFXNWhiRjlrWVhSbFpNTzV4SVB1bjRqSG1NU0hkx5bElcO8x5jEhw==")), null);
        // No end date means registered without a limit, and an end date that can't be parsed means
        // unregistered. Locale.US matches the English day and month names.
        try {
            // SpinnerPopupHelper stores the end date as Date.toString() gives it.
            return until == null || new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(until).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** Asks for a registration code for this machine; the dialog stays until SpinnerPopupHelper accepts one. */
    public void showRegistration() {
        View view = getLayoutInflater().inflate(R.layout.dialog_registration, null);
        EditText machineCode = (EditText) view.findViewById(R.id.registration_machine_code);
        // DeviceUtils works out the machine code for this device; it is shown so a matching code
        // can be entered.
        machineCode.setText(DeviceUtils.deviceHash(this));
        SpinnerPopupHelper listener = new SpinnerPopupHelper((EditText) view.findViewById(R.id.registration_code),
                this, machineCode, AppConfig.registrationSuffix);
        // The null listener, replaced after show(), keeps the button from closing the dialog by
        // itself. getButton returns null before show(), so the order is needed.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.registration_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.registration_ok, null)
                .show();
        // A wrong code leaves this dialog open under the failure message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            // isRegistered reads the preferences again, after the listener may have written them.
            if (isRegistered()) {
                dialog.dismiss();
            }
        });
    }

    /** Points every name of the web view at the one just set up, and loads the start page in it. */
    public void prepareWebView() {
        // Both names point at the group; the instanceof test below picks the kind of view.
        activeWebView = webViewGroup;
        webContainer = webViewGroup;
        if (webViewGroup instanceof CustomWebView) {
            webView = systemWebView;
            customWebView = systemWebView;
            x5WebView = systemWebView;
            // The start page is opened through the asset manager for the view that will load it.
            systemWebView.loadUrl(CustomAssetManager.open(systemWebView, startPath));
        } else {
            extWebView.loadUrl(CustomAssetManager.open(extWebView, startPath));
        }
    }

    /** Loads an address in the active web view. */
    public void loadUrl(String url) {
        if (activeWebView instanceof CustomWebView) {
            systemWebView.loadUrl(url);
        } else {
            extWebView.loadUrl(url);
        }
    }

    /**
     * Lets page media play without a tap.
     */
    public void applyExtraSettings() {
        if (activeWebView instanceof CustomWebView) {
            systemWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        } else {
            extWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public void applyCookies() {
        if (activeWebView instanceof CustomWebView) {
            com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true);
        } else {
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);
            // Third-party cookies are allowed per platform view; the X5 branch only switches
            // cookies on.
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(extWebView, true);
        }
    }

    public void onPageReady() {
        progressBar.setVisibility(View.GONE);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    public void onOverlayClosed() {
        activeWebView.requestFocus();
    }

    public static boolean isWebUrl(BrowserActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** Hands a URL to the app that views it. */
    public static void openExternally(Context context, String url) {
        try {
            // NEW_TASK lets a context that isn't an activity start it; any failure, such as having
            // no app for the URL, shows its message as a toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            AppUtils.showToast(context, e.getMessage());
        }
    }

    /** A URL that isn't a web page (intent:, tel:, mailto: ...) goes to the app that handles it. */
    public static void handleUrl(BrowserActivity activity, String url) {
        try {
            // URI_INTENT_SCHEME reads an intent: URL with its extras; any other scheme becomes a
            // plain VIEW intent with the URL as data.
            activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
        } catch (Exception e) {
            AppUtils.showToast(activity, e.getMessage());
        }
    }

    /** The list of upload sources: camera, image, any file (DialogActionListener mode 2). */
    public void showUploadChooser() {
        // A cancelled chooser still answers the page with nothing, so its file input doesn't stay
        // waiting.
        new AlertDialog.Builder(this)
                .setItems(R.array.upload_sources, new DialogActionListener(this, 2))
                .setOnCancelListener(dialog -> resetState())
                .show();
    }

    /** Asks for the missing permissions, or closes the screen; on all-files platforms also offers that setting. */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogActionListener(this, 1))
                .setNegativeButton(R.string.exit, new DialogActionListener(this, 3));
        // The all-files setting exists from Android 11 (API R) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setNeutralButton(R.string.all_files, new DialogActionListener(this, 0));
        }
        builder.show();
    }

    /** Answers a pending upload with nothing and forgets it. */
    public void resetState() {
        deliverUpload(null);
    }

    /**
     * Both callbacks get the same answer and are then cleared, so none is answered twice.
     */
    private void deliverUpload(Uri uri) {
        Uri[] result = uri == null ? null : new Uri[]{uri};
        if (x5UploadCallback != null) {
            x5UploadCallback.onReceiveValue(result);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
        }
        x5UploadCallback = null;
        uploadCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the camera, whose photo is at fileUri and comes with no data; 10000 is a picked
        // file, given in data. Any result other than OK answers with null.
        if (requestCode == 11 || requestCode == 10000) {
            Uri uri = null;
            if (resultCode == RESULT_OK) {
                uri = requestCode == 11 ? fileUri : data == null ? null : data.getData();
            }
            deliverUpload(uri);
        }
    }
}
