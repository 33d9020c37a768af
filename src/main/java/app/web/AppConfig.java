package app.web;

/** The app's settings; empty strings mean "not set". */
public final class AppConfig {
    /** Status bar colour such as "#3F51B5"; empty takes the page's own colour. */
    public static String statusBarColor = "";
    /** Script run on every finished page. */
    public static String injectedScript = "";
    public static boolean disablePageScript = false;
    public static boolean appendScript = false;
    /** Comma-separated keywords of the web URLs that stay in the app; empty keeps every web URL. */
    public static String allowedUrlKeywords = "";
    /** The overlay can't be closed unless forced. */
    public static boolean closeLocked = false;

    private AppConfig() {
    }
}
