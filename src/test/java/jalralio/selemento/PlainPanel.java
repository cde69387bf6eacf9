/*
 * Records the latest instance in ultimo, and whether its constructor ran on the Swing event
 * thread, so tests can see when and where LazyElement created it.
 */
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;

/**
 * A panel with one toolbar and one button action with no accelerator; its resource file lacks
 * nombreSubmenu.
 */
public class PlainPanel extends PanelElement {

    static PlainPanel ultimo;
    /**
     * This is evaluated while the object is built, so it captures the constructing thread.
     */
    final boolean creadoEnEdt = SwingUtilities.isEventDispatchThread();

    public PlainPanel() {
        ultimo = this;
    }

    @Action
    public void sinTecla() {
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
    }

    @Override
    public void recuperarFocus() {
    }

    @Override
    public void onSelected() {
    }
}
