package pictrue.qokghi.editor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Command-line entry of the start command (README): runs AppLauncher with JUnitCore, then exits
 * (Robolectric leaves a non-daemon thread running).
 */
public class RunApp {
    public static void main(String[] args) {
        // This is set before the run starts, so Robolectric sees it when it sets up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("RunApp: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // Exit code 0 on success, 1 on failure. Exiting explicitly keeps the leftover thread from
        // holding the JVM open.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
