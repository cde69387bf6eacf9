/*
 * Lazily creates and wires one PanelElement subclass, published as an OSGi LazyElement service
 * whose "classTag" property is the panel's class name. The constructor injects menu names, icons
 * and order from the panel's resource map. getPanelElement builds the panel on first use and hands
 * it this element, the main frame and the EntityManagerFactory, so those setters must run before
 * that first call to reach the panel. The permitted action list drives access checks and the
 * toolbar that loginPanelElement builds once per login.
 */
package jalralio.selemento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManagerFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Resource;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXHyperlink;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;

import jalralio.sacciones.ActionService;
import jalralio.sutil.MapToDictionary;
import jalralio.sutil.com.PLinkN;
import jalralio.sutil.reflection.Annotations;

public class LazyElement {

    /**
     * Injected in the constructor from the resource map of panelType, not of LazyElement.
     */
    @Resource
    private String nombreMenu;
    @Resource
    private String nombreSubmenu;
    @Resource
    private String nombreElemento;
    @Resource
    private ImageIcon icono16;
    @Resource
    private ImageIcon icono24;
    @Resource
    private ImageIcon icono32;
    @Resource
    private ImageIcon icono40;
    @Resource
    private int orden;
    /**
     * Set to menu>submenu>element, e.g. Ventas>Clientes>Alta; a missing resource appears as "null"
     * in its part.
     */
    private final String lazyElementId;
    /**
     * Permitted action names. crearAcciones refills this same list in place, so references
     * returned by getListaAcciones stay current, and an empty list means no access.
     */
    private final List<String> listaAcciones = new ArrayList<>();
    private Class<? extends PanelElement> panelType;
    private JXHyperlink hyperlink;
    private PLinkN panelLink;
    private PanelElement panelElement;
    /**
     * True once construirAcciones has run since the last logout.
     */
    private boolean login = false;
    private EntityManagerFactory emf;
    private JFrame mainFrame;
    private boolean eager = false;
    /**
     * Keeps constructorFX to a single call per element.
     */
    private boolean fxStarted = false;
    private boolean fxModule = false;

