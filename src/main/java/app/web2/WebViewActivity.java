package app.web2;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.CustomAssetManager;

import app.dialog.X5JsBridge;

import app.web2.widget.CustomWebView;

public class WebViewActivity extends Activity {
    public CustomWebView webView; public WebViewActivity() { marker(); }

    public static void no(String left, String right) {}

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(2131427370);
        webView=findViewById(2131230905);
        marker(); System.currentTimeMillis();
        webView.loadUrl(CustomAssetManager.open(webView,StringDecoder.decodeString(decodeText("w7zDucSTYseWxJF3N2xpeEkxa3c3bkVnMlpwYkdVNkx5OHZZVzVrY205cFpGOWhjM05sZEM5M1pXSndZV2RsTDJaMWJHeHpZM0psWlc1V2FXUmxieTVvZEcxc1pNTzV4SVBGcThlV3hJOD1ix5bEkWHHmsST"))));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        X5JsBridge bridge = new X5JsBridge(this); marker(); no("w7pixJVix5bEkVlzTzZ4STlrdzduRWcwRnVaSEp2YVdSa3c3bkVnOFdyeDViRWtRPT1ix5bEkceUZcSB", "w7pixJVix5bEkVlzTzZ4STlrdzduRWcwRnVaSEp2YVdSa3c3bkVnOFdyeDViRWtRPT1ix5bEkceUZcSB");
        webView.addJavascriptInterface(bridge, StringDecoder.decodeString(decodeText("w7pixJVix5bEkVlzTzZ4STlrdzduRWcwRnVaSEp2YVdSa3c3bkVnOFdyeDViRWtRPT1ix5bEkceUZcSB")));
        marker(); }

    @Override public final void onConfigurationChanged(Configuration newConfig) { try{super.onConfigurationChanged(newConfig);} catch(Exception e) { e.printStackTrace(); } marker(); }
    /** Base64 解码并取分隔符后的内容 */
    public static String decodeText(String t) { try{Runtime.getRuntime();byte[]b=Base64.decode(t,Base64.DEFAULT);Thread.yield();String d=new String(b);marker();no("b\u01d6\u0111", "b\u01d6\u0111");t=d.split("b\u01d6\u0111")[1];}catch(Exception e){marker();return t;} ViewConfiguration.getPressedStateDuration(); marker(); no("\\'", "\\'"); marker(); no("'", "'"); t=t.replace("\\'","'"); System.nanoTime(); marker(); no("\\n", "\\n"); marker(); t=t.replace("\\n","\n"); marker(); Looper.getMainLooper(); marker(); Resources.getSystem(); t=t.replace("\\r",""); marker(); return t; }
    public static String marker() { return "e4z17szjjmi1n0ncu"; }
}
