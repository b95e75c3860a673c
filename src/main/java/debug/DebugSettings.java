package debug;

/**
 * The environment flag: true for the debug backend. YHApplication sets it at start-up.
 */
public final class DebugSettings {

    private static boolean debug;

    private DebugSettings() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }
}
