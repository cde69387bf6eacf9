/*
 * Serves both as the program entry point and as a bundle activator whose start registers
 * PanelEjemplo. The framework starts on the main thread and the frame is built on the Swing
 * thread. The main thread then blocks in waitForStop, and closing the frame stops the framework,
 * which ends that wait and so the program.
 */
package jalralio.ejemplo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import jalralio.sacciones.ActionService;
import jalralio.selemento.LazyElement;

/**
 * Does the main application's part: embeds Felix, whose system bundle starts ActionService and
 * this module's activator, then grants the actions named in args to the example panel and shows it.
 */
public class Ejemplo implements BundleActivator {

    @Override
    public void start(BundleContext bc) {
        // This runs inside felix.start(), so the PanelEjemplo element is already registered when
        // the Swing task below looks it up by class name.
        LazyElement.registerService(bc, PanelEjemplo.class);
    }

    @Override
    public void stop(BundleContext bc) {
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> cfg = new HashMap<>();
        cfg.put(Constants.FRAMEWORK_STORAGE, new File("target", "felix-cache").getAbsolutePath());
        // The cache under target/felix-cache is wiped the first time the framework initializes, so
        // nothing installed by an earlier run is reused.
        cfg.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Felix calls start on these activator instances while starting the system bundle, so no
        // bundle jars have to be installed.
        cfg.put("felix.systembundle.activators", List.of(new ActionService(), new Ejemplo()));
        Felix felix = new Felix(cfg);
        felix.start();

        SwingUtilities.invokeLater(() -> {
            try {
                LazyElement le = LazyElement.find(PanelEjemplo.class.getName());
                // Each argument is an action name. For example, running with cobrar corte grants
                // those two and leaves imprimir and cajon ungranted.
                le.crearAcciones(Arrays.asList(args));
                JFrame frame = new JFrame(le.getLazyElementId());
                le.setMainFrame(frame);
                frame.add(le.loginPanelElement());
                le.login();
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        try {
                            // DISPOSE_ON_CLOSE is what makes windowClosed fire; stopping here is
                            // what lets waitForStop below return.
                            felix.stop();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        felix.waitForStop(0);
    }
}
