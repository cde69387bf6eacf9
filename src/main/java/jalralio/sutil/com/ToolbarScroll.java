/*
 * Only forwards to JToolBar.setOrientation, which throws IllegalArgumentException for any value
 * other than the two constants.
 */
package jalralio.sutil.com;

import javax.swing.JToolBar;

/**
 * A PanelElement's toolbar, horizontal unless set otherwise.
 */
public class ToolbarScroll extends JToolBar {

    /**
     * @param orientacion SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
     */
    public void setOrientacion(int orientacion) {
        setOrientation(orientacion);
    }
}
