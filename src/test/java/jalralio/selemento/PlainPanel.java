package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.SwingUtilities;

/**
 * A panel with one toolbar and nothing of its own; its resource file lacks nombreSubmenu.
 */
public class PlainPanel extends PanelElement {

    static PlainPanel ultimo;
    final boolean creadoEnEdt = SwingUtilities.isEventDispatchThread();

    public PlainPanel() {
        ultimo = this;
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
