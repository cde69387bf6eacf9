/*
 * Contract for a component that takes a message and reports a type and position.
 */
package jalralio.selemento;

import javax.swing.JComponent;

public interface ElementoEstado {

    void setMensaje(String mensaje);
    JComponent getComponent();
    int getTipo();

    int getPosicion();

}
