package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Locale;

import app.dialog.LongClickGuard;
import app.dialog.RepeatingTask;
import app.dialog.SwitchingWebViewClient;
import app.dialog.WebViewClientCompat;
import app.dialog.PullRefreshChecker;
import app.dialog.DownloadStartListener;
import app.dialog2.PageHost;
import app.dialog2.WebImageLongClickListener;
import app.dialog2.WebLinkLongClickListener;
import app.dispatch.DownloadHandler;
import app.web2.R;
import app.web2.StringDecoder;
import app.web2.BrowserActivity;
import app.web2.ui.activity.DialogActivity;
import app.web2.widget.CustomWebView;
import app.web2.widget.ExtWebView;
import app.web2.widget.SystemWebView;
import app.client.BrowserHolder;
import app.client.ChromeClientSetupLegacy;

public final class WebHandler extends Handler
{
    public final int mode;
    public Object target;
    public Object activity;

    public WebHandler( DialogActivity dialogActivity )
    {
        this.mode = 1;
        this.target = new WeakReference<>( dialogActivity );

        WebHandler.Tag();
    }
    public WebHandler( BrowserActivity browserActivity )
    {
        this.mode = 2;
        this.target = browserActivity;
        this.activity = browserActivity;

        WebHandler.Tag();
    }
    public WebHandler()
    {
        this.mode = 0;
        WebHandler.Tag();
    }

    public static String Tag()
    {
        return "m3bi0l4ypkxy96uqeiysg5";
    }
    public static void ignore(String s, String s1) {
    }

