/*
 * Replacement server (stands in for the app's own backend): started by surefire before the first test
 * (or the start class) and stopped when that JVM ends, in the JVM that runs the app, outside Robolectric.
 */
package hopin.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

@RunListener.ThreadSafe
public final class ServerListener extends RunListener {
    private static ReplacementServer server;

    /** Starts the server once per JVM; it stops when the JVM ends. */
    @Override
    public synchronized void testRunStarted(Description description) throws Exception {
        if (server == null) {
            server = new ReplacementServer();
            server.start(System.getProperty("hopin.server.host", "127.0.0.1"), 443, System.getProperty("hopin.server.keystore"),
                    System.getProperty("hopin.server.password").toCharArray());
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
    }
}
