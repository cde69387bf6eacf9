package jalralio.selemento;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Constants;

import jalralio.sacciones.ActionService;

/**
 * An embedded Felix framework whose system bundle starts ActionService, with its storage in a
 * new folder of the working directory, as app/felix-cache. The system bundle's data area is
 * felix-cache/bundle0, so the folder three levels above it is the new one.
 */
class Host {

    static Felix start() throws Exception {
        Map<String, Object> cfg = new HashMap<>();
        cfg.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory(Path.of("").toAbsolutePath(), "host").resolve("app/felix-cache").toString());
        cfg.put("felix.systembundle.activators", List.of(new ActionService()));
        Felix felix = new Felix(cfg);
        felix.start();
        return felix;
    }

    static void stop(Felix felix) throws Exception {
        felix.stop();
        felix.waitForStop(10000);
    }
}
