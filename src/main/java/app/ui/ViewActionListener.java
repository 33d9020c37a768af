package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.web2.StringDecoder;
import app.web2.ui.activity.DialogActivity;

/** 通用点击监听：0=关闭窗口 1=切换状态 其他=打开选择器。 */
public final class ViewActionListener implements View.OnClickListener {
    public final int action;
    public final DialogActivity activity;
    public ViewActionListener(DialogActivity activity, int action) { this.action=action; this.activity=activity; marker(); }

    @Override public final void onClick(View v) { switch (action) {
        case 0: activity.finish(); marker(); break;
        case 1: activity.toggled = !activity.toggled; activity.updateToggled(); marker(); break;
        default: {
            marker(); Collections.emptySet();
            Intent intent = new Intent(StringDecoder.decodeString(decodeText("YceaxIHHnGTElVpzZVd4STlrdzduRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVIUlZSZlEwOU9WRVZPVkdURHVjU0RZOGVheEk4PcecZMSVYmbEgw==")));
            marker(); no("ZmHEg8ecZMSVeDV6RHVjU1JaTU81eElOcGJXRm5aUzhxWk1PNXhJUER1bVBFa1E9PcecZMSVZMeUxIU=", "ZmHEg8ecZMSVeDV6RHVjU1JaTU81eElOcGJXRm5aUzhxWk1PNXhJUER1bVBFa1E9PcecZMSVZMeUxIU=");
            intent.setType(StringDecoder.decodeString(decodeText("ZmHEg8ecZMSVeDV6RHVjU1JaTU81eElOcGJXRm5aUzhxWk1PNXhJUER1bVBFa1E9PcecZMSVZMeUxIU=")));
            marker(); no("x5Tun4jEhcecZMSVdzdwbXhKTmt3N25FZyttQWllYUxxZVM2ak9lN3RPZWdnZVdidnVlSmgyVER1Y1NEeGF2SG5NU1THnGTElceYYcSH", "x5Tun4jEhcecZMSVdzdwbXhKTmt3N25FZyttQWllYUxxZVM2ak9lN3RPZWdnZVdidnVlSmgyVER1Y1NEeGF2SG5NU1THnGTElceYYcSH");
            activity.startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeString(decodeText("x5Tun4jEhcecZMSVdzdwbXhKTmt3N25FZyttQWllYUxxZVM2ak9lN3RPZWdnZVdidnVlSmgyVER1Y1NEeGF2SG5NU1THnGTElceYYcSH"))), 100);
            marker(); break;
        }
    } }

    public static void no(String left, String right) {}
    public static String decodeText(String text) {
        try { Resources.getSystem(); byte[] b = Base64.decode(text, Base64.DEFAULT); Executors.defaultThreadFactory(); String decoded = new String(b); marker(); no("\u01dcd\u0115", "\u01dcd\u0115"); String[] p = decoded.split("\u01dcd\u0115"); Thread.yield(); text = p[1]; } catch (Exception e) { marker(); return text; }
        Collections.emptyList(); marker(); TimeUnit.values(); marker(); no("'", "'"); text = text.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout(); marker(); Locale.getDefault(); marker(); no("\n", "\n"); text = text.replace("\\n", "\n");
        Collections.emptySet(); marker(); SystemClock.uptimeMillis(); marker(); no("", ""); text = text.replace("\\r", ""); marker(); return text;
    }
    public static String marker() { return "p37gu39jl2jyw884ep4wz2k77rbt"; }
}
