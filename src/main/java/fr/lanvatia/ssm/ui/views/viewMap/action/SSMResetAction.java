/*
 * Toolbar action that returns the map pane to its full extent and clears the active cursor tool;
 * its name and tooltip are read from the UI resource bundle.
 */
package fr.lanvatia.ssm.ui.views.viewMap.action;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import org.geotools.swing.JMapPane;
import org.geotools.swing.action.MapAction;

/**
 * Reset the Map Area
 *
 */
public class SSMResetAction extends MapAction {

    /**
     * Looked up during class initialization, so a missing bundle or key makes the class fail to
     * load.
     */
    public static final String TOOL_NAME = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.reset");
    public static final String TOOL_TIP = ResourceBundle.getBundle("bundles/ui/UIResources").getString("toolcursor.reset.tooltip");
    public static final String ICON_IMAGE = "/icons/gnome-icone-theme-3.0.0/24x24/view-refresh.png";

    public SSMResetAction(JMapPane mapPane) {
        this(mapPane, false);
    }

    public SSMResetAction(JMapPane mapPane, boolean showToolName) {
        String toolName = showToolName ? TOOL_NAME : null;
        super.init(mapPane, toolName, TOOL_TIP,
                ICON_IMAGE);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        //reset the image to its original extent and sets no tool
        getMapPane().reset();
        // With no cursor tool set, clicks on the pane do nothing until another tool button is
        // pressed.
        getMapPane().setCursorTool(null);
    }

}
