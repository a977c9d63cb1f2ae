package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stub server once before the tests run (surefire's listener), from the folder named by
 * the stubs.dir system property.
 */
public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start(System.getProperty("stubs.dir"));
    }
}
