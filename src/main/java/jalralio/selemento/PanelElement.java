/*
 * Abstract Swing panel base holding one or two toolbars plus the frame, EntityManagerFactory and
 * LazyElement that LazyElement.getPanelElement hands it. construirAcciones turns the lazy
 * element's permitted action names into toolbar buttons bound to this panel's framework action
 * map, and it records their accelerator keys. Subclasses supply the focus, selection and
 * EntityManagerFactory hooks and may override executeTask.
 */
package jalralio.selemento;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ResourceMap;

import jalralio.sutil.com.JButtonS;
import jalralio.sutil.com.ToolbarScroll;

/**
 * Para facilitar el mantener la apariencia visual en todas las ventanas, se
 * establece que el PanelElement despliegue un máximo de 2 toolbar.
 *
 */
public abstract class PanelElement extends JPanel {

    private ToolbarScroll mainToolBar;
    /**
     * Null unless the panel was built with TWO_TOOLBARS.
     */
    private ToolbarScroll leftToolBar;
    private JFrame mainFrame;
    private EntityManagerFactory emf;
    private LazyElement lazyElement;
    /**
     * Maps accelerator key text to its action; construirAcciones adds entries without clearing, so
     * keys from earlier builds remain.
     */
    private final Map<String, Action> actionsKeyMap = new HashMap<>();
    public static final int ONE_TOOLBAR = 1;
    public static final int TWO_TOOLBARS = 2;
    /**
     * One hand cursor instance shared by every toolbar button.
     */
    private final Cursor cursor = new Cursor(Cursor.HAND_CURSOR);

    public PanelElement() {
        this(ONE_TOOLBAR);
    }

    /**
     * A tb other than ONE_TOOLBAR or TWO_TOOLBARS creates no toolbar, leaving both fields null.
     */
    public PanelElement(int tb) {
        createToolbars(tb);
        setOpaque(false);
    }

    public abstract void recuperarFocus();

    public abstract void onSelected();

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    private void createToolbars(int tb) {
        switch (tb) {
            case ONE_TOOLBAR: {
                mainToolBar = new ToolbarScroll();
                add(mainToolBar);
                break;
            }
            case TWO_TOOLBARS: {
                mainToolBar = new ToolbarScroll();
                leftToolBar = new ToolbarScroll();
                // Only the left toolbar is turned vertical; the main one keeps its default
                // orientation.
                leftToolBar.setOrientacion(SwingConstants.VERTICAL);
                add(mainToolBar);
                add(leftToolBar);
                break;
            }
        }
    }

    /**
     * Rebuilds the buttons from scratch. Without a lazy element it does nothing; otherwise both
     * toolbars are emptied first, so repeated calls do not stack duplicates. Resources come from
     * getClass(), so the runtime subclass's resource file supplies each .tipo value, e.g.
     * guardar.tipo=1 puts a guardar button on the main toolbar.
     */
    public void construirAcciones() {
        if (lazyElement == null) {
            return;
        }

        ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
        ResourceMap resMap = Application.getInstance().getContext().getResourceMap(getClass());
        mainToolBar.removeAll();
        if (leftToolBar != null) {
            leftToolBar.removeAll();
        }

        for (String acc : lazyElement.getListaAcciones()) {
            // The resource "<action>.tipo" selects placement: 1 is the main toolbar and 2 the left
            // one, where the panel has it. Values of 3 or more, or no value, get no button. Other
            // values below 3 are keyed but placed nowhere.
            Integer tipo = resMap.getInteger(acc + ".tipo");
            if (tipo != null && tipo < 3) {
                JButtonS bot = new JButtonS();
                bot.setFont(new Font("Lucida Sans", Font.BOLD, 10));
                bot.setFocusable(false);
                bot.setMinimumSize(new Dimension(92, 49));
                bot.setPreferredSize(new Dimension(92, 49));
                bot.setHorizontalTextPosition(SwingConstants.CENTER);
                bot.setVerticalTextPosition(SwingConstants.BOTTOM);
                // Naming the button after its action lets injectComponents below apply resources
                // keyed by that name.
                bot.setName(acc);
                bot.setCursor(cursor);
                Action action = actionMap.get(acc);
                bot.setAction(action);
                // Only an action with an accelerator key value is keyed.
                Object key = action.getValue("AcceleratorKey");
                if (key != null) {
                    actionsKeyMap.put(key.toString(), action);
                }
                switch (tipo) {
                    case 1:
                        mainToolBar.add(bot);
                        break;
                    case 2:
                        if (leftToolBar != null) {
                            leftToolBar.add(bot);
                        }
                        break;
                }
            }
        }

        resMap.injectComponents(this);//se usa el nombre de la clase
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return emf;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * Final, so the field is always stored before the subclass hook runs, letting
     * initEntityManagerFactory rely on getEntityManagerFactory.
     */
    public final void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
        initEntityManagerFactory(emf);
    }

    public void setLazyElement(LazyElement lazyElement) {
        this.lazyElement = lazyElement;
    }

    public LazyElement getLazyElement() {
        return lazyElement;
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public ToolbarScroll getMainToolBar() {
        return mainToolBar;
    }

    public ToolbarScroll getLeftToolBar() {
        return leftToolBar;
    }

    public Map<String, Action> getActionsKeyMap() {
        return actionsKeyMap;
    }

    /**
     * Returns the lazy element's live list, which ActionAspect checks; setLazyElement must have
     * run first.
     */
    public List<String> getListaAcciones() {
        return lazyElement.getListaAcciones();
    }

    public String getNombreMenu() {
        return lazyElement.getNombreMenu();
    }

    public String getNombreSubmenu() {
        return lazyElement.getNombreSubmenu();
    }

    public String getNombreElemento() {
        return lazyElement.getNombreElemento();
    }

    /**
     * Default for panels without tasks; LazyElement.executeTask reaches this unless a subclass
     * overrides it.
     */
    public Object executeTask(String operation, HashMap<String, Object> hm) {
        throw new UnsupportedOperationException("The method has not been implemented");
    }

}
