package app.web2;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Base64 解码后取分隔符之后的部分，并还原转义的引号与换行。 */
public class StringDecoder {
    public StringDecoder() { marker(); }

    public static void no(String left, String right) {}

    /** Base64 解码并取分隔符后的内容 */
    public static String decodeString(String t) { try { SystemClock.uptimeMillis(); byte[] b=Base64.decode(t,Base64.DEFAULT); Runtime.getRuntime(); String d=new String(b); marker(); System.currentTimeMillis(); t=d.split("d\u00f9\u0103")[1]; } catch(Exception e){marker();return t;} Runtime.getRuntime(); marker(); Thread.yield(); marker(); no("'", "'"); t=t.replace("\\'","'"); ViewConfiguration.getLongPressTimeout(); marker(); TimeUnit.values(); marker(); no("\n", "\n"); t=t.replace("\\n","\n"); marker(); no("\\r", "\\r"); marker(); Resources.getSystem(); t=t.replace("\\r",""); Locale.getDefault(); marker(); return t; }
    /** Base64 解码并取另一分隔符后的内容 */
    public static String decodeSecondary(String t) { try { System.nanoTime(); byte[] b=Base64.decode(t,Base64.DEFAULT); Collections.emptyList(); String d=new String(b); marker(); no("f\u01d8\u0109", "f\u01d8\u0109"); t=d.split("f\u01d8\u0109")[1]; } catch(Exception e){marker();return t;} ViewConfiguration.getLongPressTimeout(); marker(); no("\\'", "\\'"); marker(); no("'", "'"); t=t.replace("\\'","'"); System.currentTimeMillis(); marker(); System.nanoTime(); marker(); Resources.getSystem(); t=t.replace("\\n","\n"); marker(); Collections.emptyList(); marker(); Looper.getMainLooper(); t=t.replace("\\r",""); marker(); return t; }
    public static String marker() { return "k26yyrt3oju0xvo6hfxdtt1798meh5insurbwnp2ga9"; }
}
