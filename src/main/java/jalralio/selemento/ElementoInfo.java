/*
 * Contract pairing a name with a Swing component.
 */
package jalralio.selemento;

import javax.swing.JComponent;

public interface ElementoInfo {

    String getNombre();
    JComponent getComponent();
}
