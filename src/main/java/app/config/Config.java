package app.config;

/** Build-time settings. */
public final class Config {
    /**
     * Not final: a change at run time is seen by every reader; 0 by default.
     */
    public static int mode = 0;
}
