package com;

import android.view.View;

/** Turns a page shipped in the app's assets into the URL a web view loads. */
public final class CustomAssetManager {
    public static final String ASSET_BASE = "file:///android_asset/";

    public static String open(View webView, String path) {
        return path.contains("://") ? path : ASSET_BASE + path;
    }
}
