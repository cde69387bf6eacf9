package jalralio.sutil.com;

import javax.swing.JButton;

/**
 * The button of a PanelElement's toolbars.
 */
public class JButtonS extends JButton {
}
