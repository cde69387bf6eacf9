/*
 * A cash-register panel whose actions write to one status label and keep charges in cobros. cobrar
 * adds a charge of 100 and then prints a ticket, and corte totals the charges and then opens the
 * drawer. The ticket and drawer steps are separately annotated methods, so which of them run
 * depends on the action names granted.
 */
package jalralio.ejemplo;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;

import jalralio.selemento.ActionValidator;
import jalralio.selemento.JalralioTime;
import jalralio.selemento.LoginJalralio;
import jalralio.selemento.PanelElement;

/**
 * A cash register screen. Its label shows what each action did.
 */
public class PanelEjemplo extends PanelElement implements LoginJalralio {

    private final JLabel estado = new JLabel();
    /**
     * The shown code never clears this list, so each corte covers every charge since the panel was
     * created.
     */
    private final List<Integer> cobros = new ArrayList<>();

    public PanelEjemplo() {
        super(TWO_TOOLBARS);
        estado.setPreferredSize(new Dimension(420, 60));
        add(estado);
    }

    @Action
    public void cobrar() {
        cobros.add(100);
        estado.setText("Cobro " + cobros.size() + " registrado");
        imprimir();
    }

    @Action(message = "No tiene permiso para imprimir el ticket", title = "Permiso", typeMessage = JOptionPane.WARNING_MESSAGE)
    public void imprimir() {
        estado.setText(estado.getText() + ", ticket impreso");
    }

    @Action
    public void corte() {
        // For example, after three cobrar calls the label reads Corte: 300 en 3 cobros; sumar also
        // prints its elapsed time through @JalralioTime.
        estado.setText("Corte: " + sumar() + " en " + cobros.size() + " cobros");
        abrirCajon();
    }

    @JalralioTime
    private int sumar() {
        return cobros.stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * No method here is named cajon, so this grant can come only from naming cajon among the
     * actions given to the element registered under PanelEjemplo's class name.
     */
    @ActionValidator(clazz = "jalralio.ejemplo.PanelEjemplo", action = "cajon", message = "No tiene permiso para abrir el cajón")
    private void abrirCajon() {
        estado.setText(estado.getText() + ", cajón abierto");
    }

    @Override
    public void login() {
        estado.setText("Sesión iniciada con: " + getListaAcciones());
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