    /**
     * Private, so instances come only from registerServiceAndReturn; failures are logged and
     * rethrown, so nothing is registered.
     */
    private <T extends PanelElement> LazyElement(Class<T> panelType) throws Exception {
        try {

            this.panelType = panelType;

            ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(panelType);
            ResourceMapJalralio rms = new ResourceMapJalralio(resourceMap, this);
            rms.injectFieldsSuper();// obliga a inject los campos inclusive del padre (CONCATENADOS)

            lazyElementId = nombreMenu + ">" + nombreSubmenu + ">" + nombreElemento;

            // Only interfaces that panelType declares directly are checked, and only by simple
            // name, so FxElement reached through a superclass or superinterface is not detected.
            fxModule = Stream.of(panelType.getInterfaces())
                    .map(c -> c.getSimpleName())
                    .filter(n -> n.equals(FxElement.class.getSimpleName()))
                    .findFirst().isPresent();

        } catch (Exception ex) {
            Logger.getLogger(LazyElement.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    public static <T extends PanelElement> void registerService(BundleContext bc, Class<T> clazz) {
        registerServiceAndReturn(bc, clazz);
    }

    public static <T extends PanelElement> void registerServiceAndInit(BundleContext bc, Class<T> clazz) {
        System.out.println("REGISTER SERVICE AND RETURN: " + clazz);
        // Registration and eager construction both run later on the Swing event thread, and the
        // panel is created right after registration.
        SwingUtilities.invokeLater(() -> {
            LazyElement le = registerServiceAndReturn(bc, clazz);
            if (le != null) {
                le.setEager(true);
                le.getPanelElement();
            }
        });
    }

    private static <T extends PanelElement> LazyElement registerServiceAndReturn(BundleContext bc, Class<T> clazz) {
        try {

            HashMap<String, Object> hm = new HashMap<>();
            // The fully qualified panel name is stored under classTag for later tag lookups
            // through ActionService.
            hm.put("classTag", clazz.getName());
            LazyElement le = new LazyElement(clazz);
            bc.registerService(LazyElement.class, le, new MapToDictionary(hm));

            return le;
        } catch (Exception ex) {
            // Logged and turned into null, which registerServiceAndInit checks before eager
            // construction.
            Logger.getLogger(LazyElement.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns false when no element is found or the lookup string is rejected; otherwise returns
     * true only if accion is one of that element's permitted names.
     */
    public static boolean tienePermiso(String classTag, String accion) {
        try {
            LazyElement le = ActionService.findFirstTagService(LazyElement.class, classTag);
            if (le == null) {
                return false;
            }

            return le.getListaAcciones().contains(accion);
        } catch (InvalidSyntaxException ex) {
            Logger.getLogger(LazyElement.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public static LazyElement find(String clazz) throws InvalidSyntaxException {
        return ActionService.findFirstTagService(LazyElement.class, clazz);
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public String getLazyElementId() {
        return lazyElementId;
    }

    /**
     * Replaces all permitted names; the toolbars change only on the next construirAcciones.
     */
    public void crearAcciones(List<String> acc) {
        listaAcciones.clear();
        listaAcciones.addAll(acc);
    }

    public List<String> getListaAcciones() {
        return listaAcciones;
    }

    public ResourceMap getPanelElementResourceMap() {
        return Application.getInstance().getContext().getResourceMap(panelType);
    }

    public List<String> getPanelElementAnnotatedActions() {
        return Annotations.getMethodsAnnotatedWith(panelType, Action.class).stream().map(m -> m.getName()).collect(Collectors.toList());
    }

    /**
     * Built once through the no-arg constructor. The lazy element is set before the
     * EntityManagerFactory because setEntityManagerFactory runs the panel's
     * initEntityManagerFactory hook. On instantiation failure null is returned, and the next call
     * tries again.
     */
    public PanelElement getPanelElement() {
        if (panelElement == null) {

            try {
                System.out.println("CREANDO PANEL: " + panelType);
                panelElement = panelType.newInstance();
                panelElement.setLazyElement(this);
                panelElement.setMainFrame(mainFrame);
                panelElement.setEntityManagerFactory(emf);
            } catch (InstantiationException | IllegalAccessException ex) {
                System.err.println("Error cargando: " + panelType);
                Logger.getLogger(LazyElement.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        return panelElement;
    }

    public String getPanelType() {
        return panelType.getName();
    }

    /**
     * Does nothing until the panel exists; it never creates it.
     */
    public void login() {
        if (panelElement == null || !(panelElement instanceof LoginJalralio)) {
            return;
        }

        ((LoginJalralio) panelElement).login();
    }

    /**
     * Builds the toolbar actions at most once per login cycle, then starts the FX module; returns
     * null if the panel could not be created.
     */
    public PanelElement loginPanelElement() {

        if (!login && getPanelElement() != null) {
            getPanelElement().construirAcciones();
            login = true;
        }

        loadFxModule();

        return getPanelElement();
    }

    public void loadFxModule() {
        System.out.println("CHECK FX MODULE");
        // Needs an existing panel; while it is still null this does nothing, and a later call can
        // start it.
        if (isFxModule() && !fxStarted && panelElement != null) {
            System.out.println("START FX MODULE");
            ((FxElement) panelElement).constructorFX();
            fxStarted = true;
        }
     
    }

    /**
     * Creates the panel if needed; the base PanelElement.executeTask throws
     * UnsupportedOperationException unless a subclass overrides it.
     */
    public Object executeTask(String operation, HashMap<String, Object> hm) {
        return getPanelElement().executeTask(operation, hm);
    }

    public Runnable getRunnableTask(String operation, HashMap<String, Object> hm) {

        // The map is captured by reference, so changes made before the task runs are seen.
        return () -> executeTask(operation, hm);
    }

    private void setEager(boolean eager) {
        this.eager = eager;
    }

    /**
     * Only clears the flag, so the next loginPanelElement rebuilds the toolbar actions.
     */
    public void logout() {
        login = false;
    }

    public boolean isFxModule() {
        return fxModule;
    }

    public String getNombreMenu() {
        return nombreMenu;
    }

    public String getNombreSubmenu() {
        return nombreSubmenu;
    }

    public String getNombreElemento() {
        return nombreElemento;
    }

    public ImageIcon getIcono16() {
        return icono16;
    }

    public ImageIcon getIcono24() {
        return icono24;
    }

    public ImageIcon getIcono32() {
        return icono32;
    }

    public ImageIcon getIcono40() {
        return icono40;
    }

    public int getOrden() {
        return orden;
    }

    public JXHyperlink getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(JXHyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public PLinkN getPanelLink() {
        return panelLink;
    }

    public void setPanelLink(PLinkN panelLink) {
        this.panelLink = panelLink;
    }

    /**
     * True when at least one action is permitted.
     */
    public boolean tieneAccesoPermitido() {
        return ! listaAcciones.isEmpty();
    }

    @Override
    public String toString() {
        return lazyElementId;
    }

}
