package jalralio.sutil.com;

import javax.swing.JPanel;

/**
 * The component through which the main application links to a LazyElement's panel.
 */
public class PLinkN extends JPanel {
}
