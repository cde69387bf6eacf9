/*
 * A panel that records how LazyElement drives it. It counts constructorFX, login and nuevo calls,
 * and keeps the last task result. It also keeps the factory it received and whether the element
 * and frame were set before it.
 */
package jalralio.selemento;

import java.util.HashMap;

import javax.persistence.EntityManagerFactory;

import org.jdesktop.application.Action;

/**
 * A module's panel with two toolbars, FX setup and login; its resources are in
 * resources/TestPanel.properties.
 */
public class TestPanel extends PanelElement implements FxElement, LoginJalralio {

    EntityManagerFactory emf;
    boolean listoAntesDeEmf;
    int fx, logins, nuevos;
    String tarea;

    public TestPanel() {
        super(TWO_TOOLBARS);
    }

    @Action
    public String nuevo() {
        nuevos++;
        return "nuevo";
    }

    @Action
    public void lateral() {
    }

    @Action
    public void oculto() {
    }

    @Override
    public Object executeTask(String operation, HashMap<String, Object> hm) {
        // For example, operation suma with x=1 gives suma1.
        tarea = operation + hm.get("x");
        return tarea;
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
        // This is true only if the element and main frame were already in place when the factory
        // was handed on.
        listoAntesDeEmf = getLazyElement() != null && getMainFrame() != null;
    }

    @Override
    public void constructorFX() {
        fx++;
    }

    @Override
    public void login() {
        logins++;
    }

    @Override
    public void recuperarFocus() {
    }

    @Override
    public void onSelected() {
    }
}
