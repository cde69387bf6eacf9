/*
 * Gives each test its own framework, so the static context in ActionService and the registered
 * elements do not carry over between tests. Tests register their panels through context().
 */
package jalralio.selemento;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.rules.ExternalResource;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import jalralio.sacciones.ActionService;

/**
 * An embedded Felix framework for each test, whose system bundle starts ActionService, with its
 * storage in a new folder of the working directory, as app/felix-cache. The system bundle's data
 * area is felix-cache/bundle0, so the folder three levels above it is the new one.
 */
class Host extends ExternalResource {

    private Felix felix;

    @Override
    protected void before() throws Exception {
        Map<String, Object> cfg = new HashMap<>();
        // A new temporary folder for each test keeps each framework's cache apart; after() leaves
        // the folder in place.
        cfg.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory(Path.of("").toAbsolutePath(), "host").resolve("app/felix-cache").toString());
        cfg.put("felix.systembundle.activators", List.of(new ActionService()));
        felix = new Felix(cfg);
        felix.start();
    }

    @Override
    protected void after() {
        try {
            felix.stop();
            // Framework.stop returns before stopping has finished, so this waits up to 10 seconds
            // for it.
            felix.waitForStop(10000);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    BundleContext context() {
        return felix.getBundleContext();
    }
}
