/*
 * Toolbar action that installs a new SSMPanTool on the map pane each time it fires; the tooltip
 * always comes from SSMPanTool, and the name is shown only when showToolName is true.
 */
package fr.lanvatia.ssm.ui.views.viewMap.action;

import fr.lanvatia.ssm.ui.views.viewMap.tool.SSMPanTool;

import java.awt.event.ActionEvent;

import org.geotools.swing.JMapPane;
import org.geotools.swing.action.MapAction;

/**
 * A map pane tool for panning the image
 *
 */
public class SSMPanAction extends MapAction {

    public SSMPanAction(JMapPane mapPane) {
        this(mapPane, false);
    }

    public SSMPanAction(JMapPane mapPane, boolean showToolName) {
        String toolName = showToolName ? SSMPanTool.TOOL_NAME : null;
        super.init(mapPane, toolName, SSMPanTool.TOOL_TIP,
                "/icons/gnome-icone-theme-3.0.0/24x24/view-fullscreen.png");
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // A fresh tool instance on every click, so no tool state carries over between uses.
        getMapPane().setCursorTool(new SSMPanTool());
    }

}
