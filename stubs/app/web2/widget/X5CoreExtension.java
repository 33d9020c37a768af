// A small working stand-in for the X5 core's web view extension (IX5WebViewExtension), which comes with
// Tencent's X5 core and can't be had here. It answers invokeMiscMethod only, keeping the method name and
// Bundle it is given so a run can read them; any other call is refused.
package app.web2.widget;

import android.os.Bundle;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class X5CoreExtension implements InvocationHandler {
    public String method;
    public Bundle bundle;
    public final IX5WebViewExtension extension = (IX5WebViewExtension) Proxy.newProxyInstance(
            IX5WebViewExtension.class.getClassLoader(), new Class<?>[]{IX5WebViewExtension.class}, this);

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
        if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
        // Any other extension call throws here, where the X5 core would carry it out.
        if (!m.getName().equals("invokeMiscMethod")) throw new UnsupportedOperationException(m.getName());
        method = (String) args[0];
        bundle = (Bundle) args[1];
        return null;
    }
}
