/*
 * Exercises LazyElement against panels registered in a fresh framework. Registration reads a
 * panel's resources into the element, and the panel is created once, on first use. Granted action
 * names decide permissions and toolbar buttons, and tasks are passed on to the panel.
 */
package jalralio.selemento;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class LazyElementTest {

    @Rule
    public final Host host = new Host();

    private LazyElement register(Class<? extends PanelElement> panel) throws Exception {
        LazyElement.registerService(host.context(), panel);
        return LazyElement.find(panel.getName());
    }

    @Test
    public void registerServiceTagsThePanelAndReadsItsResources() throws Exception {
        LazyElement le = register(TestPanel.class);
        // The expected values come from TestPanel's resource file: an id of three parts joined by
        // >, order 3, a 16-pixel-wide icon and no 24-pixel icon.
        assertEquals("Ventas>Caja>Cobro", le.getLazyElementId());
        assertEquals(3, le.getOrden());
        assertEquals(16, le.getIcono16().getIconWidth());
        assertNull(le.getIcono24());
        assertTrue(le.isFxModule());
        assertEquals(TestPanel.class.getName(), le.getPanelType());

        LazyElement plain = register(PlainPanel.class);
        // PlainPanel's resources lack nombreSubmenu, so the middle part of the id is the text
        // null.
        assertEquals("Plano>null>Elemento", plain.getLazyElementId());
        assertFalse(plain.isFxModule());
    }

    @Test
    public void registerServiceAndInitCreatesThePanelOnTheSwingThread() throws Exception {
        PlainPanel.ultimo = null;
        LazyElement.registerServiceAndInit(host.context(), PlainPanel.class);
        // Waiting on an empty task lets any creation work already queued on the event thread
        // finish first.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(PlainPanel.ultimo.creadoEnEdt);
        assertSame(PlainPanel.ultimo, LazyElement.find(PlainPanel.class.getName()).getPanelElement());
    }

    @Test
    public void grantedActionsDecidePermission() throws Exception {
        assertNull(LazyElement.find(TestPanel.class.getName()));
        LazyElement le = register(TestPanel.class);
        assertFalse(le.tieneAccesoPermitido());
        List<String> acciones = le.getListaAcciones();
        le.crearAcciones(List.of("nuevo"));
        // crearAcciones fills the list that getListaAcciones already returned rather than
        // replacing it, so anyone holding that list sees the grant.
        assertSame(acciones, le.getListaAcciones());
        assertTrue(le.tieneAccesoPermitido());
        assertTrue(LazyElement.tienePermiso(TestPanel.class.getName(), "nuevo"));
        assertFalse(LazyElement.tienePermiso(TestPanel.class.getName(), "lateral"));
        assertFalse(LazyElement.tienePermiso("no.Registrado", "nuevo"));
        // Unregistered classes and class names that would break the service filter both give false
        // instead of an exception.
        assertFalse(LazyElement.tienePermiso("(", "nuevo"));
    }

    @Test
    public void getPanelElementCreatesThePanelOnceAndHandsOnItsContext() throws Exception {
        LazyElement le = register(TestPanel.class);
        JFrame frame = new JFrame();
        EntityManagerFactory emf = (EntityManagerFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EntityManagerFactory.class}, (p, m, a) -> null);
        le.setMainFrame(frame);
        le.setEntityManagerFactory(emf);
        TestPanel panel = (TestPanel) le.getPanelElement();
        assertSame(panel, le.getPanelElement());
        assertSame(le, panel.getLazyElement());
        assertSame(frame, panel.getMainFrame());
        assertSame(emf, panel.getEntityManagerFactory());
        assertSame(emf, panel.emf);
        // The element must hand over itself and the frame before the factory, or TestPanel records
        // false here.
        assertTrue(panel.listoAntesDeEmf);
        frame.dispose();
    }

    @Test
    public void loginBuildsToolbarsFromGrantedActions() throws Exception {
        LazyElement le = register(TestPanel.class);
        // oculto is granted but appears on neither toolbar. The repeated login, logout and
        // loginPanelElement calls below must still leave one button per toolbar, one constructorFX
        // call and one panel login.
        le.crearAcciones(List.of("nuevo", "lateral", "oculto"));
        le.login();
        TestPanel panel = (TestPanel) le.loginPanelElement();
        le.logout();
        le.loginPanelElement();
        le.loginPanelElement();
        le.login();

        assertEquals(1, panel.getMainToolBar().getComponentCount());
        assertEquals("nuevo", panel.getMainToolBar().getComponent(0).getName());
        assertEquals(1, panel.getLeftToolBar().getComponentCount());
        assertEquals("lateral", panel.getLeftToolBar().getComponent(0).getName());
        assertEquals(Set.of("ctrl pressed N", "ctrl pressed L"), panel.getActionsKeyMap().keySet());
        assertEquals(1, panel.fx);
        assertEquals(1, panel.logins);

        LazyElement plain = register(PlainPanel.class);
        plain.crearAcciones(List.of("sinTecla"));
        // With one toolbar, an action with no accelerator still gets a main-toolbar button.
        assertEquals("sinTecla", plain.loginPanelElement().getMainToolBar().getComponent(0).getName());
    }

    @Test
    public void tasksReachThePanel() throws Exception {
        LazyElement le = register(TestPanel.class);
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("x", 1);
        // The operation and map are passed to the panel; TestPanel returns the operation followed
        // by x.
        assertEquals("suma1", le.executeTask("suma", hm));
        hm.put("x", 2);
        le.getRunnableTask("resta", hm).run();
        assertEquals("resta2", ((TestPanel) le.getPanelElement()).tarea);

        LazyElement plain = register(PlainPanel.class);
        // PlainPanel does not override executeTask, so the inherited one throws.
        assertThrows(UnsupportedOperationException.class, () -> plain.executeTask("suma", hm));
    }

    @Test
    public void annotatedActionsAndResourceMapAreThePanels() throws Exception {
        LazyElement le = register(TestPanel.class);
        assertEquals(Set.of("nuevo", "lateral", "oculto"), Set.copyOf(le.getPanelElementAnnotatedActions()));
        assertEquals("Nuevo", le.getPanelElementResourceMap().getString("nuevo.Action.text"));
    }
}
