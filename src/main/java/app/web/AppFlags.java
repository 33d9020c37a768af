package app.web;

/** Switches that choose how the main screen sets up its web view. */
public final class AppFlags {
    /** Use the X5 SDK's web view; otherwise the platform one. */
    public static boolean useTbs = true;
    /** Put the web view in the pull-to-refresh frame. */
    public static boolean pullRefresh = false;
    public static boolean skipLongClick = false;
    public static boolean skipExtraSettings = false;
}
