/* Stand-in for the GeoTools type of the same name (GeoTools is not served here): only the members the program calls. */
package org.geotools.swing.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.geotools.swing.MapPane;

public abstract class MapAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private MapPane mapPane;

    /** Stores the pane; sets the name (when not null), the tooltip and the icon read from the class path. */
    protected void init(MapPane mapPane, String toolName, String toolTip, String iconImage) {
        this.mapPane = mapPane;
        if (toolName != null) {
            putValue(Action.NAME, toolName);
        }
        putValue(Action.SHORT_DESCRIPTION, toolTip);
        if (iconImage != null) {
            putValue(Action.SMALL_ICON, new ImageIcon(MapAction.class.getResource(iconImage)));
        }
    }

    public MapPane getMapPane() {
        return mapPane;
    }
}