    // Decodes a base64 payload, keeps the part after the separator and unescapes quotes and line breaks.
    public static String unwrap(final String s) {
        final String s3;
        try {
            VelocityTracker.obtain();
            final String s2 = new String(Base64.decode(s, Base64.DEFAULT));
            Tag();
            Locale.getDefault();
            final String[] split = s2.split("\u01da\u01d6\u0109");
            Collections.emptySet();
            s3 = split[1];
        }
        catch (Exception ex) {
            Tag();
            return s;
        }
        Runtime.getRuntime();
        Tag();
        VelocityTracker.obtain();
        Tag();
        ignore("'", "'");
        final String s4 = s3.replace("\\'", "'");
        Thread.currentThread();
        Tag();
        ignore("\\n", "\\n");
        Tag();
        ignore("\n", "\n");
        final String s5 = s4.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        Tag();
        Tag();
        ignore("", "");
        final String s6 = s5.replace("\\r", "");
        System.nanoTime();
        Tag();
        return s6;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (this.mode) {
            default: {
                final int what = message.what;
                if (what != 0) {
                    if (1 == what) {
                        Tag();
                        Collections.emptySet();
                        final String geolocationDir = StringDecoder.decodeString(unwrap(""));
                        Tag();
                        ignore("x5ZmxIvHmseWxIl3N3pIbXNTVFpNTzV4SU5rWVhSaFltRnpaWE5rdzduRWcyUHVuNGpFa3c9Pceax5bEicWrYsSN", "x5ZmxIvHmseWxIl3N3pIbXNTVFpNTzV4SU5rWVhSaFltRnpaWE5rdzduRWcyUHVuNGpFa3c9Pceax5bEicWrYsSN");
                        final String databaseDir = StringDecoder.decodeString(unwrap("x5ZmxIvHmseWxIl3N3pIbXNTVFpNTzV4SU5rWVhSaFltRnpaWE5rdzduRWcyUHVuNGpFa3c9Pceax5bEicWrYsSN"));
                        final BrowserActivity browserActivity = (BrowserActivity)this.target;
                        if (AppFlags.useTbs) {
                            browserActivity.webViewGroup = browserActivity.findViewById(AppFlags.pullRefresh ? R.id.dd : R.id.X);
                            browserActivity.systemWebView = (SystemWebView)browserActivity.webViewGroup;
                            browserActivity.systemWebView.setDrawingCacheEnabled(true);
                            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            browserActivity.webViewGroup.setLayoutParams(layoutParams);
                            if (!AppFlags.skipLongClick) {
                                browserActivity.webViewGroup.setOnLongClickListener(new LongClickGuard(0));
                                final Handler handler = new Handler();
                                handler.postDelayed(new RepeatingTask(browserActivity, handler, 0), 2000L);
                            }
                            browserActivity.prepareWebView();
                            browserActivity.systemWebView.setWebViewPage(browserActivity);
                            browserActivity.systemWebView.setDownloadListener(new DownloadHandler(17, browserActivity));
                            new BrowserHolder(browserActivity, browserActivity.systemWebView, browserActivity.progressBar, browserActivity.owner);
                            browserActivity.systemWebView.setOnLongClickListener(new WebImageLongClickListener(browserActivity, browserActivity.systemWebView));
                            browserActivity.systemWebView.setWebViewClient(new SwitchingWebViewClient(0, browserActivity));
                            final WebSettings settings = browserActivity.systemWebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheEnabled(true);
                            settings.setDatabaseEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheMaxSize(Long.MAX_VALUE);
                            Tag();
                            ignore("ZGPEjceax5bEiVpNTzV4SlZrdzduRWcyRndjR05oWTJobFpNTzV4SVBIbU1POHhJRT3HmseWxIlkZMSP", "ZGPEjceax5bEiVpNTzV4SlZrdzduRWcyRndjR05oWTJobFpNTzV4SVBIbU1POHhJRT3HmseWxIlkZMSP");
                            settings.setAppCachePath(browserActivity.getDir(StringDecoder.decodeString(unwrap("ZGPEjceax5bEiVpNTzV4SlZrdzduRWcyRndjR05oWTJobFpNTzV4SVBIbU1POHhJRT3HmseWxIlkZMSP")), Context.MODE_PRIVATE).getPath());
                            settings.setDatabasePath(browserActivity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings.setGeolocationDatabasePath(browserActivity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                            if (!AppFlags.skipExtraSettings) {
                                browserActivity.applyExtraSettings();
                            }
                            final long startTime = System.currentTimeMillis();
                            Tag();
                            ignore("x5jHmsSPx5rHlsSJdzduSGxzU0RaTU81eElOamIzTjBJSFJwYldVNklHVER1Y1NEeDVaanhJTT3HmseWxIlkx5zEkQ==", "x5jHmsSPx5rHlsSJdzduSGxzU0RaTU81eElOamIzTjBJSFJwYldVNklHVER1Y1NEeDVaanhJTT3HmseWxIlkx5zEkQ==");
                            final String label = StringDecoder.decodeString(unwrap("x5jHmsSPx5rHlsSJdzduSGxzU0RaTU81eElOamIzTjBJSFJwYldVNklHVER1Y1NEeDVaanhJTT3HmseWxIlkx5zEkQ=="));
                            final String elapsedText = new StringBuilder(label).append(System.currentTimeMillis() - startTime).toString();
                            Tag();
                            ignore("ZMO8xJHHmseWxIlaV2JFaFdURHVjU0RkR2x0WlMxamIzTjBaTU81eElObFpjU0bHmseWxInHlMeYxJM=", "ZMO8xJHHmseWxIlaV2JFaFdURHVjU0RkR2x0WlMxamIzTjBaTU81eElObFpjU0bHmseWxInHlMeYxJM=");
                            TbsLog.d(StringDecoder.decodeString(unwrap("ZMO8xJHHmseWxIlaV2JFaFdURHVjU0RkR2x0WlMxamIzTjBaTU81eElObFpjU0bHmseWxInHlMeYxJM=")), elapsedText);
                            CookieSyncManager.createInstance(browserActivity);
                            browserActivity.applyCookies();
                            CookieSyncManager.getInstance().sync();
                        }
                        else {
                            browserActivity.webViewGroup = browserActivity.findViewById(AppFlags.pullRefresh ? R.id.de : R.id.Y);
                            browserActivity.extWebView = (ExtWebView)browserActivity.webViewGroup;
                            browserActivity.extWebView.setDrawingCacheEnabled(true);
                            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            browserActivity.extWebView.setLayoutParams(layoutParams2);
                            if (!AppFlags.skipLongClick) {
                                browserActivity.extWebView.setOnLongClickListener(new LongClickGuard(1));
                                final Handler handler2 = new Handler();
                                handler2.postDelayed(new RepeatingTask(browserActivity, handler2, 1), 2000L);
                            }
                            browserActivity.prepareWebView();
                            browserActivity.extWebView.setWebViewPage(browserActivity);
                            browserActivity.extWebView.setDownloadListener(new DownloadStartListener(browserActivity));
                            new ChromeClientSetupLegacy(browserActivity, browserActivity.extWebView, browserActivity.progressBar, browserActivity.owner);
                            browserActivity.extWebView.setOnLongClickListener(new WebLinkLongClickListener(browserActivity, browserActivity.extWebView));
                            browserActivity.extWebView.setWebViewClient(new WebViewClientCompat(0, browserActivity));
                            final android.webkit.WebSettings settings2 = browserActivity.extWebView.getSettings();
                            settings2.setAllowFileAccess(true);
                            settings2.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings2.setSupportZoom(false);
                            settings2.setBuiltInZoomControls(false);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setSupportMultipleWindows(false);
                            settings2.setDomStorageEnabled(true);
                            settings2.setJavaScriptEnabled(true);
                            settings2.setGeolocationEnabled(true);
                            settings2.setSavePassword(false);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setLoadWithOverviewMode(true);
                            settings2.setDatabasePath(browserActivity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings2.setGeolocationDatabasePath(browserActivity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings2.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!AppFlags.skipExtraSettings) {
                                browserActivity.applyExtraSettings();
                            }
                            System.currentTimeMillis();
                            CookieSyncManager.createInstance(browserActivity);
                            browserActivity.applyCookies();
                            CookieSyncManager.getInstance().sync();
                        }
                        if (browserActivity.webViewGroup instanceof CustomWebView) {
                            final PtrClassicFrameLayout ptrFrame = browserActivity.findViewById(R.id.O);
                            browserActivity.findViewById(R.id.X).setVisibility(AppFlags.pullRefresh ? View.GONE : View.VISIBLE);
                            ptrFrame.setVisibility(AppFlags.pullRefresh ? View.VISIBLE : View.GONE);
                            ptrFrame.setLastUpdateTimeRelateObject(this);
                            ptrFrame.setPtrHandler(new PullRefreshChecker(this, ptrFrame, 0));
                        }
                        else {
                            final PtrClassicFrameLayout ptrFrame2 = browserActivity.findViewById(R.id.P);
                            browserActivity.findViewById(R.id.Y).setVisibility(AppFlags.pullRefresh ? View.GONE : View.VISIBLE);
                            ptrFrame2.setVisibility(AppFlags.pullRefresh ? View.VISIBLE : View.GONE);
                            ptrFrame2.setLastUpdateTimeRelateObject(this);
                            ptrFrame2.setPtrHandler(new PullRefreshChecker(this, ptrFrame2, 1));
                        }
                    }
                    super.handleMessage(message);
                }
                Tag();
                break;
            }
            case 0: {
                final int what = message.what;
                if (what == DialogInterface.BUTTON_NEUTRAL || what == DialogInterface.BUTTON_NEGATIVE || what == DialogInterface.BUTTON_POSITIVE) {
                    ((DialogInterface.OnClickListener)message.obj).onClick((DialogInterface)((WeakReference)this.target).get(), message.what);
                }
                else if (what == 1) {
                    ((DialogInterface)message.obj).dismiss();
                }
                Tag();
                break;
            }
            case 1: {
                final PageHost pageHost = (PageHost)((WeakReference)this.target).get();
                if (pageHost != null && message != null) {
                    final DialogActivity dialogActivity = (DialogActivity)pageHost;
                    final int what = message.what;
                    Tag();
                    ignore("xatixJPHmseWxIl3N3pEdXNTSFpNTzV4SVBtaWF2bm9JSGxwTEhvdEtWa3c3bkVnMmJGcThTSMeax5bEicO6x5TElQ==", "xatixJPHmseWxIl3N3pEdXNTSFpNTzV4SVBtaWF2bm9JSGxwTEhvdEtWa3c3bkVnMmJGcThTSMeax5bEicO6x5TElQ==");
                    final String failureText = StringDecoder.decodeString(unwrap("xatixJPHmseWxIl3N3pEdXNTSFpNTzV4SVBtaWF2bm9JSGxwTEhvdEtWa3c3bkVnMmJGcThTSMeax5bEicO6x5TElQ=="));
                    switch (what) {
                        default: {
                            dialogActivity.onDecodeReply(message);
                            break;
                        }
                        case 101: {
                            if (TextUtils.isEmpty((String)message.obj)) {
                                Toast.makeText(dialogActivity, failureText, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                dialogActivity.setResult(DialogActivity.RESULT_OK, new Intent().putExtra("result", (String)message.obj));
                            }
                            dialogActivity.finish();
                            if (dialogActivity.dialog != null) {
                                dialogActivity.dialog.dismiss();
                            }
                            break;
                        }
                        case 102: {
                            Toast.makeText(dialogActivity, failureText, Toast.LENGTH_SHORT).show();
                            dialogActivity.finish();
                            if (dialogActivity.dialog != null) {
                                dialogActivity.dialog.dismiss();
                            }
                            break;
                        }
                    }
                }
                Tag();
                break;
            }
        }
    }
}
