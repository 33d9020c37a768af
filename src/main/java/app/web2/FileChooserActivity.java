package app.web2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.CustomAssetManager;
import com.tencent.smtt.sdk.ValueCallback;

import app.dialog.FileChooserClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.web2.widget.CustomWebView;

public class FileChooserActivity extends Activity {
    public CustomWebView webView; public ValueCallback filePathCallback; public FileChooserActivity() { marker(); }

    public static void no(String left, String right) {}

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(2131427370); webView=findViewById(2131230905);
        webView.setWebChromeClient(new FileChooserClient(this));
        marker(); no("x5rFq8SLx5zDucSFdzdsaXhJTmt3N25FZzJacGJHVTZMeTh2WVc1a2NtOXBaRjloYzNObGRDOTNaV0p3WVdkbEwyWnBiR1ZEYUc5dmMyVnlMbWgwYld4a3c3bkVnOE81N3ArSXhJTT3HnMO5xIVjZMSN", "x5rFq8SLx5zDucSFdzdsaXhJTmt3N25FZzJacGJHVTZMeTh2WVc1a2NtOXBaRjloYzNObGRDOTNaV0p3WVdkbEwyWnBiR1ZEYUc5dmMyVnlMbWgwYld4a3c3bkVnOE81N3ArSXhJTT3HnMO5xIVjZMSN");
        webView.loadUrl(CustomAssetManager.open(webView,StringDecoder.decodeString(decodeText("x5rFq8SLx5zDucSFdzdsaXhJTmt3N25FZzJacGJHVTZMeTh2WVc1a2NtOXBaRjloYzNObGRDOTNaV0p3WVdkbEwyWnBiR1ZEYUc5dmMyVnlMbWgwYld4a3c3bkVnOE81N3ArSXhJTT3HnMO5xIVjZMSN"))));
        marker(); }
    /** 打开文件选择器 */
    public static void openFileChooser(FileChooserActivity t) { t.getClass(); marker(); SystemClock.uptimeMillis(); Intent intent=new Intent(StringDecoder.decodeString(decodeText(""))); marker(); Calendar.getInstance(); intent.addCategory(StringDecoder.decodeString(decodeText(""))); marker(); no("*/*", "*/*"); intent.setType("*/*"); marker(); Runtime.getRuntime(); t.startActivityForResult(Intent.createChooser(intent,StringDecoder.decodeString(decodeText(""))),0); marker(); }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode,resultCode,data); if(requestCode==0&&filePathCallback!=null){Uri uri=(data==null||resultCode!=RESULT_OK)?null:data.getData();filePathCallback.onReceiveValue(resultCode==RESULT_OK?new Uri[]{uri}:null);filePathCallback=null;} marker(); }
    @Override public final void onDestroy() { if(webView!=null)webView.destroy(); super.onDestroy(); marker(); }
    public static String decodeText(String t) { try{Collections.emptyList();byte[]b=Base64.decode(t,Base64.DEFAULT);ViewConfiguration.getLongPressTimeout();String d=new String(b);marker();TimeUnit.values();String[]p=d.split("\u01dc\u00f9\u0105");Runtime.getRuntime();t=p[1];}catch(Exception e){marker();return t;} Collections.emptySet(); marker(); no("\\'", "\\'"); marker(); System.nanoTime(); t=t.replace("\\'","'"); Parcel.obtain(); marker(); Resources.getSystem(); marker(); no("\n", "\n"); t=t.replace("\\n","\n"); Calendar.getInstance(); marker(); no("\\r", "\\r"); marker(); System.currentTimeMillis(); t=t.replace("\\r",""); Collections.emptyList(); marker(); return t; }
    public static String marker() { return "za8d4mrr0r6selyj6q15ehlblep6"; }
}
