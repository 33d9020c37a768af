/*
 * Runs WebViewActivity under Robolectric and checks the URL its web view loaded and that
 * JavaScript is on. It then fetches the registered JavaScript interface and calls each bridge
 * method listed in CALLS by reflection. After each call it checks the latest toast, and the method
 * name and Bundle that reached the web view's x5Core extension.
 */
package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.CustomAssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.dialog.X5JsBridge;
import app.web2.widget.X5CoreExtension;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    // Each bridge method with the bridge's own literals: toast, method name, then three Bundle keys with values.
    private static final Object[][] CALLS = {
        {"onCustomButtonClicked", "x5run4jEkceYZcSPeDVUdW40akVqMlREdWNTRDVvR2k1YVNOZDJWaWEybDA1WWlkNWFlTDU0cTI1b0NCWk1PNXhJUEhtc2VheEpFPceYZcSP7p+IYcSR", "w7run4jEhceYZcSPdzdsa3hJTmt3N25FZzNObGRGWnBaR1Z2VUdGeVlXMXpaTU81eElQSGxtYkVoUT09x5hlxI9lx5TEhQ==",
            "xavHnMSTx5hlxI9ac081eEpGa3c3bkVnM04wWVc1a1lYSmtSblZzYkZOamNtVmxibVREdWNTRHc3bnVuNGpFa3c9PceYZcSPY2XEkw==", true, "x5rHmMSVx5hlxI94NXJIbk1TVFpNTzV4SU56ZFhCd2IzSjBUR2wwWlZkdVpHVER1Y1NEWXNPNnhKVT3HmGXEj8eUY8SB", false, "x5run4jEg8eYZcSPeDV6RHVjU0JaTU81eElORVpXWmhkV3gwVm1sa1pXOVRZM0psWlc1a3c3bkVnKzZmaU1lV3hJTT3HmGXEj2bDusSD", 2},
        {"onLiteWndButtonClicked", "ZGbEh8eYZcSPWmU2ZmlNU0ZaTU81eElQbHZJRGxrSy9sc0kvbnFwZm1xS0hsdkk5a3c3bkVnOE81WWNTSMeYZcSPx5THmMSH", "YceYxI/HmGXEj1pXWEVqV1REdWNTRGMyVjBWbWxrWlc5UVlYSmhiWE5rdzduRWc4ZWF3N3JFanc9PceYZcSPZcO6xI8=",
            "ZsecxInHmGXEj3hhdGx4SWRrdzduRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtVER1Y1NEWXNlVXhJaz3HmGXEj8O6w7rEiQ==", false, "YsO6xIvHmGXEjzdwK0l4NWpFaVdURHVjU0RjM1Z3Y0c5eWRFeHBkR1ZYYm1Sa3c3bkVnOGVVN3ArSXhJcz3HmGXEj8O8x5jEiw==", true, "w7xkxI3HmGXEj3c3cGt4SXRrdzduRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJtVER1Y1NEdzd6RnE4U07HmGXEj2ZixI0=", 2},
        {"onPageVideoClicked", "ZseWxJHHmGXEj1llNmZpTVNQWk1PNXhJUHBvYlhwbmFMbGhvWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJOWt3N25FZzJWanhKRT3HmGXEj2XHmsSR", "YseWxIXHmGXEj3c3ekR1Y1NEWk1PNXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJURHVjU0R3N3JIbk1TRseYZcSPx5bHlMSF",
            "x5THmMSTx5hlxI93N3JIbk1TUlpNTzV4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzVrdzduRWc4ZWFZY1NUx5hlxI9hx5rEkw==", false, "Y2TElceYZcSPeDVSbHhKTmt3N25FZzNOMWNIQnZjblJNYVhSbFYyNWtaTU81eElQRHVXYkVsUT09x5hlxI/HlmPEgQ==", false, "YsO8xIPHmGXEj1pHSEVnV1REdWNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdVpNTzV4SU5peDV6RWd3PT3HmGXEj2XDvMSD", 1},
        {"onX5ButtonClicked", "x5xmxIfHmGXEj1pzTzh4SVZrdzduRWcrVzhnT1dRcjFnMTVZV281YkdQNXBLdDVwUys1cWloNWJ5UFpNTzV4SVBEdk1XcnhJYz3HmGXEj+6fiGXEhw==", "ZGHEj8eYZcSPeDVobHhJMWt3N25FZzNObGRGWnBaR1Z2VUdGeVlXMXpaTU81eElQdW40aGp4STg9x5hlxI/HlMeYxI8=",
            "x5phxInHmGXEj3c3eG14SWRrdzduRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtVER1Y1NEeDVUSGxNU0rHmGXEj2THnMSJ", false, "YceYxIvHmGXEj3g1Ykhtc1NKWk1PNXhJTnpkWEJ3YjNKMFRHbDBaVmR1WkdURHVjU0R4NXhseElzPceYZcSPx5rHmMSL", false, "YWbEjceYZcSPWmNPNXhJdGt3N25FZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYm1URHVjU0R3N3JIbE1TTseYZcSPZMO8xI0=", 2}
    };

    /**
     * Decodes in two passes, X5JsBridge.decodeBase64 then StringDecoder.decodeString, and the cast
     * throws ClassCastException on a non-String cell, so it is only called on cells 1, 2, 3, 5 and
     * 7 of a row.
     */
    private static String bridgeText(Object literal) {
        return StringDecoder.decodeString(X5JsBridge.decodeBase64((String) literal));
    }

    @Test
    public void loadsPageAndEachBridgeCallReachesX5Extension() throws Exception {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The expected URL is whatever CustomAssetManager.open gives for this web view and the
        // decoded path, so both sides go through the same decoding.
        assertEquals(CustomAssetManager.open(a.webView, StringDecoder.decodeString(WebViewActivity.decodeText(
            "w7zDucSTYseWxJF3N2xpeEkxa3c3bkVnMlpwYkdVNkx5OHZZVzVrY205cFpGOWhjM05sZEM5M1pXSndZV2RsTDJaMWJHeHpZM0psWlc1V2FXUmxieTVvZEcxc1pNTzV4SVBGcThlV3hJOD1ix5bEkWHHmsST"))),
                a.webView.getUrl());
        assertTrue(a.webView.getSettings().getJavaScriptEnabled());
        // The interface is read from the shadow of the platform WebView that getView() returns;
        // with no interface under that name the instanceof check below fails.
        Object bridge = Shadows.shadowOf((android.webkit.WebView) a.webView.getView()).getJavascriptInterface(
                StringDecoder.decodeString(WebViewActivity.decodeText("w7pixJVix5bEkVlzTzZ4STlrdzduRWcwRnVaSEp2YVdSa3c3bkVnOFdyeDViRWtRPT1ix5bEkceUZcSB")));
        assertTrue(bridge instanceof X5JsBridge);
        for (Object[] c : CALLS) {
            // getMethod with no parameter types finds only a public no-argument method, otherwise
            // it throws NoSuchMethodException.
            X5JsBridge.class.getMethod((String) c[0]).invoke(bridge);
            // Only the newest toast is read, so a call that shows none would be compared against
            // the previous row's toast.
            assertEquals(bridgeText(c[1]), ShadowToast.getTextOfLatestToast());
            // The extension keeps only its most recent call, so the fields are read right after
            // each invocation.
            X5CoreExtension x5 = a.webView.x5Core;
            assertEquals(bridgeText(c[2]), x5.method);
            Bundle b = x5.bundle;
            // Checking the size means no keys exist beyond the three checked next.
            assertEquals(3, b.size());
            // k takes 3, 5, 7: the keys are cells 3, 5, 7 and the values are cells 4, 6, 8, so the
            // first row expects true, false, then the Integer 2, compared with equals.
            for (int k = 3; k < 9; k += 2) assertEquals(c[k + 1], b.get(bridgeText(c[k])));
        }
    }
}
